package androidx.fragment.app;

/**
 * Stand-in for AndroidX's FragmentManager (not served here): hands on to the platform's
 * android.app.FragmentManager.
 */
public class FragmentManager {

    private final android.app.FragmentManager mFragmentManager;

    public FragmentManager(android.app.FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(mFragmentManager.beginTransaction());
    }

    public Fragment findFragmentById(int id) {
        return (Fragment) mFragmentManager.findFragmentById(id);
    }
}
