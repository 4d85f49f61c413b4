package com.app.msg.messenger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StatisticServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));

    private void poll() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StatisticService.POLL_INTERVAL));
    }

    @Test
    public void foregroundEventsOfWatchedPackagesBecomeLaunchesWhileRunning() throws InterruptedException {
        ServiceController<StatisticService> service = Robolectric.buildService(StatisticService.class).create().startCommand(0, 1);
        long t = System.currentTimeMillis();
        int foreground = UsageEvents.Event.MOVE_TO_FOREGROUND;
        usage.addEvent("com.whatsapp", t, foreground);
        usage.addEvent("com.whatsapp", t + 1, foreground);
        usage.addEvent("com.whatsapp", t + 2, UsageEvents.Event.MOVE_TO_BACKGROUND);
        usage.addEvent("not.watched", t + 3, foreground);
        usage.addEvent("com.whatsapp", t + 4, foreground);
        poll();
        LaunchDbHelper db = new LaunchDbHelper(app);
        assertEquals(2, db.getLaunchRecord("com.whatsapp").getLaunchCount());
        assertEquals(t + 4, db.getLaunchRecord("com.whatsapp").getLaunchTime());
        assertEquals(0, db.getLaunchRecord("not.watched").getLaunchCount());

        usage.addEvent("com.viber.voip", System.currentTimeMillis(), foreground);
        poll();
        assertEquals(1, db.getLaunchRecord("com.viber.voip").getLaunchCount());

        service.destroy();
        usage.addEvent("com.whatsapp", System.currentTimeMillis(), foreground);
        poll();
        assertEquals(2, db.getLaunchRecord("com.whatsapp").getLaunchCount());
    }
}
