/*
 * Tests the bulk transfer screen. Lots are searched by lot ICC ID and listed one row each, and
 * submitting moves every SIM of the listed lots to the user, then shows a delivery note with
 * per-lot totals. Other checks cover empty and repeated searches, removing a row, a pre-check that
 * marks a lot held in part by someone else, and a refusal shown as sent.
 */
package com.callarix.simmanagement;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SimTransferBulkTest extends AppTestCase {

    @Test
    public void listsLotsAndTransfersThemToTheUser() {
        SimTransfersActivity bulk = openBulk();
        ViewGroup lots = bulk.findViewById(R.id.fragment_sim_transfer_bulk_tl_lots_container);
        search(bulk, "8951100001");
        search(bulk, "8951200001");
        // After the first search the container holds a header row plus one row per lot, so two
        // lots give three children.
        assertEquals(3, lots.getChildCount());
        assertEquals("8951200001", text(lots.getChildAt(2), R.id.item_sim_transfer_bulk_lot_row_tv_lot_icc_id));
        assertEquals("Postpaid SIM", text(lots.getChildAt(2), R.id.item_sim_transfer_bulk_lot_row_tv_sim_type));
        assertEquals("5", text(lots.getChildAt(2), R.id.item_sim_transfer_bulk_lot_row_tv_quantity));

        bulk.findViewById(R.id.fragment_sim_transfer_bulk_bt_submit).performClick();
        // A ProgressDialog is also an AlertDialog, so the wait has to skip the busy dialog and
        // take the note that follows.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("D1001", ((TextView) note.findViewById(R.id.dialog_sim_transfer_single_delivery_tv_id)).getText().toString());
        ViewGroup rows = note.findViewById(R.id.dialog_sim_transfer_single_delivery_tl_container);
        assertEquals(3, rows.getChildCount());
        assertEquals("8951100001", text(rows.getChildAt(1), R.id.item_sim_transfer_single_delivery_tv_sim_type));
        // 22.50 is 5 postpaid SIMs at 4.50 each, and 13.50 matches 6 prepaid SIMs at the 2.25
        // discounted price.
        assertEquals("13.50", text(rows.getChildAt(1), R.id.item_sim_transfer_single_delivery_tv_total_price));
        assertEquals("22.50", text(rows.getChildAt(2), R.id.item_sim_transfer_single_delivery_tv_total_price));
        // Every SIM of both lots must now be held by the logged-in user.
        for (JsonElement sim : TestMovistarApplication.backend.data().getAsJsonArray("sims"))
            if (((JsonObject) sim).get("lotIccId").getAsString().matches("8951100001|8951200001"))
                assertEquals("agent01", ((JsonObject) sim).get("holder").getAsString());
    }

    @Test
    public void refusesEmptyAndListedLotsRemovesARowMarksAFailedPreCheckAndShowsARefusalAsItIs() {
        SimTransfersActivity bulk = openBulk();
        ViewGroup lots = bulk.findViewById(R.id.fragment_sim_transfer_bulk_tl_lots_container);
        bulk.findViewById(R.id.fragment_sim_transfer_bulk_bt_search).performClick();
        // An empty lot field gives l1009, and searching a lot that is already listed gives l1008.
        assertEquals(app.getString(R.string.l1009), ShadowToast.getTextOfLatestToast());
        search(bulk, "8951100001");
        bulk.findViewById(R.id.fragment_sim_transfer_bulk_bt_search).performClick();
        assertEquals(app.getString(R.string.l1008), ShadowToast.getTextOfLatestToast());

        // Removing the only lot row empties the container, including its header.
        lots.getChildAt(1).findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_status).performClick();
        assertEquals(0, lots.getChildCount());
        bulk.findViewById(R.id.fragment_sim_transfer_bulk_bt_submit).performClick();
        // Submitting with no lots gives l1006.
        assertEquals(app.getString(R.string.l1006), ShadowToast.getTextOfLatestToast());

        search(bulk, "8951200001");
        JsonObject sim = TestMovistarApplication.backend.data().getAsJsonArray("sims").get(11).getAsJsonObject();
        // Handing one SIM of lot 8951200001 to D1002 means D1001 no longer holds the whole lot.
        sim.addProperty("holder", "D1002");
        bulk.findViewById(R.id.fragment_sim_transfer_bulk_bt_precheck).performClick();
        // The failed pre-check marks the row with the red_light background, and tapping the row
        // shows the reason.
        waitFor(() -> ((ColorDrawable) lots.getChildAt(1).getBackground()).getColor() == app.getColor(R.color.red_light));
        lots.getChildAt(1).performClick();
        assertEquals("Lot 8951200001 is not wholly held by distributor D1001.", ShadowToast.getTextOfLatestToast());

        // The percent sign checks that the back end's description is shown unchanged.
        backEndAnswers("{\"responseCode\":\"01\",\"responseDescription\":\"Only 50% of the lot is held.\"}");
        bulk.findViewById(R.id.fragment_sim_transfer_bulk_bt_precheck).performClick();
        waitWhileBusy();
        assertEquals("Only 50% of the lot is held.", ShadowToast.getTextOfLatestToast());
    }

    private SimTransfersActivity openBulk() {
        MainActivity main = login();
        openSection(main, R.string.title_section2);
        waitFor(() -> main.findViewById(R.id.fragment_sim_transfers_bt_next) != null);
        type(main, R.id.fragment_sim_transfers_et_id, "D1001");
        ((RadioGroup) main.findViewById(R.id.fragment_sim_transfers_rg_transfer_types)).getChildAt(1).performClick();
        return openTransferScreen(main);
    }

    private static void search(SimTransfersActivity bulk, String lot) {
        ViewGroup lots = bulk.findViewById(R.id.fragment_sim_transfer_bulk_tl_lots_container);
        // An empty container gains a header along with the first lot, so the target count is the
        // current count plus one with a floor of 1: empty waits for 2, and 2 waits for 3.
        int rows = Math.max(lots.getChildCount(), 1);
        ((TextView) bulk.findViewById(R.id.fragment_sim_transferS_bulk_lot_iccid).findViewById(R.id.item_scan_iccid_et_id)).setText(lot);
        bulk.findViewById(R.id.fragment_sim_transfer_bulk_bt_search).performClick();
        waitFor(() -> lots.getChildCount() == rows + 1);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
