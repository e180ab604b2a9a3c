/*
 * Drives the single SIM transfer flow through the app's screens. A distributor is chosen by MDN or
 * id in the SIM transfers section, SIMs are ticked in a multi-choice dialog, the transfer is
 * confirmed and the delivery table is read. The tests then check who holds each SIM. Each test
 * starts from openSimTransfers, and dialogs are taken in turn through nextDialog, which is passed
 * the dialog seen before it, or null for the first.
 */
package com.callarix.simmanagement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SimTransferSingleTest extends AppTestCase {

    @Test
    public void ticksSimsFoundByMdnAndTransfersThemToTheUser() {
        MainActivity main = openSimTransfers();
        type(main, R.id.fragment_sim_transfers_et_mdn, "987650101");
        SimTransfersActivity transfers = openTransferScreen(main);

        transfers.findViewById(R.id.fragment_sim_transferS_single_type_select_sims_bt_next).performClick();
        AlertDialog selection = nextDialog(null);
        ListView list = selection.getListView();
        // The distributor found by MDN 987650101 has six SIMs listed, and each item's text joins
        // the ICCID and the MDN with a slash between spaces.
        assertEquals(6, list.getCount());
        assertEquals("ICCID 8951100001000000001  /  MDN 987700001", list.getItemAtPosition(0).toString());
        // Positions 0 and 2 are ticked, so two SIMs move; SIM 8951100001000000002 is left unticked
        // and is checked at the end to stay with D1001.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 2);
        selection.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        AlertDialog confirm = nextDialog(selection);
        // The confirmation shows the distributor's id, D1001, although only its MDN was typed.
        assertEquals("D1001", text(confirm.findViewById(R.id.dialog_sim_transfer_single_confirm_tv_id)));
        ViewGroup sims = confirm.findViewById(R.id.dialog_sim_transfer_single_confirm_linear_layout_items_container);
        // There is one child per ticked SIM in list order, so child 1 is the second tick, position
        // 2, with ICCID ending 0003.
        assertEquals(2, sims.getChildCount());
        assertEquals("ICCID - 8951100001000000003", text(sims.getChildAt(1).findViewById(R.id.item_sim_transfer_single_type_tv_iccid)));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        AlertDialog note = nextDialog(confirm);
        ViewGroup rows = note.findViewById(R.id.dialog_sim_transfer_single_delivery_tl_container);
        // Both ticked SIMs share one type, so they make a single line with quantity 2, read from
        // child 1; 4.50 is that line's total price.
        assertEquals(2, rows.getChildCount());
        TableRow line = (TableRow) rows.getChildAt(1);
        assertEquals("Prepaid SIM", text(line.findViewById(R.id.item_sim_transfer_single_delivery_tv_sim_type)));
        assertEquals("2", text(line.findViewById(R.id.item_sim_transfer_single_delivery_tv_quantity)));
        assertEquals("4.50", text(line.findViewById(R.id.item_sim_transfer_single_delivery_tv_total_price)));
        // After the transfer the ticked SIMs belong to agent01, the logged-in user, and the
        // unticked one still belongs to the distributor.
        assertEquals("agent01", holder("8951100001000000001"));
        assertEquals("agent01", holder("8951100001000000003"));
        assertEquals("D1001", holder("8951100001000000002"));
    }

    @Test
    public void needsIdOrMdnAndATickAndCheckAllTicksEverySim() {
        MainActivity main = openSimTransfers();
        // With neither an id nor an MDN typed, next only raises the l1003 toast and the screen
        // stays open.
        main.findViewById(R.id.fragment_sim_transfers_bt_next).performClick();
        assertEquals(app.getString(R.string.l1003), ShadowToast.getTextOfLatestToast());
        type(main, R.id.fragment_sim_transfers_et_id, "D1001");
        SimTransfersActivity transfers = openTransferScreen(main);

        transfers.findViewById(R.id.fragment_sim_transferS_single_type_select_sims_bt_next).performClick();
        AlertDialog selection = nextDialog(null);
        // Confirming with nothing ticked is refused with the l10017 toast; the main looper is
        // idled before the toast is read.
        selection.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.l10017), ShadowToast.getTextOfLatestToast());

        transfers.findViewById(R.id.fragment_sim_transferS_single_type_select_sims_bt_next).performClick();
        // The old dialog is passed so that the newly opened selection is taken, not the closed
        // one.
        selection = nextDialog(selection);
        selection.getListView().performItemClick(null, 1, 1);
        // One item is ticked first, yet check-all leaves all six checked, so it ticks every item
        // rather than toggling.
        selection.findViewById(R.id.dialog_single_sim_selection_button_check_all).performClick();
        assertEquals(6, selection.getListView().getCheckedItemCount());
        selection.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog confirm = nextDialog(selection);
        assertEquals(6, ((ViewGroup) confirm.findViewById(R.id.dialog_sim_transfer_single_confirm_linear_layout_items_container)).getChildCount());
    }

    @Test
    public void aRefusedDistributorShowsTheBackEndsDescriptionAsItIs() {
        MainActivity main = openSimTransfers();
        type(main, R.id.fragment_sim_transfers_et_id, "D1001");
        // The refusal carries responseCode 01 and a description with a percent sign; the toast
        // must show that text unchanged.
        backEndAnswers("{\"responseCode\":\"01\",\"responseDescription\":\"Distributor D1001 has used 100% of its credit.\"}");
        main.findViewById(R.id.fragment_sim_transfers_bt_next).performClick();
        // The request runs in the background, so the test waits before reading the toast.
        waitWhileBusy();
        assertEquals("Distributor D1001 has used 100% of its credit.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Logs in, opens the second section and waits until its next button exists, so callers can
     * type into that section's fields at once.
     */
    private MainActivity openSimTransfers() {
        MainActivity main = login();
        openSection(main, R.string.title_section2);
        waitFor(() -> main.findViewById(R.id.fragment_sim_transfers_bt_next) != null);
        return main;
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }
}
