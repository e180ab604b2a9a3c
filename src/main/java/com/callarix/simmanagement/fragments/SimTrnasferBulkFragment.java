/*
 * Builds a screen for transferring lots of SIMs to a distributor in bulk: the user types or scans
 * a lot ICC ID, looks it up, and the returned lot details collect in simLOTEnquiryDetailList,
 * which is drawn as a table. A pre-check sends the collected lots to the server and keeps per-lot
 * results in bulkSimBulkTransferDetailsList, which the table uses to mark failed lots in red;
 * submit sends the same lots for the real transfer. A successful submit is kept in
 * mFinalBulkSimTransferResponse and shown in a delivery-note dialog, from which the note can be
 * emailed or printed in English or Spanish. When the offline preference is set, lookups skip the
 * server, the pre-check button is hidden, and a submit is queued through DataManager instead of
 * sent. Network calls go through ServiceManager, and the inner listener classes share one progress
 * dialog, which each of them dismisses.
 */
package com.callarix.simmanagement.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.callarix.simmanagement.R;
import com.callarix.simmanagement.ScannerActivity;
import com.callarix.simmanagement.data.DataManager;
import com.callarix.simmanagement.model.BulkSimBulkTransferDetail;
import com.callarix.simmanagement.model.BulkSimBulkTransferDetailFinal;
import com.callarix.simmanagement.model.BulkSimTransferResponse;
import com.callarix.simmanagement.model.DefaultResponse;
import com.callarix.simmanagement.model.FinalBulkSimTransferResponse;
import com.callarix.simmanagement.model.SimLOTEnquiryDetail;
import com.callarix.simmanagement.model.SimLOTEnquiryResponse;
import com.callarix.simmanagement.print.SimTransferPrintDocumentAdapter;
import com.callarix.simmanagement.services.ServiceManager;
import com.callarix.simmanagement.util.Constants;
import com.callarix.simmanagement.util.PreferenceUtil;
import com.callarix.simmanagement.util.ValidationUtil;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

public class SimTrnasferBulkFragment extends Fragment {

    /**
     * Distributor ID and MDN read from the fragment arguments in onCreate; they are sent with
     * every lookup, pre-check and submit, and shown in the delivery note.
     */
    private String mDistributorID;
    private String mDistributorMDN;
    /**
     * Created in onCreateView and shared by every network path, so each request listener must
     * dismiss it on both success and failure.
     */
    private ProgressDialog mProgressDialog;
    /* UI Components */
    private EditText mLotIccIdEditText;
    private Button mSearchButton;
    private TableLayout mLotsContainerTableLayout;
    private Button mPreCheckButton;
    private Button mSubmitButton;

    /**
     * Lots collected so far, in the order added; this list drives the table and is what the
     * pre-check and submit send.
     */
    List<SimLOTEnquiryDetail> simLOTEnquiryDetailList = new ArrayList<>();
    /**
     * Pre-check results matched to table rows by lot ICC ID, ignoring case; it is replaced on each
     * successful pre-check and cleared when the table becomes empty.
     */
    List<BulkSimBulkTransferDetail> bulkSimBulkTransferDetailsList = new ArrayList<>();
    /**
     * Set only after a successful final transfer; the delivery dialog, print and email all read
     * it, so they are reachable only after that success.
     */
    FinalBulkSimTransferResponse mFinalBulkSimTransferResponse;

    /**
     * Puts the distributor values in the argument bundle, which Android keeps when it re-creates
     * the fragment, so onCreate can read them back.
     */
    public static SimTrnasferBulkFragment newInstance(String distributorId, String distributorMdn) {
        SimTrnasferBulkFragment fragment = new SimTrnasferBulkFragment();
        Bundle args = new Bundle();
        args.putString(Constants.EXTRA_DISTRIBUTOR_ID, distributorId);
        args.putString(Constants.EXTRA_DISTRIBUTOR_MDN, distributorMdn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDistributorID = getArguments().getString(Constants.EXTRA_DISTRIBUTOR_ID);
            mDistributorMDN = getArguments().getString(Constants.EXTRA_DISTRIBUTOR_MDN);
        }
    }

