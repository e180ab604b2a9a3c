/*
 * Shows a form for creating a point of sale and submits it to the server. When the view state is
 * restored, it checks for a location fix and then fires five asynchronous lookups: four lists of
 * values and the location details. Each success listener stores its response, sets a loaded flag
 * and fills a spinner, and afterLoadingDone reveals the form only when all five flags are true.
 * Submitting validates the text fields and builds a JSON body from field text, spinner-selected
 * list ids, stored credentials and the current device location, then sends it through
 * ServiceManager.createPos. The radio group switches between the sale and sub panels, and that
 * choice drives the MDN check, the profile-type list and the distributor type code.
 */
package com.callarix.simmanagement.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.callarix.simmanagement.MainActivity;
import com.callarix.simmanagement.R;
import com.callarix.simmanagement.model.DefaultResponse;
import com.callarix.simmanagement.model.LOVDetail;
import com.callarix.simmanagement.model.Location;
import com.callarix.simmanagement.model.LocationDetailsResponse;
import com.callarix.simmanagement.model.LovDetailsSimTypesResponse;
import com.callarix.simmanagement.services.ServiceManager;
import com.callarix.simmanagement.util.Constants;
import com.callarix.simmanagement.util.LocationUtil;
import com.callarix.simmanagement.util.PreferenceUtil;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.List;

public class CreatePosFragment extends Fragment {

    private ScrollView mContainerScrollView;
    private ProgressBar mProgress;

    /**
     * Server responses that back the spinners; each spinner's selected position is used as an
     * index into the matching list, so the getters depend on the adapter having been built from
     * the same list in the same order.
     */
    private LocationDetailsResponse mLocationDetailsResponse;
    private LovDetailsSimTypesResponse mLovDetailsSimTypesResponseDisttype;
    private LovDetailsSimTypesResponse mLovDetailsSimTypesResponseSubDistTypes;
    private LovDetailsSimTypesResponse mLovDetailsSimTypesResponseBusinessClassification;
    private LovDetailsSimTypesResponse mLovDetailsSimTypesResponseSaleDistTypes;
    /**
     * Each flag is set only by its listener's onRequestSuccess. A failed lookup leaves its flag
     * false, so the form, including the submit button, stays hidden.
     */
    private boolean isDistTypesLoaded = false;
    private boolean isSubDistTypesLoaded = false;
    private boolean isBusinessClassificationLoaded = false;
    private boolean isSaleDisTypesLoaded = false;
    private boolean isLocationDetailsLoaded = false;

    /**
     * Only one of these two panels is visible at a time; the profile-type getters and
     * getDistributorType use the sale panel's visibility as the current choice.
     */
    private LinearLayout mSaleContainerLl;
    private LinearLayout mSubContainerLl;
    private RadioGroup mSubOrSaleTypeRg;

    //misc fields
    private EditText mDistributorIdET;
    private EditText mDistributorMdnEt;
    private EditText mDistributorName;
    private EditText mRcuNumberEt;
    private TextView mGeoGraphicalLocationTv;
    private TextView mLatitudeTv;
    private TextView mLongitudeTv;
    private TextView mContactAddressTv;
    private Spinner mLocationsSpinner;
    private EditText mZipCodeEt;
    private EditText mEmailAddress;

    private Spinner mSaleDistributorProfileTypeSpinner;
    private Spinner mSubDistributorsProfileTypeSpinner;
    private Spinner mBusinessClassificationSpinner;
    private Spinner mChildDistributorTypeSpinner;
    private Button mSubmitButton;

