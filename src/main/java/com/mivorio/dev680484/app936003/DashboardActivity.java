/*
 * Abstract base for dashboard screens; subclasses decide whether the action bar is hidden and
 * whether a content ad is shown. When the bar stays visible, onCreate finds this activity's
 * position in the getActivityClasses list. It then loads the ad if wanted and reports the screen
 * as shown. The options menu adds a share action, and item selection tries share, then AppIds,
 * then the superclass.
 */
package com.mivorio.dev680484.app936003;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    private ImageView backgroundImage;

    /**
     * -1 means no matching entry was found, and it stays -1 whenever the action bar is hidden.
     */
    int currentIndex = -1;

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowContentAd();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else if (currentIndex == -1) {
            String[] menuActivities = getActivityClasses();

            // Entries are names relative to the app package: with package "com.example" and entry
            // "Home", the match target is "com.example.Home".
            String thisActivity = getClass().getName();
            String activityPathPrefix = getPackageName() + ".";
            currentIndex = -1;
            for (int i = 0, count = menuActivities.length; i < count; ++i) {
                if (thisActivity.equals(activityPathPrefix + menuActivities[i])) {
                    currentIndex = i;
                    break;
                }
            }
        }

        // findViewById finds the ad container only if the content view holding it was already set
        // before this point.
        if (shouldShowContentAd()) {
            AdLoader.loadContentAd(this, findViewById(R.id.contentAdLayout));
        }

        // Reported on every create, whether or not an ad was requested.
        AdLoader.notifyScreenShown();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Icons
        MenuItem shareItem;
        // Added in code with id R.id.share, which onOptionsItemSelected handles.
        shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Allow background image to be garbage collected.
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            // Clearing both drawables drops the view's references to them.
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Share is checked first, then AppIds, and the superclass is asked only if neither handles
        // the item.
        if (id == R.id.share) {
            startActivity(DeviceCheck.createShareIntent(this));
            return true;
        } else if(AppIds.handleMenuItem(this, item)) {
            return true;
        }

        if (super.onOptionsItemSelected(item)) {
            return true;
        }

        // Not handled
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
