package com.app.msg.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WebAppsFragmentTest {

    @Test
    public void gridShowsTheSitesInStepAndATapOpensOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_web_apps).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.findViewById(R.id.web_app_grid);
        assertEquals(3, grid.getNumColumns());
        assertEquals(48, grid.getAdapter().getCount());
        Set<Integer> icons = new HashSet<>();
        View mocospace = null;
        for (int i = 0; i < 48; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            icons.add(shadowOf(((ImageView) cell.findViewById(R.id.logo)).getDrawable()).getCreatedFromResId());
            if (i == 24) {
                mocospace = cell;
                assertEquals("Mocospace", ((TextView) cell.findViewById(R.id.app_name)).getText().toString());
                assertTrue(icons.contains(R.mipmap.fp_mocospace));
            }
            if (i == 33) {
                assertTrue(icons.contains(R.mipmap.fp_fandango));
            }
        }
        assertEquals(48, icons.size());

        shadowOf(activity).clearNextStartedActivities();
        mocospace.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        FreeAppActivity site = Robolectric.buildActivity(FreeAppActivity.class, intent).setup().get();
        assertEquals("Mocospace", site.getTitle().toString());
        WebView webView = (WebView) ((ViewGroup) site.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals("http://www.mocospace.com/", shadowOf(webView).getLastLoadedUrl());
    }
}
