/*
 * A two-page ViewPager of SelectThemeFragment instances, each half the pager's width so both show
 * at once. Fragment lifecycle callbacks, rather than getItem, record each fragment in an array by
 * its "position" argument and attach its tap handler. This also catches fragments that the
 * FragmentManager restores. select(), on a tap, saves the theme and toggles the two fragments.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralrefen.openlauncher.fragment.SelectThemeFragment;
import com.ralrefen.openlauncher.util.AppSettings;
import com.launcher.ios13.ip11usa.R;

/**
 * The theme picker: the two SelectThemeFragment pages side by side. A tap on a page saves its
 * position as the theme, marks it selected and the other one not; Done goes to the desktop.
 */
public class SelectThemeActivity extends AppCompatActivity {
    /**
     * Indexed by each fragment's "position" argument, 0 or 1. A slot stays null until that
     * fragment's view has been created.
     */
    private SelectThemeFragment[] fragments = new SelectThemeFragment[2];

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_theme);

        // Registered before the adapter is set, so the pager's fragments are all seen. The false
        // argument limits this to fragments held directly by this activity's manager.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                if (f instanceof SelectThemeFragment) {
                    // Reads the "position" argument given to the fragment, which is also its page
                    // index.
                    final int position = f.getArguments().getInt("position");
                    fragments[position] = (SelectThemeFragment) f;
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            select(position);
                        }
                    });
                }
            }
        }, false);

        ViewPager vp = findViewById(R.id.activity_select_theme_vp);
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return SelectThemeFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public float getPageWidth(int position) {
                // Each page takes half the width, so both themes are on screen and there is
                // nothing to scroll.
                return 0.5f;
            }
        });

        TextView tvDone = findViewById(R.id.activity_select_theme_tvDone);
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SelectThemeActivity.this, Home.class));
                finish();
            }
        });
    }

    private void select(int position) {
        AppSettings.get().setTheme(position);
        if (fragments[position] != null) {
            fragments[position].select();
        }
        // With only positions 0 and 1, 1 - position is the other page. The saved theme changes
        // even if a fragment slot is still null.
        if (fragments[1 - position] != null) {
            fragments[1 - position].unSelect();
        }
    }
}
