package com.callarix.simmanagement.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.callarix.simmanagement.R;
import com.callarix.simmanagement.data.DataManager;
import com.callarix.simmanagement.data.sqlite.MobileCacheContract;
import com.callarix.simmanagement.data.sqlite.MobileCacheEntryPojo;
import com.callarix.simmanagement.model.DefaultResponse;
import com.callarix.simmanagement.model.FinalBulkSimTransferResponse;
import com.callarix.simmanagement.model.SimRequisitionResponse;
import com.callarix.simmanagement.model.SimTransferResponse;
import com.callarix.simmanagement.services.ServiceManager;
import com.callarix.simmanagement.util.Constants;
import com.callarix.simmanagement.util.PreferenceUtil;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

public class OfflineFragment extends Fragment {

    private MenuItem mProcessMenuItem;
    private TableLayout mContainer;
    /**
     * Holds the entries as last read by showOfflineTransactions. processOfflineTransactions builds
     * its queue from this list, so a record added to the database after the last refresh is not
     * sent until the table is rebuilt.
     */
    private Vector<MobileCacheEntryPojo> mPojos = new Vector<>();
    /**
     * Holds the entries still waiting to be sent, removed one at a time by poll. While it is
     * non-empty, processOfflineTransactions refuses to start another run.
     */
    private ArrayDeque<MobileCacheEntryPojo> mProcessQueue = new ArrayDeque<>();
    /**
     * The application's context, which the replay keeps using after the screen is left.
     */
    private Context mContext;

