/*
 * A pager with one SplashFragment per drawable in PAGES. Next advances one page; on the last page
 * it opens the theme picker and finishes, so Back does not return to these pages.
 */
package com.ralrefen.openlauncher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralrefen.openlauncher.fragment.SplashFragment;
import com.launcher.ios13.ip11usa.R;

/**
 * The welcome pages, one SplashFragment each; Next pages on and, on the last page, opens the
 * theme picker.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * One drawable per welcome page; the array's length sets both the page count and the last
     * page's index.
     */
    private static final int[] PAGES = {
            R.drawable.look_splash_page_1,
            R.drawable.look_splash_page_2,
            R.drawable.look_splash_page_3};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        final ViewPager vp = findViewById(R.id.activity_splash_vp);
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return SplashFragment.newInstance(PAGES[position]);
            }

            @Override
            public int getCount() {
                return PAGES.length;
            }
        });

        TextView tvNext = findViewById(R.id.activity_splash_tvNext);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three pages, Next moves from index 0 to 1 and from 1 to 2; on index 2 it
                // opens SelectThemeActivity.
                if (vp.getCurrentItem() < PAGES.length - 1) {
                    vp.setCurrentItem(vp.getCurrentItem() + 1);
                } else {
                    startActivity(new Intent(SplashActivity.this, SelectThemeActivity.class));
                    finish();
                }
            }
        });
    }
}
