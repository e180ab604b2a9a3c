/*
 * Collects a SIM recharge request (amount, cellular number, identity type and number, and a
 * country for the second identity type), checks it locally and sends it through
 * ServiceManager.simRecharge with an inner RequestListener. onCreateView must run first. It binds
 * the fields, attaches the amount filter, wires the spinner that shows or hides the country field,
 * and builds the progress dialog that submitRecharge shows and the listener dismisses. A response
 * code of "00" opens a success dialog whose OK button clears the form, and any other outcome shows
 * a toast.
 */
package com.callarix.simmanagement.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.callarix.simmanagement.MainActivity;
import com.callarix.simmanagement.R;
import com.callarix.simmanagement.model.RechargeResponse;
import com.callarix.simmanagement.services.ServiceManager;
import com.callarix.simmanagement.util.Constants;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RechargesFragment extends Fragment {

    private EditText mCellularNumberET;
    private EditText mAmountET;
    private EditText mIdentificationET;
    private EditText mCountryET;
    private Spinner mIdTypeSpinner;
    private ProgressDialog mProgressDialog;

    public static RechargesFragment newInstance() {
        RechargesFragment fragment = new RechargesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reports section 9 to the host before restoring view state. The cast means the host must be a
     * MainActivity, or a ClassCastException is thrown.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        ((MainActivity) getActivity()).onSectionAttached(9);
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharges, container, false);
        mCellularNumberET = (EditText) view.findViewById(R.id.fragment_recharges_et_cellular_number);

        mIdentificationET = (EditText) view.findViewById(R.id.fragment_recharges_et_id);
        mCountryET = (EditText) view.findViewById(R.id.fragment_recharges_et_country);

        mAmountET = (EditText) view.findViewById(R.id.fragment_recharges_et_denomination);
        // Because of this filter the amount can never hold a sign or letters. It can still be
        // empty or "." alone, and submitRecharge rejects both.
        mAmountET.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5,2)});

        mIdTypeSpinner = (Spinner) view.findViewById(R.id.fragment_recharges_spinner_identity);
        mIdTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The country field is only needed for passports
                mCountryET.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        view.findViewById(R.id.fragment_recharges_bt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitRecharge();
            }
        });

        // Built once per view. setCancelable(false) keeps it on screen until a listener callback
        // dismisses it.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.l100));
        mProgressDialog.setCancelable(false);
        return view;
    }

    private String getCellularNumber() {
        return mCellularNumberET.getText().toString().trim();
    }

    private String getIdentification() {
        return mIdentificationET.getText().toString().trim();
    }

    private String getCountry() {
        return mCountryET.getText().toString().trim();
    }

    private String getAmount() {
        return mAmountET.getText().toString().trim();
    }

    /**
     * Position 0 maps to IDENTITY_TYPE_TAX and every other position to IDENTITY_TYPE_PASSPORT.
     * This matches the spinner listener, which hides the country field only for position 0.
     */
    private String getIdentityType() {
        return mIdTypeSpinner.getSelectedItemPosition() == 0 ? Constants.IDENTITY_TYPE_TAX : Constants.IDENTITY_TYPE_PASSPORT;
    }

    /**
     * The checks run in a fixed order and stop at the first failure with a toast: amount present,
     * amount nonzero, cellular number, identification, then country only while its field is
     * visible.
     */
    private void submitRecharge() {
        if (getAmount().length() == 0) {
            Toast.makeText(getActivity(), "Amount required", Toast.LENGTH_SHORT).show();
            return;
        }
        // parseDouble throws for "." alone, which the filter allows, so that case is caught and
        // reported like a zero amount. "0.00" parses to 0 and gets the same message.
        try {
            if(Double.parseDouble(getAmount()) == 0){
                Toast.makeText(getActivity(), "Amount should be more than 0.", Toast.LENGTH_SHORT).show();
                return;
            }
        }catch (Exception e) {
            Toast.makeText(getActivity(), "Amount should be more than 0.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (getCellularNumber().length() == 0) {
            Toast.makeText(getActivity(), "Cellular number required", Toast.LENGTH_SHORT).show();
            return;
        }
        if (getIdentification().length() == 0) {
            Toast.makeText(getActivity(), "Identification number required", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mCountryET.getVisibility() == View.VISIBLE && getCountry().length() == 0) {
            Toast.makeText(getActivity(), "Country required", Toast.LENGTH_SHORT).show();
            return;
        }
        mProgressDialog.show();
        // All values are trimmed. The country text is sent even when its field is hidden, carrying
        // whatever the field still holds.
        ServiceManager.getInstance().simRecharge(new SimRechargeRequestListener(), getIdentityType(), getAmount(), getIdentification(), getCellularNumber(), getCountry());
    }

    /**
     * Clears the four text fields but leaves the spinner selection, and with it the country
     * field's visibility, unchanged.
     */
    private void reset() {
        mCellularNumberET.setText("");
        mAmountET.setText("");
        mIdentificationET.setText("");
        mCountryET.setText("");
    }

    /**
     * The message is formatted from the cellular number field as it is at this moment. reset runs
     * only when OK is tapped, after the message is built, so the number still shows.
     * setCancelable(false) leaves OK as the only way to close the dialog.
     */
    private void showSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setMessage(String.format(getString(R.string.l10027), getCellularNumber()));
        builder.setPositiveButton(getString(R.string.l3), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                reset();
            }
        });
        builder.show();
    }

    // Rejects an edit whose resulting text does not match the allowed amount format
    public class DecimalDigitsInputFilter implements InputFilter {

        Pattern mPattern;

        public DecimalDigitsInputFilter(int digitsBeforeZero,int digitsAfterZero) {
            // For (5, 2) the pattern accepts at most five digits, then an optional point with at
            // most two digits. It also accepts an empty text or "." alone.
            mPattern=Pattern.compile("[0-9]{0," + digitsBeforeZero + "}+((\\.[0-9]{0," + digitsAfterZero + "})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // The text as it would be after this edit: source replaces dest's dstart to dend.
            Matcher matcher=mPattern.matcher(dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length()));
            // Returning "" drops the typed or pasted text and keeps dest unchanged, while
            // returning null accepts the edit as is. For example, with "12.3" entered, typing "4"
            // gives "12.34" and is kept, but a further "5" would give "12.345" and is dropped.
            if(!matcher.matches()) {
                return "";
            }
            return null;
        }

    }

    /**
     * Receives the simRecharge outcome. Both callbacks dismiss the progress dialog before anything
     * else.
     */
    private class SimRechargeRequestListener implements RequestListener<RechargeResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            mProgressDialog.dismiss();
            spiceException.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.l1001), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRequestSuccess(RechargeResponse result) {
            mProgressDialog.dismiss();
            // Only a code equal to "00", ignoring case, counts as success. A null result or null
            // code goes to the else branch, which falls back to l1001 only when there is no result
            // at all.
            if (result != null && result.getResponseCode() != null && result.getResponseCode().equalsIgnoreCase("00")) {
                showSuccessDialog();
            } else {
                Toast.makeText(getActivity(), result != null ? result.getResponseDescription() : getString(R.string.l1001), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