    /**
     * The argument bundle is empty; onCreate reads getArguments() but discards the result.
     */
    public static OfflineFragment newInstance() {
        OfflineFragment fragment = new OfflineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public OfflineFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is non-null during onCreate. The request listeners use this context rather
        // than getActivity(), which returns null once the fragment is detached.
        mContext = getActivity().getApplicationContext();
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);
        getArguments();
    }

    private void deleteOldQueue() {
        List<MobileCacheEntryPojo> pojos = DataManager.getInstance().getAllOfflineTransactions(getActivity());

        for (MobileCacheEntryPojo pojo : pojos) {
            // The key is read as epoch milliseconds. An entry queued yesterday and marked DONE is
            // deleted on the first visit after midnight. A key that is not a number makes
            // parseLong throw NumberFormatException.
            if (!DateUtils.isToday(Long.parseLong(pojo.getKey()))) {
                if(pojo.getStatus().equalsIgnoreCase(Constants.STATUS_DONE) || pojo.getStatus().equalsIgnoreCase(Constants.STATUS_FAILED)) {
                    DataManager.getInstance().deleteRecord(getActivity(), pojo);
                }
            }
        }

        showOfflineTransactions();
    }

    /**
     * Subtracts date1 from date2, so a later date2 gives a positive value. TimeUnit.convert
     * truncates toward zero: 90 minutes asked for in HOURS gives 1, and minus 90 minutes gives -1.
     */
    private long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
        long diffInMillies = date2.getTime() - date1.getTime();
        return timeUnit.convert(diffInMillies,TimeUnit.MILLISECONDS);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_offline, container, false);
        // showOfflineTransactions fills this table, so it must be set before deleteOldQueue runs
        // from onViewStateRestored.
        mContainer = (TableLayout)rootView.findViewById(R.id.fragment_offline_tablelayout_container);

        return rootView;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after onCreateView each time the view is created, so every return to the screen
        // prunes old records and redraws the list.
        deleteOldQueue();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        mProcessMenuItem = menu.findItem(R.id.action_offline_process);
        // When the offline preference is true, the process action stays hidden, so a run can only
        // be started while that flag is false.
        if (PreferenceUtil.getInstance().getBoolean(getActivity(), Constants.PREF_OFFLINE, false)) {
            mProcessMenuItem.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_offline_process) {
            processOfflineTransactions();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void processOfflineTransactions() {

        // A non-empty queue means the previous run still has entries left. The toast is shown and
        // nothing is added, so no entry is queued twice.
        if(mProcessQueue.size() > 0) {
            Toast.makeText(getActivity(), getString(R.string.l10019), Toast.LENGTH_SHORT).show();
            return;
        }

        // DONE entries and FAILED entries (answered by the server with a code other than "00") are
        // skipped, so only transport failures and new entries are sent again.
        for (MobileCacheEntryPojo pojo : mPojos) {
            if (pojo.getStatus().equalsIgnoreCase(Constants.STATUS_TODO) || pojo.getStatus().equalsIgnoreCase(Constants.STATUS_SERVER_DOWN)) {
                //Not yet processed, should be synched.
                mProcessQueue.add(pojo);
            }
        }

        processNextEntryIfAvailable();
    }

    private void processNextEntryIfAvailable() {

        // poll returns null on an empty queue, which ends the chain of listener callbacks.
        MobileCacheEntryPojo pojo = mProcessQueue.poll();

        if (pojo != null) {

            // The IN_PROGRESS status is written before the request is sent, so the redraw below
            // already shows it while the request runs.
            pojo.setStatus(Constants.STATUS_IN_PROGRESS);
            DataManager.getInstance().updateRecord(mContext, pojo);

            // Types are matched ignoring case. Each listener keeps the entry so its callback can
            // store the result and start the next entry.
            if (pojo.getType().equalsIgnoreCase(MobileCacheContract.TYPE_NEW_SIM_REQUISITIONS)) {
                ServiceManager.getInstance().simRequisitionOffline(new NewSimRequisitionRequestListener(pojo), pojo);
            } else if (pojo.getType().equalsIgnoreCase(MobileCacheContract.TYPE_SIM_TRANSFER_SINGLE)) {
                ServiceManager.getInstance().postSimTransferSingleOffline(new SingleSimTransferRequestListener(pojo), pojo);
            } else if (pojo.getType().equalsIgnoreCase(MobileCacheContract.TYPE_SIM_TRANSFER_BULK)) {
                ServiceManager.getInstance().postFinalBulkSimTransferOffline(new BulkSimTransferRequestListener(pojo), pojo);
            } else if (pojo.getType().equalsIgnoreCase(MobileCacheContract.TYPE_MARK_MY_VISIT)) {
                ServiceManager.getInstance().markMyVisitOffline(new MarkMyVisitRequestListener(pojo), pojo);
            }

            // This method also runs from listener callbacks, which may arrive after the fragment
            // has left its activity, when getActivity() and getResources() are not available;
            // isAdded prevents the redraw then.
            if(isAdded()) { showOfflineTransactions(); }
        }

    }

    /**
     * Reloads every entry from the database, mirrors them into mPojos and rebuilds the table: a
     * header row when there is at least one entry, then one row per entry. synchronized keeps two
     * rebuilds from interleaving on mPojos.
     */
    private synchronized void showOfflineTransactions() {

        List<MobileCacheEntryPojo> pojos = DataManager.getInstance().getAllOfflineTransactions(getActivity());

        // Collections.copy needs the destination to be at least as long as the source, so setSize
        // first makes mPojos exactly as long as the new list. For example, with 5 old entries and
        // 3 new ones, setSize(3) drops the last two instead of leaving them behind.
        mPojos.setSize(pojos.size());
        Collections.copy(mPojos, pojos);

        // Clears the old rows so repeated refreshes do not stack them.
        mContainer.removeAllViews();

        if (mPojos.size() > 0) {
            // Reuses the bulk-lot row layout with its four text columns relabelled. The fifth
            // column is hidden here and in every data row so the columns line up.
            View view = getLayoutInflater(null).inflate(R.layout.item_sim_transfer_bulk_lot_row, null);

            TextView tvLot = (TextView) view.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_lot_icc_id);
            tvLot.setText("Transaction Type");
            TextView tvSimType = (TextView) view.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_sim_type);
            tvSimType.setText("Reference ID");

            TextView tvSimRange = (TextView) view.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_sim_range);
            tvSimRange.setText("Status");

            TextView tvQuantity = (TextView) view.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_quantity);
            tvQuantity.setText("Queued Date");

            TextView tvStatus = (TextView) view.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_status);
            tvStatus.setVisibility(View.GONE);

            mContainer.addView(view);
        }

        for (int i=0; i<mPojos.size(); i++) {

            final MobileCacheEntryPojo entry = mPojos.get(i);

            View view = getLayoutInflater(null).inflate(R.layout.item_sim_transfer_bulk_lot_row, null);

            TextView tvLot = (TextView) view.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_lot_icc_id);
            tvLot.setText(entry.getType());
            TextView tvSimType = (TextView) view.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_sim_type);
            tvSimType.setText(entry.getKey());

            TextView tvSimRange = (TextView) view.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_sim_range);
            tvSimRange.setText(entry.getStatus());

            TextView tvQuantity = (TextView) view.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_quantity);
            tvQuantity.setText(entry.getDateTime());

            TextView tvStatus = (TextView) view.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_status);
            tvStatus.setVisibility(View.GONE);

            // The header is not counted, so the first entry (i = 0) gets the light gray and the
            // colours then alternate.
            if (i % 2 == 0) {
                view.setBackgroundColor(getResources().getColor(R.color.gray_light));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.gray));
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listeners store a note only for FAILED and SERVER_DOWN, so only those
                    // rows open the dialog. Taps on other rows do nothing.
                    if (entry.getStatus().equalsIgnoreCase(Constants.STATUS_FAILED) || entry.getStatus().equalsIgnoreCase(Constants.STATUS_SERVER_DOWN)) {
                        showErrorDialog(entry.getNote());
                    }
                }
            });

            mContainer.addView(view);
        }

        mContainer.invalidate();
    }

    /**
     * The note is either the server's description or the exception message saved by a listener.
     * The OK listener is empty, so pressing it only closes the dialog.
     */
    private void showErrorDialog(String note) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("Error Info");
        alertDialogBuilder.setMessage(note);
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Handles the reply for one sim requisition entry. A transport failure marks it SERVER_DOWN,
     * so the next run retries it. A reply without code "00" marks it FAILED, so it is not retried.
     * Either way the next queued entry is then started.
     */
    private class NewSimRequisitionRequestListener implements RequestListener<SimRequisitionResponse> {

        MobileCacheEntryPojo mPojo;

        public NewSimRequisitionRequestListener(MobileCacheEntryPojo pojo) {
            mPojo = pojo;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            spiceException.printStackTrace();

            // Stores the cause's message when there is one, else the exception's own, as the note
            // shown by the row's error dialog.
            mPojo.setNote((spiceException.getCause() != null ? spiceException.getCause() : spiceException).getLocalizedMessage());
            mPojo.setStatus(Constants.STATUS_SERVER_DOWN);
            DataManager.getInstance().updateRecord(mContext, mPojo);

            // The next entry is started before the isAdded check, so the chain continues even
            // after the user has left the screen.
            processNextEntryIfAvailable();

            if(isAdded()) { showOfflineTransactions(); }
        }

        @Override
        public void onRequestSuccess(SimRequisitionResponse simRequisitionResponse) {

            // Only a non-null response with a non-null code equal to "00" counts as done. A null
            // response falls into the else branch with a null description.
            if (simRequisitionResponse != null && simRequisitionResponse.getResponseCode() != null
                    && simRequisitionResponse.getResponseCode().equalsIgnoreCase("00")) {

                mPojo.setStatus(Constants.STATUS_DONE);
                DataManager.getInstance().updateRecord(mContext, mPojo);

            } else {
                String description = simRequisitionResponse != null
                        ? simRequisitionResponse.getResponseDescription() : null;

                // Uses mContext because getActivity() may already be null when this callback
                // arrives.
                Toast.makeText(mContext, description,
                        Toast.LENGTH_SHORT).show();

                mPojo.setStatus(Constants.STATUS_FAILED);
                mPojo.setNote(description);
                DataManager.getInstance().updateRecord(mContext, mPojo);
            }

            processNextEntryIfAvailable();

            if(isAdded()) { showOfflineTransactions(); }
        }
    }

    /**
     * Same handling as the requisition listener, for an entry holding a single SIM transfer.
     */
    private class SingleSimTransferRequestListener implements RequestListener<SimTransferResponse> {

        MobileCacheEntryPojo mPojo;

        public SingleSimTransferRequestListener(MobileCacheEntryPojo pojo) {
            mPojo = pojo;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            spiceException.printStackTrace();

            mPojo.setNote((spiceException.getCause() != null ? spiceException.getCause() : spiceException).getLocalizedMessage());
            mPojo.setStatus(Constants.STATUS_SERVER_DOWN);
            DataManager.getInstance().updateRecord(mContext, mPojo);

            processNextEntryIfAvailable();

            if(isAdded()) { showOfflineTransactions(); }
        }

        @Override
        public void onRequestSuccess(SimTransferResponse singleSimTransferResponse) {

            if (singleSimTransferResponse != null && singleSimTransferResponse.getResponseCode() != null
                    && singleSimTransferResponse.getResponseCode().equalsIgnoreCase("00")) {

                mPojo.setStatus(Constants.STATUS_DONE);
                DataManager.getInstance().updateRecord(mContext, mPojo);
            } else {
                String description = singleSimTransferResponse != null
                        ? singleSimTransferResponse.getResponseDescription() : null;

                Toast.makeText(mContext, description,
                        Toast.LENGTH_SHORT).show();

                mPojo.setStatus(Constants.STATUS_FAILED);
                mPojo.setNote(description);
                DataManager.getInstance().updateRecord(mContext, mPojo);

            }

            processNextEntryIfAvailable();

            if(isAdded()) { showOfflineTransactions(); }
        }
    }

    /**
     * Same handling as the requisition listener, for an entry holding a final bulk SIM transfer.
     */
    private class BulkSimTransferRequestListener implements RequestListener<FinalBulkSimTransferResponse> {

        MobileCacheEntryPojo mPojo;

        public BulkSimTransferRequestListener(MobileCacheEntryPojo pojo) {
            mPojo = pojo;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            spiceException.printStackTrace();

            mPojo.setNote((spiceException.getCause() != null ? spiceException.getCause() : spiceException).getLocalizedMessage());
            mPojo.setStatus(Constants.STATUS_SERVER_DOWN);
            DataManager.getInstance().updateRecord(mContext, mPojo);

            processNextEntryIfAvailable();

            if(isAdded()) { showOfflineTransactions(); }
        }

        @Override
        public void onRequestSuccess(FinalBulkSimTransferResponse bulkSimTransferResponse) {

            if (bulkSimTransferResponse != null && bulkSimTransferResponse.getResponseCode() != null
                    && bulkSimTransferResponse.getResponseCode().equalsIgnoreCase("00")) {

                mPojo.setStatus(Constants.STATUS_DONE);
                DataManager.getInstance().updateRecord(mContext, mPojo);
            }
            else {
                String description = bulkSimTransferResponse != null
                        ? bulkSimTransferResponse.getResponseDescription() : null;

                Toast.makeText(mContext, description,
                        Toast.LENGTH_SHORT).show();

                mPojo.setStatus(Constants.STATUS_FAILED);
                mPojo.setNote(description);
                DataManager.getInstance().updateRecord(mContext, mPojo);
            }

            processNextEntryIfAvailable();

            if(isAdded()) { showOfflineTransactions(); }
        }
    }

    /**
     * Same handling as the requisition listener, for a mark-my-visit entry answered with a
     * DefaultResponse.
     */
    private class MarkMyVisitRequestListener implements RequestListener<DefaultResponse> {

        MobileCacheEntryPojo mPojo;

        public MarkMyVisitRequestListener(MobileCacheEntryPojo pojo) {
            mPojo = pojo;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            spiceException.printStackTrace();

            mPojo.setStatus(Constants.STATUS_SERVER_DOWN);
            mPojo.setNote((spiceException.getCause() != null ? spiceException.getCause() : spiceException).getLocalizedMessage());
            DataManager.getInstance().updateRecord(mContext, mPojo);

            processNextEntryIfAvailable();

            if(isAdded()) { showOfflineTransactions(); }
        }

        @Override
        public void onRequestSuccess(DefaultResponse defaultResponse) {

            if (defaultResponse != null && defaultResponse.getResponseCode() != null
                    && defaultResponse.getResponseCode().equalsIgnoreCase("00")) {

                mPojo.setStatus(Constants.STATUS_DONE);
                DataManager.getInstance().updateRecord(mContext, mPojo);
            }
            else {
                String description = defaultResponse != null
                        ? defaultResponse.getResponseDescription() : null;

                Toast.makeText(mContext, description,
                        Toast.LENGTH_SHORT).show();

                mPojo.setStatus(Constants.STATUS_FAILED);
                mPojo.setNote(description);
                DataManager.getInstance().updateRecord(mContext, mPojo);
            }

            processNextEntryIfAvailable();

            if(isAdded()) { showOfflineTransactions(); }
        }
    }
}
