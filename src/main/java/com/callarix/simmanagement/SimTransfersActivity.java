/*
 * Chooses the transfer screen from the starting intent. A SIM type id selects
 * SimTransfersSingleTypeSelectSimsFragment for that type, and its absence selects
 * SimTrnasferBulkFragment. Both receive the distributor id and MDN, and the chosen fragment fills
 * the content view on first creation only.
 */
package com.callarix.simmanagement;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.callarix.simmanagement.fragments.SimTransfersSingleTypeSelectSimsFragment;
import com.callarix.simmanagement.fragments.SimTrnasferBulkFragment;
import com.callarix.simmanagement.util.Constants;

/**
 * Hosts the single transfer screen when a SIM type is given, else the bulk (lot) transfer screen.
 */
public class SimTransfersActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            String distributorId = getIntent().getStringExtra(Constants.EXTRA_DISTRIBUTOR_ID);
            String distributorMdn = getIntent().getStringExtra(Constants.EXTRA_DISTRIBUTOR_MDN);
            String simTypeId = getIntent().getStringExtra(Constants.EXTRA_SIM_TYPE_ID);
            // The test is on null only, so an empty type id still picks the single-type screen.
            Fragment fragment = simTypeId != null
                    ? SimTransfersSingleTypeSelectSimsFragment.newInstance(distributorId, distributorMdn, simTypeId)
                    : SimTrnasferBulkFragment.newInstance(distributorId, distributorMdn);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
