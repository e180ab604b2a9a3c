/*
 * Collects a distributor id and/or MDN, a transfer mode and a SIM type, then opens
 * SimTransfersActivity with them. The SIM types come from a cached JSON record that is parsed with
 * Gson in onCreateView and loaded into a spinner. The spinner position indexes straight into the
 * stored LOV list, so the two must keep the same order. On the Next button, the offline preference
 * decides the path. Offline, the typed values go straight to the activity. Online, ServiceManager
 * looks up the distributor first, and the listener launches the activity with the server's values.
 * isSingleSimTransferSelected, shared between the radio toggle and both launch paths, decides
 * whether a SIM type id is attached. A separate date picker updates a label and rejects future
 * dates.
 */
package com.callarix.simmanagement.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.callarix.simmanagement.MainActivity;
import com.callarix.simmanagement.R;
import com.callarix.simmanagement.SimTransfersActivity;
import com.callarix.simmanagement.data.DataManager;
import com.callarix.simmanagement.data.sqlite.MobileCacheEntryPojo;
import com.callarix.simmanagement.model.DistributorDetails;
import com.callarix.simmanagement.model.LOVDetail;
import com.callarix.simmanagement.model.LovDetailsSimTypesResponse;
import com.callarix.simmanagement.services.ServiceManager;
import com.callarix.simmanagement.util.Constants;
import com.callarix.simmanagement.util.PreferenceUtil;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class SimTransfersFragment extends Fragment {
    /**
     * Starts with today's date in MM-dd-yyyy form from setDefultDayTargetsandSales. After a valid
     * pick it switches to day-month-year without zero padding.
     */
    TextView date_lable;
    Button date_select;    EditText mDistributorIdET;
    EditText mDistributorMdnET;

    Button mNextBt;

    RadioGroup simTransferstypeRG;
    LinearLayout mSimTypesContainer;

    Spinner mSimTypesSpinner;

    /**
     * Holds the parsed SIM types. Both launch paths read getLOVDetails() at the spinner's selected
     * position, so this must be set before Next is pressed.
     */
    LovDetailsSimTypesResponse mLovDetailsSimTypesResponse;

    /**
     * Created in onCreateView. findDistributor creates it again only if it is null.
     */
    ProgressDialog mProgressDialog;

    /**
     * Starts true to match the single-transfer state that the toggle pairs with a visible SIM type
     * container. It is cleared when any other radio option is checked.
     */
    boolean isSingleSimTransferSelected = true;

    public SimTransfersFragment() {
        // Required empty public constructor
    }

    public static SimTransfersFragment newInstance() {
        SimTransfersFragment fragment = new SimTransfersFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The cast means the host must be MainActivity, and section 2 is reported each time the view
     * state is restored.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        ((MainActivity) getActivity()).onSectionAttached(2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sim_transfers, container, false);

        date_select = view.findViewById(R.id.fragment_transfer_bt_date);
        date_lable = view.findViewById(R.id.fragment_transfer_tv_selected_day_month_label);
        mNextBt = (Button) view.findViewById(R.id.fragment_sim_transfers_bt_next);
        mDistributorIdET = (EditText) view.findViewById(R.id.fragment_sim_transfers_et_id);
        mDistributorMdnET = (EditText) view.findViewById(R.id.fragment_sim_transfers_et_mdn);

        mSimTypesSpinner = (Spinner) view.findViewById(R.id.fragment_sim_transfers_spinner_sim_types);

        simTransferstypeRG = view.findViewById(R.id.fragment_sim_transfers_rg_transfer_types);
        mSimTypesContainer = (LinearLayout) view.findViewById(R.id.fragment_sim_transfers_ll_simtypes_container);

        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.l100));


        // The SIM types are read from the local cache synchronously and parsed into the response
        // model before the spinner is filled.
        MobileCacheEntryPojo obj = DataManager.getInstance().getRecordByKey(getActivity(), Constants.getSimTypesKey());
        Gson gson = new Gson();
        setSimTypes(gson.fromJson(obj.getData(), LovDetailsSimTypesResponse.class));

        // The listeners are attached only after the spinner has data, so the first click on Next
        // already has a list to index.
        setUpSimTransfersTypesToggle();
        setUpNextButton();
        setDefultDayTargetsandSales();

        date_select.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    showDatePickerDialog();
                }
            });

        return view;
    }

    /**
     * Builds the spinner labels in the same order as getLOVDetails(), so spinner position i maps
     * to getLOVDetails().get(i). Launching the activity relies on this to turn the selection into
     * a LOV id.
     */
    private void setSimTypes(LovDetailsSimTypesResponse lovDetailsSimTypesResponse) {
        mLovDetailsSimTypesResponse = lovDetailsSimTypesResponse;

        List<LOVDetail> simTypes = lovDetailsSimTypesResponse.getLOVDetails();
        String[] arraySpinner = new String[simTypes.size()];
        for (int i = 0; i < simTypes.size(); i++) {
            arraySpinner[i] = simTypes.get(i).getLovDesc();
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, arraySpinner);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSimTypesSpinner.setAdapter(adapter);
    }

    /**
     * Checking rb_single shows the SIM type container and includes the type in the launch. Any
     * other option hides the container and leaves the type out.
     */
    private void setUpSimTransfersTypesToggle() {
        simTransferstypeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.fragment_sim_transfers_rb_single) {
                    isSingleSimTransferSelected = true;
                    mSimTypesContainer.setVisibility(LinearLayout.VISIBLE);
                } else {
                    isSingleSimTransferSelected = false;
                    mSimTypesContainer.setVisibility(LinearLayout.GONE);
                }
            }
        });
    }

    /**
     * Input is trimmed, so a field holding only spaces counts as empty in the length checks.
     */
    private String getDistributorId() {
        return mDistributorIdET.getText().toString().trim();
    }

    private String getDistributorMdn() {
        return mDistributorMdnET.getText().toString().trim();
    }

    private void setUpNextButton() {
        mNextBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The offline flag defaults to false, so an unset preference takes the online
                // lookup path.
                if(PreferenceUtil.getInstance().getBoolean(getActivity(),Constants.PREF_OFFLINE,false)){
                    // At least one of id or MDN must be filled. Either one alone is enough.
                    if (getDistributorId().length() == 0 && getDistributorMdn().length() == 0) {
                        Toast.makeText(getActivity(), getString(R.string.l1003), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Offline, the activity gets the typed id and MDN exactly as entered, without
                    // checking them.
                    Intent intent = new Intent(getActivity(), SimTransfersActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.EXTRA_DISTRIBUTOR_ID, getDistributorId());
                    bundle.putString(Constants.EXTRA_DISTRIBUTOR_MDN, getDistributorMdn());
                    if (isSingleSimTransferSelected) {
                        LOVDetail lovDetail = mLovDetailsSimTypesResponse.getLOVDetails().get(mSimTypesSpinner.getSelectedItemPosition());
                        bundle.putString(Constants.EXTRA_SIM_TYPE_ID, lovDetail.getLovId());
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    findDistributor();
                }


            }
        });
    }

    /**
     * Uses the same empty-input rule as the offline path. The progress dialog stays up until one
     * of the listener callbacks dismisses it.
     */
    private void findDistributor() {
        if (getDistributorId().length() == 0 && getDistributorMdn().length() == 0) {
            Toast.makeText(getActivity(), getString(R.string.l1003), Toast.LENGTH_SHORT).show();
            return;
        }

        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage(getString(R.string.l100));
        }
        mProgressDialog.show();
        ServiceManager.getInstance().getDistributorDetails(new GetDistributorDetailsRequestListener(), getDistributorId(), getDistributorMdn());
    }

    /**
     * Shows a non-cancellable progress dialog and requests the LOV_SIM_TYPE list.
     * GetSimTypesRequestListener then refills the spinner.
     */
    private void getSimTypes () {
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        ServiceManager.getInstance().getLovDetails(new GetSimTypesRequestListener(), Constants.LOV_SIM_TYPE);
    }

    /**
     * Sets the label to the current date with the pattern MM-dd-yyyy. The value is also printed to
     * standard output.
     */
    private void setDefultDayTargetsandSales() {
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
        String formattedDate = df.format(c.getTime());
        date_lable.setText(formattedDate);
       }

    /**
     * The picker opens on today's date. The callback compares the pick against the calendar
     * captured when the dialog was created, not the time of the pick.
     */
    private void showDatePickerDialog() {

        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                boolean isDateValid = false;
                int day = calendar.get(Calendar.DATE);
                int month = calendar.get(Calendar.MONTH);
                int year = calendar.get(Calendar.YEAR);
                Log.e( selectedyear +"-" + selectedmonth + "-" + selectedday,"");
                Log.e("Year check", year + ">=" + selectedyear);
                // Compares year, then month, then day, and accepts any date up to and including
                // today. Months are zero-based on both sides, so they compare correctly. For
                // example, with today at month index 5, day 10: picking month 5, day 11 gets past
                // the year and month checks, then fails 10 >= 11 and shows the futureDate toast.
                // Picking month 4, day 20 passes at the month check, because 5 > 4.
                if (year >= selectedyear ) {
                    Log.e("month check", month + ">=" + selectedmonth);
                    if (year > selectedyear || month >= selectedmonth) {
                        Log.e("date check", day + ">=" + selectedday);
                        if (year > selectedyear || month > selectedmonth || day >= selectedday) {
                            // The selected month is zero-based, so adding 1 gives the calendar
                            // month. Month index 2 is shown as 3.
                            date_lable.setText(selectedday + "-" + (selectedmonth + 1) + "-" + selectedyear);
                            isDateValid = true;
                        }
                    }}
                if (isDateValid == false) {
                    Toast.makeText(getActivity(),  getString(R.string.futureDate), Toast.LENGTH_LONG).show();
                }
            } }             ,calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        mDatePicker.show();
    }

    /**
     * Dismisses the progress dialog first on both success and failure, so it never stays on screen
     * after a reply.
     */
    class GetDistributorDetailsRequestListener implements RequestListener<DistributorDetails> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            mProgressDialog.dismiss();
            spiceException.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.l1001), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRequestSuccess(DistributorDetails distributorDetails) {
            mProgressDialog.dismiss();
            // On code "00" the activity receives the id and MDN from the server's
            // DistributorDetails, not the typed values. The SIM type is still taken from the
            // current spinner selection.
            if (distributorDetails != null && distributorDetails.getResponseCode().equalsIgnoreCase("00")) {
                Intent intent = new Intent(getActivity(), SimTransfersActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(Constants.EXTRA_DISTRIBUTOR_ID, distributorDetails.getDistributorId());
                bundle.putString(Constants.EXTRA_DISTRIBUTOR_MDN, distributorDetails.getDistributorMdn());
                if (isSingleSimTransferSelected) {
                    LOVDetail lovDetail = mLovDetailsSimTypesResponse.getLOVDetails().get(mSimTypesSpinner.getSelectedItemPosition());
                    bundle.putString(Constants.EXTRA_SIM_TYPE_ID, lovDetail.getLovId());
                }
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (distributorDetails == null) {
                Toast.makeText(getActivity(), getString(R.string.l1001), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), distributorDetails.getResponseDescription(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Replaces the stored SIM types and rebuilds the spinner before dismissing the progress
     * dialog, so the spinner and list stay aligned by index.
     */
    class GetSimTypesRequestListener implements RequestListener<LovDetailsSimTypesResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            mProgressDialog.dismiss();
            spiceException.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.l1001), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRequestSuccess(LovDetailsSimTypesResponse lovDetailsSimTypesResponse) {
            mLovDetailsSimTypesResponse = lovDetailsSimTypesResponse;
            setSimTypes(mLovDetailsSimTypesResponse);
            mProgressDialog.dismiss();
        }
    }
}
