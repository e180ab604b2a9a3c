/*
 * Collects SIM requisition rows (SIM type, quantity, date) through a dialog, lists them as a
 * table, and submits them for a distributor. Rows are built in showAddNewRequisitionDialog, stored
 * in mNewSimRequisitionObjectList, and redrawn by showNewSimRequisitions, which also lets the user
 * remove a row. Submission either queues the rows offline through DataManager or, online, first
 * looks up the distributor and only on a "00" reply sends the requisition. The SIM type
 * descriptions are loaded in onViewStateRestored, and each row keeps an index into them, so that
 * list must be loaded before rows are added or drawn. The add dialog and the date picker share
 * dateButton and isDateSelected.
 */
package com.callarix.simmanagement.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.callarix.simmanagement.MainActivity;
import com.callarix.simmanagement.R;
import com.callarix.simmanagement.data.DataManager;
import com.callarix.simmanagement.model.DistributorDetails;
import com.callarix.simmanagement.model.LOVDetail;
import com.callarix.simmanagement.model.LovDetailsSimTypesResponse;
import com.callarix.simmanagement.model.NewSimRequisitionObject;
import com.callarix.simmanagement.model.SimRequisitionResponse;
import com.callarix.simmanagement.services.ServiceManager;
import com.callarix.simmanagement.util.Constants;
import com.callarix.simmanagement.util.PreferenceUtil;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * New Sim Requisition fragment
 */
@SuppressWarnings({ "deprecation" })
public class NewSimRequisitionFragment extends Fragment {

	private EditText mDistributorIdEditText;
	private EditText mDistributorMdnEditText;

	private LinearLayout mSimReqisitionsContainer;

	// Returns a fragment with an empty argument bundle.
	public static NewSimRequisitionFragment newInstance() {
		NewSimRequisitionFragment fragment = new NewSimRequisitionFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	private LovDetailsSimTypesResponse mLovDetailsSimTypesResponse;

	// Descriptions in the same order as the LOV list, so a spinner position, a row's stored index
	// and a LOV list index all mean the same SIM type.
	private String[] mSimTypesArray;
	// Pending rows, used both to draw the table and as the payload on submit; cleared after an
	// offline queue or after the success dialog's OK.
	private List<NewSimRequisitionObject> mNewSimRequisitionObjectList = new ArrayList<NewSimRequisitionObject>();

	private ProgressDialog mProgressDialog;

	public NewSimRequisitionFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();

	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		// Runs after onCreateView, so the SIM types array is filled before the add button can open
		// the dialog.
		super.onViewStateRestored(savedInstanceState);

		((MainActivity) getActivity())
				.onSectionAttached(4);

		// Get the local SIM types data
		Gson gson = new Gson();

		// Reads the SIM types from the locally stored record by key and parses its JSON data.
		mLovDetailsSimTypesResponse = gson.fromJson(DataManager.getInstance()
				.getRecordByKey(getActivity(), Constants.getSimTypesKey())
				.getData(), LovDetailsSimTypesResponse.class);

		List<LOVDetail> list = mLovDetailsSimTypesResponse.getLOVDetails();

		mSimTypesArray = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			mSimTypesArray[i] = list.get(i).getLovDesc();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				R.layout.fragment_new_sim_requisition, container, false);

