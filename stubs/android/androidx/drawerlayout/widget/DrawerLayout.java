package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for AndroidX's DrawerLayout (not served here): a FrameLayout whose drawer child is
 * shown when open and gone when closed, with no sliding.
 */
public class DrawerLayout extends FrameLayout {

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isDrawerOpen(View drawerView) {
        return drawerView.getVisibility() == View.VISIBLE;
    }

    public void openDrawer(View drawerView) {
        drawerView.setVisibility(View.VISIBLE);
    }

    public void closeDrawer(View drawerView) {
        drawerView.setVisibility(View.GONE);
    }
}
