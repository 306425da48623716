package com.ralrefen.openlauncher.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrefen.openlauncher.App;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Every setting of the app, kept in one SharedPreferences file. core.manager.Setup.appSettings()
 * returns this same object, so a value written through either is read through the other.
 */
public class AppSettings {

    private static final String PREFS_NAME = "app_settings";

    private static AppSettings appSettings;

    private final Context context;
    private final SharedPreferences prefs;

    /**
     * The settings of the running App, or null before it exists. They are rebuilt when the App
     * changes, so they always write to the current App's preferences.
     */
    public static synchronized AppSettings get() {
        App app = App.get();
        if (app == null) return null;
        if (appSettings == null || appSettings.context != app) {
            appSettings = new AppSettings(app);
        }
        return appSettings;
    }

    private AppSettings(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    private void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private ArrayList<String> getList(String key) {
        ArrayList<String> list = new ArrayList<>(prefs.getStringSet(key, Collections.<String>emptySet()));
        Collections.sort(list);
        return list;
    }

    private void putList(String key, Collection<String> values) {
        Set<String> set = new HashSet<>(values);
        prefs.edit().putStringSet(key, set).apply();
    }

    // ---- look ----

    /** 0 is the theme the config prefers, 1 the other one. */
    public int getTheme() {
        return getInt("theme", 0);
    }

    public void setTheme(int theme) {
        putInt("theme", theme);
    }

    /** Index into Definitions.listTransformer. */
    public int getDesktopEffect() {
        return getInt("desktop_effect", 0);
    }

    public void setDesktopEffect(int desktopEffect) {
        putInt("desktop_effect", desktopEffect);
    }

    /** Icon size in px, from 56 dp. */
    public int getIconSize() {
        return Math.round(getInt("icon_size", 56) * context.getResources().getDisplayMetrics().density);
    }

    public boolean isDarkWallpaper() {
        return getBoolean("dark_wallpaper", true);
    }

    public void darkWallpaper(boolean darkWallpaper) {
        putBoolean("dark_wallpaper", darkWallpaper);
    }

    public boolean isDesktopFullscreen() {
        return getBoolean("desktop_fullscreen", true);
    }

    /** Top offset in px of the wallpaper crop behind the notification center. */
    public int getSafeInsetTop() {
        return getInt("safe_inset_top", 0);
    }

    /** Package names of the apps left off the desktop. */
    public ArrayList<String> getListHideApps() {
        return getList("list_hide_apps");
    }

    public void setListHideApps(Collection<String> packageNames) {
        putList("list_hide_apps", packageNames);
    }

    // ---- search ----

    public boolean isEnableSearchBar() {
        return getBoolean("enable_search_bar", true);
    }

    public void setEnableSearchBar(boolean enable) {
        putBoolean("enable_search_bar", enable);
    }

    public boolean isEnableSearchContacts() {
        return getBoolean("enable_search_contacts", true);
    }

    public void setEnableSearchContacts(boolean enable) {
        putBoolean("enable_search_contacts", enable);
    }

    // ---- control and notification centers ----

    public boolean isEnableControlCenter() {
        return getBoolean("enable_control_center", true);
    }

    public void setEnableControlCenter(boolean enable) {
        putBoolean("enable_control_center", enable);
    }

    public boolean isEnableNotificationCenter() {
        return getBoolean("enable_notification_center", true);
    }

    public void setEnableNotificationCenter(boolean enable) {
        putBoolean("enable_notification_center", enable);
    }

    /** Whether the notification center lists notifications (with listener access granted). */
    public boolean enableNotificationManager() {
        return getBoolean("enable_notification_manager", true);
    }

    public void enableNotificationManager(boolean enable) {
        putBoolean("enable_notification_manager", enable);
    }

    /** Whether the notification center shows its banner asking for listener access. */
    public boolean showPermissionNotification() {
        return getBoolean("show_permission_notification", true);
    }

    public void setShowPermissionNotification(boolean show) {
        putBoolean("show_permission_notification", show);
    }

    // ---- home bar and notch ----

    public boolean isEnableHomeBar() {
        return getBoolean("enable_home_bar", true);
    }

    public boolean firstShowHomeBar() {
        return getBoolean("first_show_home_bar", true);
    }

    public void setFirstShowHomeBar(boolean first) {
        putBoolean("first_show_home_bar", first);
    }

    /** 0 never shown, 2 hidden after 10 s, 3 after 15 s, 4 never hidden, any other after 3 s. */
    public int homeBarTimeShow() {
        return getInt("home_bar_time_show", 1);
    }

    /** The notch overlay. */
    public boolean isEnableAnnoying() {
        return getBoolean("enable_annoying", true);
    }

    // ---- default launcher request ----

    public int countDialogDefaultRequest() {
        return getInt("count_dialog_default_request", 0);
    }

    public void addDialogDefaultRequest() {
        putInt("count_dialog_default_request", countDialogDefaultRequest() + 1);
    }

    // ---- lock screen ----

    public boolean isLockScreenEnable() {
        return getBoolean("lock_screen_enable", false);
    }

    public void setLockScreenEnable(boolean enable) {
        putBoolean("lock_screen_enable", enable);
    }

    public boolean isLockScreenSecurityEnable() {
        return getBoolean("lock_screen_security_enable", false);
    }

    public void setLockScreenSecurityEnable(boolean enable) {
        putBoolean("lock_screen_security_enable", enable);
    }

    /** -1 none, 0 PIN, 1 pattern, 2 fingerprint. */
    public int getSecurityLockScreenStyle() {
        return getInt("security_lock_screen_style", -1);
    }

    public void setSecurityLockScreenStyle(int style) {
        putInt("security_lock_screen_style", style);
    }

    /** The lock screen's PIN digits or pattern string, as the style says. */
    public String getPassCodeLockScreen() {
        return getString("pass_code_lock_screen", "");
    }

    public void setPassCodeLockScreen(String passCode) {
        putString("pass_code_lock_screen", passCode);
    }

    // ---- app lock ----

    /** -1 none, 0 PIN, 1 pattern. */
    public int getStyleAppLock() {
        return getInt("style_app_lock", -1);
    }

    public void setStyleAppLock(int style) {
        putInt("style_app_lock", style);
    }

    public String getPassAppLock() {
        return getString("pass_app_lock", "");
    }

    public void setPassAppLock(String pass) {
        putString("pass_app_lock", pass);
    }

    /** Package names of the locked apps. */
    public ArrayList<String> getListAppLock() {
        return getList("list_app_lock");
    }

    public void setListAppLock(Collection<String> packageNames) {
        putList("list_app_lock", packageNames);
    }

    /** Whether the slide menu shows its app-lock card. */
    public boolean showAppLockSlideMenu() {
        return getBoolean("show_app_lock_slide_menu", true);
    }

    public void setShowAppLockSlideMenu(boolean show) {
        putBoolean("show_app_lock_slide_menu", show);
    }

    // ---- assistive touch ----

    public boolean touchEnable() {
        return getBoolean("touch_enable", false);
    }

    public void touchEnable(boolean enable) {
        putBoolean("touch_enable", enable);
    }

    public boolean touchAnimation() {
        return getBoolean("touch_animation", true);
    }

    public void touchAnimation(boolean animation) {
        putBoolean("touch_animation", animation);
    }

    public boolean touchMoveToEdge() {
        return getBoolean("touch_move_to_edge", true);
    }

    public void touchMoveToEdge(boolean moveToEdge) {
        putBoolean("touch_move_to_edge", moveToEdge);
    }

    public boolean touchSavePosition() {
        return getBoolean("touch_save_position", true);
    }

    public void touchSavePosition(boolean savePosition) {
        putBoolean("touch_save_position", savePosition);
    }

    public int touchGetX() {
        return getInt("touch_x", 0);
    }

    public void touchSetX(int x) {
        putInt("touch_x", x);
    }

    public int touchGetY() {
        return getInt("touch_y", 100);
    }

    public void touchSetY(int y) {
        putInt("touch_y", y);
    }

    /** Button size in dp. */
    public int touchGetSize() {
        return getInt("touch_size", 56);
    }

    /** Button alpha in percent. */
    public int touchButtonAlpha() {
        return getInt("touch_button_alpha", 100);
    }

    /** Panel alpha in percent. */
    public int touchPanelAlpha() {
        return getInt("touch_panel_alpha", 100);
    }

    /** 0 hides the button for touchTimeHidenLongPress(); any other value stops the overlays. */
    public int touchTypeLongPress() {
        return getInt("touch_type_long_press", 0);
    }

    /** Milliseconds the button stays hidden after a long press. */
    public int touchTimeHidenLongPress() {
        return getInt("touch_time_hiden_long_press", 5000);
    }

    /** The package in panel slot position (0..7), or "" when the slot is empty. */
    public String touchChildPackageName(int position) {
        return getString("touch_child_package_name_" + position, "");
    }

    public void touchChildPackageName(int position, String packageName) {
        putString("touch_child_package_name_" + position, packageName);
    }
}
