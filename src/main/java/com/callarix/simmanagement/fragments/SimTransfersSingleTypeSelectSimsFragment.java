/*
 * Lets a user pick SIMs of one SIM type to transfer from a distributor, whose ID, MDN and type
 * come in the fragment arguments. When offline, the typed ICCID and MDN are queued through
 * DataManager. When online, they are sent as an ICC/MDN enquiry, and the matches fill a
 * multi-choice dialog. The chosen details are kept in a shared selection list, confirmed in a
 * second dialog and posted as a SIM transfer. The successful response is stored and shown as a
 * delivery note that can be emailed or printed in English or Spanish, and each network call shows
 * the shared progress dialog, which its RequestListener dismisses before handling the result.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.callarix.simmanagement.R;
import com.callarix.simmanagement.ScannerActivity;
import com.callarix.simmanagement.data.DataManager;
import com.callarix.simmanagement.model.DefaultResponse;
import com.callarix.simmanagement.model.ICCMDNEnquiryDetail;
import com.callarix.simmanagement.model.IccMDNEnquiryResponse;
import com.callarix.simmanagement.model.SimTransferDetail;
import com.callarix.simmanagement.model.SimTransferResponse;
import com.callarix.simmanagement.print.SimTransferPrintDocumentAdapter;
import com.callarix.simmanagement.services.ServiceManager;
import com.callarix.simmanagement.util.Constants;
import com.callarix.simmanagement.util.PreferenceUtil;
import com.callarix.simmanagement.util.ValidationUtil;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.List;

public class SimTransfersSingleTypeSelectSimsFragment extends Fragment{

    /**
     * Bundle keys written by newInstance and read back in onCreate, so the two must keep using the
     * same constants.
     */
    private static final String ARG_FROM = "distributor_id";
    private static final String ARG_MSISDN = "distributor_mdn";
    private static final String ARG_SIMTYPE = "simtype_id";

    private String mDistributorID;
    private String mDistributorMDN;
    private String mSelectedSimTypeID; // getting from parent

    /**
     * Scan icons and the Next button are wired in onCreateView; each click listener reads the
     * current field text at click time.
     */
    ImageView mIccidScanIV, mMdnScanIv;
    Button mNextBt;
    /**
     * One progress dialog is shared by the enquiry, transfer and email calls; it is shown before
     * each request and dismissed first thing in every listener callback, success or failure.
     */
    ProgressDialog mProgressDialog;
    /**
     * Set only by a successful enquiry callback and read by showSimSelectionDialog to build its
     * rows; both cancel buttons reset it to null.
     */
    IccMDNEnquiryResponse mIccMDNEnquiryResponse;
    /**
     * Set only by a successful transfer callback, then read by the delivery note, print and email
     * steps for the details and batch transaction ID.
     */
    SimTransferResponse mSimTransferResponse;

    EditText mIccidET, mMdnET;

    /**
     * Shared selection that the multi-choice dialog fills, the confirmation dialog lists and
     * submitSimTransfer turns into JSON; it is cleared whenever a new selection dialog opens or
     * either dialog is cancelled.
     */
    List<ICCMDNEnquiryDetail> mIccmdnEnquiryDetailsListSelected = new ArrayList<>();

    /**
     * Both scanners are started with the same request code, so this flag alone tells
     * onActivityResult which field the scanned code belongs to.
     */
    boolean scanningICC = false;

    /**
     * Packs the source distributor ID, its MDN and the chosen SIM type into arguments so they are
     * restored with the fragment; any of them may be null and is passed on as such.
     */
    public static SimTransfersSingleTypeSelectSimsFragment newInstance(String fromDistributorID, String fromDistributorMSISDN, String mSelectedSimTypeID) {
        SimTransfersSingleTypeSelectSimsFragment fragment = new SimTransfersSingleTypeSelectSimsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FROM, fromDistributorID);
        args.putString(ARG_MSISDN, fromDistributorMSISDN);
        args.putString(ARG_SIMTYPE, mSelectedSimTypeID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        // The cast requires the host to be an AppCompatActivity with a support action bar, or this
        // throws when the fragment resumes.
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.l146));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the three IDs stay null and are later sent or displayed as null.
        if (getArguments() != null) {
            mDistributorID = getArguments().getString(ARG_FROM);
            mDistributorMDN = getArguments().getString(ARG_MSISDN);
            mSelectedSimTypeID = getArguments().getString(ARG_SIMTYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ICCID and MDN inputs are two copies of the same scan-item layout, so each child is
        // looked up through its container ID first.
        View view = inflater.inflate(R.layout.fragment_sim_transfers_single_type_select_sims, container, false);

        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.l100));

        mIccidET = (EditText) view.findViewById(R.id.fragment_sim_transferS_single_type_select_sims_iccid).findViewById(R.id.item_scan_iccid_et_id);
        mMdnET = (EditText) view.findViewById(R.id.fragment_sim_transferS_single_type_select_sims_mdn).findViewById(R.id.item_scan_iccid_et_id);
        // Both copies share one layout, so the MDN copy gets its own hint here.
        mMdnET.setHint("MDN");

        mIccidScanIV = (ImageView) view.findViewById(R.id.fragment_sim_transferS_single_type_select_sims_iccid).findViewById(R.id.item_scan_iccid_iv_scan);
        mIccidScanIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scanIccidBarcode();
            }
        });

        mMdnScanIv = (ImageView) view.findViewById(R.id.fragment_sim_transferS_single_type_select_sims_mdn).findViewById(R.id.item_scan_iccid_iv_scan);
        mMdnScanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scanMdnBarcode();
            }
        });

        mNextBt = (Button) view.findViewById(R.id.fragment_sim_transferS_single_type_select_sims_bt_next);
        mNextBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Offline mode is read at each click, so toggling the preference takes effect
                // without rebuilding the view.
                boolean isOffline = PreferenceUtil.getInstance().getBoolean(getActivity(),Constants.PREF_OFFLINE, false);
                if(isOffline){
                    // The offline queue accepts a request if either field is non-empty after
                    // trimming, for example an ICCID with a blank MDN; both empty shows the
                    // validation toast instead.
                    if(getIccid().length() != 0 || getMdn().length() != 0){
                        // --- add request to db
                        DataManager dataManager = DataManager.getInstance();
                        // The raw trimmed strings are stored with the distributor and SIM type,
                        // with no enquiry and no SIM selection.
                        boolean isInserted = dataManager.addSimTransferSingleRequest(getActivity(),mDistributorID,mDistributorMDN,mSelectedSimTypeID,getIccid(),getMdn());
                        if(isInserted){
                            Toast.makeText(getActivity(),"Request has been added to offline queue.",Toast.LENGTH_SHORT).show();
                            // --- reset
                            mIccidET.setText("");
                            // The fields are cleared only after a successful insert, so a failed
                            // insert leaves the input in place for another try.
                            mMdnET.setText("");
                        }else{
                            Toast.makeText(getActivity(),"Something wrong happened, please try again later.",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(getActivity(),getString(R.string.l10018),Toast.LENGTH_SHORT).show();
                    }

                }
                else{
                    // The online path applies no emptiness check here; whatever is typed,
                    // including blanks, is sent to the enquiry.
                    makeIccMdnEnquiry();
                }
            }
        });

        return view;
    }

    private void makeIccMdnEnquiry(){
        mProgressDialog.show();
        // The response arrives asynchronously in IccMdnEnquiryRequestListener, which opens the
        // selection dialog on success.
        ServiceManager.getInstance().postIccMDNEnquiry(new IccMdnEnquiryRequestListener(),mDistributorID,mDistributorMDN,getIccid(),getMdn(),mSelectedSimTypeID);
    }

    private String getIccid(){
        // Trimmed so that stray spaces from typing or scanning neither reach the server nor pass
        // the offline non-empty check.
        return mIccidET.getText().toString().trim();
    }

    private String getMdn(){
       return mMdnET.getText().toString().trim();
    }

    private void scanIccidBarcode() {
        // On Scan ICCID
        scanningICC = true;
        Intent intent = new Intent(getActivity(),ScannerActivity.class);
        // The result comes back through onActivityResult, where scanningICC, set just above,
        // routes it to the ICCID field.
        startActivityForResult(intent, Constants.SCAN_REQUEST_CODE);
    }

    private void scanMdnBarcode() {
        // On Scan MDN
        scanningICC = false;
        Intent intent = new Intent(getActivity(),ScannerActivity.class);
        // Same request code as the ICCID scan; clearing scanningICC first routes the result to the
        // MDN field.
        startActivityForResult(intent, Constants.SCAN_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the scanner's own result code fills a field, so a cancelled or otherwise ended scan
        // leaves both fields unchanged.
        if(requestCode == Constants.SCAN_REQUEST_CODE && resultCode == Constants.SCAN_RESULT_CODE){
            if(scanningICC){
                    // Scanning ICCID
                    mIccidET.setText(data.getStringExtra(Constants.EXTRA_SCAN_CODE));
            }
            else {
                    // Scanning MDN
                    mMdnET.setText(data.getStringExtra(Constants.EXTRA_SCAN_CODE));
            }
        }
    }

    /**
     * Needs mIccMDNEnquiryResponse set by a successful enquiry; each row index maps one-to-one to
     * an entry of its details list, and that index mapping is used by both the item listener and
     * Check all.
     */
    private void showSimSelectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View title = getActivity().getLayoutInflater().inflate(R.layout.dialog_single_sim_selection_title, null);
        builder.setCustomTitle(title);

        Button btCheckAll = (Button) title.findViewById(R.id.dialog_single_sim_selection_button_check_all);

        final List<ICCMDNEnquiryDetail> iccmdnEnquiryDetailList = mIccMDNEnquiryResponse.getICCMDNEnquiryDetails();
        String[] sims = new String[iccmdnEnquiryDetailList.size()];
        for (int i = 0; i < iccmdnEnquiryDetailList.size(); i++){
            // Each row reads like "ICCID <icc>  /  MDN <mdn>", built from the detail at the same
            // index.
            sims[i] = (new StringBuilder().append("ICCID ").append(iccmdnEnquiryDetailList.get(i).getICC()).append("  /  MDN ").append(iccmdnEnquiryDetailList.get(i).getMDN())).toString();
        }
        // Resets any earlier selection, because the dialog starts with no rows checked (the null
        // checked array below).
        mIccmdnEnquiryDetailsListSelected.clear();
        builder.setMultiChoiceItems(sims, null, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                if(isChecked){
                    mIccmdnEnquiryDetailsListSelected.add(iccmdnEnquiryDetailList.get(which));
                }
                else if(mIccmdnEnquiryDetailsListSelected.contains(iccmdnEnquiryDetailList.get(which))){
                    mIccmdnEnquiryDetailsListSelected.remove(iccmdnEnquiryDetailList.get(which));
                }
            }
        });

        // Not cancellable, so the dialog closes only through its buttons and the selection state
        // is always either used or reset.
        builder.setCancelable(false);

        builder.setPositiveButton(getString(R.string.l111), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The standard positive button always dismisses the dialog, so an empty selection
                // shows a toast and the user must run the enquiry again.
                if(mIccmdnEnquiryDetailsListSelected.size() > 0){
                    showSimConfirmationDialog();
                }
                else{
                    Toast.makeText(getActivity(), getString(R.string.l10017), Toast.LENGTH_SHORT).show();
                }

            }
        });

        builder.setNegativeButton(getString(R.string.l7), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mIccmdnEnquiryDetailsListSelected.clear();
                // Dropping the response means a new Next click is needed before another selection
                // dialog can open.
                mIccMDNEnquiryResponse = null;
            }
        });

        builder.setNeutralButton(getString(R.string.l29), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Overridden after the dialog is shown
            }
        });

        // The dialog must be shown before getButton returns the real buttons whose listeners are
        // replaced below.
        final AlertDialog dialog = builder.create();
        dialog.show();

        // --- overriding onclick listener to prevent dialog to be dismissed on click
        final Button btNeutral = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        // Replacing the button's View listener skips AlertDialog's automatic dismiss, so this
        // button only shows a toast and the selection dialog stays open.
        btNeutral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getActivity(), getString(R.string.l30), Toast.LENGTH_SHORT).show();
            }
        });

        // --- check all items
        btCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing first stops details from being added twice when some rows are already
                // checked; with three rows and row 1 checked, [d1] becomes [d0, d1, d2].
                mIccmdnEnquiryDetailsListSelected.clear();
                ListView listView = dialog.getListView();
                // listView.getCount() equals the details list size because the rows were built
                // from that list, so get(i) stays in range.
                for(int i = 0; i < listView.getCount(); i++){
                    listView.setItemChecked(i, true);
                    mIccmdnEnquiryDetailsListSelected.add(iccmdnEnquiryDetailList.get(i));
                }
            }
        });
    }

    /**
     * Lists the current selection under the source distributor ID and MDN; confirming submits it,
     * while cancelling clears the selection and the enquiry response.
     */
    private void showSimConfirmationDialog() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.l18));
        LinearLayout confirmLayout = (LinearLayout) inflater.inflate(R.layout.dialog_sim_transfer_single_confirm, null);
        ((TextView) confirmLayout.findViewById(R.id.dialog_sim_transfer_single_confirm_tv_id)).setText(mDistributorID);
        ((TextView) confirmLayout.findViewById(R.id.dialog_sim_transfer_single_confirm_tv_mdn)).setText(mDistributorMDN);

        LinearLayout simContainer = (LinearLayout) confirmLayout.findViewById(R.id.dialog_sim_transfer_single_confirm_linear_layout_items_container);
        // Rows follow selection order, which is the order rows were checked, or list order after
        // Check all.
        for(int i = 0; i < mIccmdnEnquiryDetailsListSelected.size(); i++){
            View view = inflater.inflate(R.layout.item_sim_transfer_single_type, null);
            ((TextView) view.findViewById(R.id.item_sim_transfer_single_type_tv_iccid)).setText(new StringBuilder().append("ICCID - ").append(mIccmdnEnquiryDetailsListSelected.get(i).getICC()).toString());
            ((TextView) view.findViewById(R.id.item_sim_transfer_single_type_tv_mdn)).setText(new StringBuilder().append("MDN - ").append(mIccmdnEnquiryDetailsListSelected.get(i).getMDN()).toString());
            // Alternates row shading: rows 0, 2, 4 get gray and rows 1, 3 get gray_light.
            if(i % 2 == 0)
                view.setBackgroundColor(getResources().getColor(R.color.gray));
            else
                view.setBackgroundColor(getResources().getColor(R.color.gray_light));
            simContainer.addView(view);
        }
        builder.setView(confirmLayout);

        builder.setCancelable(false);

        builder.setPositiveButton(getString(R.string.l119), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The standard positive button dismisses this dialog before the transfer call
                // runs.
                submitSimTransfer();
            }
        });

        builder.setNegativeButton(getString(R.string.l7), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mIccmdnEnquiryDetailsListSelected.clear();
                mIccMDNEnquiryResponse = null;
            }
        });

        AlertDialog dg = builder.create();
        dg.show();

    }

    /**
     * Builds one JSON object per selected SIM with ICC, MDN and simType taken from the enquiry
     * detail, not from mSelectedSimTypeID, and keeps selection order; two selected SIMs give a
     * two-element array.
     */
    private void submitSimTransfer() {
        JsonObject[] transactions = new JsonObject[mIccmdnEnquiryDetailsListSelected.size()];
        for(int i = 0; i < mIccmdnEnquiryDetailsListSelected.size(); i++){
            ICCMDNEnquiryDetail transaction = mIccmdnEnquiryDetailsListSelected.get(i);
            JsonObject jObjSimTransactions = new JsonObject();
            jObjSimTransactions.addProperty("ICC", transaction.getICC());
            jObjSimTransactions.addProperty("MDN", transaction.getMDN());
            jObjSimTransactions.addProperty("simType", transaction.getSimType());
            transactions[i] = jObjSimTransactions;
        }

        mProgressDialog.show();
        // Sent with the source distributor ID and MDN; SimTransferRequestListener stores the
        // response and opens the delivery note on success.
        ServiceManager.getInstance().postSimTransfer(new SimTransferRequestListener(), mDistributorID, mDistributorMDN, transactions);
    }

    /**
     * Needs mSimTransferResponse set by a successful transfer; shows one table row per transfer
     * detail with transaction ID, SIM type, quantity, unit price and total price.
     */
    private void showDelivaryNoteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.l121));

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_sim_transfer_single_delivary, null);
        ((TextView) view.findViewById(R.id.dialog_sim_transfer_single_delivery_tv_id)).setText(mDistributorID);
        ((TextView) view.findViewById(R.id.dialog_sim_transfer_single_delivery_tv_mdn)).setText(mDistributorMDN);

        TableLayout simContainer = (TableLayout) view.findViewById(R.id.dialog_sim_transfer_single_delivery_tl_container);
        List<SimTransferDetail> simtrnDList = mSimTransferResponse.getSimTransferDetails();

        // Header row
        View tableRowMain = inflater.inflate(R.layout.item_sim_transfer_single_delivery, null);
        // The header uses the same row layout as the data rows but is added without setting any
        // text, so it shows whatever the layout itself supplies, and it is always the table's
        // first row.
        simContainer.addView(tableRowMain);

        for(int i = 0; i < simtrnDList.size(); i++){
            View rowView = inflater.inflate(R.layout.item_sim_transfer_single_delivery, null);
            ((TextView) rowView.findViewById(R.id.item_sim_transfer_single_delivery_tv_transaction)).setText(simtrnDList.get(i).getTransActionId());
            ((TextView) rowView.findViewById(R.id.item_sim_transfer_single_delivery_tv_sim_type)).setText(simtrnDList.get(i).getSimType());
            ((TextView) rowView.findViewById(R.id.item_sim_transfer_single_delivery_tv_quantity)).setText(simtrnDList.get(i).getQuantity());
            ((TextView) rowView.findViewById(R.id.item_sim_transfer_single_delivery_tv_unit_price)).setText(simtrnDList.get(i).getUnitPrice());
            ((TextView) rowView.findViewById(R.id.item_sim_transfer_single_delivery_tv_total_price)).setText(simtrnDList.get(i).getTotalPrice());

            // Shading here is the reverse of the confirmation dialog: data rows 0, 2, 4 get
            // gray_light and rows 1, 3 get gray.
            if(i % 2 == 0)
                rowView.setBackgroundColor(getResources().getColor(R.color.gray_light));
            else
                rowView.setBackgroundColor(getResources().getColor(R.color.gray));

            simContainer.addView(rowView);
        }

        builder.setView(view);

        // Not cancellable, so only the negative button closes the note; the email and print
        // buttons keep it open.
        builder.setCancelable(false);

        builder.setPositiveButton(getString(R.string.l6), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Overridden after the dialog is shown
            }
        });

        builder.setNeutralButton(getString(R.string.l16), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Do not dismis override later.
            }
        });

        builder.setNegativeButton(getString(R.string.l17), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Only this button closes the note, leaving mSimTransferResponse set.
                dialogInterface.dismiss();
            }
        });

        final AlertDialog alertDialog = builder.create();
        // The dialog must be shown before getButton returns the buttons whose listeners are
        // replaced below.
        alertDialog.show();

        // --- Override to send email
        final Button btPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Replacing the View listener keeps the note open while the user picks an email language,
        // so it can be emailed and then printed.
        btPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // on ok clicked, show language selection dialog.
                showLanguageSelectionDialog(true);
            }
        });

        // --- Override to print proper
        final Button btNeutral = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        btNeutral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // PrintManager arrives with API 19, so older devices only get a toast and no print
                // job is started.
                if (Build.VERSION.SDK_INT >= 19){
                    // Show language selection dialog for print.
                    showLanguageSelectionDialog(false);
                }
                else
                    Toast.makeText(getActivity(), getString(R.string.l10011), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Hands the stored transfer response, the source distributor and the logged-in username (empty
     * if none is saved) to the print adapter; english is true only for the first language option.
     */
    private void print(boolean english) {

        SimTransferPrintDocumentAdapter printDocumentAdapter = new SimTransferPrintDocumentAdapter(getActivity());
        printDocumentAdapter.setSimTransferResponse(mSimTransferResponse);
        printDocumentAdapter.setfromDistributor(mDistributorID);
        printDocumentAdapter.setToDistributor(PreferenceUtil.getInstance().getString(getActivity(), Constants.PREF_USERNAME, ""));
        printDocumentAdapter.setLanguage(english);
        PrintManager printManager = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);
        // The job name is "SimTransfer" followed by the batch transaction ID, for example batch
        // B12 gives "SimTransferB12".
        printManager.print("SimTransfer" + mSimTransferResponse.getBatchTransactionId(), printDocumentAdapter, null);

    }

    /**
     * Shared by email and print: typeEmail picks the action and the chosen index picks the
     * language.
     */
    private void showLanguageSelectionDialog(final boolean typeEmail) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.l120));
        String[] languages = new String[]{"English", "Español"};
        // Starts with no option checked (-1), so nothing happens until the user taps a language.
        builder.setSingleChoiceItems(languages, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Dismissed before acting, so the chosen action runs once per tap and the delivery
                // note beneath stays open.
                dialogInterface.dismiss();

                if(typeEmail){
                    sendEmail(i);
                }
                else{
                    // Index 0 is English; any other index prints in Spanish.
                    print(i == 0);
                }
            }
        });

        builder.create().show();
    }

    private void sendEmail(int type) {
        mProgressDialog.show();
        // Maps the same indices as print: 0 gives "English", and anything else gives "Spanish".
        String language = type == 0 ? "English": "Spanish";
        String batchTransactionID = mSimTransferResponse.getBatchTransactionId();
        // Asks the server to email the "INVOICE" document for this batch; SendEmailRequestListener
        // reports the outcome.
        ServiceManager.getInstance().sendEmail(new SendEmailRequestListener(),language,"INVOICE",batchTransactionID);
    }

    private Location getLocation(){
        Location location = null;
        try {
            // Picks the best enabled provider for coarse accuracy that may not cost money, then
            // returns its last known fix.
            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setCostAllowed(false);
            String provider = locationManager.getBestProvider(criteria,true);
            location = locationManager.getLastKnownLocation(provider);
        }catch (Exception e){

        }
        return location;
    }

    /**
     * Turns the enquiry result into the selection dialog; a failure or an unsuccessful response
     * code only shows a toast and keeps the previous response field.
     */
    class IccMdnEnquiryRequestListener implements RequestListener<IccMDNEnquiryResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            mProgressDialog.dismiss();
            spiceException.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.l1001) , Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRequestSuccess(IccMDNEnquiryResponse iccMDNEnquiryResponse) {
            mProgressDialog.dismiss();
            // Success needs both a non-null body and a response code that ValidationUtil accepts;
            // the response is stored before the dialog opens because showSimSelectionDialog reads
            // the field.
            if(iccMDNEnquiryResponse != null && ValidationUtil.isResponseSuccess(iccMDNEnquiryResponse.getResponseCode())){
                mIccMDNEnquiryResponse = iccMDNEnquiryResponse;
                showSimSelectionDialog();
            } else{
                // Shows the server's description when a body exists, and the generic error text
                // when it is null.
                Toast.makeText(getActivity(), iccMDNEnquiryResponse != null ? iccMDNEnquiryResponse.getResponseDescription() : getString(R.string.l1001), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stores a successful transfer result for the delivery note, print and email steps; a failure
     * leaves the selection list as it was.
     */
    class SimTransferRequestListener implements RequestListener<SimTransferResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            mProgressDialog.dismiss();
            spiceException.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.l1001) , Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRequestSuccess(SimTransferResponse simTransferResponse) {
            mProgressDialog.dismiss();
            if(simTransferResponse != null && ValidationUtil.isResponseSuccess(simTransferResponse.getResponseCode())){
                // Stored first because showDelivaryNoteDialog and later print or email calls read
                // the field.
                mSimTransferResponse = simTransferResponse;
                showDelivaryNoteDialog();
            }else{
                Toast.makeText(getActivity(), simTransferResponse != null ? simTransferResponse.getResponseDescription() : getString(R.string.l1001), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reports the email request's outcome as a toast, leaving the delivery note open in both
     * cases.
     */
    class SendEmailRequestListener implements RequestListener<DefaultResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            mProgressDialog.dismiss();
            spiceException.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.l1001) , Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRequestSuccess(DefaultResponse defaultResponse) {
            mProgressDialog.dismiss();
                // Success needs a non-null body with an accepted response code; otherwise the
                // server description or the generic error text is shown.
                if(defaultResponse != null && ValidationUtil.isResponseSuccess(defaultResponse.getResponseCode())){
                    Toast.makeText(getActivity(), getString(R.string.l1004) , Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getActivity(), defaultResponse != null ? defaultResponse.getResponseDescription() : getString(R.string.l1001) , Toast.LENGTH_SHORT).show();
            }
        }
    }
}
