/*
 * Forwards each call to the platform action bar; AppCompat's real ActionBar is abstract, while
 * this one is concrete.
 */
package androidx.appcompat.app;

/**
 * Stand-in for AndroidX AppCompat's ActionBar (not served here): hands each call on to the
 * platform's android.app.ActionBar.
 */
public class ActionBar {

    public static final int NAVIGATION_MODE_STANDARD = android.app.ActionBar.NAVIGATION_MODE_STANDARD;

    private final android.app.ActionBar mActionBar;

    ActionBar(android.app.ActionBar actionBar) {
        mActionBar = actionBar;
    }

    public void setNavigationMode(int mode) {
        mActionBar.setNavigationMode(mode);
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        mActionBar.setDisplayShowTitleEnabled(showTitle);
    }

    public void setTitle(CharSequence title) {
        mActionBar.setTitle(title);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        mActionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        mActionBar.setHomeButtonEnabled(enabled);
    }
}
