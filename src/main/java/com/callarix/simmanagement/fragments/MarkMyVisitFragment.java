/*
 * Lets a user record a visit to a pending distributor on today's route. When online,
 * onViewStateRestored starts two independent server requests, one for today's route assignment and
 * one for the day's calendar route details. Their listeners set isRouteInfoLoaded and
 * isDistributorListLoaded and each call showMarkMyVisitView, so the visit controls appear only
 * once both have succeeded, in whichever order they finish. In offline mode the calendar details
 * come from a locally stored JSON record instead. setDistributorsList fills the spinner and
 * mDistributorIds in step, and submitVisit either queues the visit locally or sends it to the
 * server.
 */
package com.callarix.simmanagement.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.callarix.simmanagement.MainActivity;
import com.callarix.simmanagement.R;
import com.callarix.simmanagement.data.DataManager;
import com.callarix.simmanagement.model.CalendarRouteDetail;
import com.callarix.simmanagement.model.CalendarRouteInfoResponse;
import com.callarix.simmanagement.model.DefaultResponse;
import com.callarix.simmanagement.model.TodayRouteAssignResponse;
import com.callarix.simmanagement.services.ServiceManager;
import com.callarix.simmanagement.util.Constants;
import com.callarix.simmanagement.util.PreferenceUtil;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MarkMyVisitFragment extends Fragment {

    /**
     * The position of the checked child in this group becomes the visit code that submitVisit
     * sends.
     */
    private RadioGroup mVisitsRg;
    private Button mMarkMyVisitButton;
    private TextView mNoRoute, mStatus, mStatusHeading, mSubStatus, mNoPendingDistributorsonRoute;
    /**
     * Shared by the route request and the visit submission; each listener dismisses it in both its
     * success and failure paths.
     */
    ProgressDialog mProgressDialog;
    private Spinner mDistributorsSpinner;
    /**
     * Holds the ids of pending distributors in spinner order; it is rebuilt on every call to
     * setDistributorsList.
     */
    private ArrayList mDistributorIds = null;
    private LinearLayout mDistributorsContainer;
    /**
     * Source of the distributor list, set either from the calendar request or from the offline
     * JSON record.
     */
    private CalendarRouteInfoResponse mCalendarRouteInfoResponse;


    public static MarkMyVisitFragment newInstance() {
        MarkMyVisitFragment fragment = new MarkMyVisitFragment();
        // An empty Bundle is attached so getArguments returns a non-null object.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Mandatory empty Constructor
     */
    public MarkMyVisitFragment() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        ((MainActivity) getActivity()).onSectionAttached(5);
        if (PreferenceUtil.getInstance().getBoolean(getActivity(), Constants.PREF_OFFLINE, false)) {
            String userName = PreferenceUtil.getInstance().getString(getActivity(), Constants.PREF_USERNAME, "");
            // The record key is built from the stored user name, so each user has a separate
            // cached calendar record.
            String key = Constants.getCalendarInfoKeyForDay(userName);
            String data = DataManager.getInstance().getRecordByKey(getActivity(), key).getData();
            // The cached JSON is parsed into the same type the online calendar request returns, so
            // setDistributorsList handles both sources alike.
            mCalendarRouteInfoResponse = new Gson().fromJson(data, CalendarRouteInfoResponse.class);
            if(mCalendarRouteInfoResponse!=null) {
                // isRouteInfoLoaded is not set here, so the visibility decision falls to the
                // offline block at the end of showMarkMyVisitView.
                isDistributorListLoaded = true;
                setDistributorsList();
                showMarkMyVisitView(false);
            }else{
                showMarkMyVisitView(true);
            }
        } else {
            // Both requests run concurrently and may complete in either order, which is why each
            // listener records its own loaded flag.
            getRouteInfo();
            getDistributorsList();
        }
    }

    /**
     * @param inflater           LayoutInflater object
     * @param container          Parent view object
     * @param savedInstanceState Saved state object
     * @return Returns the inflated view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mark_my_visit, container, false);
        mVisitsRg = (RadioGroup) rootView.findViewById(R.id.rg_visits);
        // Every control starts hidden; showMarkMyVisitView reveals them once the data is known.
        mVisitsRg.setVisibility(View.GONE);
        // Created here because onViewStateRestored, which shows it through getRouteInfo, runs
        // after onCreateView.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.l100));
        mMarkMyVisitButton = (Button) rootView.findViewById(R.id.bt_mark_my_visit);
        mMarkMyVisitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                submitVisit();

            }
        });
        mMarkMyVisitButton.setVisibility(View.GONE);

        mNoRoute = (TextView) rootView.findViewById(R.id.tv_no_route);
        mNoRoute.setVisibility(View.GONE);

        mNoPendingDistributorsonRoute = (TextView) rootView.findViewById(R.id.tv_no_pendingDistributorsonroute);
        mNoPendingDistributorsonRoute.setVisibility(View.GONE);

        mStatus = (TextView) rootView.findViewById(R.id.tv_markmyvisit_status);
        mStatus.setVisibility(View.GONE);

        mSubStatus = (TextView) rootView.findViewById(R.id.tv_markmyvisit_substatus);
        mSubStatus.setVisibility(View.GONE);

        mStatusHeading = (TextView) rootView.findViewById(R.id.tv_markmyvisit_status_heading);
        mStatusHeading.setVisibility(View.GONE);

        mDistributorsContainer = (LinearLayout) rootView.findViewById(R.id.fragment_mark_my_visit_ll_distributors_container);
        mDistributorsContainer.setVisibility(View.GONE);

        mDistributorsSpinner = (Spinner) rootView.findViewById(R.id.fragment_mark_my_visit_spinner_distributors);
        return rootView;
    }


    /**
     * Get today's route assigned Information for user
     */
    private void getRouteInfo() {
        mProgressDialog.show();
        // The server receives the current device time as day/month/year with 24-hour hours,
        // minutes and seconds.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Date date = new Date();
        String time = dateFormat.format(date);
        ServiceManager.getInstance().getTodaysRouteAssignInfo(new GetRouteInfoRequestListener(), time);

    }

    private void getDistributorsList() {
        // The day is sent as eight digits: four for the year, then two each for the month and the
        // day.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        String todayDate = dateFormat.format(date);
        ServiceManager.getInstance().getCalendarRouteInfo(new GetCalendarViewRequestListener(), todayDate);
    }

    /**
     * Store visit information for user
     */
    private void submitVisit() {
        // getCheckedRadioButtonId returns -1 when no option is selected, so the user is asked to
        // choose one first.
        if (mVisitsRg.getCheckedRadioButtonId() == -1) {
            Toast.makeText(getActivity(), getString(R.string.l10012), Toast.LENGTH_SHORT).show();
        } else {
            // The code is the checked child's index plus 2: the first option gives 2, and the
            // third option (index 2) gives 4.
            int visitCode = mVisitsRg.indexOfChild(mVisitsRg.findViewById(
                    mVisitsRg.getCheckedRadioButtonId())) + 2;
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date date = new Date();
            String time = dateFormat.format(date);
            // Spinner positions line up with mDistributorIds because setDistributorsList fills the
            // names array and this list in the same loop. mDistributorIds stays null until that
            // method has run.
            String distributorId = mDistributorIds.get(mDistributorsSpinner.getSelectedItemPosition()).toString();
            // Offline, the visit is stored through DataManager instead of sent, and the toast
            // reports whether storing succeeded.
            if (PreferenceUtil.getInstance().getBoolean(getActivity(), Constants.PREF_OFFLINE, false)) {
                if (DataManager.getInstance().addMarkMyVisitRequest(getActivity(), distributorId, String.valueOf(visitCode))) {
                    Toast.makeText(getActivity(), getString(R.string.l10033), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.l10034), Toast.LENGTH_SHORT).show();
                }
            } else {
                mProgressDialog.show();
                // The visit code is sent as a string, together with the timestamp and the chosen
                // distributor id.
                ServiceManager.getInstance().markMyVisit(new MarkMyVisitRequestListener(), time, visitCode + "", distributorId);
            }
        }
    }


    private boolean isRouteInfoLoaded = false;
    private boolean isDistributorListLoaded = false;
    /**
     * Number of distributors whose visit is not yet marked; it decides between the no-pending
     * message and the visit controls.
     */
    int pendingCount = 0;

    private void setDistributorsList() {
        List<CalendarRouteDetail> distributorList = mCalendarRouteInfoResponse.getCalendarRouteDetails();
        // A missing list is treated as empty, which leaves pendingCount at 0 and leads to the
        // no-pending message.
        if (distributorList == null) distributorList = new ArrayList<CalendarRouteDetail>();

        // Reset on each call, because the method runs again whenever new calendar data arrives.
        pendingCount = 0;
        for (int i = 0; i < distributorList.size(); i++) {
            // A case-insensitive "N" marks a pending distributor; any other value counts as
            // already visited.
            if (distributorList.get(i).getIsMarkMyVisitDone().equalsIgnoreCase("N")) {
                pendingCount++;
            }

        }

        // The first pass only counts, so the names array can be sized exactly for the adapter.
        String distributors[] = new String[pendingCount];
        mDistributorIds = new ArrayList();
        int j = 0;
        // Names and ids are appended in the same order. For example, entries A:"N", B:"Y", C:"n"
        // give names [A, C] and ids [idA, idC], so spinner position 1 maps to idC.
        for (int i = 0; i < distributorList.size(); i++) {

            if (distributorList.get(i).getIsMarkMyVisitDone().equalsIgnoreCase("N")) {
                distributors[j] = distributorList.get(i).getDistributorName();
                mDistributorIds.add(distributorList.get(i).getDistributorId());
                j++;
            }
        }


        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, distributors);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mDistributorsSpinner.setAdapter(adapter);


    }

    /**
     * @param isNoRoute if no route, display the no route message
     */
    private void showMarkMyVisitView(boolean isNoRoute) {
        // A true argument only reveals the no-route text and leaves the other controls as they
        // were.
        if (isNoRoute) {
            mNoRoute.setVisibility(View.VISIBLE);
        } else {
            // Both loads done and nothing pending: the message is shown and the controls become
            // INVISIBLE, which keeps their layout space.
            if (isDistributorListLoaded && isRouteInfoLoaded & pendingCount == 0) {
                mNoPendingDistributorsonRoute.setVisibility(View.VISIBLE);
                mVisitsRg.setVisibility(View.INVISIBLE);
                mMarkMyVisitButton.setVisibility(View.INVISIBLE);
                mDistributorsContainer.setVisibility(View.INVISIBLE);
                mStatus.setVisibility(View.INVISIBLE);
                mSubStatus.setVisibility(View.INVISIBLE);
                mStatusHeading.setVisibility(View.INVISIBLE);
            } else if (isDistributorListLoaded && isRouteInfoLoaded && pendingCount > 0) {
                mVisitsRg.setVisibility(View.VISIBLE);
                mMarkMyVisitButton.setVisibility(View.VISIBLE);
                mDistributorsContainer.setVisibility(View.VISIBLE);
                mStatus.setVisibility(View.VISIBLE);
                mSubStatus.setVisibility(View.VISIBLE);
                mStatusHeading.setVisibility(View.VISIBLE);
            }
        }
        /**Show button if data with a pending distributor is available in offline mode, else the
         * no-pending message
         */
        if (PreferenceUtil.getInstance().getBoolean(getActivity(), Constants.PREF_OFFLINE, false)) {
            // Only isDistributorListLoaded is checked, since the offline path loads no route info.
            if (isDistributorListLoaded && pendingCount == 0) {
                mNoPendingDistributorsonRoute.setVisibility(View.VISIBLE);
            } else if (isDistributorListLoaded) {
                mVisitsRg.setVisibility(View.VISIBLE);
                mMarkMyVisitButton.setVisibility(View.VISIBLE);
                mDistributorsContainer.setVisibility(View.VISIBLE);
                mStatus.setVisibility(View.VISIBLE);
                mSubStatus.setVisibility(View.VISIBLE);
                mStatusHeading.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Listener when Today route info request is loaded
     */
    class GetRouteInfoRequestListener implements RequestListener<TodayRouteAssignResponse> {

        @Override
        public void onRequestFailure(SpiceException e) {
            mProgressDialog.dismiss();
            e.printStackTrace();
            // A failed route request shows the no-route message even if the distributor list has
            // loaded.
            Toast.makeText(getActivity(), getString(R.string.l1001), Toast.LENGTH_SHORT).show();
            showMarkMyVisitView(true);
        }

        @Override
        public void onRequestSuccess(TodayRouteAssignResponse response) {
            mProgressDialog.dismiss();

            // Success requires response code "00" and at least one entry in today's details;
            // otherwise the no-route message is shown.
            if (response != null && response.getResponseCode() != null && response.getResponseCode().equalsIgnoreCase("00")
                    && response.getTodaysDetails().size() > 0) {
                isRouteInfoLoaded = true;
                showMarkMyVisitView(false);
            } else {
                // The server's own description is shown when a response exists; a null response
                // falls back to the generic message.
                Toast.makeText(getActivity(), response != null ? response.getResponseDescription() : getString(R.string.l1001), Toast.LENGTH_SHORT).show();
                mNoRoute.setVisibility(View.VISIBLE);

            }
        }
    }


    private class GetCalendarViewRequestListener implements RequestListener<CalendarRouteInfoResponse> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            spiceException.printStackTrace();
            // A failed calendar request is treated like having no route.
            showMarkMyVisitView(true);
        }

        @Override
        public void onRequestSuccess(CalendarRouteInfoResponse calendarRouteInfoResponse) {
            if (calendarRouteInfoResponse != null && calendarRouteInfoResponse.getResponseCode() != null
                    && calendarRouteInfoResponse.getResponseCode().equalsIgnoreCase("00")) {
                isDistributorListLoaded = true;
                // The response is stored before setDistributorsList runs, because that method
                // reads this field.
                mCalendarRouteInfoResponse = calendarRouteInfoResponse;
                setDistributorsList();
                showMarkMyVisitView(false);
            } else {
                // The loaded flag stays false here, so the visit controls remain hidden.
                Toast.makeText(getActivity(), getString(R.string.l1001), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Marking My Visit Listener
     */

    class MarkMyVisitRequestListener implements RequestListener<DefaultResponse> {
        @Override
        public void onRequestFailure(SpiceException e) {
            mProgressDialog.dismiss();
            e.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.l1001), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRequestSuccess(DefaultResponse response) {
            mProgressDialog.dismiss();

            // The spinner is not rebuilt after success, so the distributor list changes only when
            // the data is loaded again.
            if (response != null && response.getResponseCode() != null && response.getResponseCode().equalsIgnoreCase("00")) {
                Toast.makeText(getActivity(), getString(R.string.l10013), Toast.LENGTH_SHORT).show();
                //After successful marking of visit, clearing the radio group selection
                mVisitsRg.clearCheck();
            } else {
                Toast.makeText(getActivity(), response != null ? response.getResponseDescription() : getString(R.string.l1001), Toast.LENGTH_SHORT).show();
            }
        }


    }


}
