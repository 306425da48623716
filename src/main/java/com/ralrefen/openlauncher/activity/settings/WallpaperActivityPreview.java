/*
 * Shows one bundled wallpaper full screen, picked by the "position" extra as an index into
 * Constant.BG, and sets it as the device wallpaper when Apply is tapped. The work runs in
 * setWallpaper on the thread pool. isSettings is set in onPreExecute and cleared in onPostExecute,
 * so taps during a run start no second run, and the progress bar stays visible for that time.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.app.WallpaperManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.huyanh.base.utils.Log;
import com.ralrefen.openlauncher.App;
import com.ralrefen.openlauncher.util.Constant;
import com.launcher.ios13.ip11usa.R;

public class WallpaperActivityPreview extends AppCompatActivity {
    @BindView(R.id.wallpaper_activity_preview_iv)
    ImageView ivPreview;
    @BindView(R.id.wallpaper_activity_preview_tvApply)
    TextView tvApply;
    @BindView(R.id.wallpaper_activity_preview_pb)
    ProgressBar pb;
    /**
     * Read and written only on the main thread, in onClick, onPreExecute and onPostExecute.
     */
    private boolean isSettings = false;
    private int position = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.wallpaper_activity_preview);
        ButterKnife.bind(this);
        // There is no fallback here: the intent must carry an extras bundle.
        position = getIntent().getExtras().getInt("position");
        ivPreview.setImageResource(Constant.BG[position]);
        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSettings) {
                    return;
                }
                // Runs on THREAD_POOL_EXECUTOR rather than the default serial executor, so it does
                // not queue behind other AsyncTasks.
                new setWallpaper().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    class setWallpaper extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isSettings = true;
            pb.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                WallpaperManager myWallpaperManager
                        = WallpaperManager.getInstance(WallpaperActivityPreview.this);
                myWallpaperManager.setWallpaperOffsetSteps(1, 1);
                // Suggests the device's real screen size in pixels as the wallpaper's desired
                // size.
                myWallpaperManager.suggestDesiredDimensions(
                        App.get().getWidthPixelsReal(),
                        App.get().getHeightPixelsReal());
                // From API 24, FLAG_SYSTEM sets only the home-screen wallpaper and leaves the lock
                // screen alone; older versions have one wallpaper, set without a flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    myWallpaperManager.setResource(Constant.BG[position], WallpaperManager.FLAG_SYSTEM);
                } else {
                    myWallpaperManager.setResource(Constant.BG[position]);
                }
                return true;
            } catch (Exception e) {
                Log.e("set wallpaper preview", e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean done) {
            super.onPostExecute(done);
            // Hides the progress bar and clears isSettings so Apply works again; success is told
            // only when the wallpaper was set.
            pb.setVisibility(View.GONE);
            if (done) {
                Toast.makeText(WallpaperActivityPreview.this, getResources().getString(R.string.wall_paper_select_successful), Toast.LENGTH_SHORT).show();
            }
            isSettings = false;
        }
    }
}
