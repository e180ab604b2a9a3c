/*
 * Tests the new SIM requisition section. The add dialog checks quantity and date, builds a row,
 * and that row can be removed again. Submitting checks that there is at least one line and a
 * distributor, then stores the requisition in the back end's data, which the test reads back. A
 * refusal's description is shown unchanged.
 */
package com.callarix.simmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RequisitionTest extends AppTestCase {

    /**
     * The same dd/MM/yyyy form that the rows and the stored lines use for the picked date.
     */
    private final String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

    @Test
    public void addDialogNeedsAPositiveQuantityAndAPickedDateAndTheStatusCellRemovesARow() {
        MainActivity main = login();
        openSection(main, R.string.title_section4);
        main.findViewById(R.id.fragment_new_sim_requisition_bt_add_requisition).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        EditText quantity = dialog.findViewById(R.id.dialog_sim_requisition_quantity);

        // An empty quantity and a quantity of 0 give the same message.
        ok.performClick();
        assertEquals("Quantity required", ShadowToast.getTextOfLatestToast());
        quantity.setText("0");
        ok.performClick();
        assertEquals("Quantity required", ShadowToast.getTextOfLatestToast());
        // 30000000000 is beyond the int range, yet it passes the quantity check and the date check
        // reports next.
        quantity.setText("30000000000");
        ok.performClick();
        assertEquals("Date is required", ShadowToast.getTextOfLatestToast());
        quantity.setText("3");
        dialog.findViewById(R.id.dialog_sim_requisition_date).performClick();
        // Closing the date picker with its negative button must leave the date unpicked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The previous toast already said the date is required, so the reset makes the next
        // assertion prove that a new toast appeared.
        ShadowToast.reset();
        ok.performClick();
        assertEquals("Date is required", ShadowToast.getTextOfLatestToast());
        // A failed check leaves the dialog open so the user can correct it.
        assertTrue(dialog.isShowing());

        pickToday(dialog);
        Spinner types = dialog.findViewById(R.id.dialog_sim_requisition__spinner_sim_types);
        // The type spinner holds three entries; index 1 is shown as "Postpaid SIM".
        assertEquals(3, types.getCount());
        types.setSelection(1);
        ok.performClick();
        assertFalse(dialog.isShowing());

        LinearLayout rows = main.findViewById(R.id.fragment_new_sim_requisition_ll_sims);
        // The first child comes before the added line, so the new line is the child at index 1.
        assertEquals(2, rows.getChildCount());
        View row = rows.getChildAt(1);
        // The row reuses the bulk-lot layout, with the quantity in the lot ICC cell and the date
        // in the range cell.
        assertEquals("3", text(row, R.id.item_sim_transfer_bulk_lot_row_tv_lot_icc_id));
        assertEquals("Postpaid SIM", text(row, R.id.item_sim_transfer_bulk_lot_row_tv_sim_type));
        assertEquals(today, text(row, R.id.item_sim_transfer_bulk_lot_row_tv_sim_range));
        row.findViewById(R.id.item_sim_transfer_bulk_lot_row_tv_status).performClick();
        // Tapping the status cell empties the container completely, including the first child.
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void submitNeedsALineAndADistributorThenStoresTheRequisition() {
        MainActivity main = login();
        openSection(main, R.string.title_section4);
        View submit = main.findViewById(R.id.fragment_new_sim_requisition_bt_submit_requisition);
        submit.performClick();
        assertEquals("Requisitions are empty!", ShadowToast.getTextOfLatestToast());

        addLine(main);
        submit.performClick();
        assertEquals("Distributor ID or MDN is required!", ShadowToast.getTextOfLatestToast());

        // The MDN 987650102 is enough, and the stored requisition names the distributor D1002 that
        // the back end matched to it.
        type(main, R.id.fragment_new_sim_requisition_et_distributor_mdn, "987650102");
        submit.performClick();
        waitWhileBusy();
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.l10026), shadowOf(done).getMessage().toString());

        JsonArray stored = TestMovistarApplication.backend.data().getAsJsonArray("requisitions");
        assertEquals(1, stored.size());
        JsonObject requisition = stored.get(0).getAsJsonObject();
        assertEquals("D1002", requisition.get("distributorId").getAsString());
        JsonObject line = requisition.getAsJsonArray("lines").get(0).getAsJsonObject();
        assertEquals("4", line.get("quantity").getAsString());
        // addLine leaves the spinner at its default choice, which is stored as type "1".
        assertEquals("1", line.get("simTypes").getAsString());
        assertEquals(today, line.get("date").getAsString());

        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the success dialog clears every line.
        assertEquals(0, ((LinearLayout) main.findViewById(R.id.fragment_new_sim_requisition_ll_sims)).getChildCount());
    }

    @Test
    public void aRefusedDistributorShowsTheBackEndsDescriptionAsItIs() {
        MainActivity main = login();
        openSection(main, R.string.title_section4);
        addLine(main);
        type(main, R.id.fragment_new_sim_requisition_et_distributor_id, "D1002");
        // The percent sign checks that the description reaches the toast unchanged.
        backEndAnswers("{\"responseCode\":\"01\",\"responseDescription\":\"Distributor D1002 has used 100% of its quota.\"}");
        main.findViewById(R.id.fragment_new_sim_requisition_bt_submit_requisition).performClick();
        waitWhileBusy();
        assertEquals("Distributor D1002 has used 100% of its quota.", ShadowToast.getTextOfLatestToast());
    }

    /** Adds a line of 4 SIMs of the first type for today through the add dialog. */
    private static void addLine(MainActivity main) {
        main.findViewById(R.id.fragment_new_sim_requisition_bt_add_requisition).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_sim_requisition_quantity)).setText("4");
        pickToday(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static void pickToday(AlertDialog dialog) {
        dialog.findViewById(R.id.dialog_sim_requisition_date).performClick();
        // Confirming the picker without changing it takes its default date, which the assertions
        // on today expect.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the date callback so the dialog has the date before its OK is pressed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
