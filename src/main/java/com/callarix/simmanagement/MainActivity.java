/*
 * Hosts the main screen: a navigation drawer whose entries come from the logged-in user's profile
 * types, and a container that shows one feature fragment at a time. On creation it loads the
 * LoginResponse. When online it comes from the launching intent, and when offline from JSON saved
 * in preferences. It then turns the profile types into drawer titles and sets up the drawer.
 * Drawer selections are matched back against those titles by text to pick a fragment, and pressing
 * back twice within three seconds clears the saved password and leaves.
 */
package com.callarix.simmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.callarix.simmanagement.fragments.CreatePosFragment;
import com.callarix.simmanagement.fragments.HomeFragment;
import com.callarix.simmanagement.fragments.MarkMyVisitFragment;
import com.callarix.simmanagement.fragments.NewSimRequisitionFragment;
import com.callarix.simmanagement.fragments.OutOfStockFragment;
import com.callarix.simmanagement.fragments.RechargesFragment;
import com.callarix.simmanagement.fragments.ReprintDelivaryNoteFragment;
import com.callarix.simmanagement.fragments.SimInventoryStatusFragment;
import com.callarix.simmanagement.fragments.SimTransfersFragment;
import com.callarix.simmanagement.model.LoginResponse;
import com.callarix.simmanagement.util.Constants;
import com.callarix.simmanagement.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements
		NavigationDrawerFragment.NavigationDrawerCallbacks {

	/**
	 * Found in the layout during makeMenuList; onCreateOptionsMenu reads its open state, so it
	 * must be set by then.
	 */
	private NavigationDrawerFragment mNavigationDrawerFragment;

	private CharSequence mTitle;
	/**
	 * Drawer titles in display order; a drawer position indexes this list, so getMenuArray and
	 * onNavigationDrawerItemSelected rely on the same order.
	 */
	List<String> mDrawerList = new ArrayList<>();
	private LoginResponse mLoginResponse=null;
	private boolean isRunningOffline = false;
	/**
	 * Starting five seconds in the past makes the first back press differ by at least 5000 ms,
	 * more than the 3000 ms window, so it always shows the hint instead of exiting.
	 */
	private double onBackPressedTime = System.currentTimeMillis()-5000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The offline flag decides both where the login data comes from and which profile list
		// builds the menu.
		isRunningOffline = PreferenceUtil.getInstance().getBoolean(this, Constants.PREF_OFFLINE, false);
		if(!isRunningOffline){
			mLoginResponse =(LoginResponse)getIntent().getSerializableExtra(Constants.EXTRA_DATA);	
		}else{
			// Offline there is no intent extra, so the response saved as JSON under
			// PREF_LOGIN_RESPONSE is parsed back.
			mLoginResponse = new Gson().fromJson(PreferenceUtil.getInstance().getString(this, Constants.PREF_LOGIN_RESPONSE, ""), LoginResponse.class);
		}
		makeMenuList();
	}

	/**
	 * Copies the titles into an array of the same length and order, e.g. three titles give three
	 * elements with index 0 matching drawer position 0.
	 */
	public String[] getMenuArray(){
		String[] mArray = new String[mDrawerList.size()];
		int i = 0;
		for(String menu : mDrawerList){
			mArray[i] = menu ;
			i++;
		}
		return mArray;
	}
	/**
	 * The content view and drawer are only set up after the title list is complete, which is why
	 * the layout is inflated here rather than in onCreate.
	 */
	private void makeMenuList(){
		List<String> mProfileList = isRunningOffline ? mLoginResponse.getOffLineProfileTypes() :mLoginResponse.getOnLineProfileTypes();
		String mResponse = new Gson().toJson(mLoginResponse).toString();
		Log.e("login",mResponse);	
		// Checks use contains and the first match wins, so a type naming several features gets
		// only the earliest in this chain. A type matching none adds nothing, and a repeated type
		// adds its title twice. Note that inventorystatus maps to section 7 and outofstockpos to
		// section 6.
		for(String s : mProfileList){
			if(s.contains("calendar")){
				mDrawerList.add(getString(R.string.title_section1));
			}else if(s.contains("simtransfers")){
				mDrawerList.add(getString(R.string.title_section2));
			}else if(s.contains("reprintdeliverynote")){
				mDrawerList.add(getString(R.string.title_section3));
			}else if(s.contains("newsimrequisition")){
				mDrawerList.add(getString(R.string.title_section4));
			}else if(s.contains("markmyvisit")){
				mDrawerList.add(getString(R.string.title_section5));
			}else if(s.contains("inventorystatus")){
				mDrawerList.add(getString(R.string.title_section7));
			}else if(s.contains("outofstockpos")){
				mDrawerList.add(getString(R.string.title_section6));
			}else if(s.contains("createpos")){
				mDrawerList.add(getString(R.string.title_section8));
			}else if(s.contains("recharge")){
				mDrawerList.add(getString(R.string.title_section9));
			}
		}
		setContentView(R.layout.activity_main);
		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		mTitle = getTitle();
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,(DrawerLayout) findViewById(R.id.drawer_layout));	
	}
	/**
	 * Looks up the tapped position's title and compares it, ignoring case, with each section title
	 * to choose the fragment. The chosen fragment then replaces the container's content without
	 * being added to the back stack.
	 */
	@Override
	public void onNavigationDrawerItemSelected(int position) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment fragment = null;
		if ( mDrawerList.get(position).equalsIgnoreCase(getString(R.string.title_section1)) ) {
			fragment = HomeFragment.newInstance();
		}else if ( mDrawerList.get(position) .equalsIgnoreCase(getString(R.string.title_section2))) {
			fragment = SimTransfersFragment.newInstance();
		}else if (mDrawerList.get(position) .equalsIgnoreCase(getString(R.string.title_section3))) {
			fragment =  	ReprintDelivaryNoteFragment.newInstance();
		}else if ( mDrawerList.get(position) .equalsIgnoreCase(getString(R.string.title_section4))) {
			fragment =    NewSimRequisitionFragment.newInstance();
		}else if ( mDrawerList.get(position) .equalsIgnoreCase(getString(R.string.title_section5))) {
			fragment =   MarkMyVisitFragment.newInstance();
		}else if (mDrawerList.get(position) .equalsIgnoreCase(getString(R.string.title_section6))) {
			fragment =   OutOfStockFragment.newInstance();
		}else if (mDrawerList.get(position) .equalsIgnoreCase(getString(R.string.title_section7))) {
			fragment =   SimInventoryStatusFragment.newInstance();
		}else if ( mDrawerList.get(position) .equalsIgnoreCase(getString(R.string.title_section8))) {
			fragment =  CreatePosFragment.newInstance();
		}else if ( mDrawerList.get(position) .equalsIgnoreCase(getString(R.string.title_section9))) {
			fragment = RechargesFragment.newInstance();
		}

		fragmentManager.beginTransaction()
		.replace(R.id.container, fragment)
		.commit();
	}


	@Override
	public void onBackPressed() {
		// A press more than 3000 ms after the last hint shows the hint and restarts the window. A
		// press within it clears the saved password and lets the default back handling close the
		// activity. E.g. presses at 10000 and 11500 ms differ by 1500, so the second one exits.
		if((System.currentTimeMillis() - onBackPressedTime) > 3000){
			Toast.makeText(this, getString(R.string.l10010), Toast.LENGTH_SHORT).show();
			this.onBackPressedTime = System.currentTimeMillis();
		}else{
			PreferenceUtil.getInstance().saveString(this, Constants.PREF_PASSWORD, "");
			super.onBackPressed();
		}
	}

	/**
	 * Sets the title for section numbers 1 to 9; any other number leaves the current title.
	 */
	public void onSectionAttached(int number) {
		switch (number) {
		case 1:
			mTitle = getString(R.string.title_section1);
			break;
		case 2:
			mTitle = getString(R.string.title_section2);
			break;
		case 3:
			mTitle = getString(R.string.title_section3);
			break;
		case 4:
			mTitle = getString(R.string.title_section4);
			break;
		case 5:
			mTitle = getString(R.string.title_section5);
			break;
		case 6:
			mTitle = getString(R.string.title_section6);
			break;
		case 7:
			mTitle = getString(R.string.title_section7);
			break;
		case 8:
			mTitle = getString(R.string.title_section8);
			break;
		case 9:
			mTitle = getString(R.string.title_section9);
			break;
		}
	}

	public void restoreActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(mTitle);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is inflated only while the drawer is closed, and in offline mode the logout
		// item is hidden.
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			getMenuInflater().inflate(R.menu.main, menu);
			MenuItem m = null;
			if(PreferenceUtil.getInstance().getBoolean(this, Constants.PREF_OFFLINE, false)){
				m = menu.findItem(R.id.action_logout);
				if(m != null)
					m.setVisible(false);	
			}
			restoreActionBar();
			return true;
		}
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Settings is consumed with no further action.
		if (id == R.id.action_settings) {
			return true;
		}else if(id == R.id.action_logout){
			// Logout clears the saved password and starts SplashActivity with flags that clear the
			// current task, so back cannot return here.
			PreferenceUtil.getInstance().saveString(this, Constants.PREF_PASSWORD, "");
			Intent intent = new Intent(this,SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			return true;
		}else if(id == R.id.action_about){
			Intent intent = new Intent(this,AboutActivity.class);
			startActivity(intent);
			return true;
		}else if(id==R.id.action_offline){
			Intent intent = new Intent(this,OfflineActivity.class);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
