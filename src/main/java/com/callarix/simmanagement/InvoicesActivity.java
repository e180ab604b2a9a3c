/*
 * Reads the distributor id and MDN, the from and to dates and a transaction id from the starting
 * intent. It shows an InvoicesFragment built from them as the activity's whole content view.
 */
package com.callarix.simmanagement;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.callarix.simmanagement.fragments.InvoicesFragment;
import com.callarix.simmanagement.util.Constants;

/**
 * Hosts the list of a distributor's transactions in a date range, for reprinting their notes.
 */
public class InvoicesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is built only on first creation; after a recreation the fragment manager
        // restores the one already added, with its own state. Any missing extra reaches
        // newInstance as null.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, InvoicesFragment.newInstance(
                    intent.getStringExtra(Constants.EXTRA_DISTRIBUTOR_ID),
                    intent.getStringExtra(Constants.EXTRA_DISTRIBUTOR_MDN),
                    intent.getStringExtra(Constants.EXTRA_FROM_DATE),
                    intent.getStringExtra(Constants.EXTRA_TO_DATE),
                    intent.getStringExtra(Constants.EXTRA_TRANSACTION_ID))).commit();
        }
    }
}
