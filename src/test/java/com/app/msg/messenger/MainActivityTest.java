package com.app.msg.messenger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private MainActivity startOnTab(int tabId) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startShowsUsageAndTheTabsSwitchScreens() {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        MainActivity activity = startOnTab(R.id.tab_usage);
        assertNotNull(activity.findViewById(R.id.app_usage_list));
        assertEquals("Web apps", ((Button) activity.findViewById(R.id.tab_web_apps)).getText().toString());
        assertEquals(StatisticService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals(1, notifications.size());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        activity.findViewById(R.id.tab_web_apps).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.web_app_grid));
        assertNull(activity.findViewById(R.id.app_usage_list));
        activity.findViewById(R.id.tab_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.notification_switch));
        assertNull(activity.findViewById(R.id.web_app_grid));
        activity.findViewById(R.id.tab_usage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.app_usage_list));
        assertNull(activity.findViewById(R.id.notification_switch));
    }

    @Test
    public void noNotificationAtStartWhenTurnedOff() {
        prefs.edit().putBoolean("key_notification_state", false).apply();
        startOnTab(R.id.tab_usage);
        assertEquals(0, notifications.size());
    }

    @Test
    public void settingsRowsWork() {
        MainActivity activity = startOnTab(R.id.tab_settings);
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.tv_verson_number)).getText().toString());

        ImageView notificationSwitch = activity.findViewById(R.id.notification_switch);
        notificationSwitch.performClick();
        assertEquals(0, notifications.size());
        assertEquals(R.mipmap.swich_off, shadowOf(notificationSwitch.getDrawable()).getCreatedFromResId());
        assertFalse(prefs.getBoolean("key_notification_state", true));
        notificationSwitch.performClick();
        assertEquals(1, notifications.size());
        assertEquals(R.mipmap.swich_on, shadowOf(notificationSwitch.getDrawable()).getCreatedFromResId());
        assertTrue(prefs.getBoolean("key_notification_state", false));

        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.rl_feedback).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"feedback@app.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        activity.findViewById(R.id.rl_privacy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://app.example/privacy", privacy.getDataString());
    }
}
