/*
 * Lists the tracked apps with how often and when each was last launched, and a tap launches the
 * app, after an interstitial ad when one is shown. On every resume, refreshUsage reads the package
 * set from the "watching_pkg" preference, or StatisticService's defaults. It loads one aggregated
 * LaunchRecord per package from LaunchDbHelper, drops packages that are not installed, sorts by
 * launch count and notifies the adapter. UsageAdapter and AppViewHolder read launchList,
 * totalLaunches, packageManager and dateFormat straight from the fragment, so those fields are the
 * state shared between loading and drawing.
 */
package com.app.msg.messenger.Fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.msg.messenger.LaunchDbHelper;
import com.app.msg.messenger.R;
import com.app.msg.messenger.StatisticService;
import com.app.msg.messenger.model.LaunchRecord;
import com.app.msg.messenger.ads.internal.ui.interstitial.callback.AdCallback;
import com.app.msg.messenger.ads.internal.service.AdCacheService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class UsageFragment extends Fragment {
    public static Fragment newInstance() {
        return new UsageFragment();
    }

    /**
     * Each refreshUsage replaces this list rather than clearing it; the adapter always reads the
     * field's current value.
     */
    ArrayList<LaunchRecord> launchList = new ArrayList<>();
    PackageManager packageManager;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private UsageAdapter adapter;
    /**
     * Sum of launch counts over the rows in launchList only, so the percentages are shares of the
     * apps shown; reset to 0 on each refresh.
     */
    private int totalLaunches;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View usageView = inflater.inflate(R.layout.activity_main, null);
        // Set here because refreshUsage and bindRecord both use it; onResume runs after
        // onCreateView, so it is set before the first refresh.
        packageManager = container.getContext().getPackageManager();
        setupListView(usageView);
        return usageView;
    }

    private void setupListView(final View root) {
        ListView listView = root.findViewById(R.id.app_usage_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, long l) {
                // showAd reports whether an ad is being shown; if so, launching and recording wait
                // until onAdClosed, otherwise the block below does the same work at once.
                boolean adShowing = AdCacheService.showAd(8, root.getContext(), new AdCallback() {
                    @Override
                    public void onAdClosed() {
                        try {
                            LaunchRecord usageApp = (LaunchRecord) adapterView.getItemAtPosition(i);
                            launchApp(usageApp.getPkgName());
                            // The launch is written here only when StatisticService.isRunning
                            // returns false.
                            if (!StatisticService.isRunning(view.getContext())) {
                                StatisticService.recordLaunch(view.getContext(), usageApp);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Once the ad has closed, the slot for the id passed to showAd is cleared
                        // and reloaded before the next tap.
                        AdCacheService.clearAd(8);
                        AdCacheService.loadAd(8);
                    }
                });
                // no ad shown, launch the app right away
                if (!adShowing) {
                    try {
                        LaunchRecord usageApp = (LaunchRecord) adapterView.getItemAtPosition(i);
                        launchApp(usageApp.getPkgName());
                        if (!StatisticService.isRunning(view.getContext())) {
                            StatisticService.recordLaunch(view.getContext(), usageApp);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The adapter must exist before onResume, because refreshUsage ends with
        // adapter.notifyDataSetChanged.
        adapter = new UsageAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up launches recorded while another screen or app was in
        // front.
        refreshUsage();
    }

    private void launchApp(String pkgName) {
        PackageInfo pi = null;
        try {
            // An unknown package leaves pi null, so nothing is started.
            pi = this.getActivity().getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pi != null) {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(pi.packageName);

            // Querying launcher activities limited to this package finds the component to start;
            // only the first match is used.
            List<ResolveInfo> apps = this.getActivity().getPackageManager().queryIntentActivities(intent, 0);

            try {
                // With an empty list, next throws NoSuchElementException, which the catch below
                // logs, so an app with no launcher activity does nothing.
                ResolveInfo ri = apps.iterator().next();
                if (ri != null) {
                    Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    launchIntent.setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
                    startActivity(launchIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void refreshUsage() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Set<String> appSet = sp.getStringSet("watching_pkg", null);
        LaunchDbHelper helper = new LaunchDbHelper(getActivity().getApplicationContext());
        if (appSet == null) {
            // Without a saved watch list, StatisticService.defaultPackages is used directly;
            // nothing is written back to preferences.
            appSet = StatisticService.defaultPackages;
        }
        launchList = new ArrayList<>();

        totalLaunches = 0;
        for (String name : appSet) {
            // Each package produces one aggregated record from the launch table; the null check
            // keeps a zero-count row if no record comes back.
            LaunchRecord record = helper.getLaunchRecord(name);
            if (record == null) {
                record = new LaunchRecord(name, 0L);
            }
            // skip packages that are not installed
            try {
                // getPackageInfo throws for a missing package, so the catch does the filtering,
                // and such packages add nothing to totalLaunches.
                if (packageManager.getPackageInfo(name, PackageManager.GET_META_DATA) == null) {
                    continue;
                }
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            launchList.add(record);
            totalLaunches += record.getLaunchCount();
        }
        Collections.sort(launchList, new Comparator<LaunchRecord>() {
            @Override
            public int compare(LaunchRecord o1, LaunchRecord o2) {
                // Sorts by launch count, highest first: counts 5 and 2 give 2 - 5 = -3, so the
                // record with 5 comes first; equal counts keep their set order because
                // Collections.sort is stable.
                return o2.getLaunchCount() - o1.getLaunchCount();
            }
        });

        adapter.notifyDataSetChanged();
    }

    /**
     * Row adapter over launchList; getItem returns the LaunchRecord that the item click listener
     * casts back.
     */
    private class UsageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return launchList.size();
        }

        @Override
        public Object getItem(int position) {
            return launchList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View itemView, ViewGroup parent) {
            View view = itemView;
            AppViewHolder holder;

            // A new row gets a holder stored in its view tag; a recycled row reuses that holder,
            // so findViewById runs once per row view.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.item_app_usage, parent, false);
                holder = new AppViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (AppViewHolder) view.getTag();
            }
            holder.bindRecord(launchList.get(position));
            return view;
        }
    }

    private class AppViewHolder {
        ImageView logoView;
        TextView nameView;
        TextView percentView;
        TextView timeView;
        TextView countView;
        View itemView;

        AppViewHolder(View itemView) {
            this.itemView = itemView;
            logoView = itemView.findViewById(R.id.logo);
            nameView = itemView.findViewById(R.id.app_name);
            percentView = itemView.findViewById(R.id.launch_percent);
            timeView = itemView.findViewById(R.id.launch_time);
            countView = itemView.findViewById(R.id.launch_count);
        }

        /**
         * Fills one row; if the package can no longer be resolved, the label and icon are left as
         * they were and only the text fields below are updated.
         */
        void bindRecord(LaunchRecord record) {
            try {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(record.getPkgName(), PackageManager.GET_META_DATA);
                nameView.setText(packageManager.getApplicationLabel(appInfo));
                logoView.setImageDrawable(packageManager.getApplicationIcon(appInfo));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // A time of 0 is shown as blank rather than formatted as the epoch.
            if (record.getLaunchTime() == 0) {
                timeView.setText("");
            } else {
                timeView.setText(dateFormat.format(new Date(record.getLaunchTime())));
            }
            if (totalLaunches == 0) {
                percentView.setText("0%");
            } else {
                // Integer division truncates: 3 launches out of 8 gives 300 / 8 = 37, shown as
                // "37%", so the percentages shown can total less than 100; the zero check above
                // keeps an empty history from dividing by zero.
                percentView.setText(record.getLaunchCount() * 100 / totalLaunches + "%");
            }
            countView.setText(record.getLaunchCount() + "");
        }
    }

}