    /**
     * Sets the action bar title on every resume, so the title comes back after another screen
     * changed it; this assumes the host is an AppCompatActivity with an action bar.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_fragment_sim_transfers_bulk));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sim_trnasfer_bulk, container, false);
        // The ICC field sits inside an included scan-item layout, so the lookup first finds that
        // container and then the edit text inside it; the scan icon below is found the same way.
        mLotIccIdEditText = (EditText) view.findViewById(R.id.fragment_sim_transferS_bulk_lot_iccid).findViewById(R.id.item_scan_iccid_et_id);
        mLotIccIdEditText.setHint(getString(R.string.l122));
        ((ImageView) view.findViewById(R.id.fragment_sim_transferS_bulk_lot_iccid).findViewById(R.id.item_scan_iccid_iv_scan))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ScannerActivity.class);
                        // The scanned code comes back through onActivityResult under the same
                        // request code.
                        startActivityForResult(intent, Constants.SCAN_REQUEST_CODE);
                    }
                });

        mSearchButton = (Button) view.findViewById(R.id.fragment_sim_transfer_bulk_bt_search);
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postSimLotEnquiry();
            }
        });

        mLotsContainerTableLayout = (TableLayout) view.findViewById(R.id.fragment_sim_transfer_bulk_tl_lots_container);

        mPreCheckButton = (Button) view.findViewById(R.id.fragment_sim_transfer_bulk_bt_precheck);
        mPreCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postBulkSimTransfer("PreCheck");
            }
        });
        // Pre-check needs server lot data, so the button is hidden in offline mode, where lots
        // carry only their ICC ID.
        if (PreferenceUtil.getInstance().getBoolean(getActivity(), Constants.PREF_OFFLINE, false))
            mPreCheckButton.setVisibility(View.GONE);
        mSubmitButton = (Button) view.findViewById(R.id.fragment_sim_transfer_bulk_bt_submit);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postFinalBulkSimTransfer("BulkTransfer");
            }
        });
        // Built once here and reused for every request on this screen.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.l100));
        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result with both the scan request code and the scan result code fills the field;
        // any other result leaves the typed text as it is.
        if (requestCode == Constants.SCAN_REQUEST_CODE) {
            if (resultCode == Constants.SCAN_RESULT_CODE) {
                mLotIccIdEditText.setText(data.getStringExtra(Constants.EXTRA_SCAN_CODE));
            }
        }
    }

    private void postSimLotEnquiry() {
        // The ID is trimmed first, so input of only spaces counts as empty and shows the empty-ID
        // toast.
        if (getIccLotId().length() == 0) {
            Toast.makeText(getActivity(), getString(R.string.l1009), Toast.LENGTH_SHORT).show();
            return;
        }
        // Rejects an ID that is part of a lot already in the list, using a substring test: with
        // lot "89012345" present, entering "1234" is refused as a duplicate, as is "89012345"
        // itself.
        if (simLOTEnquiryDetailList.size() > 0) {
            for (SimLOTEnquiryDetail detail : simLOTEnquiryDetailList) {
                if (detail.getLotIccId().contains(getIccLotId())) {
                    Toast.makeText(getActivity(), getString(R.string.l1008), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        // Offline, no server lookup is possible, so a lot is added with only its ICC ID and the
        // field is cleared for the next scan.
        if (PreferenceUtil.getInstance().getBoolean(getActivity(), Constants.PREF_OFFLINE, false)) {
            SimLOTEnquiryDetail simLOTEnquiryDetail = new SimLOTEnquiryDetail();
            simLOTEnquiryDetail.setLotIccId(getIccLotId());
            simLOTEnquiryDetailList.add(simLOTEnquiryDetail);
            showSimLotEnquiryDetails();
            mLotIccIdEditText.setText("");
        } else {
            mProgressDialog.show();
            // The server answer arrives in SimLotEnquiryRequestListener, which appends the
            // returned lots and redraws the table.
            ServiceManager.getInstance().postSimLOTEnquiry(new SimLotEnquiryRequestListener(), mDistributorID, mDistributorMDN, getIccLotId());
        }
    }

    /**
     * Gets the trimmed ICC LOT ID
     */
    private String getIccLotId() {
        return mLotIccIdEditText.getText().toString().trim();
    }

