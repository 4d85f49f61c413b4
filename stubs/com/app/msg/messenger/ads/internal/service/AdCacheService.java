package com.app.msg.messenger.ads.internal.service;

import android.content.Context;

import com.app.msg.messenger.ads.internal.ui.interstitial.callback.AdCallback;

/**
 * Stand-in for the ad network SDK's ad cache: the SDK itself is not part of this project. No ad is
 * ever loaded or cached, so showAd shows nothing and answers false, and the callers take their
 * ad-free path.
 */
public class AdCacheService {
    public static boolean showAd(int adId, Context context, AdCallback callback) {
        return false;
    }

    public static void clearAd(int adId) {
    }

    public static void loadAd(int adId) {
    }
}
