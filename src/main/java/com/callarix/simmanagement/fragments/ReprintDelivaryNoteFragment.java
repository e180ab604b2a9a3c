/*
 * Lets the user pick a from date and a to date and identify a distributor by id or MDN, checks the
 * date range locally, then asks ServiceManager.getDistributorDetails for the distributor. The two
 * date buttons double as storage: each picked date is written into its button's text as dd/MM/yyyy
 * and parsed back from there for the range checks and for the extras. On a "00" response the
 * listener opens InvoicesActivity with the distributor fields from the response, both dates and
 * the typed transaction id.
 */
package com.callarix.simmanagement.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.callarix.simmanagement.InvoicesActivity;
import com.callarix.simmanagement.MainActivity;
import com.callarix.simmanagement.R;
import com.callarix.simmanagement.model.DistributorDetails;
import com.callarix.simmanagement.services.ServiceManager;
import com.callarix.simmanagement.util.Constants;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ReprintDelivaryNoteFragment extends Fragment {

    /**
     * These are set when a date is picked in the picker, not when the picker is opened.
     */
    private boolean isFromDateSelected = false;
    private boolean isToDateSelected = false;
    private EditText mDistributorIdET;
    private EditText mDistributorMdnET;
    private EditText mTransactionIdET;
    private Button mFromDateBT;
    private Button mToDateBT;
    private Button mGetInvoicesBT;
    private ProgressDialog mProgressDialog;

    public static ReprintDelivaryNoteFragment newInstance() {
        ReprintDelivaryNoteFragment fragment = new ReprintDelivaryNoteFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Restores view state, then reports section 3 to the host, which must be a MainActivity for
     * the cast to succeed.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        ((MainActivity) getActivity()).onSectionAttached(3);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    private String getDistributorId() {
        return mDistributorIdET.getText().toString().trim();
    }

    private String getDistributorMdn() {
        return mDistributorMdnET.getText().toString().trim();
    }


    private String getTransactionId() {
        return mTransactionIdET.getText().toString().trim();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reprint_delivary_note, container, false);
        mDistributorIdET = (EditText) view.findViewById(R.id.et_distributor_id);
        mDistributorMdnET = (EditText) view.findViewById(R.id.et_distributor_mdn);
        mTransactionIdET = (EditText) view.findViewById(R.id.et_transaction_id);

        mFromDateBT = (Button) view.findViewById(R.id.bt_from_date);
        mFromDateBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(true);
            }
        });

        mToDateBT = (Button) view.findViewById(R.id.bt_to_date);
        mToDateBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(false);
            }
        });

        mGetInvoicesBT = (Button) view.findViewById(R.id.bt_find_invoices);
        mGetInvoicesBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findInvoices();
            }
        });

        // There is no setCancelable call, so the dialog keeps ProgressDialog's default cancelable
        // behaviour. The listener dismisses it when a reply arrives.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.l100));
        return view;
    }

    private void findInvoices() {
        // Both dates must have been picked; otherwise l130 is shown.
        if(isFromDateSelected && isToDateSelected){
            // The span must be 0 to 2 whole days. A negative value means the to date precedes the
            // from date and shows l164, and anything above 2 shows l165. For example, a to date
            // three days after the from date yields 3 and is refused.
            if(validateFromAndToDates() < 0) {
                Toast.makeText(getActivity(), getString(R.string.l164), Toast.LENGTH_SHORT).show();
                return;
            }
            if(validateFromAndToDates() > 2) {
                Toast.makeText(getActivity(), getString(R.string.l165), Toast.LENGTH_SHORT).show();
                return;
            }
            // Rejected when the to date lies after today. A to date of today passes, because its
            // midnight is already behind the current time.
            if(isToDateGreaterThanCurrentDate()) {
                Toast.makeText(getActivity(), getString(R.string.l168), Toast.LENGTH_SHORT).show();
                return;
            }
            // At least one of distributor id or MDN is required. The transaction id is optional
            // and is only forwarded later.
            if(getDistributorId().length() <= 0 && getDistributorMdn().length() <= 0) {
                Toast.makeText(getActivity(), getString(R.string.l105), Toast.LENGTH_SHORT).show();
            } else {
                mProgressDialog.show();
                ServiceManager.getInstance().getDistributorDetails(new GetDistributorDetailsRequestListener(), getDistributorId(), getDistributorMdn());
            }

        } else {
            Toast.makeText(getActivity(), getString(R.string.l130), Toast.LENGTH_SHORT).show();
        }
    }

    // Whole days from the "from" date to the "to" date; 1 if a date can't be parsed
    private int validateFromAndToDates() {
        try {
            Date fromDate = new SimpleDateFormat("dd/MM/yyyy").parse(mFromDateBT.getText().toString());
            Date toDate = new SimpleDateFormat("dd/MM/yyyy").parse(mToDateBT.getText().toString());
            long difference = toDate.getTime() - fromDate.getTime();
            // The millisecond difference is divided by 86,400,000 and truncated toward zero, so a
            // 47-hour gap yields 1. The 1 returned on a parse failure falls inside the accepted 0
            // to 2 range, so both range checks pass.
            int daysBetween = (int) (difference / (1000*60*60*24));
            return daysBetween;
        } catch (ParseException e) {
            e.printStackTrace();
            return 1;
        }
    }

    private boolean isToDateGreaterThanCurrentDate() {
        try {
            Date currenctDate = new Date(System.currentTimeMillis());
            // Parsed with the same dd/MM/yyyy pattern the picker uses to write the button text. A
            // parse failure returns false and lets the search continue.
            Date toDate = new SimpleDateFormat("dd/MM/yyyy").parse(mToDateBT.getText().toString());
            long difference = toDate.getTime() - currenctDate.getTime();
            // The "to" date is at midnight, but now carries the time of day, so any later day is
            // still ahead of now and today's midnight is already behind it.
            return difference > 0;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Opens a picker preset to today. isFromDate decides which button and flag receive the chosen
     * date.
     */
    private void showDatePicker(final boolean isFromDate) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog mDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.MONTH, selectedMonth);
                calendar.set(Calendar.YEAR, selectedYear);
                calendar.set(Calendar.DAY_OF_MONTH, selectedDay);
                // This pattern must stay in step with the two parsers above and with the extras
                // sent to InvoicesActivity, since the button text is the only place the date is
                // kept.
                SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                String selectedDate = format.format(calendar.getTime());
                // A date counts as selected only once it is picked, not when its picker is cancelled.
                if (isFromDate) {
                    mFromDateBT.setText(selectedDate);
                    isFromDateSelected = true;
                } else {
                    mToDateBT.setText(selectedDate);
                    isToDateSelected = true;
                }
            }
        }, year, month, day);
        mDatePickerDialog.show();
    }
    /**
     * Handles the distributor lookup started by findInvoices. Both callbacks dismiss the progress
     * dialog first.
     */
    class GetDistributorDetailsRequestListener implements RequestListener<DistributorDetails> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            mProgressDialog.dismiss();
            spiceException.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.l1001), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRequestSuccess(DistributorDetails result) {
            mProgressDialog.dismiss();
            // A non-null result with code "00", ignoring case, is success. The id and MDN in the
            // extras come from the response, not from the typed fields. The dates come from the
            // button text, and the transaction id comes from its field and may be empty.
            if (result != null && result.getResponseCode().equalsIgnoreCase("00")) {
                Intent intent = new Intent(getActivity(), InvoicesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(Constants.EXTRA_DISTRIBUTOR_ID, result.getDistributorId());
                bundle.putString(Constants.EXTRA_DISTRIBUTOR_MDN, result.getDistributorMdn());
                bundle.putString(Constants.EXTRA_FROM_DATE, mFromDateBT.getText().toString());
                bundle.putString(Constants.EXTRA_TO_DATE, mToDateBT.getText().toString());
                bundle.putString(Constants.EXTRA_TRANSACTION_ID, getTransactionId());
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), result != null ? result.getResponseDescription() : getString(R.string.l1001), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
