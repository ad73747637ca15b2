/*
 * Each load call only clears and hides a non-null ad layout; notifyScreenShown does nothing.
 */
package com.mivorio.dev680484.app936003;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not part of this project. There is no network: an ad
 * slot that it is handed stays empty and hidden.
 */
public final class AdLoader {
    private AdLoader() {
    }

    public static void loadBanner(Activity activity, LinearLayout adLayout) {
        hide(adLayout);
    }

    public static void loadContentAd(Activity activity, LinearLayout adLayout) {
        hide(adLayout);
    }

    public static void loadAd(Activity activity, LinearLayout adLayout, AdSettings.AdPosition position) {
        hide(adLayout);
    }

    public static void notifyScreenShown() {
    }

    private static void hide(LinearLayout adLayout) {
        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout.setVisibility(View.GONE);
        }
    }
}
