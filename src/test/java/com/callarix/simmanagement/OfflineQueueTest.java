package com.callarix.simmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.callarix.simmanagement.data.DataManager;
import com.callarix.simmanagement.data.sqlite.MobileCacheEntryPojo;
import com.callarix.simmanagement.model.NewSimRequisitionObject;
import com.callarix.simmanagement.stub.StubBackend;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class OfflineQueueTest extends AppTestCase {

    /**
     * Compared literally rather than through a string resource; every offline form is expected to
     * show it once its request is queued.
     */
    private static final String QUEUED = "Request has been added to offline queue.";

    @Test
    public void aSingleTransferIsQueuedNotSent() {
        MainActivity main = offlineMain();
        openSection(main, R.string.title_section2);
        type(main, R.id.fragment_sim_transfers_et_id, "D1001");
        main.findViewById(R.id.fragment_sim_transfers_bt_next).performClick();
        SimTransfersActivity single = startedBy(main, SimTransfersActivity.class);
        View next = single.findViewById(R.id.fragment_sim_transferS_single_type_select_sims_bt_next);
        EditText iccid = single.findViewById(R.id.fragment_sim_transferS_single_type_select_sims_iccid).findViewById(R.id.item_scan_iccid_et_id);

        // With no ICCID typed, Next gives the l10018 toast and nothing reaches the queue.
        next.performClick();
        assertEquals(app.getString(R.string.l10018), ShadowToast.getTextOfLatestToast());
        assertTrue(queued().isEmpty());

        iccid.setText("8951100001000000001");
        next.performClick();
        assertEquals(QUEUED, ShadowToast.getTextOfLatestToast());
        // Queuing clears the ICCID field for the next scan.
        assertEquals("", iccid.getText().toString());
        JsonObject data = only("sim_transfer_single");
        assertEquals("D1001", data.get("distributorId").getAsString());
        JsonObject sim = data.getAsJsonArray("ICCMDNEnquiryDetails").get(0).getAsJsonObject();
        assertEquals("8951100001000000001", sim.get("ICC").getAsString());
        assertEquals("1", sim.get("simType").getAsString());
        // The holder check passes straight after queuing, before any replay has happened.
        assertEquals("D1001", holder("8951100001000000001"));
    }

    @Test
    public void aBulkTransferListsLotsByIdAndIsQueued() {
        MainActivity main = offlineMain();
        openSection(main, R.string.title_section2);
        type(main, R.id.fragment_sim_transfers_et_id, "D1002");
        ((RadioGroup) main.findViewById(R.id.fragment_sim_transfers_rg_transfer_types)).getChildAt(1).performClick();
        main.findViewById(R.id.fragment_sim_transfers_bt_next).performClick();
        SimTransfersActivity bulk = startedBy(main, SimTransfersActivity.class);
        // The second radio choice selects bulk mode, whose precheck button is GONE in this offline
        // flow.
        assertEquals(View.GONE, bulk.findViewById(R.id.fragment_sim_transfer_bulk_bt_precheck).getVisibility());

        EditText lot = bulk.findViewById(R.id.fragment_sim_transferS_bulk_lot_iccid).findViewById(R.id.item_scan_iccid_et_id);
        lot.setText("8951100002");
        bulk.findViewById(R.id.fragment_sim_transfer_bulk_bt_search).performClick();
        TableLayout lots = bulk.findViewById(R.id.fragment_sim_transfer_bulk_tl_lots_container);
        // The table holds one child ahead of the lot row, so a single found lot gives a count of
        // 2.
        assertEquals(2, lots.getChildCount());
        View row = lots.getChildAt(1);
        assertEquals("8951100002", ((TextView) row.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_lot_icc_id)).getText().toString());
        // Sim type and quantity are not shown for a lot found offline; only its ICC id is filled.
        assertFalse(row.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_sim_type).isShown());
        assertFalse(row.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_quantity).isShown());

        bulk.findViewById(R.id.fragment_sim_transfer_bulk_bt_submit).performClick();
        assertEquals(QUEUED, ShadowToast.getTextOfLatestToast());
        // Submitting empties the table entirely, including the child that precedes the rows.
        assertEquals(0, lots.getChildCount());
        JsonObject data = only("sim_transfer_bulk");
        assertEquals("BulkTransfer", data.get("actionFlag").getAsString());
        assertEquals("8951100002", data.getAsJsonArray("SimLOTEnquiryDetails").get(0).getAsJsonObject().get("lotIccId").getAsString());
        // A SIM whose number starts with the lot prefix 8951100002 now reads as held by D1002.
        assertEquals("D1002", holder("8951100002000000001"));
    }

    @Test
    public void aSimRequisitionIsQueuedWithTheDistributorsMdn() {
        MainActivity main = offlineMain();
        openSection(main, R.string.title_section4);
        // The requisition names the distributor by MDN only, so distributorId stays empty in the
        // payload.
        type(main, R.id.fragment_new_sim_requisition_et_distributor_mdn, "987650103");
        main.findViewById(R.id.fragment_new_sim_requisition_bt_add_requisition).performClick();
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) add.findViewById(R.id.dialog_sim_requisition__spinner_sim_types)).setSelection(2);
        ((EditText) add.findViewById(R.id.dialog_sim_requisition_quantity)).setText("4");
        // The date field opens a second dialog; confirming it and idling the main looper sets the
        // date before the add dialog itself is confirmed.
        add.findViewById(R.id.dialog_sim_requisition_date).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // One added line leaves two children in the container; submitting must take the count to
        // zero.
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.fragment_new_sim_requisition_ll_sims)).getChildCount());

        main.findViewById(R.id.fragment_new_sim_requisition_bt_submit_requisition).performClick();
        assertEquals(QUEUED, ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.fragment_new_sim_requisition_ll_sims)).getChildCount());
        JsonObject data = only("new_sim_requisitions");
        assertEquals("", data.get("distributorId").getAsString());
        assertEquals("987650103", data.get("distributorMdn").getAsString());
        JsonObject line = data.getAsJsonArray("SimRequisitionQuantity").get(0).getAsJsonObject();
        assertEquals("4", line.get("quantity").getAsString());
        // Spinner position 2 is stored as simTypes 3, and the date as today's dd/MM/yyyy.
        assertEquals("3", line.get("simTypes").getAsString());
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), line.get("date").getAsString());
        // The backend's requisitions list stays empty, so nothing was sent.
        assertEquals(0, TestMovistarApplication.backend.data().getAsJsonArray("requisitions").size());
    }

    @Test
    public void aVisitIsMarkedFromTheCachedDayRoute() {
        MainActivity main = offlineMain();
        openSection(main, R.string.title_section5);
        Spinner distributors = main.findViewById(R.id.fragment_mark_my_visit_spinner_distributors);
        // All four of today's stops appear even though the screen is offline, using what the
        // earlier online login loaded.
        assertEquals(4, distributors.getCount());
        assertEquals("Minimarket El Sol", distributors.getItemAtPosition(1));

        distributors.setSelection(1);
        ((RadioGroup) main.findViewById(R.id.rg_visits)).getChildAt(1).performClick();
        main.findViewById(R.id.bt_mark_my_visit).performClick();
        // The offline toast is l10033, not the l10013 shown when a visit is marked online.
        assertEquals(app.getString(R.string.l10033), ShadowToast.getTextOfLatestToast());
        JsonObject data = only("mark_my_visit");
        assertEquals("D1002", data.get("distributorId").getAsString());
        assertEquals("3", data.get("markVisitReason").getAsString());
        // No stop in the backend data gained a visited property, so the request stayed local.
        assertFalse(TestMovistarApplication.backend.data().toString().contains("\"visited\""));
    }

    @Test
    public void withEveryCachedStopVisitedNoVisitCanBeMarked() {
        // Done before offlineMain's online login, so the route loaded for offline use has no
        // pending stop.
        for (JsonElement stop : TestMovistarApplication.backend.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("routeStops"))
            stop.getAsJsonObject().addProperty("visited", "Y");
        MainActivity main = offlineMain();
        openSection(main, R.string.title_section5);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_pendingDistributorsonroute).getVisibility());
        assertFalse(main.findViewById(R.id.bt_mark_my_visit).isShown());
    }

    @Test
    public void processReplaysTheQueueOneByOneToTheBackEnd() throws InterruptedException {
        MainActivity main = login();
        DataManager queue = DataManager.getInstance();
        JsonObject lot = new JsonObject();
        lot.addProperty("lotIccId", "8951100002");
        NewSimRequisitionObject line = new NewSimRequisitionObject();
        line.setQuantity("4");
        line.setSimTypes("3");
        line.setDate(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        // Five entries are added, with short sleeps between them: two single transfers, one bulk
        // lot, one requisition and one visit.
        assertTrue(queue.addSimTransferSingleRequest(app, "D1001", "", "1", "8951100001000000001", ""));
        Thread.sleep(5);
        assertTrue(queue.addSimTransferSingleRequest(app, "D1003", "", "1", "8951100001000000002", ""));
        Thread.sleep(5);
        assertTrue(queue.addSimTransferBulkRequest(app, "D1002", "", new JsonObject[]{lot}));
        Thread.sleep(5);
        assertTrue(queue.addNewSimRequisitions(app, "", "987650103", Collections.singletonList(line)));
        Thread.sleep(5);
        assertTrue(queue.addMarkMyVisitRequest(app, "D1004", "2"));

        OfflineActivity offline = openQueue(main);
        TableLayout table = offline.findViewById(R.id.fragment_offline_tablelayout_container);
        // Six children for five entries: the table has one child ahead of the entry rows.
        assertEquals(6, table.getChildCount());
        MobileCacheEntryPojo visit = queued().get(0);
        assertEquals(Arrays.asList("mark_my_visit", visit.getKey(), "TODO", new SimpleDateFormat("dd/MM/yyyy").format(new Date())),
                cells(table.getChildAt(1)));
        assertTrue(optionsMenu(offline).findItem(R.id.action_offline_process).isVisible());

        // Process is clicked twice in a row; the latest toast must then be l10019, and the five
        // entries are still expected to finish.
        shadowOf(offline).clickMenuItem(R.id.action_offline_process);
        shadowOf(offline).clickMenuItem(R.id.action_offline_process);
        assertEquals(app.getString(R.string.l10019), ShadowToast.getTextOfLatestToast());
        waitFor(() -> queued().stream().noneMatch(e -> e.getStatus().equals("TODO") || e.getStatus().equals("IN PROGRESS")));

        List<String> statuses = new ArrayList<>();
        for (MobileCacheEntryPojo e : queued())
            statuses.add(e.getStatus());
        // Four succeed and one fails: the second single transfer names D1003 for a SIM it does not
        // hold, as the dialog text at the end shows.
        assertEquals(4, Collections.frequency(statuses, "DONE"));
        assertEquals(1, Collections.frequency(statuses, "FAILED"));
        // After replay both transferred SIMs are held by agent01, not by the distributors named in
        // the requests.
        assertEquals("agent01", holder("8951100001000000001"));
        assertEquals("agent01", holder("8951100002000000001"));
        JsonObject data = TestMovistarApplication.backend.data();
        // The backend stored the requisition under D1003 although the queued distributorId was
        // empty and only the MDN 987650103 was sent.
        assertEquals("D1003", data.getAsJsonArray("requisitions").get(0).getAsJsonObject().get("distributorId").getAsString());
        assertEquals("3", data.getAsJsonArray("requisitions").get(0).getAsJsonObject().getAsJsonArray("lines").get(0).getAsJsonObject().get("simTypes").getAsString());
        // Only stops whose JSON mentions D1004 are checked, so this passes trivially if none
        // exists.
        for (JsonElement stop : data.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("routeStops"))
            if (stop.toString().contains("\"D1004\""))
                assertEquals("Y", stop.getAsJsonObject().get("visited").getAsString());
        View failed = null;
        // Row 0 is skipped, and the loop keeps the last row whose status cell reads FAILED.
        for (int i = 1; i < table.getChildCount(); i++)
            if (cells(table.getChildAt(i)).get(2).equals("FAILED"))
                failed = table.getChildAt(i);
        failed.performClick();
        // Clicking a row shows that entry's note as the dialog message.
        assertEquals("SIM 8951100001000000002 is not held by distributor D1003.", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void withTheBackEndDownTheEntryEndsServerDownAndIsReplayedLater() {
        MainActivity main = login();
        assertTrue(DataManager.getInstance().addMarkMyVisitRequest(app, "D1004", "2"));
        OfflineActivity offline = openQueue(main);
        // The port is read before stopping, so the replacement backend later listens where the
        // first one did.
        int port = TestMovistarApplication.backend.port();
        TestMovistarApplication.backend.stop();

        shadowOf(offline).clickMenuItem(R.id.action_offline_process);
        waitFor(() -> queued().get(0).getStatus().equals("SERVER DOWN"));
        // Passing the note as the assertion message shows the actual error text if the prefix
        // check fails.
        assertTrue(queued().get(0).getNote(), queued().get(0).getNote().startsWith("Failed to connect"));
        TableLayout table = offline.findViewById(R.id.fragment_offline_tablelayout_container);
        assertEquals("SERVER DOWN", cells(table.getChildAt(1)).get(2));
        table.getChildAt(1).performClick();
        assertEquals(queued().get(0).getNote(), ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());

        // The new backend is loaded from the data file with the shared outbox and stored back into
        // the static field that the other helpers read.
        TestMovistarApplication.backend = StubBackend.start(port, Paths.get("stubs/backend/data.json"), TestMovistarApplication.outbox);
        shadowOf(offline).clickMenuItem(R.id.action_offline_process);
        // Processing again replays the SERVER DOWN entry, which now reaches DONE.
        waitFor(() -> queued().get(0).getStatus().equals("DONE"));
    }

    @Test
    public void withNoNetworkTheEntryEndsServerDownWithTheReason() {
        MainActivity main = login();
        assertTrue(DataManager.getInstance().addMarkMyVisitRequest(app, "D1004", "2"));
        OfflineActivity offline = openQueue(main);
        // Every network reported by the connectivity manager is set to DISCONNECTED, not just the
        // active one.
        for (NetworkInfo network : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo())
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);

        shadowOf(offline).clickMenuItem(R.id.action_offline_process);
        waitFor(() -> queued().get(0).getStatus().equals("SERVER DOWN"));
        assertEquals("Network is not available", queued().get(0).getNote());
    }

    @Test
    public void repliesThatArriveAfterTheScreenIsLeftStillUpdateTheQueue() throws InterruptedException {
        MainActivity main = login();
        assertTrue(DataManager.getInstance().addMarkMyVisitRequest(app, "D1004", "2"));
        Thread.sleep(5);
        assertTrue(DataManager.getInstance().addMarkMyVisitRequest(app, "D1003", "2"));
        shadowOf(main).clickMenuItem(R.id.action_offline);
        // Building the screen through a controller gives the test control of its lifecycle; it is
        // destroyed right after processing starts.
        ActivityController<OfflineActivity> screen = Robolectric.buildActivity(OfflineActivity.class, shadowOf(main).getNextStartedActivity()).setup();

        shadowOf(screen.get()).clickMenuItem(R.id.action_offline_process);
        screen.pause().stop().destroy();
        // Both entries still reach DONE, so replies that arrive after the screen is gone are still
        // recorded in the queue.
        waitFor(() -> queued().stream().allMatch(e -> e.getStatus().equals("DONE")));
    }

    @Test
    public void offlineTheScreenHidesProcessAndDropsOldFinishedEntries() {
        // Sets Robolectric's shadowed clock to the current wall time, so ages work out the same as
        // the keys built from System.currentTimeMillis.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        login();
        // Two days back is 2 * 24 * 3600 * 1000 = 172,800,000 ms; the L suffix makes the product a
        // long.
        long earlier = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L;
        queue(earlier, "DONE");
        queue(earlier + 1, "FAILED");
        queue(earlier + 2, "TODO");
        queue(System.currentTimeMillis(), "DONE");

        OfflineActivity offline = openQueue(workOffline());
        // While offline, the process menu item is hidden.
        assertFalse(optionsMenu(offline).findItem(R.id.action_offline_process).isVisible());
        List<MobileCacheEntryPojo> left = queued();
        assertEquals(2, left.size());
        assertEquals(String.valueOf(earlier + 2), left.get(0).getKey());
        assertEquals("DONE", left.get(1).getStatus());
        assertEquals(3, ((TableLayout) offline.findViewById(R.id.fragment_offline_tablelayout_container)).getChildCount());
    }

    /**
     * Logs in online and waits for the home screen so that the day's data gets loaded, then
     * returns the MainActivity that workOffline provides.
     */
    private MainActivity offlineMain() {
        MainActivity online = login();
        waitFor(() -> online.findViewById(R.id.fragment_home_ll_container).isShown());
        return workOffline();
    }

    private static OfflineActivity openQueue(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_offline);
        return startedBy(main, OfflineActivity.class);
    }

    /**
     * Builds an entry with a chosen key, status and empty JSON payload, bypassing the forms, so
     * its age and status can be set freely.
     */
    private void queue(long key, String status) {
        MobileCacheEntryPojo entry = new MobileCacheEntryPojo();
        entry.setKey(String.valueOf(key));
        entry.setType("mark_my_visit");
        entry.setStatus(status);
        entry.setData("{}");
        assertTrue(DataManager.getInstance().addRecord(app, entry));
    }

    /**
     * Offline table rows reuse the bulk-lot row layout; its four text views are read in order and
     * here hold type, key, status and date.
     */
    private static List<String> cells(View row) {
        return Arrays.asList(text(row, R.id.item_sim_transfer_bulk_lot_row_tv_lot_icc_id), text(row, R.id.item_sim_transfer_bulk_lot_row_tv_sim_type),
                text(row, R.id.item_sim_transfer_bulk_lot_row_tv_sim_range), text(row, R.id.item_sim_transfer_bulk_lot_row_tv_quantity));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Queries DataManager on every call, so polling lambdas see the latest statuses.
     */
    private List<MobileCacheEntryPojo> queued() {
        return DataManager.getInstance().getAllOfflineTransactions(app);
    }

    /** The one queued request, of the given type and still to do; returns its payload. */
    private JsonObject only(String type) {
        List<MobileCacheEntryPojo> all = queued();
        assertEquals(1, all.size());
        assertEquals(type, all.get(0).getType());
        assertEquals("TODO", all.get(0).getStatus());
        JsonObject data = JsonParser.parseString(all.get(0).getData()).getAsJsonObject();
        assertEquals(all.get(0).getKey(), data.get("referenceId").getAsString());
        assertEquals("N", data.get("serviceMode").getAsString());
        return data;
    }
}
