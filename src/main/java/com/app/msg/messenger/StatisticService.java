package com.app.msg.messenger;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.app.msg.messenger.model.LaunchRecord;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Polls UsageStatsManager's events while it runs and records a launch each time a watched package
 * comes to the foreground from another package.
 */
public class StatisticService extends Service {
    public static Set<String> defaultPackages = new HashSet<>(Arrays.asList(
            "com.whatsapp",
            "com.facebook.orca",
            "org.telegram.messenger",
            "com.viber.voip",
            "com.skype.raider",
            "com.tencent.mm",
            "jp.naver.line.android",
            "kik.android",
            "com.snapchat.android",
            "org.thoughtcrime.securesms",
            "com.google.android.apps.messaging",
            "com.discord"
    ));
    static final long POLL_INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long lastQueryTime;
    private String foregroundPkg;
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            pollEvents();
            handler.postDelayed(this, POLL_INTERVAL);
        }
    };

    public static boolean isRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (StatisticService.class.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** Records a launch of the record's package at the current time. */
    public static void recordLaunch(Context context, LaunchRecord record) {
        new LaunchDbHelper(context).recordLaunch(new LaunchRecord(record.getPkgName(), System.currentTimeMillis()));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (lastQueryTime == 0) {
            lastQueryTime = System.currentTimeMillis();
            handler.postDelayed(poll, POLL_INTERVAL);
        }
        return START_STICKY;
    }

    private void pollEvents() {
        Set<String> watched = PreferenceManager.getDefaultSharedPreferences(this).getStringSet("watching_pkg", defaultPackages);
        long now = System.currentTimeMillis();
        UsageEvents events = ((UsageStatsManager) getSystemService(USAGE_STATS_SERVICE)).queryEvents(lastQueryTime, now);
        lastQueryTime = now;
        LaunchDbHelper helper = new LaunchDbHelper(this);
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.getNextEvent(event)) {
            if (event.getEventType() != UsageEvents.Event.MOVE_TO_FOREGROUND
                    || event.getPackageName().equals(foregroundPkg)) {
                continue;
            }
            foregroundPkg = event.getPackageName();
            if (watched.contains(foregroundPkg)) {
                helper.recordLaunch(new LaunchRecord(foregroundPkg, event.getTimeStamp()));
            }
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(poll);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
