package com.ralrefen.openlauncher.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.App;
import com.ralrefen.openlauncher.core.model.Item;
import com.ralrefen.openlauncher.core.util.Definitions;
import com.ralrefen.openlauncher.core.widget.AppItemView;
import com.ralrefen.openlauncher.core.widget.CellContainer;
import com.ralrefen.openlauncher.core.widget.Desktop;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.AppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: desktop pages of app icons over the wallpaper, and the dock of default apps.
 */
public class Home extends AppCompatActivity {
    public static Home launcher;

    public Desktop desktop;
    public CellContainer dock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launcher = this;
        setContentView(R.layout.activity_home);
        desktop = findViewById(R.id.desktop);
        dock = findViewById(R.id.dock);
        fullScreen();
        startService(new Intent(this, OverlayService.class));
        // The wallpaper is read for the label colour and the blurred centers.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1254);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (OverlayService.overlayService != null) {
            OverlayService.overlayService.onResume();
        }
        loadApps();
        // The page-transition effect chosen in SettingsTransformer
        desktop.setPageTransformer(true, Definitions.listTransformer[AppSettings.get().getDesktopEffect()].getTransformer());
        App.get().updateWallpaper();
        App.get().detectWallpaper();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (OverlayService.overlayService != null) {
            OverlayService.overlayService.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (launcher == this) {
            launcher = null;
        }
    }

    /**
     * Puts every launchable app that is not hidden on the desktop, and the installed default apps
     * in the dock.
     */
    private void loadApps() {
        AppManager appManager = AppManager.getInstance(this);
        List<String> hideApps = AppSettings.get().getListHideApps();
        List<Item> items = new ArrayList<>();
        for (AppManager.App app : appManager.getApps()) {
            if (!hideApps.contains(app.getPackageName())) {
                items.add(Item.newAppItem(app));
            }
        }
        desktop.setItems(items);

        dock.removeAllViews();
        for (String packageName : Definitions.packageNameDefaultApps) {
            AppManager.App app = appManager.findApp(packageName);
            if (app != null) {
                dock.addView(AppItemView.newInstance(this, Item.newAppItem(app)));
            }
        }
        dock.setGridSize(Math.max(4, dock.getChildCount()), 1);
    }

    /**
     * Redraws the notification counts of the current page and the dock.
     */
    public void invaliiiCurrent() {
        List<View> cells = new ArrayList<>(dock.getAllCells());
        if (desktop.getCurrentItem() < desktop.getPages().size()) {
            cells.addAll(desktop.getPages().get(desktop.getCurrentItem()).getAllCells());
        }
        for (View cell : cells) {
            if (cell instanceof AppItemView) {
                ((AppItemView) cell).updateBadge();
            }
        }
    }

    /**
     * Draws the launcher under the system bars, and hides them when the desktop is set to full
     * screen.
     */
    public void fullScreen() {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        if (AppSettings.get().isDesktopFullscreen() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The close icon of the notification center's permission banner: asks whether to stop
     * showing the banner; yes saves that, so the banner does not show again.
     */
    public void dialogClosePermissionNotification() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_close_permission_notification_title)
                .setMessage(R.string.dialog_close_permission_notification_message)
                .setPositiveButton(R.string.dialog_close_permission_notification_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppSettings.get().setShowPermissionNotification(false);
                    }
                })
                .setNegativeButton(R.string.dialog_close_permission_notification_no, null)
                .show();
    }
}
