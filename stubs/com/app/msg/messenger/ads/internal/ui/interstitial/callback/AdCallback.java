package com.app.msg.messenger.ads.internal.ui.interstitial.callback;

/**
 * Stand-in for the ad network SDK's interstitial callback: the SDK itself is not part of this
 * project. Called when a shown ad is closed.
 */
public interface AdCallback {
    void onAdClosed();
}
