/*
 * Wallpapers come from two paths: the bundled grid, whose taps only pass an index on, and a
 * gallery pick handled entirely here. onActivityResult matches the request code and starts
 * setWallpaper. That task streams the chosen image into WallpaperManager off the main thread and
 * shows a toast from onPostExecute on success.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrefen.openlauncher.util.Constant;
import com.huyanh.base.utils.Log;
import com.launcher.ios13.ip11usa.R;

import java.io.InputStream;

/**
 * Lists the bundled wallpapers (Constant.BG); a tap opens WallpaperActivityPreview with the
 * wallpaper's "position". The add icon picks an image from the gallery and sets it.
 */
public class WallpaperActivity extends AppCompatActivity {
    /**
     * Request code matched in onActivityResult to tell this pick apart from any other result.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    @BindView(R.id.wallpaper_activity_rcView)
    RecyclerView recyclerView;
    @BindView(R.id.wallpaper_activity_ivBack)
    ImageView ivBack;
    @BindView(R.id.wallpaper_activity_ivAdd)
    ImageView ivAdd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_activity);
        // Binding must follow setContentView, since the bound views are looked up in that layout;
        // the listeners below rely on the fields being set.
        ButterKnife.bind(this);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new WallpaperAdapter());
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a content URI, does nothing.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The thread pool lets the task run alongside other AsyncTasks instead of queuing
            // behind them on the default serial executor.
            new setWallpaper(data.getData()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    class setWallpaper extends AsyncTask<Void, Void, Boolean> {
        private Uri uri;

        setWallpaper(Uri uri) {
            this.uri = uri;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // try-with-resources closes the stream whether setting succeeds or throws; any
            // failure, such as an unreadable URI, is logged and reported as false.
            try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(WallpaperActivity.this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From API 24, FLAG_SYSTEM limits the change to the home-screen wallpaper,
                    // with no crop hint and backup allowed; older systems have only the
                    // single-argument call.
                    wallpaperManager.setStream(inputStream, null, true, WallpaperManager.FLAG_SYSTEM);
                } else {
                    wallpaperManager.setStream(inputStream);
                }
                return true;
            } catch (Exception e) {
                Log.e("set wallpaper from gallery", e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean done) {
            super.onPostExecute(done);
            // Only success is shown; a false result ends silently after the log entry.
            if (done) {
                Toast.makeText(WallpaperActivity.this, getString(R.string.wall_paper_select_successful), Toast.LENGTH_SHORT).show();
            }
        }
    }

    class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.look_wallpaper_activity_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Row position indexes Constant.BG directly, so the grid has exactly one tile per
            // entry.
            holder.iv.setImageResource(Constant.BG[position]);
        }

        @Override
        public int getItemCount() {
            return Constant.BG.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iv;

            ViewHolder(View v) {
                super(v);
                iv = v.findViewById(R.id.look_wallpaper_activity_item_iv);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WallpaperActivity.this, WallpaperActivityPreview.class);
                        // The preview receives the index into Constant.BG, the same one used to
                        // bind this tile.
                        intent.putExtra("position", getAdapterPosition());
                        startActivity(intent);
                    }
                });
            }
        }
    }
}
