/*
 * Builds SimInventoryStatusReportFragment from the distributor id and MDN in the starting intent
 * and shows it as the whole content view.
 */
package com.callarix.simmanagement;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.callarix.simmanagement.fragments.SimInventoryStatusReportFragment;
import com.callarix.simmanagement.util.Constants;

/**
 * Hosts the SIM inventory report of one distributor.
 */
public class SimInventoryStatusReportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation, so a fragment restored after recreation is kept; a missing
        // extra reaches newInstance as null.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, SimInventoryStatusReportFragment.newInstance(
                    getIntent().getStringExtra(Constants.EXTRA_DISTRIBUTOR_ID),
                    getIntent().getStringExtra(Constants.EXTRA_DISTRIBUTOR_MDN))).commit();
        }
    }
}