    /**
     * Non-cancelable dialog shown while createPos runs; both callbacks of CreatePosRequestListener
     * dismiss it.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // Runs each time a view is created, after onCreateView, so the lookups are sent again for
        // every new view and refill the spinners that onCreateView just found.
        super.onViewStateRestored(savedInstanceState);
        ((MainActivity) getActivity()).onSectionAttached(8);
        // When there is no original location fix, no lookups are sent, so the flags stay false and
        // the form never appears; the error dialog's button then leaves the screen.
        if (LocationUtil.getLocationOriginal(getActivity()) == null) {
            showErrorDialog(getString(R.string.l10020));
            return;
        }
        // The five requests run in parallel and may finish in any order, which is why every
        // spinner setter calls afterLoadingDone and that method checks all flags.
        ServiceManager.getInstance().getLovDetails(new GetDistTypesRequestListener(), Constants.LOV_DIST_TYPE);
        ServiceManager.getInstance().getLovDetails(new GetSubDistTypesRequestListener(), Constants.LOV_SUB_DIST_TYPE);
        ServiceManager.getInstance().getLovDetails(new GetSalesDistributorProfileTypesRequestListener(), Constants.LOV_SALE_DIST_PROF);
        ServiceManager.getInstance().getLovDetails(new GetBusinessClassificationRequestListener(), Constants.LOV_BUS_CLASS);
        ServiceManager.getInstance().getLocationDetails(new GetLocationDetailsRequestListener());
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
    }

    /**
     * Attaches an empty arguments bundle; the fragment needs no parameters.
     */
    public static CreatePosFragment newInstance() {
        CreatePosFragment fragment = new CreatePosFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_create_pos,
                container, false);

        // Built per view with the activity context and made non-cancelable, so the user cannot
        // dismiss it while the create request is pending.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.l100));
        mProgressDialog.setCancelable(false);

        mContainerScrollView = (ScrollView) rootView.findViewById(R.id.fragment_create_pos_sv_container);
        // The form stays hidden behind the progress bar until afterLoadingDone sees every lookup
        // loaded into this new view's spinners.
        mContainerScrollView.setVisibility(View.GONE);
        // The chained assignment clears all five flags. Without this, a fragment instance that
        // gets a new view would still hold true flags, and afterLoadingDone would not wait for the
        // new spinners.
        isSubDistTypesLoaded = isDistTypesLoaded = isBusinessClassificationLoaded = isLocationDetailsLoaded = isSaleDisTypesLoaded = false;
        mProgress = (ProgressBar) rootView.findViewById(R.id.progress);

        mDistributorIdET = (EditText) rootView.findViewById(R.id.fragment_create_pos_et_distributor_id);
        mDistributorMdnEt = (EditText) rootView.findViewById(R.id.fragment_create_pos_et_distributor_mdn);
        mDistributorName = (EditText) rootView.findViewById(R.id.fragment_create_pos_et_distributor_name);
        mRcuNumberEt = (EditText) rootView.findViewById(R.id.fragment_create_pos_et_ruc_number);
        mGeoGraphicalLocationTv = (TextView) rootView.findViewById(R.id.fragment_create_pos_tv_geographical_location);
        mLatitudeTv = (TextView) rootView.findViewById(R.id.fragment_create_pos_tv_latitude);
        mLongitudeTv = (TextView) rootView.findViewById(R.id.fragment_create_pos_tv_longitude);
        mContactAddressTv = (TextView) rootView.findViewById(R.id.fragment_create_pos_tv_contact_address);
        mLocationsSpinner = (Spinner) rootView.findViewById(R.id.fragment_create_pos_spinner_locations);
        mZipCodeEt = (EditText) rootView.findViewById(R.id.fragment_create_pos_et_zipcode);
        mEmailAddress = (EditText) rootView.findViewById(R.id.fragment_create_pos_et_email_address);

        mSaleContainerLl = (LinearLayout) rootView.findViewById(R.id.fragment_create_pos_ll_sale);
        mSubContainerLl = (LinearLayout) rootView.findViewById(R.id.fragment_create_pos_ll_sub);
        // Starts on the sale panel, matching mIsSalesPersonSelected's default of true, so until
        // the radio changes, the getters treat the entry as a sale distributor.
        mSubContainerLl.setVisibility(View.GONE);

