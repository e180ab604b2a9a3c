package androidx.fragment.app;

/**
 * Stand-in for AndroidX's FragmentTransaction (not served here): hands on to the platform's
 * android.app.FragmentTransaction.
 */
public class FragmentTransaction {

    private final android.app.FragmentTransaction mTransaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        mTransaction = transaction;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        mTransaction.replace(containerViewId, fragment);
        return this;
    }

    public int commit() {
        return mTransaction.commit();
    }
}
