/*
 * Robolectric tests of the notification center overlay. Each test builds StatusBarNotifications
 * with a chosen age and content intent, seeds them into NotificationServiceCustom through its
 * Robolectric shadow, then drives the service's connect, post and remove callbacks. It reads the
 * center's RecyclerView back as row titles by binding every adapter position. The tests reuse
 * PullDownTest's helpers to start OverlayService and to open the center with a left pull. Every
 * helper that changes notifications idles the main looper afterwards, so the change has reached
 * the center before any row is read.
 */
package com.ralrefen.openlauncher.overlay;

import static com.ralrefen.openlauncher.overlay.PullDownTest.event;
import static com.ralrefen.openlauncher.overlay.PullDownTest.handles;
import static com.ralrefen.openlauncher.overlay.PullDownTest.idle;
import static com.ralrefen.openlauncher.overlay.PullDownTest.open;
import static com.ralrefen.openlauncher.overlay.PullDownTest.pull;
import static com.ralrefen.openlauncher.overlay.PullDownTest.startOverlays;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.launcher.ios13.ip11usa.R;
import com.ralrefen.openlauncher.App;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.core.model.Item;
import com.ralrefen.openlauncher.service.NotificationServiceCustom;
import com.ralrefen.openlauncher.service.OverlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNotificationListenerService;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {
    /**
     * One minute in milliseconds; ages below are multiples of it, e.g. 20 * MINUTE = 1,200,000 ms.
     */
    static final long MINUTE = 60 * 1000;

    /** A notification of pkg posted age ms ago, opening https://example.org/pkg/id. */
    static StatusBarNotification sbn(String pkg, int id, String title, long age) {
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/" + pkg + "/" + id));
        // Only the title varies between notifications, so rows can be told apart by title alone;
        // "c" is the channel id the builder needs.
        Notification notification = new Notification.Builder(App.get(), "c").setContentTitle(title).setContentText("text")
                .setContentIntent(PendingIntent.getActivity(App.get(), id, open, PendingIntent.FLAG_IMMUTABLE)).build();
        // pkg serves as both package and op package, the tag is null, and the post time is now
        // minus age, so the center sees exactly the given age.
        return new StatusBarNotification(pkg, pkg, id, null, 0, 0, notification, Process.myUserHandle(), null, System.currentTimeMillis() - age);
    }

    /** The listener service as the system binds it, with these notifications active. */
    static NotificationServiceCustom connect(StatusBarNotification... active) {
        // The service is only created, never bound; seeding the shadow's active list before
        // onListenerConnected lets the initial load see these notifications.
        NotificationServiceCustom service = Robolectric.buildService(NotificationServiceCustom.class).create().get();
        for (StatusBarNotification sbn : active) ((ShadowNotificationListenerService) Shadow.extract(service)).addActiveNotification(sbn);
        service.onListenerConnected();
        // Runs whatever the connect posted to the main looper before the caller reads rows.
        idle(100);
        return service;
    }

    static void post(NotificationServiceCustom service, StatusBarNotification sbn) {
        ((ShadowNotificationListenerService) Shadow.extract(service)).addActiveNotification(sbn);
        service.onNotificationPosted(sbn);
        idle(100);
    }

    static void remove(NotificationServiceCustom service, StatusBarNotification sbn) {
        // Drops it from the service's active list first, then delivers the removal callback, the
        // order a device uses.
        service.cancelNotification(sbn.getKey());
        service.onNotificationRemoved(sbn);
        idle(100);
    }

    /** A list's rows by title: "header", or "title +N more" for a group. */
    static List<String> rows(View root, int listId) {
        // Each position is bound into a fresh holder, so every row is read whether or not it is
        // laid out on screen.
        RecyclerView rc = root.findViewById(listId);
        RecyclerView.Adapter adapter = rc.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rc, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView title = holder.itemView.findViewById(R.id.view_notification_center_item_tvTitle);
            TextView more = holder.itemView.findViewById(R.id.view_notification_center_item_tvMore);
            // A holder without a title view is taken as the header; any row with a title must also
            // have the more view. A visible more text is appended, giving e.g. "Old1 +1 more".
            rows.add(title == null ? "header" : title.getText() + (more.getVisibility() == View.VISIBLE ? " " + more.getText() : ""));
        }
        return rows;
    }

    static List<String> rows(OverlayService overlays) {
        // Rows of the overlay's own notification center list.
        return rows(overlays.notificationCenter, R.id.view_notification_center_rcView);
    }

    @Test
    public void listsRecentOnesSinglyOlderOnesGroupedPerAppNotItsOwnAndTheHeaderOpensSettings() {
        // Gives the settings action an activity to resolve to, so the header's button can start
        // it.
        handles(Settings.ACTION_SETTINGS);
        OverlayService overlays = startOverlays().get();
        // Hi (2 min) and Yo (5 min) are recent, so each gets its own row, newest first. Old1 (20)
        // and Old2 (30) share a package, so they become one group titled by the newer one plus "+1
        // more". N1 (40) forms a group of one with no more text. The notification from the app's
        // own package is expected not to appear.
        connect(sbn("org.example.mail", 1, "Hi", 2 * MINUTE), sbn("org.example.chat", 2, "Yo", 5 * MINUTE),
                sbn("org.example.mail", 3, "Old1", 20 * MINUTE), sbn("org.example.mail", 4, "Old2", 30 * MINUTE),
                sbn("org.example.news", 5, "N1", 40 * MINUTE), sbn(App.get().getPackageName(), 6, "Own", MINUTE));
        assertEquals(asList("header", "Hi", "Yo", "Old1 +1 more", "N1"), rows(overlays));
        // Opens the center so its rows are laid out; findViewHolderForAdapterPosition returns only
        // on-screen holders.
        pull(true, 5, overlays.notificationCenter.getHeight() / 2f);
        RecyclerView rc = overlays.notificationCenter.findViewById(R.id.view_notification_center_rcView);
        // Position 0 is the header, which carries the settings button.
        rc.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_notification_center_header_tvSettings).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(App.get()).getNextStartedActivity().getAction());
    }

    @Test
    public void fifteenMinutesSplitsSingleRowsFromAppGroups() {
        OverlayService overlays = startOverlays().get();
        // 14 minutes is under the split, so A stays single; B (16) and C (17) fall over it and are
        // grouped under B.
        connect(sbn("org.example.mail", 1, "A", 14 * MINUTE), sbn("org.example.mail", 2, "B", 16 * MINUTE),
                sbn("org.example.mail", 3, "C", 17 * MINUTE));
        assertEquals(asList("header", "A", "B +1 more"), rows(overlays));
    }

    @Test
    public void postedGoesOnTopRemovedGoesTapSendsAndCancelsSwipeCancels() {
        OverlayService overlays = startOverlays().get();
        NotificationServiceCustom service = connect(sbn("org.example.mail", 1, "First", 3 * MINUTE));
        // The center is opened first so that later taps and swipes hit laid-out rows.
        pull(true, 5, overlays.notificationCenter.getHeight() / 2f);
        StatusBarNotification second = sbn("org.example.chat", 2, "Second", 0);
        // Age 0, so Second is expected above First.
        post(service, second);
        assertEquals(asList("header", "Second", "First"), rows(overlays));
        remove(service, second);
        assertEquals(asList("header", "First"), rows(overlays));

        post(service, second);
        // Gives the list time to lay out the re-posted row before it is tapped.
        idle(1000);
        RecyclerView rc = overlays.notificationCenter.findViewById(R.id.view_notification_center_rcView);
        // Position 1 is the first row under the header, here Second.
        rc.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(1000);
        // The tap is expected to send Second's content intent, whose URI names chat and id 2.
        assertEquals(Uri.parse("https://example.org/org.example.chat/2"), shadowOf(App.get()).getNextStartedActivity().getData());
        // Only First remains active, so the tap also cancelled Second.
        assertEquals(1, service.getActiveNotifications().length);
        // After the tap, the center is expected to be closed.
        assertFalse(open(overlays.notificationCenter));
        // Delivers the removal callback that follows a cancel on a device, leaving only First in
        // the list.
        service.onNotificationRemoved(second);

        // Reopens the center, since the tap closed it.
        pull(true, 5, overlays.notificationCenter.getHeight() / 2f);
        idle(1000);
        View row = rc.findViewHolderForAdapterPosition(1).itemView;
        // The vertical centre of First's row in the list's coordinates; the swipe stays on this
        // line.
        float y = row.getTop() + row.getHeight() / 2f;
        rc.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 20, y));
        // Rightward moves in 20 px steps from x = 20 up to the list's full width.
        for (int x = 40; x <= rc.getWidth(); x += 20) rc.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x, y));
        rc.dispatchTouchEvent(event(MotionEvent.ACTION_UP, rc.getWidth(), y));
        // Leaves time for the swipe to finish before the active list is checked.
        idle(2000);
        // The swipe is expected to cancel First as well, leaving none active.
        assertEquals(0, service.getActiveNotifications().length);
    }

    static void install(String packageName) {
        // A launcher activity for the package, so Home has an app to place on its desktop.
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        shadowOf(App.get().getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(App.get().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    static String badge(Home home, String packageName) {
        // Searches only the current desktop page. Every cell's tag must be an Item.
        for (View cell : home.desktop.getPages().get(home.desktop.getCurrentItem()).getAllCells()) {
            if (((Item) cell.getTag()).getPackageName().equals(packageName)) {
                TextView badge = cell.findViewById(R.id.tvBadge);
                // An empty string means the badge is hidden; null means the page has no icon for
                // the package.
                return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
            }
        }
        return null;
    }

    /** NotificationServiceCustom: passes posts and removals on and keeps the counts Home's icons show. */
    @Test
    public void serviceKeepsCountsHomeShowsAndPassesChangesToTheCenter() {
        install("org.example.mail");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        OverlayService overlays = startOverlays().get();
        NotificationServiceCustom service = connect(sbn("org.example.mail", 1, "One", 20 * MINUTE));
        // After connecting with one notification already active, the test expects no badge.
        assertEquals("", badge(home, "org.example.mail"));
        StatusBarNotification two = sbn("org.example.mail", 2, "Two", 0);
        post(service, two);
        // The post raises the count App keeps per package to 2.
        assertEquals(Integer.valueOf(2), App.get().hashMapNotification.get("org.example.mail"));
        assertEquals("2", badge(home, "org.example.mail"));
        assertEquals(asList("header", "Two", "One"), rows(overlays));
        remove(service, two);
        // The removal lowers both the badge and the count behind it to 1.
        assertEquals("1", badge(home, "org.example.mail"));
        assertEquals(asList("header", "One"), rows(overlays));
    }
}
