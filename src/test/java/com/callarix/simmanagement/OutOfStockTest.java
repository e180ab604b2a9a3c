/*
 * Opens the out-of-stock section and waits for its rows to load, then expects exactly one:
 * distributor D1004 with quantity 0.
 */
package com.callarix.simmanagement;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

public class OutOfStockTest extends AppTestCase {

    @Test
    public void listsEachDistributorOnTheRoutesThatHoldsNoSim() {
        MainActivity main = login();
        openSection(main, R.string.title_section6);
        ViewGroup screen = (ViewGroup) main.findViewById(R.id.ll_header).getParent();
        // The first two children come before any row, so a third child means the report has
        // arrived.
        waitFor(() -> screen.getChildCount() > 2);
        assertEquals(3, screen.getChildCount());
        assertEquals("D1004", ((TextView) screen.getChildAt(2).findViewById(R.id.item_sim_inventory_status_report_tv_type)).getText().toString());
        assertEquals("0", ((TextView) screen.getChildAt(2).findViewById(R.id.item_sim_inventory_status_report_tv_quantity)).getText().toString());
    }
}
