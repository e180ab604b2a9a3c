/*
 * Builds a single-choice list of the section titles that MainActivity's getMenuArray returns and
 * serves it as the drawer inside a DrawerLayout. The host activity must implement
 * NavigationDrawerCallbacks, since onAttach casts it. The host must also call setUp after the view
 * exists, passing the drawer container's id and the DrawerLayout. Picking an entry checks it,
 * closes the drawer, calls back with its position, runs pending fragment transactions and rebuilds
 * the options menu. The action bar's home button toggles the drawer open or shut.
 */
package com.callarix.simmanagement;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

/**
 * Drawer listing MainActivity's sections. The action bar's home button opens and closes it;
 * picking an entry closes it and tells the activity. The first entry is picked on set-up.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * The host receives the zero-based position of the picked entry, in getMenuArray's order.
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    private NavigationDrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    private View mFragmentContainerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host does not implement the callbacks.
        mCallbacks = (NavigationDrawerCallbacks) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is needed for onOptionsItemSelected below to receive the home button.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment's whole view is this list, built in code, so the fragment needs no layout
        // file.
        mDrawerListView = new ListView(getActivity());
        mDrawerListView.setBackgroundColor(getResources().getColor(R.color.white));
        mDrawerListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mDrawerListView.setAdapter(new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_activated_1, ((MainActivity) getActivity()).getMenuArray()));
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        return mDrawerListView;
    }

    /**
     * Reads mDrawerListView, so it must run after onCreateView. fragmentId names the view the
     * DrawerLayout slides in and out, and selectItem closes that view.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // Assumes the activity has a support action bar; if getSupportActionBar returns null, this
        // line throws.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // Picks the first section so the activity shows content at once; with an empty menu array
        // nothing is picked.
        if (mDrawerListView.getCount() > 0) {
            selectItem(0);
        }
    }

    private void selectItem(int position) {
        mDrawerListView.setItemChecked(position, true);
        mDrawerLayout.closeDrawer(mFragmentContainerView);
        mCallbacks.onNavigationDrawerItemSelected(position);
        // Runs any fragment transaction the callback committed right away, so the new content is
        // in place before the options menu is rebuilt from it.
        getFragmentManager().executePendingTransactions();
        getActivity().invalidateOptionsMenu();
    }

    public boolean isDrawerOpen() {
        // Returns false before setUp, while there is no DrawerLayout yet.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button toggles the drawer and consumes the event; every other item goes to the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            if (isDrawerOpen()) {
                mDrawerLayout.closeDrawer(mFragmentContainerView);
            } else {
                mDrawerLayout.openDrawer(mFragmentContainerView);
            }
            getActivity().invalidateOptionsMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
