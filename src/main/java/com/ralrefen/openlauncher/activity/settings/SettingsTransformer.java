/*
 * Preview screen for page-transition effects. A RecyclerView lists the transformers; picking one
 * resets the two demo pages, installs that transformer on the SmoothViewPager and plays a scripted
 * fake drag, so the effect shows without the user swiping. The pager starts with the transformer
 * for the stored desktop effect. pagerAnimation and oldDragPosition are shared by
 * animatePagerTransition, the animator's update listener and its repeat handler.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.App;
import com.ralrefen.openlauncher.adapter.AdapterSettingsTransformer;
import com.ralrefen.openlauncher.adapter.AdapterSettingsTransformerListener;
import com.ralrefen.openlauncher.adapter.ViewpagerSettingsTransformer;
import com.ralrefen.openlauncher.core.util.Definitions;
import com.ralrefen.openlauncher.core.widget.SmoothViewPager;
import com.ralrefen.openlauncher.util.AppSettings;
import com.launcher.ios13.ip11usa.R;

public class SettingsTransformer extends AppCompatActivity {
    @BindView(R.id.activity_settings_transformer_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_settings_transformer_vp)
    SmoothViewPager vp;
    @BindView(R.id.activity_settings_transformer_rcView)
    RecyclerView rcView;

    private App application;
    private ViewpagerSettingsTransformer viewpagerSettingsTransformer;

    /**
     * At most one drag animation runs at a time; starting a new one cancels the previous one.
     */
    private Animator pagerAnimation = null;
    /**
     * Last animated x value. Each update drags by the difference from it, not by the absolute
     * value.
     */
    private int oldDragPosition = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_transformer);
        ButterKnife.bind(this);
        application = (App) getApplication();
        initView();
        initListener();
    }

    private void initView() {
        rcView.setLayoutManager(new LinearLayoutManager(this));
        rcView.setAdapter(new AdapterSettingsTransformer(this, new AdapterSettingsTransformerListener() {
            @Override
            public void onClick(SmoothViewPager.PageTransformer pageTransformer) {
                // Transformers leave alpha, translation, scale, rotation and pivot set on the page
                // views. Without this reset, the new effect would start from the previous effect's
                // leftovers.
                resetView(viewpagerSettingsTransformer.getSettingsTransformerDemo0());
                resetView(viewpagerSettingsTransformer.getSettingsTransformerDemo1());

                vp.setPageTransformer(true, pageTransformer);
                // On page 0 the drag moves forward; on any other page it moves backward toward
                // earlier pages.
                if (vp.getCurrentItem() == 0) {
                    animatePagerTransition(true, 1);
                } else {
                    animatePagerTransition(false, 1);
                }
            }
        }));

        viewpagerSettingsTransformer = new ViewpagerSettingsTransformer(this);
        vp.setAdapter(viewpagerSettingsTransformer);
        // The stored desktop effect is used directly as an index into Definitions.listTransformer,
        // so it must fall within that array's bounds.
        vp.setPageTransformer(true, Definitions.listTransformer[AppSettings.get().getDesktopEffect()].getTransformer());

        updateData();
    }

    private void resetView(View view) {
        view.setAlpha(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        // Integer division: a width of 1081 gives a pivot of 540.
        view.setPivotX(view.getWidth() / 2);
        view.setPivotY(view.getHeight() / 2);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setRotation(0f);
        view.setRotationX(0f);
        view.setRotationY(0f);
        view.setVisibility(View.VISIBLE);
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void updateData() {

    }

    /**
     * Cancelling the old animator triggers its onAnimationCancel, which ends that fake drag before
     * a new one begins. repetetions becomes the repeat count, so 1 plays the drag twice.
     */
    private void animatePagerTransition(boolean forward, int repetetions) {
        if (pagerAnimation != null) {
            pagerAnimation.cancel();
        }
        pagerAnimation = getPagerTransitionAnimation(forward, repetetions);

        // The animation starts only if beginFakeDrag reports success; otherwise the new animator
        // is kept but never plays.
        if (vp.beginFakeDrag()) {
            pagerAnimation.start();
        }
    }

    private Animator getPagerTransitionAnimation(final boolean forward, int repetetions) {
        // Runs from 0 to width minus one pixel. A 1080-px pager yields values up to 1079 over 600
        // ms, accelerating toward the end.
        final ValueAnimator animator = ValueAnimator.ofInt(0, vp.getWidth() - 1);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The values restart at 0, so the step base left by an earlier animation is reset.
                oldDragPosition = 0;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Ends the drag on normal completion so the pager settles on a page. The check is
                // there because the drag may already have ended.
                if (vp.isFakeDragging()) {
                    vp.endFakeDrag();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (vp.isFakeDragging()) {
                    vp.endFakeDrag();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Between passes the drag is ended and restarted with oldDragPosition back at 0,
                // because the value sequence restarts at 0. Without the reset, the first step of
                // the next pass would be a large jump backwards.
                if (vp.isFakeDragging()) {
                    vp.endFakeDrag();
                }
                oldDragPosition = 0;
                vp.beginFakeDrag();
            }
        });
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Turns the absolute value into a step. Values 300 then 450 give a step of 150,
                // sent as -150 when forward and +150 otherwise.
                int dragPosition = (Integer) animation.getAnimatedValue();
                int dragOffset = dragPosition - oldDragPosition;
                oldDragPosition = dragPosition;
                vp.fakeDragBy(dragOffset * (forward ? -1 : 1));
            }
        });
        animator.setDuration(600);
        animator.setRepeatCount(repetetions);
        return animator;
    }
}
