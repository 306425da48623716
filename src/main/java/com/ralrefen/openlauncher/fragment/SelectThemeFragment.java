/*
 * Shows one card in a theme picker: a preview image and a check icon for either the iOS-style or
 * the Android-style theme. The position from the arguments and the config's theme priority decide
 * which theme a card stands for, and position 0 gets the prioritised theme. onCreateView reuses
 * one inflated view, sets the selected or unselected images by comparing the saved theme with
 * position, and wraps the view in a new frame. A caller can then flip the images with select and
 * unSelect without recreating the view. setFullscreen picks between plain and navigation-bar
 * previews and only takes effect on the next of those calls.
 */
package com.ralrefen.openlauncher.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.util.AppSettings;
import com.huyanh.base.BaseApplication;
import com.huyanh.base.utils.Log;
import com.launcher.ios13.ip11usa.R;

public class SelectThemeFragment extends Fragment {
    /**
     * Bound by ButterKnife in onCreateView; null until then.
     */
    @BindView(R.id.activity_select_theme_item_ivCb)
    ImageView ivCb;

    @BindView(R.id.activity_select_theme_item_ivPreview)
    ImageView ivPreview;
    /**
     * Only zero versus non-zero matters below: 0 is the prioritised theme, and any other value is
     * the other theme.
     */
    private int position = 0;
    // Position 0 shows the theme the config gives priority to
    private boolean iosFirst = true;
    /**
     * True picks the plain preview drawables; false picks the navigation_bar variants.
     */
    private boolean isFullscreen = true;
    /**
     * Inflated once and bound once, then kept for later onCreateView calls.
     */
    private View view;
    private FrameLayout frame;
    private BaseApplication baseApplication;

    /**
     * Keeps position in the arguments Bundle, which onCreate reads back, so creating the fragment
     * any other way leaves getArguments() null there.
     */
    public static SelectThemeFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        SelectThemeFragment fragment = new SelectThemeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
        baseApplication = (BaseApplication) getContext().getApplicationContext();
        // Only the exact string "ios" puts the iOS theme at position 0; any other value puts
        // Android there.
        iosFirst = baseApplication.getBaseConfig().getThemes().getPriority().equals("ios");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Stores the flag only; no image changes until onCreateView, select or unSelect runs.
     */
    public void setFullscreen(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // The inflated view is kept across calls and moved into a fresh wrapper frame
        if (frame != null) {
            // Detaches the kept view from the previous wrapper; a view that still has a parent
            // cannot be added to the new frame.
            frame.removeAllViews();
            frame = null;
        }
        frame = new FrameLayout(getActivity());

        if (view == null) {
            // attachToRoot is false because the view is added to the wrapper frame, not to
            // container.
            view = inflater.inflate(R.layout.activity_select_theme_item, container, false);

            ButterKnife.bind(this, view);
        }


        // Worked example: saved theme 1, position 1, iosFirst true and isFullscreen false makes
        // this card the selected Android card, so it gets
        // select_theme_android_selected_navigation_bar.
        if (AppSettings.get().getTheme() == position) {
            if (position == 0) {
                if (iosFirst) {
                    if (isFullscreen) {
                        ivPreview.setImageResource(R.drawable.select_theme_ios_selected);
                    } else {
                        ivPreview.setImageResource(R.drawable.select_theme_ios_selected_navigation_bar);
                    }
                } else {
                    if (isFullscreen) {
                        ivPreview.setImageResource(R.drawable.select_theme_android_selected);
                    } else {
                        ivPreview.setImageResource(R.drawable.select_theme_android_selected_navigation_bar);
                    }
                }
            } else {
                if (iosFirst) {
                    if (isFullscreen) {
                        ivPreview.setImageResource(R.drawable.select_theme_android_selected);
                    } else {
                        ivPreview.setImageResource(R.drawable.select_theme_android_selected_navigation_bar);
                    }
                } else {
                    if (isFullscreen) {
                        ivPreview.setImageResource(R.drawable.select_theme_ios_selected);
                    } else {
                        ivPreview.setImageResource(R.drawable.select_theme_ios_selected_navigation_bar);
                    }
                }
            }
            // The check icon follows the same selected state as the preview.
            ivCb.setImageResource(R.drawable.select_theme_ic_selected);
        } else {
            if (position == 0) {
                if (iosFirst) {
                    if (isFullscreen) {
                        ivPreview.setImageResource(R.drawable.select_theme_ios_unselect);
                    } else {
                        ivPreview.setImageResource(R.drawable.select_theme_ios_unselected_navigation_bar);
                    }
                } else {
                    if (isFullscreen) {
                        ivPreview.setImageResource(R.drawable.select_theme_android_unselect);
                    } else {
                        ivPreview.setImageResource(R.drawable.select_theme_android_unselect_navigation_bar);
                    }
                }
            } else {
                if (iosFirst) {
                    if (isFullscreen) {
                        ivPreview.setImageResource(R.drawable.select_theme_android_unselect);
                    } else {
                        ivPreview.setImageResource(R.drawable.select_theme_android_unselect_navigation_bar);
                    }
                } else {
                    if (isFullscreen) {
                        ivPreview.setImageResource(R.drawable.select_theme_ios_unselect);
                    } else {
                        ivPreview.setImageResource(R.drawable.select_theme_ios_unselected_navigation_bar);
                    }
                }
            }
            ivCb.setImageResource(R.drawable.select_theme_ic_unselect);
        }

        // The returned frame, not the inflated view, is what the fragment manager attaches.
        frame.addView(view);

        return frame;
    }

