/*
 * Shows a three-column grid of web services, each with a name and an icon, and opens the tapped
 * entry's page in FreeAppActivity, after an interstitial ad when one is available. The entries
 * come from three static arrays matched by index: grid position i uses appNames[i], appIcons[i]
 * and appUrls[i]. The grid adapter is an anonymous BaseAdapter built inside onCreateView. Each
 * click handler captures its position, and uses the container to reach a Context for the ad.
 */
package com.app.msg.messenger.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.msg.messenger.FreeAppActivity;
import com.app.msg.messenger.R;
import com.app.msg.messenger.ads.internal.ui.interstitial.callback.AdCallback;
import com.app.msg.messenger.ads.internal.service.AdCacheService;

public class WebAppsFragment extends Fragment {
    public static Fragment newInstance() {
        return new WebAppsFragment();
    }

    /**
     * Display labels; this array's length sets the number of grid cells, so appIcons and appUrls
     * need entries at the same indexes, in the same order. Each of the three arrays holds 48
     * entries.
     */
    public static final String[] appNames = new String[]{
            "Facebook",
            "Twitter",
            "Instagram",
            "Snapchat",
            "Dailymotion",
            "VK",
            "Pinterest",
            "Outlook",
            "Gmail",
            "Quora",
            "Yahoo Messenger",
            "Aol",
            "Yandex mail",
            "Vine",
            "Badoo",
            "Flickr",
            "9gag",
            "Google+",
            "Zoosk",
            "Vimeo",
            "Linkedin",
            "Flipboard",
            "Topface",
            "My space",
            "Mocospace",
            "Tumblr",
            "Reddit",
            "Mail.ru",
            "Plenty of fish",
            "Buzzfeed",
            "Weheartit",
            "Yelp",
            "Soundcloud",
            "Fandango",
            "Cyworld",
            "Digg",
            "Classmates",
            "Matchandtalk",
            "Meetme",
            "Last.fm",
            "Twoo",
            "Box",
            "Ok",
            "Wayn",
            "Slack",
            "Netflix",
            "Medium",
            "Meetup"
    };
    /**
     * Mipmap icon ids, one per name at the same index; getView passes the id to setImageResource,
     * and the tap handler forwards it to FreeAppActivity.
     */
    public static final int[] appIcons = new int[]{
            R.mipmap.fp_facebook, R.mipmap.fp_twitter, R.mipmap.fp_instagram, R.mipmap.fp_snapchat,
            R.mipmap.fp_dailymotion, R.mipmap.fp_vk, R.mipmap.fp_pinterest, R.mipmap.fp_outlook,
            R.mipmap.fp_google_mail, R.mipmap.fp_quora, R.mipmap.fp_yahoo, R.mipmap.fp_aol,
            R.mipmap.fp_yandex, R.mipmap.fp_vine, R.mipmap.fp_badoo, R.mipmap.fp_flickr,
            R.mipmap.fp_9gag, R.mipmap.fp_google_plus, R.mipmap.fp_zoosk, R.mipmap.fp_vimeo,
            R.mipmap.fp_linkedin, R.mipmap.fp_flipboard, R.mipmap.fp_topface, R.mipmap.fp_myspace,
            R.mipmap.fp_mocospace, R.mipmap.fp_tumblr, R.mipmap.fp_reddit, R.mipmap.fp_mailru, R.mipmap.fp_aaeaaq,
            R.mipmap.fp_buzzfeed, R.mipmap.fp_weheartit, R.mipmap.fp_yelp, R.mipmap.fp_sound_cloud,
            R.mipmap.fp_fandango, R.mipmap.fp_cyworld, R.mipmap.fp_digg,
            R.mipmap.fp_classmates_media, R.mipmap.fp_136e5a, R.mipmap.fp_oyybaf, R.mipmap.fp_lastfm,
            R.mipmap.fp_pyybafil, R.mipmap.fp_boxlogo, R.mipmap.fp_q4ybaf, R.mipmap.fp_33890, R.mipmap.fp_slack,
            R.mipmap.fp_netflix, R.mipmap.fp_medium, R.mipmap.fp_meetup
    };
    /**
     * Start page for each entry at the same index as its name, passed to FreeAppActivity.start;
     * adding an entry means appending to all three arrays at the same position.
     */
    public static final String[] appUrls = new String[]{
            "https://www.facebook.com/",
            "https://twitter.com/login",
            "https://www.instagram.com/?hl=en",
            "https://accounts.snapchat.com/accounts/login",
            "http://www.dailymotion.com",
            "https://vk.com/",
            "https://in.pinterest.com/",
            "https://outlook.live.com/owa/",
            "https://mail.google.com/mail/u/0/",
            "https://www.quora.com/",
            "https://messenger.yahoo.com/",
            "http://www.aol.in/",
            "https://mail.yandex.com/",
            "https://vine.co/",
            "https://badoo.com/",
            "https://www.flickr.com/",
            "http://9gag.com/",
            "https://plus.google.com/",
            "https://www.zoosk.com/",
            "https://vimeo.com/",
            "https://in.linkedin.com/",
            "https://flipboard.com/",
            "https://topface.com/",
            "https://myspace.com/signin",
            "http://www.mocospace.com/",
            "https://www.tumblr.com/",
            "https://www.reddit.com/",
            "https://mail.ru/",
            "http://www.pof.com/",
            "https://www.buzzfeed.com/?country=in",
            "http://weheartit.com/",
            "https://www.yelp.com/sf",
            "https://soundcloud.com/",
            "http://www.fandango.com/",
            "http://www.cyworld.com/cymain/?f=cymain",
            "http://digg.com/",
            "http://www.classmates.com/",
            "https://www.matchandtalk.com/en/",
            "https://www.meetme.com/",
            "https://www.last.fm/",
            "https://www.twoo.com/",
            "https://www.box.com/home",
            "https://ok.ru/",
            "http://www2.wayn.com/",
            "https://slack.com/",
            "https://www.netflix.com/in/",
            "https://medium.com/",
            "https://www.meetup.com/"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View appView = inflater.inflate(R.layout.activity_free_app, null);
        GridView gridView = appView.findViewById(R.id.web_app_grid);
        // The column count is fixed in code, so each row holds three cells.
        gridView.setNumColumns(3);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return appNames.length;
            }