		rootView.findViewById(R.id.fragment_new_sim_requisition_bt_add_requisition)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						showAddNewRequisitionDialog(null);

					}
				});

		rootView.findViewById(
				R.id.fragment_new_sim_requisition_bt_submit_requisition)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						submitNewSimRequisition();

					}
				});

		mDistributorIdEditText = (EditText) rootView
				.findViewById(R.id.fragment_new_sim_requisition_et_distributor_id);
		mDistributorMdnEditText = (EditText) rootView
				.findViewById(R.id.fragment_new_sim_requisition_et_distributor_mdn);

		mSimReqisitionsContainer = (LinearLayout) rootView
				.findViewById(R.id.fragment_new_sim_requisition_ll_sims);

		// Non-cancelable while shown, so the user cannot leave the two chained network calls
		// halfway.
		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setMessage(getString(R.string.l100));
		mProgressDialog.setCancelable(false);

		return rootView;

	}

	/**
	 * Make the new sim requisition call
	 */
	private void submitNewSimRequisition() {

		// An empty list is rejected first, so neither the offline queue nor the server ever gets
		// an empty requisition.
		if (mNewSimRequisitionObjectList.size() == 0) {
			Toast.makeText(getActivity(), "Requisitions are empty!",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Only both fields empty is rejected; either one alone is enough, e.g. an ID with a blank
		// MDN passes.
		if (mDistributorIdEditText.getText().toString().length() == 0
				&& mDistributorMdnEditText.getText().toString().length() == 0) {
			Toast.makeText(getActivity(), "Distributor ID or MDN is required!",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Offline mode queues the typed distributor ID and MDN, so the back end can find the
		// distributor by either when the queue is replayed.
		if (PreferenceUtil.getInstance().getBoolean(getActivity(), Constants.PREF_OFFLINE,
				false)) {

			// Add the requisition to offline queue
			DataManager.getInstance().addNewSimRequisitions(getActivity(),
					mDistributorIdEditText.getText().toString(),
					mDistributorMdnEditText.getText().toString(),
					mNewSimRequisitionObjectList);

			// Clear new sim requisitions list
			mNewSimRequisitionObjectList.clear();

			// Refresh the list
			showNewSimRequisitions();

			Toast.makeText(getActivity(),
					"Request has been added to offline queue.",
					Toast.LENGTH_SHORT).show();
		} else {
			// The dialog stays up across both calls: the distributor listener keeps it open on
			// success and the requisition listener dismisses it.
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();

			// Get the distributor details.
			ServiceManager.getInstance().getDistributorDetails(
					new GetDistributorDetailsRequestListener(),
					mDistributorIdEditText.getText().toString(),
					mDistributorMdnEditText.getText().toString());
		}

	}

	// Sends the distributor ID from the lookup reply, not the typed text, together with every
	// pending row.
	private void makeSimRequisitionCall(DistributorDetails distributorDetails) {
		ServiceManager.getInstance().simRequisition(
				new SimRequisitionRequestListener(),
				distributorDetails.getDistributorId(),
				mNewSimRequisitionObjectList);
	}

	// A passed date only labels the button; isDateSelected is reset to false, so the user must
	// still pick a date before OK accepts a row.
	public void showAddNewRequisitionDialog(String date) {
		isDateSelected = false;

		final AlertDialog.Builder dialog = new AlertDialog.Builder(
				getActivity());
		View dialogView = getLayoutInflater(null).inflate(
				R.layout.dialog_sim_requisition, null);
		dialog.setCancelable(false);
		dialog.setView(dialogView);

		Spinner simTypesSpinner = (Spinner) dialogView
				.findViewById(R.id.dialog_sim_requisition__spinner_sim_types);
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item,
				mSimTypesArray);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		simTypesSpinner.setAdapter(dataAdapter);

		final EditText quantityET = (EditText) dialogView
				.findViewById(R.id.dialog_sim_requisition_quantity);
		// Stored in a field so the date picker callback can write the chosen date into this
		// dialog's button.
		dateButton = (Button) dialogView
				.findViewById(R.id.dialog_sim_requisition_date);

		if (date != null) {
			dateButton.setText(date);
		}

		dateButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The flag is set in the picker when a date is picked, so a cancelled picker
				// leaves the row without a date.
				showDatePickerDialog();

			}
		});

		// Placeholder handlers; the real OK logic is attached after show below, and Cancel keeps
		// the default behaviour of closing the dialog.
		dialog.setPositiveButton(getString(R.string.l3),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// This is to initiate onClick event of the button.
					}
				});
		dialog.setNegativeButton(getString(R.string.l7),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// This is to initiate onClick event of the button.
					}
				});

		final AlertDialog alertDialog = dialog.create();

		alertDialog.show();

		// Replacing the button's listener after show stops the dialog from closing on its own, so
		// a failed check leaves it open for correction.
		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The quantity must parse to a positive integer: "5" passes, while "0" or
						// "-3" give signum 0 or -1 and show the quantity toast.
						if (quantityET.getText().toString().length() > 0
								&& new BigInteger(quantityET.getText().toString()).signum() > 0) {

							if (!isDateSelected) {
								Toast.makeText(
										getActivity(),
										"Date is required",
										Toast.LENGTH_SHORT)
										.show();
								return;
							}

							NewSimRequisitionObject obj = new NewSimRequisitionObject();
							obj.setDate(dateButton.getText().toString());
							obj.setQuantity(quantityET.getText().toString());
							// The LOV id is looked up by spinner position, which matches the list
							// because the adapter was built from mSimTypesArray in list order.
							obj.setSimTypes(""
									+ mLovDetailsSimTypesResponse
											.getLOVDetails()
											.get(simTypesSpinner
													.getSelectedItemPosition())
											.getLovId());
							// The index is kept so the table can show the description without
							// searching the LOV list again.
							obj.setSimTypesIndex(simTypesSpinner
									.getSelectedItemPosition());

							mNewSimRequisitionObjectList.add(obj);

							showNewSimRequisitions();
							alertDialog.dismiss();
						} else {
							Toast.makeText(getActivity(), "Quantity required",
									Toast.LENGTH_SHORT).show();
							quantityET.requestFocus();
						}

					}
				});

	}

	// Rebuilds the whole table from the list on every change instead of updating single rows.
	private void showNewSimRequisitions() {

		mSimReqisitionsContainer.removeAllViews();

		// Add the first row for headers.
		if (mNewSimRequisitionObjectList.size() > 0) {
			// The header reuses the bulk lot row layout and relabels its columns: the ICC ID
			// column shows Quantity, the SIM type column SIM Type, and the range column Date.
			View v = getLayoutInflater(null).inflate(
					R.layout.item_sim_transfer_bulk_lot_row, null);
			((TextView) v
					.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_lot_icc_id))
					.setText("Quantity");

			((TextView) v
					.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_sim_type))
					.setText("SIM Type");

			((TextView) v
					.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_sim_range))
					.setText("Date");

			((TextView) v
					.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_quantity))
					.setVisibility(View.GONE);

			((TextView) v
					.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_status))
					.setTextColor(getResources().getColor(R.color.white));

			// No header is added when the list is empty, so removing the last row leaves the
			// container blank.
			mSimReqisitionsContainer.addView(v);
		}

		for (int i = 0; i < mNewSimRequisitionObjectList.size(); i++) {

			final NewSimRequisitionObject obj = mNewSimRequisitionObjectList
					.get(i);

			// Each data row fills the same three columns as the header, hides the quantity column,
			// and uses the status view as its remove control.
			View view = getLayoutInflater(null).inflate(
					R.layout.item_sim_transfer_bulk_lot_row, null);
			((TextView) view
					.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_lot_icc_id))
					.setText(obj.getQuantity());
			((TextView) view
					.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_sim_type))
					.setText(mSimTypesArray[obj.getSimTypesIndex()]);
			((TextView) view
					.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_sim_range))
					.setText(obj.getDate());

			((TextView) view
					.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_quantity))
					.setVisibility(View.GONE);

			((TextView) view
					.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_status))
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Removes this row's object and redraws, which also recomputes the
							// alternating colours for the rows that follow.
							mNewSimRequisitionObjectList.remove(obj);
							showNewSimRequisitions();

						}
					});

			// Even indices get the light shade: the first data row (i = 0) is light gray and the
			// second is gray.
			if (i % 2 == 0) {
				view.setBackgroundColor(getResources().getColor(
						R.color.gray_light));
			} else {
				view.setBackgroundColor(getResources()
						.getColor(R.color.gray));
			}

			mSimReqisitionsContainer.addView(view);

		}
		mSimReqisitionsContainer.invalidate();

	}

	// The date button of the add dialog that is currently open.
	private Button dateButton;

	// True only after onDateSet runs for the current dialog.
	private boolean isDateSelected = false;

	private void showDatePickerDialog() {
		// The picker opens on today's day, month and year.
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);

		DatePickerDialog datePickerDialog = new DatePickerDialog(
				getActivity(), new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {

						// Starts from the current time and overwrites year, month and day; the
						// time of day is not used because only the date is formatted.
						final Calendar c = Calendar.getInstance();
						c.set(Calendar.MONTH, monthOfYear);
						c.set(Calendar.YEAR, year);
						c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

						// Formats as day/month/year with zero padding; monthOfYear is zero-based,
						// so 0 prints as 01.
						String dateString = new SimpleDateFormat("dd/MM/yyyy")
								.format(c.getTime());

						dateButton.setText(dateString);
						isDateSelected = true;

					}
				}, year, month, day);

		datePickerDialog.show();
	}

	// Shown after a "00" requisition reply; the list is cleared only when the user taps OK.
	private void showSuccessDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getString(R.string.l10026));
		builder.setPositiveButton(getString(R.string.l3),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						mNewSimRequisitionObjectList.clear();
						showNewSimRequisitions();
					}
				});
		builder.setCancelable(false);
		builder.create().show();
	}

	/**
	 * Handles the SIM requisition response
	 */
	class SimRequisitionRequestListener implements
			RequestListener<SimRequisitionResponse> {

		@Override
		public void onRequestFailure(SpiceException exception) {
			mProgressDialog.dismiss();
			exception.printStackTrace();
			Toast.makeText(getActivity(), getString(R.string.l1001),
					Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onRequestSuccess(SimRequisitionResponse simReqResponse) {
			mProgressDialog.dismiss();

			// Only a case-insensitive "00" counts as success; any other code shows the server's
			// description, and a null reply shows the generic error string.
			if (simReqResponse != null
					&& simReqResponse.getResponseCode() != null
					&& simReqResponse.getResponseCode().equalsIgnoreCase("00")) {
				showSuccessDialog();

			} else {
				Toast.makeText(getActivity(),
						simReqResponse != null ? simReqResponse
								.getResponseDescription()
								: getString(R.string.l1001),
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Handles the get SIM types response
	 */
	class GetSimTypesRequestListener implements
			RequestListener<LovDetailsSimTypesResponse> {

		@Override
		public void onRequestFailure(SpiceException exception) {
			mProgressDialog.dismiss();
			exception.printStackTrace();
			Toast.makeText(getActivity(), getString(R.string.l1001),
					Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onRequestSuccess(
				LovDetailsSimTypesResponse lovDetailsSimTypes) {

			// Replaces the stored response and rebuilds the description array in list order, so
			// spinner positions keep matching LOV indices.
			mLovDetailsSimTypesResponse = lovDetailsSimTypes;

			List<LOVDetail> list = mLovDetailsSimTypesResponse
					.getLOVDetails();

			mSimTypesArray = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				mSimTypesArray[i] = list.get(i).getLovDesc();
			}
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Handles the get distributor details response
	 */
	class GetDistributorDetailsRequestListener implements
			RequestListener<DistributorDetails> {

		@Override
		public void onRequestFailure(SpiceException exception) {
			mProgressDialog.dismiss();
			exception.printStackTrace();
			Toast.makeText(getActivity(), getString(R.string.l1001),
					Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onRequestSuccess(DistributorDetails distributorDetails) {
			// A "00" reply chains straight to the requisition call while the progress dialog stays
			// showing; any other reply or null ends the flow here with a toast.
			if (distributorDetails != null
					&& "00".equalsIgnoreCase(distributorDetails
							.getResponseCode())) {

				makeSimRequisitionCall(distributorDetails);
			} else {
				mProgressDialog.dismiss();
				Toast.makeText(getActivity(),
						distributorDetails != null ? distributorDetails
								.getResponseDescription()
								: getString(R.string.l1001),
						Toast.LENGTH_SHORT).show();
			}

		}
	}

}
