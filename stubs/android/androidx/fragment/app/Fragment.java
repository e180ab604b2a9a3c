package androidx.fragment.app;

import android.os.Bundle;
import android.view.LayoutInflater;

/**
 * Stand-in for AndroidX's Fragment (not served here): a platform android.app.Fragment with the
 * support-library member that the app calls.
 */
public class Fragment extends android.app.Fragment {

    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        return getLayoutInflater();
    }
}
