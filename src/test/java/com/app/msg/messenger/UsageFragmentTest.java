package com.app.msg.messenger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.msg.messenger.model.LaunchRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class UsageFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowPackageManager packages = shadowOf(app.getPackageManager());

    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        packages.installPackage(info);
    }

    private static long at(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.MARCH, 2, hour, minute);
        return calendar.getTimeInMillis();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsInstalledWatchedAppsMostLaunchedFirstAndATapLaunchesOne() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putStringSet("watching_pkg", new HashSet<>(Arrays.asList("a.one", "b.two", "c.gone", "d.new"))).apply();
        install("a.one", "One");
        install("b.two", "Two");
        install("d.new", "New");
        LaunchDbHelper db = new LaunchDbHelper(app);
        db.recordLaunch(new LaunchRecord("a.one", at(8, 30)));
        db.recordLaunch(new LaunchRecord("b.two", at(7, 0)));
        db.recordLaunch(new LaunchRecord("b.two", at(20, 30)));
        db.recordLaunch(new LaunchRecord("b.two", at(9, 0)));
        db.recordLaunch(new LaunchRecord("c.gone", at(9, 0)));
        ComponentName launcher = new ComponentName("d.new", "d.new.Main");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.app_usage_list);
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Two", text(first, R.id.app_name));
        assertEquals("3", text(first, R.id.launch_count));
        assertEquals("75%", text(first, R.id.launch_percent));
        assertEquals("2026-03-02 20:30", text(first, R.id.launch_time));
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("One", text(second, R.id.app_name));
        assertEquals("25%", text(second, R.id.launch_percent));
        assertEquals("2026-03-02 08:30", text(second, R.id.launch_time));
        View never = list.getAdapter().getView(2, null, list);
        assertEquals("0", text(never, R.id.launch_count));
        assertEquals("", text(never, R.id.launch_time));

        shadowOf(activity).clearNextStartedActivities();
        list.performItemClick(never, 2, 2);
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
        assertEquals(1, db.getLaunchRecord("d.new").getLaunchCount());
    }
}
