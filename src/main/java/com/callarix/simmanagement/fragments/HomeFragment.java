/*
 * Shows a sales agent's summary for one day or one month: sales, target, amount still to achieve,
 * visit counts, and a spinner of distributors to visit with the selected one's details. Each time
 * the view is restored it loads today's data, and the day/month radio group and the date picker
 * reload it. When online, getCalendarDetails sends the formatted date through ServiceManager, and
 * GetCalendarViewRequestListener keeps the response in mCalendarRouteInfoResponse, caches it as
 * JSON under a per-user day or month key, then renders it. When offline, that cached JSON is
 * parsed back instead and date selection is disabled. The kept response is also what the map
 * button passes to MapRouteActivity.
 */
package com.callarix.simmanagement.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.callarix.simmanagement.MainActivity;
import com.callarix.simmanagement.MapRouteActivity;
import com.callarix.simmanagement.R;
import com.callarix.simmanagement.data.DataManager;
import com.callarix.simmanagement.data.sqlite.MobileCacheContract;
import com.callarix.simmanagement.data.sqlite.MobileCacheEntryPojo;
import com.callarix.simmanagement.model.CalendarRouteDetail;
import com.callarix.simmanagement.model.CalendarRouteInfoResponse;
import com.callarix.simmanagement.services.ServiceManager;
import com.callarix.simmanagement.util.Constants;
import com.callarix.simmanagement.util.PreferenceUtil;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class HomeFragment extends Fragment {

    private TextView mDayLabel;

    /**
     * Default date fields; mMonth is a zero-based Calendar month (7 is August) because it goes
     * straight to DatePickerDialog and Calendar.set. The online path replaces these with today's
     * date on first load, but the offline path never reads or changes them.
     */
    private int mDay = 28;
    private int mMonth = 7;
    private int mYear = 2014;

    /**
     * Chooses both the date pattern in getDate and which cache key is read or written, so it must
     * be set before getCalendarDetails runs.
     */
    private boolean isDayViewSelected = true;//day or month view

    private Button mSelectDateButton;
    private Button mMapViewButton;
    private TextView mTargetsalesTv, mSalesAgentIdTv, mToBeAchieved, mTodaysSales, mDistributorsToVisit, mVisitwithsale, mVisitwithnosale, mVisitwithsaleoutofroute;
    private TextView mDistributorAddress, mDistributorId, mDistributorSimsRequired, mDistributorCompanyName;
    private TextView mSalesLabelTv, mTargetLabelTv;
    private Spinner mDistributorsSpinner;
    private LinearLayout mDistributorsLinearLayout;
    private ProgressBar mProgressBar;
    private LinearLayout mContainer;

    private RadioGroup mViewTypeRG;

    //to hold calendar data after obtaining from server, so that google map activity can get the required data.
    private CalendarRouteInfoResponse mCalendarRouteInfoResponse;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        ((MainActivity) getActivity()).onSectionAttached(1);
        getCalendarDetails(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        mContainer = (LinearLayout) rootView.findViewById(R.id.fragment_home_ll_container);

        mSelectDateButton = (Button) rootView.findViewById(R.id.fragment_home_bt_date);
        mSelectDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog();
            }
        });


        mViewTypeRG = (RadioGroup) rootView.findViewById(R.id.fragment_home_rg_view_types);
        mViewTypeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Both branches switch the labels, the map button and the view flag, then reload
                // with isToday false. This keeps the date the user last picked but formats it for
                // the new view: a picked 5 Mar 2015 is requested as "20150305" in day view and
                // "201503" in month view.
                if (checkedId == R.id.fragment_home_rb_day) {
                    showDayView(true);
                    mMapViewButton.setVisibility(View.VISIBLE);
                    isDayViewSelected = true;
                    mTargetLabelTv.setText(getString(R.string.l141));
                    mSalesLabelTv.setText(getString(R.string.l143));
                    getCalendarDetails(false);
                } else {
                    showDayView(false);
                    mMapViewButton.setVisibility(View.INVISIBLE);
                    isDayViewSelected = false;
                    mTargetLabelTv.setText(getString(R.string.l175));
                    mSalesLabelTv.setText(getString(R.string.l176));
                    getCalendarDetails(false);
                }
            }
        });
        mDayLabel = (TextView) rootView.findViewById(R.id.fragment_home_tv_selected_day_month_label);

        mSalesAgentIdTv = (TextView) rootView.findViewById(R.id.fragment_home_textview_agent_id);
        mSalesAgentIdTv.setText(PreferenceUtil.getInstance().getString(getActivity(), Constants.PREF_USERNAME, ""));
        mTargetsalesTv = (TextView) rootView.findViewById(R.id.fragment_home_tv_target);
        mToBeAchieved = (TextView) rootView.findViewById(R.id.fragment_home_tv_to_be_achieved);
        mTodaysSales = (TextView) rootView.findViewById(R.id.fragment_home_tv_sales);
        mDistributorsToVisit = (TextView) rootView.findViewById(R.id.fragment_home_tv_to_visit);
        mVisitwithsale = (TextView) rootView.findViewById(R.id.fragment_home_tv_visitwithsales);
        mVisitwithnosale = (TextView) rootView.findViewById(R.id.fragment_home_tv_visitwithnosales);
        mVisitwithsaleoutofroute = (TextView) rootView.findViewById(R.id.fragment_home_tv_visitwithsaleoutofroute);


        mMapViewButton = (Button) rootView.findViewById(R.id.fragment_home_bt_map_view);
        mMapViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //shouldn't open map and show a toast if no visits
                if (mCalendarRouteInfoResponse.getCalendarRouteDetails() == null || mCalendarRouteInfoResponse.getCalendarRouteDetails().size() <= 0) {
                    Toast.makeText(getActivity(), getString(R.string.l10022), Toast.LENGTH_LONG).show();
                    return;
                }

                Intent intent = new Intent(getActivity(), MapRouteActivity.class);
                Bundle args = new Bundle();
                // The whole response goes into the intent as one Serializable extra under
                // Constants.EXTRA_DATA.
                args.putSerializable(Constants.EXTRA_DATA, mCalendarRouteInfoResponse);
                intent.putExtras(args);
                startActivity(intent);
            }
        });

        // In offline mode the map button is hidden here, and getCalendarDetails then sets it to
        // INVISIBLE, so it still keeps its layout space.
        if (PreferenceUtil.getInstance().getBoolean(getActivity(), Constants.PREF_OFFLINE, false)) {
            mMapViewButton.setVisibility(View.GONE);
        }


        mDistributorsLinearLayout = (LinearLayout) rootView.findViewById(R.id.fragment_home_linearlayout_distributors_list);
        mDistributorsSpinner = (Spinner) rootView.findViewById(R.id.fragment_home_spinner_distributors);
        mDistributorAddress = (TextView) rootView.findViewById(R.id.frgament_home_textview_distributor_address);
        mDistributorId = (TextView) rootView.findViewById(R.id.frgament_home_textview_distributor_id);
        mDistributorSimsRequired = (TextView) rootView.findViewById(R.id.frgament_home_textview_distributor_sims_required);
        mDistributorCompanyName = (TextView) rootView.findViewById(R.id.frgament_home_textview_distributor_company);

        mSalesLabelTv = (TextView) rootView.findViewById(R.id.fragment_home_textview_sales_label);
        mTargetLabelTv = (TextView) rootView.findViewById(R.id.fragment_home_textview_target_label);

        return rootView;
    }


    private void showDatePickerDialog() {
        // The dialog opens on the saved date. On confirm it stores the picked zero-based month
        // with the day and year, then reloads with isToday false so getDate uses them.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                mDay = day;
                mMonth = month;
                mYear = year;
                getCalendarDetails(false);
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }


    /**
     * Only swaps the period label text; the day/month flag itself is set by the radio listener.
     */
    private void showDayView(boolean show) {
        if (show) {
            mDayLabel.setText(getString(R.string.l138));
        } else {
            mDayLabel.setText(getString(R.string.l139));
        }

    }

    /**
     * Returns the date in one of four patterns: day view gives "yyyy/MM/dd" for display or
     * "yyyyMMdd" for the request, and month view gives "yyyy/MM" or "yyyyMM". When isToday is true
     * it also overwrites mDay, mMonth and mYear with the current date, so later calls with false,
     * such as the date picker, start from today.
     */
    private String getDate(boolean isToday, boolean displayMode) {
        //display mode shows with slashes
        Calendar calendar = Calendar.getInstance();
        if (isToday) {
            //get current
            mDay = calendar.get(Calendar.DAY_OF_MONTH);
            mMonth = calendar.get(Calendar.MONTH);
            mYear = calendar.get(Calendar.YEAR);
        } else {
            //get saved
            calendar.set(Calendar.MONTH, mMonth);
            calendar.set(Calendar.YEAR, mYear);
            calendar.set(Calendar.DAY_OF_MONTH, mDay);
        }
        String dateFormat = "yyyyMMdd";
        if (isDayViewSelected) {
            if (displayMode)
                dateFormat = "yyyy/MM/dd";
            else
                dateFormat = "yyyyMMdd";
        } else {
            if (displayMode)
                dateFormat = "yyyy/MM";
            else
                dateFormat = "yyyyMM";
        }
        // Uses the device's default locale for formatting.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Holds the display form of the date last requested. The listener saves it as the cache
     * entry's note, and the offline path later puts it on the date button.
     */
    String selectedDateForStringPurpose = "";


    private void getCalendarDetails(boolean isToday) {
        // The offline path never contacts the server: it only reads the cached entry for the
        // current user and view type.
        if (PreferenceUtil.getInstance().getBoolean(getActivity(), Constants.PREF_OFFLINE, false)) {
            mMapViewButton.setVisibility(View.INVISIBLE);
            mSelectDateButton.setEnabled(false);
            String username = PreferenceUtil.getInstance().getString(getActivity(), Constants.PREF_USERNAME, "");
            // Day and month data use separate keys per user, so one never overwrites the other.
            // Each key holds only the last response fetched for that view.
            String key = isDayViewSelected ? Constants.getCalendarInfoKeyForDay(username) : Constants.getCalendarInfoKeyForMonth(username);
            MobileCacheEntryPojo data = DataManager.getInstance().getRecordByKey(getActivity(), key);
            if (data != null) {
                String offlineData = data.getData();
                // The note stored with the entry shows which date the cached figures belong to.
                mCalendarRouteInfoResponse = new Gson().fromJson(offlineData, CalendarRouteInfoResponse.class);
                mSelectDateButton.setText(data.getNote());
                showCalendarInfo();
            } else {
                // With nothing cached, only a toast appears and the current views are left as they
                // are.
                Toast.makeText(getActivity(), getString(R.string.l10023), Toast.LENGTH_SHORT).show();
            }

        } else {
            // Hides the content while the request is in flight. The listener either shows it again
            // through showCalendarInfo or opens the error dialog.
            mProgressBar.setVisibility(View.VISIBLE);
            mContainer.setVisibility(View.GONE);
            mSelectDateButton.setText(getDate(isToday, true));
            // getDate is called three times here, and each call with isToday true reads the clock
            // again, so the date button, the note and the request are each computed separately.
            selectedDateForStringPurpose = getDate(isToday, true);//display date purpose - on select dateButton
            // The server gets the compact pattern, without slashes, while the button shows the
            // slashed form.
            ServiceManager.getInstance().getCalendarRouteInfo(new GetCalendarViewRequestListener(), getDate(isToday, false));
        }
    }

    private void showCalendarInfo() {
        mProgressBar.setVisibility(View.GONE);
        mContainer.setVisibility(View.VISIBLE);

        // The response fields are shown as the response gives them, with no formatting, before the
        // distributor list is rebuilt.
        mTodaysSales.setText(mCalendarRouteInfoResponse.getSales());
        mTargetsalesTv.setText(mCalendarRouteInfoResponse.getSalesTarget());
        mToBeAchieved.setText(mCalendarRouteInfoResponse.getTargetTobeAchieve());
        mDistributorsToVisit.setText(mCalendarRouteInfoResponse.getNoOfVisits());
        mVisitwithsale.setText(mCalendarRouteInfoResponse.getVisitWithSales());
        mVisitwithnosale.setText(mCalendarRouteInfoResponse.getVisitWithNoSales());
        mVisitwithsaleoutofroute.setText(mCalendarRouteInfoResponse.getVisitsWithSaleOutOfRoute());

        setDistributorsList();
    }

    private void setDistributorsList() {
        // A null route list gives a zero-length array, so the loop is skipped and the spinner gets
        // an empty adapter.
        String[] distributorsList = new String[mCalendarRouteInfoResponse.getCalendarRouteDetails() == null ? 0 : mCalendarRouteInfoResponse.getCalendarRouteDetails().size()];
        List<CalendarRouteDetail> list = mCalendarRouteInfoResponse.getCalendarRouteDetails();

        for (int i = 0; i < distributorsList.length; i++) {
            distributorsList[i] = list.get(i).getDistributorName();
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, distributorsList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mDistributorsSpinner.setAdapter(dataAdapter);

        // The spinner listener fills the details for whatever position the user picks.
        mDistributorsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                setSelectedDistributorDetails(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Fills the details for the first entry at once; with no entries the guard in
        // setSelectedDistributorDetails hides the block instead.
        setSelectedDistributorDetails(0);
    }

    private void setSelectedDistributorDetails(int position) {
        // Hiding the details block when there are no entries is what makes the position 0 call
        // from setDistributorsList safe on an empty list.
        if (mCalendarRouteInfoResponse == null || mCalendarRouteInfoResponse.getCalendarRouteDetails() == null || mCalendarRouteInfoResponse.getCalendarRouteDetails().size() <= 0) {
            mDistributorsLinearLayout.setVisibility(View.GONE);
        } else {
            mDistributorsLinearLayout.setVisibility(View.VISIBLE);
            CalendarRouteDetail calendarRouteDetail = mCalendarRouteInfoResponse.getCalendarRouteDetails().get(position);
            mDistributorAddress.setText(calendarRouteDetail.getAddress());
            mDistributorSimsRequired.setText(calendarRouteDetail.getSimRequired());
            mDistributorId.setText(calendarRouteDetail.getDistributorId());
            mDistributorCompanyName.setText(calendarRouteDetail.getDistributorCompanyName());
        }

    }

    /**
     * Receives the calendar request's result. Success updates the kept response and the cache
     * before rendering; failure or a rejected code goes to showErrorDialog.
     */
    private class GetCalendarViewRequestListener implements RequestListener<CalendarRouteInfoResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            spiceException.printStackTrace();
            // Passing null makes the dialog show its default message.
            showErrorDialog(null);
        }

        @Override
        public void onRequestSuccess(CalendarRouteInfoResponse calendarRouteInfoResponse) {
            // Only response code "00", compared ignoring case, counts as success. A null response
            // or code also leads to the error dialog, which uses the response's description only
            // when the response itself exists.
            if (calendarRouteInfoResponse == null || calendarRouteInfoResponse.getResponseCode() == null || !calendarRouteInfoResponse.getResponseCode().equalsIgnoreCase("00")) {
                showErrorDialog(calendarRouteInfoResponse != null ? calendarRouteInfoResponse.getResponseDescription() : null);
                return;
            }
            mCalendarRouteInfoResponse = calendarRouteInfoResponse;//kept so that the map activity can get the data
            // Logs the full response JSON at error level under the tag "simtypes".
            Log.e("simtypes", new Gson().toJson(calendarRouteInfoResponse).toString());

            //cache the response for offline use, under the day or month key
            String username = PreferenceUtil.getInstance().getString(getActivity(), Constants.PREF_USERNAME, "");
            String key = isDayViewSelected ? Constants.getCalendarInfoKeyForDay(username) : Constants.getCalendarInfoKeyForMonth(username);
            MobileCacheEntryPojo data = DataManager.getInstance().getRecordByKey(getActivity(), key);
            // Inserts a new cache entry the first time this key is used and updates the existing
            // one afterwards.
            if (data == null) {
                //it was never there before
                MobileCacheEntryPojo offlineDataToSave = new MobileCacheEntryPojo();
                offlineDataToSave.setType(MobileCacheContract.TYPE_CALENDAR_DETAILS);
                // The timestamp is set only on insert; the update branch keeps the entry's
                // original dateTime.
                offlineDataToSave.setDateTime(String.valueOf(System.currentTimeMillis()));
                offlineDataToSave.setKey(key);
                offlineDataToSave.setData(new Gson().toJson(calendarRouteInfoResponse));

                // Stores the display date so the offline path can show it on the date button.
                offlineDataToSave.setNote(selectedDateForStringPurpose);
                DataManager.getInstance().addRecord(getActivity(), offlineDataToSave);
            } else {
                data.setData(new Gson().toJson(calendarRouteInfoResponse));

                data.setNote(selectedDateForStringPurpose);
                DataManager.getInstance().updateRecord(getActivity(), data);
            }
            //hides the progress bar and shows the data
            showCalendarInfo();
        }
    }

    /**
     * Shows the default message unless a server description is given. The dialog cannot be
     * dismissed by cancelling, and its button calls onBackPressed twice on the host activity.
     */
    private void showErrorDialog(String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        alert.setMessage(getString(R.string.l1001));
        if (message != null)
            alert.setMessage(message);
        alert.setCancelable(false);
        alert.setPositiveButton(getString(R.string.l3), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                getActivity().onBackPressed();
                getActivity().onBackPressed();
            }
        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

}
