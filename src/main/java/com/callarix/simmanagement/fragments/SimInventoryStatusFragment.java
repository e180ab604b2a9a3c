/*
 * Looks up a distributor by id or MDN through ServiceManager.getDistributorDetails and, when the
 * response code is "00", opens SimInventoryStatusReportActivity with the distributor id and MDN
 * taken from the response. A button click leads to findDistributor, which checks the input, shows
 * a progress dialog and starts the request. The inner listener dismisses that dialog and then
 * either starts the report activity or shows a toast.
 */
package com.callarix.simmanagement.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.callarix.simmanagement.MainActivity;
import com.callarix.simmanagement.R;
import com.callarix.simmanagement.SimInventoryStatusReportActivity;
import com.callarix.simmanagement.model.DistributorDetails;
import com.callarix.simmanagement.services.ServiceManager;
import com.callarix.simmanagement.util.Constants;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class SimInventoryStatusFragment extends Fragment {

    private EditText mDistributorIdET;
    private EditText mDistributorMdnET;
    private ProgressDialog mProgressDialog;
    private Button mGetInventoryButton;

    public static SimInventoryStatusFragment newInstance() {
        SimInventoryStatusFragment fragment = new SimInventoryStatusFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sim_inventory_status, container, false);
        mDistributorIdET = (EditText) view.findViewById(R.id.fragment_sim_inventory_status_et_id);
        mDistributorMdnET = (EditText) view.findViewById(R.id.fragment_sim_inventory_status_et_mdn);
        mGetInventoryButton = (Button) view.findViewById(R.id.fragment_sim_inventory_status_bt_get_inventory);
        setUpGetInventoryButton();
        return view;
    }

    /**
     * Reports section 7 to the host after restoring state. The cast requires the host to be a
     * MainActivity.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        ((MainActivity) getActivity()).onSectionAttached(7);
    }

    private String getDistributorId() {
        return mDistributorIdET.getText().toString().trim();
    }

    private String getDistributorMdn() {
        return mDistributorMdnET.getText().toString().trim();
    }

    private void setUpGetInventoryButton() {
        mGetInventoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findDistributor();
            }
        });
    }

    private void findDistributor() {
        // Either field alone is enough. The method stops with l1003 only when both trimmed values
        // are empty.
        if (getDistributorId().length() == 0 && getDistributorMdn().length() == 0) {
            Toast.makeText(getActivity(), getString(R.string.l1003), Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is created on the first search and reused afterwards. It exists before any
        // request starts, so the listener's dismiss calls always find it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage(getString(R.string.l100));
        }
        mProgressDialog.show();
        // Both trimmed values are sent, and one of them may be empty.
        ServiceManager.getInstance().getDistributorDetails(new GetDistributorDetailsRequestListener(), getDistributorId(), getDistributorMdn());
    }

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
            // Success needs a non-null result and a "00" code, ignoring case. Otherwise the toast
            // shows the response description, or l1001 when the result is null.
            if (result != null && result.getResponseCode().equalsIgnoreCase("00")) {
                Intent intent = new Intent(getActivity(), SimInventoryStatusReportActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(Constants.EXTRA_DISTRIBUTOR_ID, result.getDistributorId());
                bundle.putString(Constants.EXTRA_DISTRIBUTOR_MDN, result.getDistributorMdn());
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), result != null ? result.getResponseDescription() : getString(R.string.l1001), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
