/*
 * Fetches the out-of-stock enquiry from the server and shows one row per distributor with its SIM
 * count. onCreateView builds the layout and a non-cancelable progress dialog. onViewStateRestored
 * then shows that dialog and sends the request. The listener dismisses the dialog and either adds
 * the rows or shows a toast. The request is sent again each time the view is created, and the rows
 * go into that fresh layout.
 */
package com.callarix.simmanagement.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.callarix.simmanagement.MainActivity;
import com.callarix.simmanagement.R;
import com.callarix.simmanagement.model.OutOfStockEnquiryDetail;
import com.callarix.simmanagement.model.OutOfStockEnquiryResponse;
import com.callarix.simmanagement.services.ServiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.List;

public class OutOfStockFragment extends Fragment {

    private ProgressDialog mProgressDialog;

    //UI
    private LinearLayout mHeader;
    private TextView mNoData;

    /**
     * Set only from a successful reply, just before showData reads it.
     */
    private OutOfStockEnquiryResponse mOutOfStockEnquiryResponse;
    /**
     * The root of the inflated layout; showData adds rows after the children the layout already
     * has.
     */
    private LinearLayout view;
    public static OutOfStockFragment newInstance() {

        OutOfStockFragment fragment = new OutOfStockFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public OutOfStockFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }



    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        ((MainActivity)getActivity()).onSectionAttached(6);
        // mProgressDialog is created in onCreateView, which runs before this callback, so it is
        // non-null here.
        mProgressDialog.show();
        ServiceManager.getInstance().outOfStockEnquiry(new OutOfstockEnquiryRequestListener());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_out_of_stock, container, false);
        view = (LinearLayout) rootView;

        //UI
        mHeader = (LinearLayout)rootView.findViewById(R.id.ll_header);
        mNoData = (TextView)rootView.findViewById(R.id.tv_not_available);
        mNoData.setVisibility(View.GONE);

        // Built against the activity and not cancelable, so the user waits until the listener
        // dismisses it.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.l100));
        mProgressDialog.setCancelable(false);


        return rootView;
    }

    /**
     * Adds one row per detail in the order received. Even indexes get the darker gray and odd ones
     * the light gray. An empty list adds no rows and leaves the not-available text hidden.
     */
    private void showData() {
        List<OutOfStockEnquiryDetail> details = mOutOfStockEnquiryResponse.getOutOfStockEnquiryDetails();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        for(int i =0 ; i < details.size() ; i++) {
            View listItem = inflater.inflate(R.layout.item_sim_inventory_status_report, null);
            TextView dist = (TextView) listItem.findViewById(R.id.item_sim_inventory_status_report_tv_type);
            dist.setText(details.get(i).getDistributorId());
            TextView count = (TextView) listItem.findViewById(R.id.item_sim_inventory_status_report_tv_quantity);
            count.setText(details.get(i).getTotalSIMCount());
            if(i%2 == 0) {
                listItem.setBackgroundColor(getResources().getColor(R.color.gray));
            } else {
                listItem.setBackgroundColor(getResources().getColor(R.color.gray_light));
            }
            view.addView(listItem);
        }
    }

    private class OutOfstockEnquiryRequestListener implements RequestListener<OutOfStockEnquiryResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // Dismissed before anything else so the non-cancelable dialog never stays on screen. A
            // failure shows the generic error and the not-available text.
            mProgressDialog.dismiss();
            spiceException.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.l1001), Toast.LENGTH_SHORT).show();
            mNoData.setVisibility(View.VISIBLE);
        }

        @Override
        public void onRequestSuccess(OutOfStockEnquiryResponse outofstockEnquiryResponse) {
            mProgressDialog.dismiss();

            // Success needs a non-null response with code "00". Otherwise only a toast with the
            // description (null if the response was null) appears, and the not-available text
            // stays hidden.
            if (outofstockEnquiryResponse != null && outofstockEnquiryResponse.getResponseCode() != null
                    && outofstockEnquiryResponse.getResponseCode().equalsIgnoreCase("00")) {

                mOutOfStockEnquiryResponse = outofstockEnquiryResponse;

                showData();

            } else {
                String description = outofstockEnquiryResponse != null
                        ? outofstockEnquiryResponse.getResponseDescription() : null;
                Toast.makeText(OutOfStockFragment.this.getActivity(), description,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
