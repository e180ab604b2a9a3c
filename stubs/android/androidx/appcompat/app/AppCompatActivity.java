package androidx.appcompat.app;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

/**
 * Stand-in for AndroidX AppCompat's AppCompatActivity (not served here): a platform Activity with
 * the support accessors that the app calls, handing on to the platform's fragment manager and
 * action bar.
 */
public class AppCompatActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }

    public ActionBar getSupportActionBar() {
        return getActionBar() == null ? null : new ActionBar(getActionBar());
    }
}
