/*
 * Shows a dropdown menu for one app Item and keeps it in a static field, so at most one is open.
 * showPopupWindow closes any earlier menu before building a new one, and every row closes the menu
 * before it acts. Launch goes through Tool.startApp, so locked apps still ask for their pass,
 * while Info and Uninstall open the system screens for the item's package. After acting, each row
 * tells the optional listener which row was used, and Edit also passes the item.
 */
package com.ralrefen.openlauncher.core.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralrefen.openlauncher.core.model.Item;
import com.huyanh.base.utils.Log;
import com.launcher.ios13.ip11usa.R;

/**
 * The popup of an app icon: Launch, Edit, Info and Uninstall act on its app. One popup at a time.
 */
public class PopupWindowExt {

    /**
     * Static, so it outlives the activity that opened the popup; closeMenu sets it back to null.
     */
    private static PopupWindow popupWindow;

    public interface PopupWindowExtListener {
        void onClickLaunch();

        void onClickEdit(Item item);

        void onClickInfor();

        void onClickUnistall();
    }

    /**
     * Shows the popup under the anchor. From the search screen (isSearch) there is nothing to edit,
     * so the Edit row is left out.
     */
    public static void showPopupWindow(final Activity activity, View anchor, final Item item, final PopupWindowExtListener listener, boolean isSearch) {
        closeMenu();
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_window_ext, null);
        // GONE takes the Edit row out of the layout, so the remaining rows close up.
        view.findViewById(R.id.popup_window_ext_tvEdit).setVisibility(isSearch ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.popup_window_ext_tvLaunch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
                Tool.startApp(activity, item.getIntent());
                // The listener is optional; each row checks it for null before calling it.
                if (listener != null) listener.onClickLaunch();
            }
        });
        view.findViewById(R.id.popup_window_ext_tvEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
                // Edit does nothing itself; the item is handed to the listener.
                if (listener != null) listener.onClickEdit(item);
            }
        });
        view.findViewById(R.id.popup_window_ext_tvInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
                // Example: package "x.y" gives the uri "package:x.y", the form both the details
                // and delete actions take.
                start(activity, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + item.getPackageName())));
                if (listener != null) listener.onClickInfor();
            }
        });
        view.findViewById(R.id.popup_window_ext_tvUninstall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
                start(activity, new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + item.getPackageName())));
                if (listener != null) listener.onClickUnistall();
            }
        });
        // Focusable, with a background set and outside touches enabled, so a tap outside the popup
        // or the Back key dismisses it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }

    public static void closeMenu() {
        if (popupWindow != null) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                Log.e("error close popup", e);
            }
            popupWindow = null;
        }
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("error popup start", e);
        }
    }
}
