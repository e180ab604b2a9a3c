/*
 * Fills the about screen's two text views: the name comes from the app_name string resource and
 * the version name is read from the package manager for the app's own package.
 */
package com.callarix.simmanagement;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.activity_about_tv_name)).setText(getString(R.string.app_name));
        // The lookup is for this app's own package; if it throws, the stack trace is printed and
        // the version view keeps whatever text the layout gave it.
        try {
            ((TextView) findViewById(R.id.activity_about_tv_version))
                    .setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
