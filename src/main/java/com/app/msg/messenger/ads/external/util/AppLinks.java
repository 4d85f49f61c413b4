package com.app.msg.messenger.ads.external.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.app.msg.messenger.R;

public class AppLinks {

    /**
     * The manifest's versionName, read through the running application, as the callers hand in no
     * Context.
     */
    public static String getVersionName() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static Uri getPrivacyUri(Context context) {
        return Uri.parse(context.getString(R.string.privacy_url));
    }
}
