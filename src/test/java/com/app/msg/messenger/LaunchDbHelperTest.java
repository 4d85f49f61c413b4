package com.app.msg.messenger;

import static org.junit.Assert.assertEquals;

import com.app.msg.messenger.model.LaunchRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchDbHelperTest {

    @Test
    public void foldsLaunchesIntoLatestTimeAndCountAndClears() {
        LaunchDbHelper db = new LaunchDbHelper(RuntimeEnvironment.getApplication());
        db.recordLaunch(new LaunchRecord("a", 100));
        db.recordLaunch(new LaunchRecord("a", 300));
        db.recordLaunch(new LaunchRecord("a", 0));
        db.recordLaunch(new LaunchRecord("b", 200));
        LaunchRecord a = db.getLaunchRecord("a");
        assertEquals(300, a.getLaunchTime());
        assertEquals(2, a.getLaunchCount());
        assertEquals(1, db.getLaunchRecord("b").getLaunchCount());

        db.clearLaunches();
        assertEquals(0, db.getLaunchRecord("a").getLaunchCount());
        db.recordLaunch(new LaunchRecord("b", 400));
        assertEquals(400, db.getLaunchRecord("b").getLaunchTime());
        assertEquals(1, db.getLaunchRecord("b").getLaunchCount());
    }
}
