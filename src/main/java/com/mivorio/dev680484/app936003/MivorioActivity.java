/*
 * A base activity that applies its theme before creation and offers setupActivity, which
 * subclasses call after super.onCreate. setupActivity sets the content view, then the title, then
 * the ads, each through a hook that subclasses override. The defaults are no layout, the manifest
 * title, a title bar, no ads and the plain theme.
 */
package com.mivorio.dev680484.app936003;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether the ad network named by the string is on; "none" means off.
     */
    public static class AdHelper {
        public boolean isAdEnabled(Context context, String network) {
            // Any other string counts as on, null included.
            return !"none".equals(network);
        }
    }

    /**
     * The menu screens, as class names relative to the package.
     */
    public abstract String[] getActivityClasses();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the window is made.
        setTheme(getThemeResource());
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets this screen up: its content view, its title and its ads.
     */
    protected void setupActivity() {
        // The layout is set first; subclasses look up their views only after setupActivity
        // returns.
        setContentLayout();
        ActionBar actionBar = getSupportActionBar();
        if (useTitleBar()) {
            setTitle(getActivityTitle());
        } else if (actionBar != null) {
            // Without a title bar the title text is hidden, but only when the theme provides an
            // action bar.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        if (showAds()) {
            loadAds();
        }
    }

    protected void setContentLayout() {
    }

    protected String getActivityTitle() {
        // String.valueOf turns a null title into the text "null".
        return String.valueOf(getTitle());
    }

    protected boolean showAds() {
        return false;
    }

    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    protected boolean useTitleBar() {
        return true;
    }

    protected boolean isContentActivity() {
        return false;
    }

    protected int getThemeResource() {
        // Content screens get the detail theme and all others get AppTheme; onCreate applies it
        // before super.onCreate.
        return isContentActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    public void loadAds() {
    }
}
