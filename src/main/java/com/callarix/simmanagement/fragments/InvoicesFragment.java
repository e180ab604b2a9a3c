/*
 * Shows a distributor's invoices for a date range and transaction, then lets the user open one,
 * view its line items, and email or print it. The filters arrive as fragment arguments and are
 * read in onCreate. They drive an invoice enquiry that starts when the view state is restored, and
 * the enquiry listener stores the response and builds one table row per invoice. Tapping a row
 * records that summary and requests its details; the details listener stores the result and opens
 * the delivery-note dialog, whose email and print buttons lead through a language picker. Every
 * network call shows the shared progress dialog, and each listener dismisses it before handling
 * the result.
 */
package com.callarix.simmanagement.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.callarix.simmanagement.R;
import com.callarix.simmanagement.model.DefaultResponse;
import com.callarix.simmanagement.model.InvoiceDetail;
import com.callarix.simmanagement.model.InvoiceDetailsResponse;
import com.callarix.simmanagement.model.InvoiceEnquiryDetail;
import com.callarix.simmanagement.model.InvoiceEnquiryResponse;
import com.callarix.simmanagement.print.SimTransferPrintDocumentAdapter;
import com.callarix.simmanagement.services.ServiceManager;
import com.callarix.simmanagement.util.ValidationUtil;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.List;

public class InvoicesFragment extends Fragment {

    /**
     * Bundle keys shared by newInstance and onCreate; changing one without the other leaves the
     * matching field null.
     */
    private static final String ARG_DISTRIBUTOR_ID = "distributor_id";
    private static final String ARG_DISTRIBUTOR_MDN = "distributor_mdn";
    private static final String ARG_FROM_DATE = "from_date";
    private static final String ARG_TO_DATE = "to_date";
    private static final String ARG_TRANSACTION_ID = "transaction_id";

    /**
     * Enquiry filters copied from the arguments. Any of them may be null if newInstance was given
     * null, and they are passed to the service as they are.
     */
    private String mDistributorId;
    private String mDistributorMdn;
    private String mFromDate;
    private String mToDate;
    private String mTransactionId;
    /**
     * A single non-cancelable progress dialog reused by all three requests. It is created in
     * onCreateView, so every request must start after the view exists.
     */
    private ProgressDialog  mProgressDialog;
    private TableLayout     mInvoicesList;
    /**
     * Last successful, non-empty enquiry result; only showInvoicesList reads it.
     */
    private InvoiceEnquiryResponse mInvoiceEnquiryResponse;
    /**
     * Last successful detail response with at least one line item; print and sendEmail rely on
     * that to read item 0.
     */
    private InvoiceDetailsResponse mInvoiceDetailsResponse;
    private String  mToDistributorId;
    private String  mToDistributorMdn;
    /**
     * Summary of the row last tapped, set before its detail request. The dialog reads its
     * distributor id and MDN; print reads both the from and to distributors.
     */
    private InvoiceEnquiryDetail      mSelectedInvoiceEnquiryDetail;

    public InvoicesFragment() {
        // Required empty public constructor
    }

    /**
     * Factory that packs the five filters into the arguments bundle, so they survive when the
     * system recreates the fragment through the empty constructor.
     */
    public static InvoicesFragment newInstance(String distributorId, String distributorMdn, String fromDate, String toDate, String transactionId) {
        InvoicesFragment fragment = new InvoicesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DISTRIBUTOR_ID, distributorId);
        args.putString(ARG_DISTRIBUTOR_MDN, distributorMdn);
        args.putString(ARG_FROM_DATE, fromDate);
        args.putString(ARG_TO_DATE, toDate);
        args.putString(ARG_TRANSACTION_ID, transactionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the filters stay null and the enquiry is still sent with null values.
        if (getArguments() != null) {
            Bundle args = getArguments();
            mDistributorId = args.getString(ARG_DISTRIBUTOR_ID);
            mDistributorMdn = args.getString(ARG_DISTRIBUTOR_MDN);
            mFromDate = args.getString(ARG_FROM_DATE);
            mToDate = args.getString(ARG_TO_DATE);
            mTransactionId = args.getString(ARG_TRANSACTION_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_invoices, container, false);

        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.l100));
        mProgressDialog.setCancelable(false);