    /**
     * populates the sim lot enquiry details to the respecive fields
     */
    private void showSimLotEnquiryDetails() {
        // Rebuilds the whole table from simLOTEnquiryDetailList on each call, so every add,
        // remove, pre-check result or clear goes through here.
        mProgressDialog.show();
        // Clearing first keeps rows from doubling, since every lot is added again below.
        mLotsContainerTableLayout.removeAllViews();

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        /* Adding headers to the list */

        View headersView = layoutInflater.inflate(R.layout.item_sim_transfer_bulk_lot_row, null);
        /* Show status headers list with white font */
        ((TextView) headersView.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_status)).setTextColor(getResources().getColor(R.color.white));

        // In offline mode lots have no type, range or quantity, so these header columns are hidden
        // to match the rows below.
        if (PreferenceUtil.getInstance().getBoolean(getActivity(), Constants.PREF_OFFLINE, false)) {

            headersView.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_sim_type).setVisibility(View.GONE);
            headersView.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_sim_range).setVisibility(View.GONE);
            headersView.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_quantity).setVisibility(View.GONE);

        }

        // The header is shown only when there is at least one lot; with no lots the old pre-check
        // results are dropped, so they cannot colour lots added later.
        if (simLOTEnquiryDetailList.size() > 0) {
            mLotsContainerTableLayout.addView(headersView);
        } else  {
            bulkSimBulkTransferDetailsList.clear();
        }

        for (int i = 0; i < simLOTEnquiryDetailList.size(); i++) {

            SimLOTEnquiryDetail simLOTEnquiryDetail = simLOTEnquiryDetailList.get(i);
            View view = layoutInflater.inflate(R.layout.item_sim_transfer_bulk_lot_row, null);
            // Rows alternate shades starting with gray: row 0 gray, row 1 light gray, row 2 gray.
            if (i % 2 == 0) {
                view.setBackgroundColor(getResources().getColor(R.color.gray));

            } else {
                view.setBackgroundColor(getResources().getColor(R.color.gray_light));
            }

            // A lot whose pre-check status was "F" gets a red background instead of the shade
            // above, and tapping the row shows the server's message for it.
            final String preCheckMessage = getPreCheckForLot(simLOTEnquiryDetail.getLotIccId());
            if (preCheckMessage != null) {
                view.setBackgroundColor(getResources().getColor(R.color.red_light));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getActivity(), preCheckMessage, Toast.LENGTH_LONG).show();
                    }
                });
            }
            ((TextView) view.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_status)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeLotFromList(simLOTEnquiryDetail.getLotIccId());
                }
            });
            ((TextView) view.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_lot_icc_id)).setText(simLOTEnquiryDetail.getLotIccId());

            // Offline rows hide the same three columns as the header so the cells line up; online
            // rows fill them from the lookup result.
            if (PreferenceUtil.getInstance().getBoolean(getActivity(), Constants.PREF_OFFLINE, false)) {

                view.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_sim_type).setVisibility(View.GONE);
                view.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_sim_range).setVisibility(View.GONE);
                view.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_quantity).setVisibility(View.GONE);

            } else {
                ((TextView) view.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_sim_type)).setText(simLOTEnquiryDetail.getSimType());
                ((TextView) view.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_sim_range)).setText(simLOTEnquiryDetail.getSimRange());
                ((TextView) view.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_quantity)).setText(simLOTEnquiryDetail.getQuantity());
            }
            mLotsContainerTableLayout.addView(view);
        }
        mProgressDialog.dismiss();

    }

    /**
     * Finds the pre-check entry for the lot by case-insensitive ICC ID and returns its message
     * only when the status is "F" (any case); a null status, any other status, or no entry at all
     * gives null, meaning the row is not marked.
     */
    private String getPreCheckForLot(String lotIccId) {
        for (BulkSimBulkTransferDetail bulkSimBulkTransferDetail : bulkSimBulkTransferDetailsList) {
            if (bulkSimBulkTransferDetail.getLotIccId().equalsIgnoreCase(lotIccId)) {
                if (bulkSimBulkTransferDetail.getStatus() != null) {
                    if (bulkSimBulkTransferDetail.getStatus().equalsIgnoreCase("F"))
                        return bulkSimBulkTransferDetail.getMessage();
                }
            }
        }

        return null;
    }

    /**
     * Removes the first lot whose ICC ID matches ignoring case, then redraws; breaking right after
     * the remove stops the loop, so the for-each iterator is not advanced after the list has
     * changed.
     */
    private void removeLotFromList(String lotIccId) {
        for (SimLOTEnquiryDetail simLOTEnquiryDetail : simLOTEnquiryDetailList) {
            if (simLOTEnquiryDetail.getLotIccId().equalsIgnoreCase(lotIccId)) {
                simLOTEnquiryDetailList.remove(simLOTEnquiryDetail);
                showSimLotEnquiryDetails();
                break;
            }
        }
    }


    private Location getLocation() {
        Location location;

        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setCostAllowed(false);
        String bestProvider = locationManager.getBestProvider(criteria, true);
        location = locationManager.getLastKnownLocation(bestProvider);
        return location;

    }

    /**
     * Pre-check: sends every collected lot with its ID, quantity, type and range under the given
     * transfer type ("PreCheck" from the button); the getters' values go into the JSON unchanged,
     * unlike the final submit.
     */
    private void postBulkSimTransfer(String transferType) {
        if (simLOTEnquiryDetailList.size() == 0) {
            Toast.makeText(getActivity(), getString(R.string.l1007), Toast.LENGTH_SHORT).show();
            return;
        }

        // One JSON object per lot, in the same order as the table.
        JsonObject[] sims = new JsonObject[simLOTEnquiryDetailList.size()];
        for (int i = 0; i < simLOTEnquiryDetailList.size(); i++) {
            SimLOTEnquiryDetail simLOTEnquiryDetail = simLOTEnquiryDetailList.get(i);
            JsonObject simDetail = new JsonObject();
            simDetail.addProperty("lotIccId", simLOTEnquiryDetail.getLotIccId());
            simDetail.addProperty("quantity", simLOTEnquiryDetail.getQuantity());
            simDetail.addProperty("simType", simLOTEnquiryDetail.getSimType());
            simDetail.addProperty("simRange", simLOTEnquiryDetail.getSimRange());
            sims[i] = simDetail;
        }
        mProgressDialog.show();
        // The result comes back in BulkSimTransferRequestListener, which stores the per-lot
        // statuses and redraws the table.
        ServiceManager.getInstance().postBulkSimTransfer(new BulkSimTransferRequestListener(), mDistributorID, mDistributorMDN, transferType, sims);
    }

    /**
     * Treats null, the text "null" in any case (for example "NULL") and the empty string all as
     * empty, returning ""; any other value is returned as it is.
     */
    private String getNonNullStringValue(String value) {
        if (value == null || value.equalsIgnoreCase("null") || value.length() == 0) {
            return "";
        } else {
            return value;
        }
    }

    /**
     * Final transfer: builds the same per-lot JSON as the pre-check, but each field goes through
     * getNonNullStringValue, so a missing value is sent as "" rather than null or the text "null".
     */
    private void postFinalBulkSimTransfer(String transferType) {
        if (simLOTEnquiryDetailList.size() == 0) {
            Toast.makeText(getActivity(), getString(R.string.l1006), Toast.LENGTH_SHORT).show();
            return;
        }

        JsonObject[] sims = new JsonObject[simLOTEnquiryDetailList.size()];
        for (int i = 0; i < simLOTEnquiryDetailList.size(); i++) {
            SimLOTEnquiryDetail simLOTEnquiryDetail = simLOTEnquiryDetailList.get(i);
            JsonObject simDetail = new JsonObject();
            simDetail.addProperty("lotIccId", getNonNullStringValue(simLOTEnquiryDetail.getLotIccId()));
            simDetail.addProperty("quantity", getNonNullStringValue(simLOTEnquiryDetail.getQuantity()));
            simDetail.addProperty("simType", getNonNullStringValue(simLOTEnquiryDetail.getSimType()));
            simDetail.addProperty("simRange", getNonNullStringValue(simLOTEnquiryDetail.getSimRange()));
            sims[i] = simDetail;
        }


        // Offline, the batch is handed to DataManager's queue instead of the server; on success
        // the lot list is emptied and the table redrawn, and since the list is then empty the old
        // pre-check results are cleared too.
        if (PreferenceUtil.getInstance().getBoolean(getActivity(), Constants.PREF_OFFLINE, false)) {
            if (DataManager.getInstance().addSimTransferBulkRequest(getActivity(), mDistributorID, mDistributorMDN, sims)) {
                Toast.makeText(getActivity(), "Request has been added to offline queue.", Toast.LENGTH_SHORT).show();
                simLOTEnquiryDetailList.clear();
                showSimLotEnquiryDetails();
            } else {
                Toast.makeText(getActivity(), "Something wrong happened, please try again later.", Toast.LENGTH_SHORT).show();
            }

        } else {
            mProgressDialog.show();
            // On success FinalBulkSimTransferResponse is kept and the delivery-note dialog opens
            // from FinalBulkSimTransferRequestListener.
            ServiceManager.getInstance().postFinalBulkSimTransfer(new FinalBulkSimTransferRequestListener(), mDistributorID, mDistributorMDN, transferType, sims);
        }
    }

    /**
     * Handles the pre-check answer: on code "00" (any case) it replaces all stored pre-check
     * results with the returned ones and redraws, so rows marked failed by an earlier pre-check
     * lose their mark unless they fail again.
     */
    class BulkSimTransferRequestListener implements RequestListener<BulkSimTransferResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            mProgressDialog.dismiss();
            Toast.makeText(getActivity(), getString(R.string.l1001), Toast.LENGTH_SHORT).show();
            spiceException.printStackTrace();
        }

        @Override
        public void onRequestSuccess(BulkSimTransferResponse bulkSimTransferResponse) {
            mProgressDialog.dismiss();
            // A null response only dismisses the progress dialog, with no message to the user.
            if (bulkSimTransferResponse != null) {
                if (bulkSimTransferResponse.getResponseCode().equalsIgnoreCase("00")) {
                    bulkSimBulkTransferDetailsList.clear();
                    bulkSimBulkTransferDetailsList.addAll(bulkSimTransferResponse.getBulkSimBulkTransferDetails());
                    showSimLotEnquiryDetails();
                } else {
                    Toast.makeText(getActivity(), bulkSimTransferResponse.getResponseDescription(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Handles the final transfer answer: on code "00" it keeps the response for the delivery note,
     * print and email; otherwise it shows the server's description.
     */
    class FinalBulkSimTransferRequestListener implements RequestListener<FinalBulkSimTransferResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            mProgressDialog.dismiss();
            Toast.makeText(getActivity(), getString(R.string.l1001), Toast.LENGTH_SHORT).show();
            spiceException.printStackTrace();
        }

        @Override
        public void onRequestSuccess(FinalBulkSimTransferResponse finalBulkSimTransferResponse) {
            mProgressDialog.dismiss();
            if (finalBulkSimTransferResponse != null) {
                if (finalBulkSimTransferResponse.getResponseCode().equalsIgnoreCase("00")) {
                    mFinalBulkSimTransferResponse = finalBulkSimTransferResponse;
                    showDelivaryNoteDialog();
                } else {
                    Toast.makeText(getActivity(), finalBulkSimTransferResponse.getResponseDescription(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Handles a lot lookup: one ICC ID may return several lots, and all of them are appended to
     * the list.
     */
    class SimLotEnquiryRequestListener implements RequestListener<SimLOTEnquiryResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            mProgressDialog.dismiss();
            Toast.makeText(getActivity(), getString(R.string.l1001), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRequestSuccess(SimLOTEnquiryResponse simLOTEnquiryResponse) {
            mProgressDialog.dismiss();
            if (simLOTEnquiryResponse != null) {
                if (simLOTEnquiryResponse.getResponseCode().equalsIgnoreCase("00")) {
                    // A "00" answer with no lots is treated like a failure and shows the
                    // description, so nothing is added to the table.
                    if (simLOTEnquiryResponse.getSimLOTEnquiryDetails() != null && simLOTEnquiryResponse.getSimLOTEnquiryDetails().size() > 0) {
                        simLOTEnquiryDetailList.addAll(simLOTEnquiryResponse.getSimLOTEnquiryDetails());
                        showSimLotEnquiryDetails();
                    } else {
                        Toast.makeText(getActivity(), simLOTEnquiryResponse.getResponseDescription(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), simLOTEnquiryResponse.getResponseDescription(), Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /*Show delivary note dialog*/
    private void showDelivaryNoteDialog() {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.l121));

        final LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        final View view = layoutInflater.inflate(R.layout.dialog_sim_transfer_single_delivary, null);
        ((TextView) view.findViewById(R.id.dialog_sim_transfer_single_delivery_tv_id)).setText(mDistributorID);
        ((TextView) view.findViewById(R.id.dialog_sim_transfer_single_delivery_tv_mdn)).setText(mDistributorMDN);

        TableLayout tableLayoutContainer = (TableLayout) view.findViewById(R.id.dialog_sim_transfer_single_delivery_tl_container);

        // Requires mFinalBulkSimTransferResponse to be set, which only the final-transfer success
        // path does before calling here.
        List<BulkSimBulkTransferDetailFinal> bulkSimBulkTransferDetailsFinal = mFinalBulkSimTransferResponse.getBulkSimBulkTransferDetails();
        /* Added header row */
        View viewHeader = layoutInflater.inflate(R.layout.item_sim_transfer_single_delivery, null);
        ((TextView) viewHeader.findViewById(R.id.item_sim_transfer_single_delivery_tv_transaction)).setText(getString(R.string.l9));
        ((TextView) viewHeader.findViewById(R.id.item_sim_transfer_single_delivery_tv_sim_type)).setText(getString(R.string.l14));
        ((TextView) viewHeader.findViewById(R.id.item_sim_transfer_single_delivery_tv_quantity)).setText(getString(R.string.l10));
        ((TextView) viewHeader.findViewById(R.id.item_sim_transfer_single_delivery_tv_unit_price)).setText(getString(R.string.l11));
        ((TextView) viewHeader.findViewById(R.id.item_sim_transfer_single_delivery_tv_total_price)).setText(getString(R.string.l19));
        // The header row uses the same item layout as the data rows, with its cells filled from
        // string resources.
        tableLayoutContainer.addView(viewHeader);

        for (int i = 0; i < bulkSimBulkTransferDetailsFinal.size(); i++) {
            View viewRow = layoutInflater.inflate(R.layout.item_sim_transfer_single_delivery, null);
            ((TextView) viewRow.findViewById(R.id.item_sim_transfer_single_delivery_tv_transaction)).setText(bulkSimBulkTransferDetailsFinal.get(i).getTransActionId());
            ((TextView) viewRow.findViewById(R.id.item_sim_transfer_single_delivery_tv_sim_type)).setText(bulkSimBulkTransferDetailsFinal.get(i).getLotIccId());
            ((TextView) viewRow.findViewById(R.id.item_sim_transfer_single_delivery_tv_quantity)).setText(bulkSimBulkTransferDetailsFinal.get(i).getSimType());
            ((TextView) viewRow.findViewById(R.id.item_sim_transfer_single_delivery_tv_unit_price)).setText(bulkSimBulkTransferDetailsFinal.get(i).getQuantity());
            ((TextView) viewRow.findViewById(R.id.item_sim_transfer_single_delivery_tv_total_price)).setText(bulkSimBulkTransferDetailsFinal.get(i).getTotalPrice());

            // Shading here starts the other way round from the lot table: row 0 light gray, row 1
            // gray.
            if (i % 2 == 0) {
                viewRow.setBackgroundColor(getResources().getColor(R.color.gray_light));
            } else {
                viewRow.setBackgroundColor(getResources().getColor(R.color.gray));
            }

            tableLayoutContainer.addView(viewRow);
        }

        builder.setView(view);
        // Not cancelable, so the note can be left only through the negative button.
        builder.setCancelable(false);
        // The positive and neutral listeners here are empty on purpose; real handlers are put on
        // the buttons after show(), because a builder listener closes the dialog on every tap,
        // while a view listener set on the button keeps it open for more email or print actions.
        builder.setPositiveButton(getString(R.string.l6), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setNeutralButton(getString(R.string.l16), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Leaves the screen through the activity's back handling, then closes the dialog.
        builder.setNegativeButton(getString(R.string.l17), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().onBackPressed();
                dialog.dismiss();
            }
        });

        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Email: asks for a language and then sends the note by email; the dialog stays open.
        alertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanguageSelectionDialog(true);
            }
        });
        alertDialog.getButton(android.app.AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PrintManager exists only from API 19 (KitKat), so older devices get a message
                // instead of the print flow.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    showLanguageSelectionDialog(false);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.l10011), Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Prints the details
     *
     * @param english true for English
     */
    private void print(boolean english) {
        // Gives the print adapter the stored final response, the distributor ID as the sender and
        // the logged-in username from preferences as the receiver, plus the chosen language.
        SimTransferPrintDocumentAdapter simTransferPrintDocumentAdapter = new SimTransferPrintDocumentAdapter(getActivity());
        simTransferPrintDocumentAdapter.setBulkTransferResponse(mFinalBulkSimTransferResponse);
        simTransferPrintDocumentAdapter.setfromDistributor(mDistributorID);
        simTransferPrintDocumentAdapter.setToDistributor(PreferenceUtil.getInstance().getString(getActivity(), Constants.PREF_USERNAME, ""));
        simTransferPrintDocumentAdapter.setLanguage(english);

        PrintManager printManager = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);
        // The print job is named from the batch transaction ID, for example "BulkTransfer_"
        // followed by that ID.
        printManager.print("BulkTransfer_" + mFinalBulkSimTransferResponse.getBatchTransactionId(), simTransferPrintDocumentAdapter, null);
    }

    /**
     * Shows English and Spanish with nothing preselected (-1); tapping an item closes this dialog
     * and acts right away, sending an email when isForEmail is true and printing otherwise, with
     * index 0 meaning English.
     */
    private void showLanguageSelectionDialog(final boolean isForEmail) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.l120));
        builder.setSingleChoiceItems(new String[]{"English", "Español"}, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (isForEmail)
                    sendEmail(which);
                else
                    print(which == 0);
            }
        });
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Maps the chosen index to the language sent to the server: 0 gives "English" and any other
     * index gives "Spanish"; the document type "INVOICE" and the batch transaction ID of the
     * stored final response are sent with it.
     */
    private void sendEmail(final int which) {
        mProgressDialog.show();
        String language;
        if (which == 0) {
            language = "English";
        } else {
            language = "Spanish";
        }
        String transactionNumber = mFinalBulkSimTransferResponse.getBatchTransactionId();
        ServiceManager.getInstance().sendEmail(new SendEmailRequestListener(), language, "INVOICE", transactionNumber);

    }

    /**
     * Handles the email answer: it dismisses the shared progress dialog and reports the outcome in
     * a toast.
     */
    class SendEmailRequestListener implements RequestListener<DefaultResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            mProgressDialog.dismiss();
            spiceException.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.l1001), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRequestSuccess(DefaultResponse defaultResponse) {
            mProgressDialog.dismiss();
            if (defaultResponse != null) {
                // "00" is the success code here as in the other listeners; an answer without a
                // code shows its description.
                if (ValidationUtil.isResponseSuccess(defaultResponse.getResponseCode())) {
                    Toast.makeText(getActivity(), getString(R.string.l1004), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), defaultResponse.getResponseDescription(), Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

}
