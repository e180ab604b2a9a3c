/*
 * Shows a distributor's SIM inventory broken down by SIM type. The distributor id and MDN are
 * passed in through the fragment arguments and shown in the header. When the view state is
 * restored, the fragment asks ServiceManager for the report. The nested listener then either
 * stores the response and fills the view, or shows a dialog that leaves the screen. The request
 * must only start once onCreateView has bound the progress bar and containers, because showReport
 * writes into them directly.
 */
package com.callarix.simmanagement.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.callarix.simmanagement.R;
import com.callarix.simmanagement.model.SimInventoryStatusResponse;
import com.callarix.simmanagement.model.SimTypesQuantity;
import com.callarix.simmanagement.services.ServiceManager;
import com.callarix.simmanagement.util.Constants;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.List;

public class SimInventoryStatusReportFragment extends Fragment {

    /**
     * Read from the arguments in onCreate and passed unchanged to the request. Both stay null if
     * the fragment has no arguments.
     */
    private String mDistributorId;
    private String mDistributorMdn;

    /**
     * Bound in onCreateView. When the report arrives, showReport hides the progress bar and
     * reveals mContainer.
     */
    ProgressBar mProgressBar;
    LinearLayout mContainer;
    LinearLayout mReportContainer;

    /**
     * Set only by a successful response, immediately before showReport reads it.
     */
    private SimInventoryStatusResponse mSimInventoryStatusResponse;

    /**
     * The values go into the arguments Bundle rather than fields, so they survive the fragment
     * being recreated through the empty constructor.
     */
    public static SimInventoryStatusReportFragment newInstance(String distributorId, String distributorMdn) {
        SimInventoryStatusReportFragment fragment = new SimInventoryStatusReportFragment();
        Bundle args = new Bundle();

        args.putString(Constants.EXTRA_DISTRIBUTOR_ID, distributorId);
        args.putString(Constants.EXTRA_DISTRIBUTOR_MDN, distributorMdn);

        fragment.setArguments(args);
        return fragment;
    }

    public SimInventoryStatusReportFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The options menu is enabled, but the settings item is consumed without any action.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mDistributorId = getArguments().getString(Constants.EXTRA_DISTRIBUTOR_ID);
            mDistributorMdn = getArguments().getString(Constants.EXTRA_DISTRIBUTOR_MDN);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The call is asynchronous, and its result comes back on GetSimInventoryRequestListener.
     */
    private void getInventoryReport() {
        ServiceManager.getInstance().getSimInventoryStatusReport(new GetSimInventoryRequestListener(), mDistributorId, mDistributorMdn);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sim_inventory_status_report, container, false);

        // The header is filled from the arguments right away, before the report has loaded.
        TextView idTv = view.findViewById(R.id.fragment_sim_inventory_status_report_tv_id);
        idTv.setText(mDistributorId);

        TextView mdnTv = view.findViewById(R.id.fragment_sim_inventory_status_report_tv_mdn);
        mdnTv.setText(mDistributorMdn);

        mProgressBar = view.findViewById(R.id.progress);
        mContainer = view.findViewById(R.id.container);

        mReportContainer = view.findViewById(R.id.fragment_sim_inventory_status_report_ll_quantity_container);

        return view;
    }

    /**
     * The request is issued here because onCreateView has already bound the views the listener
     * will write to. It runs every time the view state is restored, including on first creation.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        getInventoryReport();
    }


    /**
     * Inflates one row per SimTypesQuantity entry into mReportContainer. Even indexes get gray and
     * odd indexes get gray_light, so entries 0, 1 and 2 come out gray, gray_light, gray. Each row
     * is inflated without a parent and then added to the container.
     */
    private void showReport() {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();

        List<SimTypesQuantity> simTypesQuantity = mSimInventoryStatusResponse.getSimTypesQuantity();
        View root;
        for (int i = 0; i < simTypesQuantity.size(); i++) {
            SimTypesQuantity cardQuantity = simTypesQuantity.get(i);
            root = layoutInflater.inflate(R.layout.item_sim_inventory_status_report, null);
            TextView simTypeTV = root.findViewById(R.id.item_sim_inventory_status_report_tv_type);
            simTypeTV.setText(cardQuantity.getSimTypes());
            TextView simQuantityTV = root.findViewById(R.id.item_sim_inventory_status_report_tv_quantity);
            simQuantityTV.setText(cardQuantity.getQuantity());

            if (i % 2 == 0) {
                root.setBackgroundColor(getResources().getColor(R.color.gray));
            } else {
                root.setBackgroundColor(getResources().getColor(R.color.gray_light));
            }

            mReportContainer.addView(root);
        }

        mProgressBar.setVisibility(ProgressBar.GONE);
        mContainer.setVisibility(LinearLayout.VISIBLE);
    }

    /**
     * The dialog cannot be cancelled, so its single button is the only way out, and that button
     * calls onBackPressed on the host activity.
     */
    private void showFailureMessageDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.l3), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().onBackPressed();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * An inner class, so its callbacks can reach the fragment's fields, getString and the dialog
     * method directly.
     */
    class GetSimInventoryRequestListener implements RequestListener<SimInventoryStatusResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            spiceException.printStackTrace();
            // Like a missing response, a failed request shows the generic error in the dialog that
            // leaves the screen.
            showFailureMessageDialog(getString(R.string.l1001));
        }

        @Override
        public void onRequestSuccess(SimInventoryStatusResponse simInventoryStatusResponse) {
            // Only a non-null response whose code equals "00", ignoring case, counts as success.
            // Any other code shows the server's description, and a null response shows the l1001
            // string.
            if (simInventoryStatusResponse != null && simInventoryStatusResponse.getResponseCode().equalsIgnoreCase("00")) {
                mSimInventoryStatusResponse = simInventoryStatusResponse;
                showReport();
            } else {
                //Failure
                showFailureMessageDialog(simInventoryStatusResponse != null
                        ? simInventoryStatusResponse.getResponseDescription() : getString(R.string.l1001));
            }
        }
    }

}