        // Invoice rows from the enquiry are appended to this table, which is a new view each time
        // onCreateView runs.
        mInvoicesList = (TableLayout) v.findViewById(R.id.fragment_invoices_tl_container);
        return v;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs on every restoration of view state, including the first display. Each time the view
        // is recreated, the enquiry is sent again and the new table is refilled.
        getInvoices();
    }

    private void getInvoices() {
        mProgressDialog.show();
        // The result arrives asynchronously in GetInvoicesRequestListener, which dismisses the
        // progress dialog.
        ServiceManager.getInstance().invoiceEnquiry(new GetInvoicesRequestListener(), mFromDate, mToDate,
                mTransactionId, mDistributorId, mDistributorMdn);
    }

    /**
     * Builds one clickable row per enquiry detail. It is called only after the response was
     * checked for a "00" code and at least one entry.
     */
    private void showInvoicesList() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        List<InvoiceEnquiryDetail> data = mInvoiceEnquiryResponse.getInvoiceEnquiryDetails();
        for (int i = 0; i < data.size(); i++) {
            final InvoiceEnquiryDetail detail = data.get(i);
            // Inflated with no parent, so the row takes its layout params from the TableLayout
            // when added.
            View v = inflater.inflate(R.layout.item_invoices_list_row, null);
            ((TextView)v.findViewById(R.id.item_invoices_list_tv_transaction_id)).setText(detail.getTransactionId());
            ((TextView)v.findViewById(R.id.item_invoices_list_tv_distributor_id)).setText(detail.getDistributorId());
            ((TextView)v.findViewById(R.id.item_invoices_list_tv_distributor_mdn)).setText(detail.getDistributorMdn());
            ((TextView)v.findViewById(R.id.item_invoices_list_tv_date)).setText(detail.getTransactionDate());
            // Zebra striping by index: rows 0, 2 and 4 get gray, rows 1 and 3 get gray_light.
            if (i % 2 == 0)
                v.setBackgroundColor(getResources().getColor(R.color.gray));
            else
                v.setBackgroundColor(getResources().getColor(R.color.gray_light));

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stored before requesting, so the dialog built on success can show this row's
                    // distributor.
                    mSelectedInvoiceEnquiryDetail = detail;
                    getInvoiceDetail(detail.getTransactionId());
                }
            });

            mInvoicesList.addView(v);
        }
    }

    /**
     * The modal, non-cancelable progress dialog blocks further row taps until
     * GetInvoiceDetailRequestListener dismisses it.
     */
    private void getInvoiceDetail(String transactionId) {
        mProgressDialog.show();
        ServiceManager.getInstance().invoiceDetails(new GetInvoiceDetailRequestListener(), transactionId);
    }

    /**
     * Builds the delivery-note dialog from mSelectedInvoiceEnquiryDetail and
     * mInvoiceDetailsResponse, so both must already be set. A header row of string labels comes
     * first, then one row per line item.
     */
    private void showDelivaryNoteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.l121));
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v  = inflater.inflate(R.layout.dialog_sim_transfer_single_delivary, null);
        TableLayout tlContainer = (TableLayout) v.findViewById(R.id.dialog_sim_transfer_single_delivery_tl_container);

        ((TextView)v.findViewById(R.id.dialog_sim_transfer_single_delivery_tv_id)).setText(mSelectedInvoiceEnquiryDetail.getDistributorId());
        ((TextView)v.findViewById(R.id.dialog_sim_transfer_single_delivery_tv_mdn)).setText(mSelectedInvoiceEnquiryDetail.getDistributorMdn());

        // Never empty here, since the listener calls this method only when size > 0.
        List<InvoiceDetail> invoiceDetails = mInvoiceDetailsResponse.getInvoiceDetails();
        // Show headers
        View headerView = inflater.inflate(R.layout.item_sim_transfer_single_delivery, null);
        ((TextView) headerView.findViewById(R.id.item_sim_transfer_single_delivery_tv_transaction)).setText(getString(R.string.l9));
        ((TextView) headerView.findViewById(R.id.item_sim_transfer_single_delivery_tv_sim_type)).setText(getString(R.string.l14));
        ((TextView) headerView.findViewById(R.id.item_sim_transfer_single_delivery_tv_quantity)).setText(getString(R.string.l10));
        ((TextView) headerView.findViewById(R.id.item_sim_transfer_single_delivery_tv_unit_price)).setText(getString(R.string.l11));
        ((TextView) headerView.findViewById(R.id.item_sim_transfer_single_delivery_tv_total_price)).setText(getString(R.string.l19));
        tlContainer.addView(headerView);
        for(int i=0; i < invoiceDetails.size(); i++) {
            View transactionDetails = inflater.inflate(R.layout.item_sim_transfer_single_delivery, null);
            ((TextView) transactionDetails.findViewById(R.id.item_sim_transfer_single_delivery_tv_transaction)).setText(invoiceDetails.get(i).getTransActionId());
            ((TextView) transactionDetails.findViewById(R.id.item_sim_transfer_single_delivery_tv_sim_type)).setText(invoiceDetails.get(i).getIccLOTId());
            ((TextView) transactionDetails.findViewById(R.id.item_sim_transfer_single_delivery_tv_quantity)).setText(invoiceDetails.get(i).getSimType());
            ((TextView) transactionDetails.findViewById(R.id.item_sim_transfer_single_delivery_tv_unit_price)).setText(invoiceDetails.get(i).getQuantity());
            ((TextView) transactionDetails.findViewById(R.id.item_sim_transfer_single_delivery_tv_total_price)).setText(invoiceDetails.get(i).getTotalPrice());
            // Item striping starts opposite to the invoice list: item 0 gets gray_light and item 1
            // gets gray.
            if (i % 2 == 0)
                transactionDetails.setBackgroundColor(getResources().getColor(R.color.gray_light));
            else
                transactionDetails.setBackgroundColor(getResources().getColor(R.color.gray));
            tlContainer.addView(transactionDetails);
        }
        builder.setView(v);
        builder.setCancelable(false);
        // The positive and neutral buttons get empty listeners here only so that the buttons
        // exist; their real handlers are attached after show().
        builder.setPositiveButton(getString(R.string.l6), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        builder.setNeutralButton(getString(R.string.l16), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        // Close is the only button that dismisses the delivery-note dialog.
        builder.setNegativeButton(getString(R.string.l17), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        // AlertDialog buttons exist only after show(), which is why getButton is called after it.
        final AlertDialog dialog = builder.create();
        dialog.show();

        // Replacing the button's View listener bypasses AlertDialog's automatic dismiss. The
        // delivery note therefore stays open behind the language picker and after sending.
        Button emailButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLanguageSelectionDialog(true);
            }
        });

        Button printButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PrintManager is available from KitKat (API 19) onward; older devices get a toast
                // instead of the picker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    showLanguageSelectionDialog(false);
                else
                    Toast.makeText(getActivity(), getString(R.string.l10011), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks for English or Spanish; isEmailAfter decides whether the pick sends an email or starts
     * printing.
     */
    private void showLanguageSelectionDialog(final boolean isEmailAfter) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.l120));
        String[] languages = { "English", "Español" };
        // Passing -1 preselects nothing, so the handler fires only on an actual choice. Index 0 is
        // English and index 1 is Spanish.
        builder.setSingleChoiceItems(languages, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissed first so the picker is gone before the progress dialog or the print UI
                // appears.
                dialog.dismiss();
                if (isEmailAfter)
                    sendEmail(which);
                else
                    print(which == 0);
            }
        });
        builder.create().show();
    }

    /**
     * Hands the stored detail response and the from/to distributor data to the print adapter,
     * which renders the document in the chosen language.
     */
    private void print(boolean isEnglish) {
        SimTransferPrintDocumentAdapter printAdapter = new SimTransferPrintDocumentAdapter(getActivity());
        printAdapter.setInvoiceDetailsResponse(mInvoiceDetailsResponse);
        printAdapter.setfromDistributor(mSelectedInvoiceEnquiryDetail.getFromDistributorId());
        printAdapter.setFromDistributorMdn(mSelectedInvoiceEnquiryDetail.getFromDistributorMdn());
        printAdapter.setToDistributor(mSelectedInvoiceEnquiryDetail.getDistributorId());
        printAdapter.setToDistributorMdn(mSelectedInvoiceEnquiryDetail.getDistributorMdn());
        printAdapter.setLanguage(isEnglish);
        PrintManager printManager = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);
        // The job name is "Invoice_SimTransfer_" followed by the first line item's transaction id.
        // Item 0 exists because only non-empty detail responses are stored.
        printManager.print("Invoice_SimTransfer_" + mInvoiceDetailsResponse.getInvoiceDetails().get(0).getTransActionId(), printAdapter, null);
    }

    private void sendEmail(int index) {
        mProgressDialog.show();
        // Maps the picker index: 0 becomes "English" and any other value becomes "Spanish". It is
        // sent with the document type "INVOICE" and the first item's transaction id.
        String language = index == 0 ? "English" : "Spanish";
        String transactionId = mInvoiceDetailsResponse.getInvoiceDetails().get(0).getTransActionId();
        ServiceManager.getInstance().sendEmail(new SendEmailRequestListener(), language, "INVOICE", transactionId);
    }

    /**
     * Shown when the enquiry succeeds but returns no invoices. The dialog cannot be cancelled, and
     * OK leaves the screen through the activity's back handling.
     */
    private void showNotAvailableMessageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.l10016));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.l3), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                getActivity().onBackPressed();
            }
        });
        builder.create().show();
    }


    /**
     * Handles the detail request. A failure, a null response or a non-"00" code shows a toast,
     * using the server's description when there is a response and the generic error string
     * otherwise.
     */
    private class GetInvoiceDetailRequestListener implements RequestListener<InvoiceDetailsResponse> {

        @Override
        public void onRequestFailure(SpiceException e) {
            e.printStackTrace();
            mProgressDialog.dismiss();
            Toast.makeText(getActivity(), getString(R.string.l1001), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRequestSuccess(InvoiceDetailsResponse invoiceDetailsResponse) {
            mProgressDialog.dismiss();
            if (invoiceDetailsResponse != null && invoiceDetailsResponse.getResponseCode() != null &&
                    invoiceDetailsResponse.getResponseCode().equalsIgnoreCase("00")) {
                // Success with zero line items shows the server's description and leaves the
                // previously stored response unchanged.
                if (invoiceDetailsResponse.getInvoiceDetails().size() > 0) {
                    mInvoiceDetailsResponse = invoiceDetailsResponse;
                    showDelivaryNoteDialog();
                }
                else
                    Toast.makeText(getActivity(), invoiceDetailsResponse.getResponseDescription(), Toast.LENGTH_SHORT).show();
            }
            else
                Toast.makeText(getActivity(), invoiceDetailsResponse != null ? invoiceDetailsResponse.getResponseDescription() : getString(R.string.l1001), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the enquiry. An empty successful result leads to the not-available dialog instead of
     * an empty table, while errors only show a toast and leave the screen in place.
     */
    class GetInvoicesRequestListener implements RequestListener<InvoiceEnquiryResponse> {
        @Override
        public void onRequestFailure(SpiceException e) {
            e.printStackTrace();
            mProgressDialog.dismiss();
            Toast.makeText(getActivity(), getString(R.string.l1001), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRequestSuccess(InvoiceEnquiryResponse invoiceEnquiryResponse) {
            mProgressDialog.dismiss();
            if (invoiceEnquiryResponse != null && invoiceEnquiryResponse.getResponseCode() != null &&
                    invoiceEnquiryResponse.getResponseCode().equalsIgnoreCase("00")) {
                if (invoiceEnquiryResponse.getInvoiceEnquiryDetails().size() > 0) {
                    mInvoiceEnquiryResponse = invoiceEnquiryResponse;
                    showInvoicesList();
                }
                else
                    showNotAvailableMessageDialog();
            }
            else
                Toast.makeText(getActivity(), invoiceEnquiryResponse != null ? invoiceEnquiryResponse.getResponseDescription() : getString(R.string.l1001), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the email request. Success is judged by ValidationUtil on the response code rather
     * than by the "00" comparison the other listeners use, and the delivery-note dialog stays open
     * either way.
     */
    class SendEmailRequestListener implements RequestListener<DefaultResponse> {

        @Override
        public void onRequestFailure(SpiceException e) {
            mProgressDialog.dismiss();
            e.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.l1001), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRequestSuccess(DefaultResponse defaultResponse) {
            mProgressDialog.dismiss();
            if (defaultResponse != null && ValidationUtil.isResponseSuccess(defaultResponse.getResponseCode())) {
                Toast.makeText(getActivity(), getString(R.string.l1004), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), defaultResponse != null ? defaultResponse.getResponseDescription() : getString(R.string.l1001), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
