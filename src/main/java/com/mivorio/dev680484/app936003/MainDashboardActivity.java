/*
 * Sets DashboardActivity up as the start screen: the action bar stays and no content ad is shown.
 */
package com.mivorio.dev680484.app936003;

/**
 * The app's start: lists the menu screens of R.array.activity_000_classes.
 */
public class MainDashboardActivity extends DashboardActivity {
    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowContentAd() {
        return false;
    }

    @Override
    public String[] getActivityClasses() {
        // The array is read afresh on every call.
        return getResources().getStringArray(R.array.activity_000_classes);
    }
}
