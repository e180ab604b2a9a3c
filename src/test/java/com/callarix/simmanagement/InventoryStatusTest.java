/*
 * Runs the SIM inventory lookup from its section. The first test covers an empty query, which
 * gives the l1003 toast, and a valid MDN, which opens the report activity listing the
 * distributor's SIM counts by type. The second covers what the screen toasts on failure: the
 * description for an unknown id, the description of a canned refusal exactly as sent, and the
 * generic l1001 message when the answer is null. backEndAnswers() replaces only the next stub
 * answer, so every call to it comes right before the click it is meant for.
 */
package com.callarix.simmanagement;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class InventoryStatusTest extends AppTestCase {

    @Test
    public void theReportListsTheDistributorsSimsByType() {
        MainActivity main = login();
        openSection(main, R.string.title_section7);
        View get = main.findViewById(R.id.fragment_sim_inventory_status_bt_get_inventory);
        get.performClick();
        assertEquals(app.getString(R.string.l1003), ShadowToast.getTextOfLatestToast());

        type(main, R.id.fragment_sim_inventory_status_et_mdn, "987650101");
        get.performClick();
        waitWhileBusy();
        SimInventoryStatusReportActivity report = startedBy(main, SimInventoryStatusReportActivity.class);
        waitFor(() -> report.findViewById(R.id.container).getVisibility() == View.VISIBLE);
        assertEquals("D1001", text(report.findViewById(R.id.fragment_sim_inventory_status_report_tv_id)));
        LinearLayout rows = report.findViewById(R.id.fragment_sim_inventory_status_report_ll_quantity_container);
        // Every SIM type gets a row, including one with a quantity of 0, and rows must appear in
        // this order.
        String[][] expected = {{"Prepaid SIM", "6"}, {"Postpaid SIM", "5"}, {"Data SIM 4G", "0"}};
        assertEquals(expected.length, rows.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], text(rows.getChildAt(i).findViewById(R.id.item_sim_inventory_status_report_tv_type)));
            assertEquals(expected[i][1], text(rows.getChildAt(i).findViewById(R.id.item_sim_inventory_status_report_tv_quantity)));
        }
    }

    @Test
    public void aRefusalShowsTheBackEndsDescriptionAsItIsAndNoAnswerTheGenericError() {
        MainActivity main = login();
        openSection(main, R.string.title_section7);
        type(main, R.id.fragment_sim_inventory_status_et_id, "D9999");
        View get = main.findViewById(R.id.fragment_sim_inventory_status_bt_get_inventory);
        get.performClick();
        waitWhileBusy();
        assertEquals("No distributor has the id or MDN given.", ShadowToast.getTextOfLatestToast());

        // The % in the canned description checks that the text reaches the toast as it was sent.
        backEndAnswers("{\"responseCode\":\"01\",\"responseDescription\":\"Distributor D9999 is 100% blocked.\"}");
        get.performClick();
        waitWhileBusy();
        assertEquals("Distributor D9999 is 100% blocked.", ShadowToast.getTextOfLatestToast());
        // A literal JSON null as the answer makes the screen fall back to the generic l1001
        // message.
        backEndAnswers("null");
        get.performClick();
        waitWhileBusy();
        assertEquals(app.getString(R.string.l1001), ShadowToast.getTextOfLatestToast());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