            @Override
            public Object getItem(int position) {
                // getItem returns the label string; taps are handled per cell by the listener set
                // in getView, not through the item.
                return appNames[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int i, View itemView, final ViewGroup parent) {
                // Recycled cells skip inflation, but the icon, name and click listener are all
                // reset below, so a reused view always reflects position i.
                if (itemView == null) {
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_watched_app, parent, false);
                }
                ImageView appIcon = itemView.findViewById(R.id.logo);
                TextView appName = itemView.findViewById(R.id.app_name);
                appIcon.setImageResource(appIcons[i]);
                appName.setText(appNames[i]);
                // A new listener is set on every bind because it captures i; a recycled view
                // keeping its older listener would open the wrong entry.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // showAd returns whether an ad is being shown; when it is, the page opens
                        // in onAdClosed, otherwise the branch below opens it directly.
                        boolean adShowing = AdCacheService.showAd(8, container.getContext(), new AdCallback() {
                            @Override
                            public void onAdClosed() {
                                FreeAppActivity.start(v.getContext(), appUrls[i], appNames[i], appIcons[i]);
                                // After the ad closes, the slot for the id passed to showAd is
                                // cleared and a new ad is requested, the same way the usage list
                                // does it.
                                AdCacheService.clearAd(8);
                                AdCacheService.loadAd(8);
                            }
                        });
                        // no ad shown, open the web app right away
                        if (!adShowing) {
                            FreeAppActivity.start(v.getContext(), appUrls[i], appNames[i], appIcons[i]);
                        }
                    }
                });
                return itemView;
            }
        });
        return appView;
    }
}