        mSubOrSaleTypeRg = (RadioGroup) rootView.findViewById(R.id.fragment_create_pos_rg_distributor_type);
        // Keeps the flag and the panel visibility in step. createPos reads the flag for the MDN
        // check, while the profile getters read visibility. Any id other than the sub button,
        // including -1 after a cleared check, selects sale.
        mSubOrSaleTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.fragment_create_pos_rb_sub_distributor) {
                    mIsSalesPersonSelected = false;
                    mSaleContainerLl.setVisibility(View.GONE);
                    mSubContainerLl.setVisibility(View.VISIBLE);
                } else {
                    mIsSalesPersonSelected = true;
                    mSaleContainerLl.setVisibility(View.VISIBLE);
                    mSubContainerLl.setVisibility(View.GONE);
                }
            }
        });

        mSaleDistributorProfileTypeSpinner = (Spinner) rootView.findViewById(R.id.fragment_create_pos_spinner_sale_distributor_profile_types);
        mSubDistributorsProfileTypeSpinner = (Spinner) rootView.findViewById(R.id.fragment_create_pos_spinner_sub_distributor_profile_types);
        mBusinessClassificationSpinner = (Spinner) rootView.findViewById(R.id.fragment_create_pos_spinner_business_classification);
        mChildDistributorTypeSpinner = (Spinner) rootView.findViewById(R.id.fragment_create_pos_spinner_child_distributor_type);
        mSubmitButton = (Button) rootView.findViewById(R.id.fragment_create_pos_bt_submit);
        // Hidden until afterLoadingDone, so createPos cannot run before every response field and
        // spinner adapter is set.
        mSubmitButton.setVisibility(View.GONE);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPos();
            }
        });
        return rootView;
    }

    /**
     * Clears only the free-text inputs; the spinners, the radio choice and the location fields
     * keep their current values for the next entry.
     */
    private void resetFields(){
        mDistributorIdET.setText("");
        mDistributorMdnEt.setText("");
        mDistributorName.setText("");
        mRcuNumberEt.setText("");
        mZipCodeEt.setText("");
        mEmailAddress.setText("");
    }

    /**
     * Each text getter trims its value, so whitespace-only input has length 0 and fails the
     * required-field checks in createPos.
     */
    private String getDistributorId(){
        return mDistributorIdET.getText().toString().trim();
    }

    private String getDistributorMdn(){
        return mDistributorMdnEt.getText().toString().trim();
    }

    private String getDistributorName(){
        return mDistributorName.getText().toString().trim();
    }

    /**
     * Returns the misc value of the selected profile entry from the list of whichever panel is
     * visible. For example, with the sale panel visible and position 2 selected, it reads the
     * third LOVDetail of the sale list. An empty list leaves the position at -1, which List.get
     * rejects.
     */
    private String getProfileType(){
        if (mSaleContainerLl.getVisibility() == View.VISIBLE) {
            return mLovDetailsSimTypesResponseSaleDistTypes.getLOVDetails().get(mSaleDistributorProfileTypeSpinner.getSelectedItemPosition()).getMisc();
        } else {
            return mLovDetailsSimTypesResponseSubDistTypes.getLOVDetails().get(mSubDistributorsProfileTypeSpinner.getSelectedItemPosition()).getMisc();
        }
    }

    /**
     * Uses the same visibility branch as getProfileType, so profileType and profileTypeId in the
     * request always come from the same list entry.
     */
    private String getProfileTypeId(){
        if (mSaleContainerLl.getVisibility() == View.VISIBLE) {
            return mLovDetailsSimTypesResponseSaleDistTypes.getLOVDetails().get(mSaleDistributorProfileTypeSpinner.getSelectedItemPosition()).getLovId();
        } else {
            return mLovDetailsSimTypesResponseSubDistTypes.getLOVDetails().get(mSubDistributorsProfileTypeSpinner.getSelectedItemPosition()).getLovId();
        }
    }

    /**
     * Fixed code strings chosen only by which panel is visible; the radio flag is not consulted
     * here.
     */
    private String getDistributorType(){
        if (mSaleContainerLl.getVisibility() == View.VISIBLE) {
            return "6";
        } else {
            return "5";
        }
    }

    /**
     * Returns the lovId, not the description shown in the spinner, at the selected position.
     */
    private String getBusinessClassification(){
            return mLovDetailsSimTypesResponseBusinessClassification.getLOVDetails().get(mBusinessClassificationSpinner.getSelectedItemPosition()).getLovId();
    }
    private String getRucNumber(){
        return mRcuNumberEt.getText().toString().trim();
    }
    /**
     * Reads from the distributor-type list that setDisTypes put into the child-type spinner.
     */
    private String getChildDistributorType(){
        return mLovDetailsSimTypesResponseDisttype.getLOVDetails().get(mChildDistributorTypeSpinner.getSelectedItemPosition()).getLovId();
    }

    private String getZipCode(){
        return mZipCodeEt.getText().toString().trim();
    }
    private String getEmail(){
        return mEmailAddress.getText().toString().trim();
    }
    /**
     * Maps the selected spinner position back to the location's id; setLocationDetails builds the
     * spinner from this same list.
     */
    private String getLocationId(){
        return mLocationDetailsResponse.getLocations().get(mLocationsSpinner.getSelectedItemPosition()).getLocationId();
    }



    /**
     * Copies each description to the same index, so spinner position i always refers to list
     * element i. A null element leaves a null slot rather than shifting later entries. It then
     * calls afterLoadingDone, which reveals the form only if this was the last lookup.
     */
    private void setDisTypes() {
        String[] values = new String[mLovDetailsSimTypesResponseDisttype.getLOVDetails().size()];
        List<LOVDetail> LOVDetails = mLovDetailsSimTypesResponseDisttype.getLOVDetails();
        for (int i = 0; i < LOVDetails.size(); i++) {
            if (LOVDetails.get(i) != null)
                values[i] = LOVDetails.get(i).getLovDesc();

        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mChildDistributorTypeSpinner.setAdapter(adapter);
        afterLoadingDone();
    }

    /**
     * Same index-preserving fill as setDisTypes, applied to the sub-distributor profile spinner.
     */
    private void setSubDisTypes() {
        String[] values = new String[mLovDetailsSimTypesResponseSubDistTypes.getLOVDetails().size()];
        List<LOVDetail> LOVDetails = mLovDetailsSimTypesResponseSubDistTypes.getLOVDetails();
        for (int i = 0; i < LOVDetails.size(); i++) {
            if (LOVDetails.get(i) != null)
                values[i] = LOVDetails.get(i).getLovDesc();

        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSubDistributorsProfileTypeSpinner.setAdapter(adapter);
        afterLoadingDone();
    }

    /**
     * Same fill applied to the sale-distributor profile spinner.
     */
    private void setSaleDisTypes() {
        String[] values = new String[mLovDetailsSimTypesResponseSaleDistTypes.getLOVDetails().size()];
        List<LOVDetail> LOVDetails = mLovDetailsSimTypesResponseSaleDistTypes.getLOVDetails();
        for (int i = 0; i < LOVDetails.size(); i++) {
            if (LOVDetails.get(i) != null)
                values[i] = LOVDetails.get(i).getLovDesc();

        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSaleDistributorProfileTypeSpinner.setAdapter(adapter);
        afterLoadingDone();
    }

    /**
     * Same fill applied to the business classification spinner.
     */
    private void setBusinessClassification() {
        String[] values = new String[mLovDetailsSimTypesResponseBusinessClassification.getLOVDetails().size()];
        List<LOVDetail> LOVDetails = mLovDetailsSimTypesResponseBusinessClassification.getLOVDetails();
        for (int i = 0; i < LOVDetails.size(); i++) {
            if (LOVDetails.get(i) != null)
                values[i] = LOVDetails.get(i).getLovDesc();

        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mBusinessClassificationSpinner.setAdapter(adapter);
        afterLoadingDone();
    }

    /**
     * Fills the read-only location text and the locations spinner. Latitude and longitude come
     * from LocationUtil.getLocation at this moment, and ""+double turns a value such as 12.5 into
     * "12.5".
     */
    private void setLocationDetails() {
        mGeoGraphicalLocationTv.setText(mLocationDetailsResponse.getGeoLocations());
        android.location.Location location = LocationUtil.getLocation(getActivity());
        mLatitudeTv.setText(""+location.getLatitude());
        mLongitudeTv.setText(""+location.getLongitude());
        mContactAddressTv.setText(mLocationDetailsResponse.getAddress());

        // Location names are copied index for index, as in setDisTypes, so getLocationId can index
        // the response list by spinner position.
        String[] values = new String[mLocationDetailsResponse.getLocations().size()];
        List<Location> LOVDetails = mLocationDetailsResponse.getLocations();
        for (int i = 0; i < LOVDetails.size(); i++) {
            if (LOVDetails.get(i) != null)
                values[i] = LOVDetails.get(i).getLocationName();

        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mLocationsSpinner.setAdapter(adapter);
        afterLoadingDone();
    }

    /**
     * The success path stores the response before setting the flag and filling the spinner,
     * because the setter reads the field and afterLoadingDone reads the flag. The failure path
     * only shows a toast.
     */
    class GetDistTypesRequestListener implements RequestListener<LovDetailsSimTypesResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            spiceException.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.l1001), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRequestSuccess(LovDetailsSimTypesResponse lovDetailsSimTypesResponse) {
            mLovDetailsSimTypesResponseDisttype = lovDetailsSimTypesResponse;
            isDistTypesLoaded = true;
            setDisTypes();
        }
    }

    /**
     * Same store, flag and fill sequence as GetDistTypesRequestListener, for sub-distributor
     * profile types.
     */
    class GetSubDistTypesRequestListener implements RequestListener<LovDetailsSimTypesResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            spiceException.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.l1001), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRequestSuccess(LovDetailsSimTypesResponse lovDetailsSimTypesResponse) {
            mLovDetailsSimTypesResponseSubDistTypes = lovDetailsSimTypesResponse;
            isSubDistTypesLoaded = true;
            setSubDisTypes();
        }
    }


    /**
     * Same sequence, for the business classification list.
     */
    class GetBusinessClassificationRequestListener implements RequestListener<LovDetailsSimTypesResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            spiceException.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.l1001), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRequestSuccess(LovDetailsSimTypesResponse lovDetailsSimTypesResponse) {
            mLovDetailsSimTypesResponseBusinessClassification = lovDetailsSimTypesResponse;
            isBusinessClassificationLoaded = true;
            setBusinessClassification();
        }
    }

    /**
     * Same sequence, for sale-distributor profile types.
     */
    class GetSalesDistributorProfileTypesRequestListener implements RequestListener<LovDetailsSimTypesResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            spiceException.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.l1001), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRequestSuccess(LovDetailsSimTypesResponse lovDetailsSimTypesResponse) {
            mLovDetailsSimTypesResponseSaleDistTypes = lovDetailsSimTypesResponse;
            isSaleDisTypesLoaded = true;
            setSaleDisTypes();
        }
    }

    /**
     * Same sequence, for the location details that back the address, geo text and locations
     * spinner.
     */
    class GetLocationDetailsRequestListener implements RequestListener<LocationDetailsResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            spiceException.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.l1001), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRequestSuccess(LocationDetailsResponse locationDetailsResponse) {
            mLocationDetailsResponse = locationDetailsResponse;
            isLocationDetailsLoaded = true;
            setLocationDetails();
        }
    }

    /**
     * Called after each spinner fill, and only the call that sees the fifth flag set changes
     * anything. For example, if location details arrive last, the first four calls do nothing and
     * the fifth hides the progress bar and shows the form and button.
     */
    private void afterLoadingDone() {
        if (isSubDistTypesLoaded && isDistTypesLoaded && isBusinessClassificationLoaded && isLocationDetailsLoaded && isSaleDisTypesLoaded) {
            mProgress.setVisibility(View.GONE);
            mContainerScrollView.setVisibility(View.VISIBLE);
            mSubmitButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Defaults to true to match the sale panel, which is visible first. The radio listener keeps
     * this flag in step with the panels.
     */
    private boolean mIsSalesPersonSelected = true;
    /**
     * Checks the required fields in order, and the first empty one shows a toast and stops. The
     * MDN is required only for sales persons. Zip code is not checked. On passing, it builds and
     * sends the request.
     */
    private void createPos() {

        if (getDistributorId().length() == 0) {
            Toast.makeText(getActivity(), "Distributor ID required.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mIsSalesPersonSelected){
            if (getDistributorMdn().length() == 0) {
                Toast.makeText(getActivity(), "Distributor MDN required.", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (getDistributorName().length() == 0) {
            Toast.makeText(getActivity(), "Distributor name required.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (getRucNumber().length() == 0) {
            Toast.makeText(getActivity(), "RUC number required.", Toast.LENGTH_SHORT).show();
            return;
        }

        if (getEmail().length() == 0) {
            Toast.makeText(getActivity(), "Email address required.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Read again at submit time, so the coordinates sent can differ from the ones shown in the
        // latitude and longitude views.
        android.location.Location location = LocationUtil.getLocation(getActivity());

        // Every property is a string. The login credentials come from PreferenceUtil with "" as
        // the default, and contactAddress comes from the location response rather than from the
        // TextView.
        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty("rucNumber", getRucNumber());
        jsonBody.addProperty("serviceMode", "Y");
        jsonBody.addProperty("distributorIdentity", getDistributorId());
        jsonBody.addProperty("loginUserPassword", PreferenceUtil.getInstance().getString(getActivity(),Constants.PREF_PASSWORD,""));
        jsonBody.addProperty("distributorMdn", getDistributorMdn());
        jsonBody.addProperty("emailAddress", getEmail());
        jsonBody.addProperty("loginUserName", PreferenceUtil.getInstance().getString(getActivity(),Constants.PREF_USERNAME,""));
        jsonBody.addProperty("distributorType", getDistributorType());
        jsonBody.addProperty("distributorName", getDistributorName());
        jsonBody.addProperty("profileTypeId", getProfileTypeId());
        jsonBody.addProperty("profileType", getProfileType());
        jsonBody.addProperty("childDistributorType", getChildDistributorType());
        jsonBody.addProperty("businessClassification", getBusinessClassification());
        jsonBody.addProperty("zipCode", getZipCode());
        jsonBody.addProperty("longitude", ""+location.getLongitude());
        jsonBody.addProperty("latitude",""+location.getLatitude());
        jsonBody.addProperty("geoLocationId", getLocationId());
        jsonBody.addProperty("contactAddress",mLocationDetailsResponse.getAddress());

        // Shown before the request is sent, so the user cannot submit twice while it is pending;
        // each listener callback dismisses it first.
        mProgressDialog.show();
        ServiceManager.getInstance().createPos(new CreatePosRequestListener(),jsonBody);
    }

    /**
     * Handles the createPos reply. A transport failure gives the generic toast, and a reply counts
     * as success only when its response code is "00".
     */
    class CreatePosRequestListener implements RequestListener<DefaultResponse> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            mProgressDialog.dismiss();
            spiceException.printStackTrace();
            Toast.makeText(getActivity(),getString(R.string.l1001), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRequestSuccess(DefaultResponse defaultResponse) {
            mProgressDialog.dismiss();
            // Only a code equal to "00", ignoring case, reaches the success dialog. A null
            // response shows the generic message. A non-null response with a null or other code,
            // such as "05", shows the server's own description.
            if(defaultResponse==null || (defaultResponse.getResponseCode()==null) || !defaultResponse.getResponseCode().equalsIgnoreCase("00")){
                String message = defaultResponse != null ? defaultResponse.getResponseDescription() : getString(R.string.l1001);
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                return;
            }
            showSuccessDialog();
        }
    }

    /**
     * Non-cancelable, so OK is the only way out; pressing it clears the text fields for another
     * entry.
     */
    private void showSuccessDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("POS has been created.");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                resetFields();
            }
        });
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The generic message is set first and replaced when dialogText is non-null. The dialog is
     * non-cancelable, and its button calls the activity's onBackPressed twice.
     */
    private void showErrorDialog(String dialogText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.l1001));
        if (dialogText != null) {
            builder.setMessage(dialogText);
        }
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.l3), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().onBackPressed();
                getActivity().onBackPressed();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
