/*
 * Shows one splash page: a single drawable, given by resource id in the arguments, loaded by Glide
 * into a preview image. onCreateView inflates and binds the layout only on its first call, then
 * wraps the same view in a new FrameLayout each time. The image load runs again on every view
 * creation.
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

import com.bumptech.glide.Glide;
import com.launcher.ios13.ip11usa.R;

public class SplashFragment extends Fragment {
    @BindView(R.id.activity_splash_item_ivPreview)
    ImageView ivPreview;
    /**
     * Replaced in onCreate by the argument value; Bundle.getInt gives 0 when the key is absent.
     */
    private int idDrawable = -1;
    private View view;
    private FrameLayout frame;

    public static SplashFragment newInstance(int idDrawable) {
        Bundle args = new Bundle();
        args.putInt("idDrawable", idDrawable);
        SplashFragment fragment = new SplashFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        idDrawable = getArguments().getInt("idDrawable");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // The inflated view is kept across calls and moved into a fresh wrapper frame
        if (frame != null) {
            // Frees the kept view from its old parent so it can be added to the new frame.
            frame.removeAllViews();
            frame = null;
        }
        frame = new FrameLayout(getActivity());

        if (view == null) {
            view = inflater.inflate(R.layout.activity_splash_item, container, false);

            ButterKnife.bind(this, view);
        }

        // Glide.with(this) ties the request to this fragment's lifecycle; the int is loaded as a
        // resource id.
        Glide.with(this).load(idDrawable).into(ivPreview);

        frame.addView(view);

        return frame;
    }
}
