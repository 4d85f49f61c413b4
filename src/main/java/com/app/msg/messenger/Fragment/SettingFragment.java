/*
 * Builds the settings screen: it shows the app version, opens an email chooser for feedback, opens
 * the privacy page in a viewer, and toggles notifications. The switch image and the notification
 * start or stop both follow the boolean stored under "key_notification_state" in default shared
 * preferences. That value defaults to true when it was never written, so a fresh install shows the
 * switch on. The fragment is itself the click listener for the two rows, and onClick picks the
 * action by view id.
 */
package com.app.msg.messenger.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.msg.messenger.MainActivity;
import com.app.msg.messenger.R;
import com.app.msg.messenger.ads.external.util.AppLinks;

public class SettingFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View settingView = inflater.inflate(R.layout.activity_about, null);
        settingView.findViewById(R.id.rl_feedback).setOnClickListener(this);
        settingView.findViewById(R.id.rl_privacy).setOnClickListener(this);
        ((TextView) settingView.findViewById(R.id.tv_verson_number)).setText(AppLinks.getVersionName());
        final ImageView notificationSwitch = settingView.findViewById(R.id.notification_switch);
        final boolean isNotificationOn = PreferenceManager.getDefaultSharedPreferences(container.getContext()).getBoolean("key_notification_state", true);
        notificationSwitch.setImageResource(isNotificationOn ? R.mipmap.swich_on : R.mipmap.swich_off);
        notificationSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored state on each tap instead of using isNotificationOn above, so
                // repeated taps keep toggling from the current value.
                boolean isOn = PreferenceManager.getDefaultSharedPreferences(v.getContext()).getBoolean("key_notification_state", true);
                // When the stored value is false the tap turns notifications on, otherwise off;
                // the new image and the stored value are both the inverse of isOn, so the image,
                // the notification state and the preference stay in step.
                if (!isOn) {
                    MainActivity.startNotification(v.getContext());
                } else {
                    MainActivity.stopNotification(v.getContext());
                }
                notificationSwitch.setImageResource(isOn ? R.mipmap.swich_off : R.mipmap.swich_on);
                // apply writes to disk in the background but updates the in-memory preference at
                // once, so the next tap reads the new value even if it comes quickly.
                PreferenceManager.getDefaultSharedPreferences(v.getContext()).edit().putBoolean("key_notification_state", !isOn).apply();
            }
        });
        return settingView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_feedback:
                Intent intentEmail = new Intent(Intent.ACTION_SEND);
                intentEmail.putExtra(Intent.EXTRA_EMAIL, "feedback@app.example");
                intentEmail.putExtra(Intent.EXTRA_SUBJECT, "");
                intentEmail.putExtra(Intent.EXTRA_CC, new String[]{"feedback@app.example"});
                intentEmail.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});
                intentEmail.putExtra(Intent.EXTRA_TEXT, "");
                // The rfc822 type limits the chooser to apps that handle email messages, and the
                // chooser title comes from a string resource.
                intentEmail.setType("message/rfc822");
                startActivity(Intent.createChooser(intentEmail, this
                        .getString(R.string.chose_the_software_to_send_email)));
                break;
            case R.id.rl_privacy:
                try {
                    // The privacy URI comes from AppLinks; if no activity can open it,
                    // startActivity throws and the catch only logs it, so the user stays on this
                    // screen.
                    startActivity(new Intent(Intent.ACTION_VIEW, AppLinks.getPrivacyUri(getActivity())));
                    System.gc();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }
}
