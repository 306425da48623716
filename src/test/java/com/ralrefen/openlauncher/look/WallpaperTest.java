/*
 * Exercises the wallpaper list, the preview screen and setting a wallpaper from a picked image.
 * AsyncTasks run inline, so each set finishes before its assertions. The add icon asks for any
 * image with GET_CONTENT. A returned content URI is decoded and set as the system wallpaper with a
 * success toast, while a cancelled pick sets nothing. A list tap opens the preview with its
 * position, and Apply there sets the bundled wallpaper at that position.
 */
package com.ralrefen.openlauncher.look;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.activity.settings.WallpaperActivity;
import com.ralrefen.openlauncher.activity.settings.WallpaperActivityPreview;
import com.ralrefen.openlauncher.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    @Before
    public void runTasksInline() {
        // Runs before each test; every AsyncTask then runs on the calling thread, so the set
        // completes within the click or result handling.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private WallpaperActivity pickResult(int resultCode, Intent data) {
        WallpaperActivity activity = Robolectric.setupActivity(WallpaperActivity.class);
        activity.findViewById(R.id.wallpaper_activity_ivAdd).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // receiveResult feeds the result to the activity's onActivityResult under the request it
        // started.
        shadowOf(activity).receiveResult(pick.intent, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void listsBundledWallpapersAndTapOpensPreviewWithPosition() {
        WallpaperActivity activity = Robolectric.setupActivity(WallpaperActivity.class);
        RecyclerView rc = activity.findViewById(R.id.wallpaper_activity_rcView);
        // One row per entry in Constant.BG.
        assertEquals(Constant.BG.length, rc.getAdapter().getItemCount());
        // Each row's item view is itself the ImageView, so it is cast directly.
        ImageView thumb = (ImageView) rc.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(Constant.BG[1], shadowOf(thumb.getDrawable()).getCreatedFromResId());

        rc.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperActivityPreview.class.getName(), started.getComponent().getClassName());
        // The position extra equals the tapped adapter position, 2.
        assertEquals(2, started.getIntExtra("position", -1));
    }

    @Test
    public void addIconPicksImageAndSetsIt() {
        // A real 20 by 30 PNG is encoded so the resolver serves decodable bytes.
        Bitmap image = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Registers the PNG bytes on the shadow content resolver, so opening this URI returns
        // them.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

        WallpaperActivity activity = pickResult(Activity.RESULT_OK, new Intent().setData(uri));
        // The decoded image becomes the system wallpaper, as recorded by the WallpaperManager
        // shadow.
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(activity.getString(R.string.wall_paper_select_successful), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledPickSetsNothing() {
        // A cancelled result with no data must set no wallpaper and show no toast.
        WallpaperActivity activity = pickResult(Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void previewShowsChosenWallpaperAndApplySetsIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperActivityPreview.class)
                .putExtra("position", 2);
        WallpaperActivityPreview activity = Robolectric.buildActivity(WallpaperActivityPreview.class, intent).setup().get();
        ImageView iv = activity.findViewById(R.id.wallpaper_activity_preview_iv);
        // The preview shows the Constant.BG entry at index 2, matching the position extra.
        assertEquals(Constant.BG[2], shadowOf(iv.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.wallpaper_activity_preview_tvApply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        // Apply sets the bundled resource for position 2 as the wallpaper, then hides the progress
        // bar after the toast.
        assertTrue(wallpaperManager.hasResourceWallpaper(Constant.BG[2]));
        assertEquals(activity.getString(R.string.wall_paper_select_successful), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.wallpaper_activity_preview_pb).getVisibility());
    }
}