    /**
     * Uses the same drawable choice as the selected branch of onCreateView, for highlighting a
     * card whose view already exists.
     */
    public void select() {
        try {
            if (position == 0) {
                if (iosFirst) {
                    if (isFullscreen) {
                        ivPreview.setImageResource(R.drawable.select_theme_ios_selected);
                    } else {
                        ivPreview.setImageResource(R.drawable.select_theme_ios_selected_navigation_bar);
                    }
                } else {
                    if (isFullscreen) {
                        ivPreview.setImageResource(R.drawable.select_theme_android_selected);
                    } else {
                        ivPreview.setImageResource(R.drawable.select_theme_android_selected_navigation_bar);
                    }
                }
            } else {
                if (iosFirst) {
                    if (isFullscreen) {
                        ivPreview.setImageResource(R.drawable.select_theme_android_selected);
                    } else {
                        ivPreview.setImageResource(R.drawable.select_theme_android_selected_navigation_bar);
                    }
                } else {
                    if (isFullscreen) {
                        ivPreview.setImageResource(R.drawable.select_theme_ios_selected);
                    } else {
                        ivPreview.setImageResource(R.drawable.select_theme_ios_selected_navigation_bar);
                    }
                }
            }
            ivCb.setImageResource(R.drawable.select_theme_ic_selected);
        } catch (Exception e) {
            Log.e("select theme", e);

        }

    }


    /**
     * Mirrors select with the unselected drawables and the unselect check icon, with the same
     * logging of any exception.
     */
    public void unSelect() {
        try {
            if (position == 0) {
                if (iosFirst) {
                    if (isFullscreen) {
                        ivPreview.setImageResource(R.drawable.select_theme_ios_unselect);
                    } else {
                        ivPreview.setImageResource(R.drawable.select_theme_ios_unselected_navigation_bar);
                    }
                } else {
                    if (isFullscreen) {
                        ivPreview.setImageResource(R.drawable.select_theme_android_unselect);
                    } else {
                        ivPreview.setImageResource(R.drawable.select_theme_android_unselect_navigation_bar);
                    }
                }
            } else {
                if (iosFirst) {
                    if (isFullscreen) {
                        ivPreview.setImageResource(R.drawable.select_theme_android_unselect);
                    } else {
                        ivPreview.setImageResource(R.drawable.select_theme_android_unselect_navigation_bar);
                    }
                } else {
                    if (isFullscreen) {
                        ivPreview.setImageResource(R.drawable.select_theme_ios_unselect);
                    } else {
                        ivPreview.setImageResource(R.drawable.select_theme_ios_unselected_navigation_bar);
                    }
                }
            }
            ivCb.setImageResource(R.drawable.select_theme_ic_unselect);
        } catch (Exception e) {
            Log.e("unSelect theme", e);

        }

    }

}
