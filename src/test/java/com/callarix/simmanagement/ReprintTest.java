/*
 * Tests the reprint section: checking the date range and distributor, listing a distributor's
 * transfers in InvoicesActivity, and opening one as a delivery note that can be mailed and
 * printed. transfer posts SIM moves straight to the stub back end, so the listed transactions
 * exist before the UI looks them up. reprintScreen opens the section, invoicesFor fills it in for
 * today and follows the started activity, and pick sets each date button to a day relative to now.
 * Printing reaches PrintSpooler only through the shadows registered on the class.
 */
package com.callarix.simmanagement;

import static com.callarix.simmanagement.DeliveryNoteTest.email;
import static com.callarix.simmanagement.DeliveryNoteTest.note;
import static com.callarix.simmanagement.DeliveryNoteTest.print;
import static com.callarix.simmanagement.DeliveryNoteTest.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Without these shadows, print(note, 0) would not reach PrintSpooler, so the print test would not
 * get a page to read.
 */
@Config(shadows = {PrintSpooler.ShadowPrintManager.class, PrintSpooler.ShadowPdfDocument.class})
public class ReprintTest extends AppTestCase {

    @Test
    public void refusesUnpickedReversedWideOrFutureDatesNoDistributorAndShowsARefusalAsItIs() {
        MainActivity main = reprintScreen();
        // With no dates picked, searching reports l130.
        find(main, R.string.l130);
        main.findViewById(R.id.bt_from_date).performClick();
        // Cancelling the picker leaves the start date unpicked, so picking only the end date still
        // gives l130.
        ShadowDatePickerDialog.getLatestDialog().cancel();
        pick(main, R.id.bt_to_date, 0);
        find(main, R.string.l130);
        pick(main, R.id.bt_from_date, 0);
        // An end date before the start date gives l164.
        pick(main, R.id.bt_to_date, -1);
        find(main, R.string.l164);
        // Three days back to today gives l165, while two days back (below) passes every date
        // check, so the allowed span lies between the two.
        pick(main, R.id.bt_from_date, -3);
        pick(main, R.id.bt_to_date, 0);
        find(main, R.string.l165);
        // A range lying wholly in the future gives l168.
        pick(main, R.id.bt_from_date, 2);
        pick(main, R.id.bt_to_date, 2);
        find(main, R.string.l168);
        pick(main, R.id.bt_from_date, -2);
        pick(main, R.id.bt_to_date, 0);
        // Once the dates are valid, a missing distributor ID gives l105.
        find(main, R.string.l105);

        type(main, R.id.et_distributor_id, "D1001");
        // A response code of 01 is a refusal; the percent sign checks that the description reaches
        // the toast unchanged.
        backEndAnswers("{\"responseCode\":\"01\",\"responseDescription\":\"Distributor D1001 is 100% blocked.\"}");
        main.findViewById(R.id.bt_find_invoices).performClick();
        waitWhileBusy();
        assertEquals("Distributor D1001 is 100% blocked.", ShadowToast.getTextOfLatestToast());
        backEndAnswers("null");
        main.findViewById(R.id.bt_find_invoices).performClick();
        waitWhileBusy();
        assertEquals(app.getString(R.string.l1001), ShadowToast.getTextOfLatestToast());
        // Neither a refusal nor a null answer may open the invoice list.
        assertTrue(shadowOf(main).peekNextStartedActivity() == null);
    }

    @Test
    public void listsTheTransactionsInTheRangeAndATapOpensTheNoteToEmailAndPrint() throws IOException {
        // This transfer is queued three days ago, so today's search must leave it out. The next
        // one has an empty queue date and holds two SIMs of lot 8951100001 and one of lot
        // 8951200001.
        transfer(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(daysFromNow(-3).getTime()), "8951100001000000001");
        transfer("", "8951100001000000002", "8951100001000000003", "8951200001000000001");
        InvoicesActivity invoices = invoicesFor("D1001");
        TableLayout list = invoices.findViewById(R.id.fragment_invoices_tl_container);
        // The first child is the header row, so exactly two children means only today's transfer,
        // 100002, is listed.
        waitFor(() -> list.getChildCount() > 1);
        assertEquals(2, list.getChildCount());
        TableRow row = (TableRow) list.getChildAt(1);
        assertEquals("100002", text(row, 0));
        assertEquals("agent01", text(row, 1));
        assertEquals("987650001", text(row, 2));
        assertTrue(text(row, 3).startsWith(today() + " "));

        row.performClick();
        AlertDialog note = nextDialog(null);
        // Each note row shows its line total: 2 prepaid at 2.25 = 4.50 and 1 postpaid at 4.50 =
        // 4.50, for 9.00 in all.
        assertEquals(Arrays.asList("agent01", "987650001", "Transaction ID | Lot ICC ID | SIM type | Quantity | Total price",
                "100002-1 | 8951100001 | Prepaid SIM | 2 | 4.50", "100002-2 | 8951200001 | Postpaid SIM | 1 | 4.50"), note(note));

        String mail = email(note, 0);
        assertTrue(mail, mail.contains("Delivery note 100002\nFrom: D1001 / 987650101\nTo: agent01\n"));
        // The mail also carries the list price (5.00) and the discounted price (4.50) before the
        // line total.
        assertTrue(mail, mail.contains("100002-2 | 8951200001 | Postpaid SIM | 1 | 5.00 | 4.50 | 4.50\n\nTotal amount: 9.00"));

        List<String> page = print(note, 0);
        assertEquals(Arrays.asList("Sim Transfer Invoice Details", "From Distributor ID : D1001", "To Distributor ID : agent01",
                "From Distributor MDN : 987650101 | To Distributor MDN : 987650001", "Date : " + today(),
                "SimTypeDesc | Quantity | Price | PriceAfterDiscount | Total Price"), page.subList(0, 6));
        // The two item lines are sorted before comparing, so the test does not depend on the order
        // the SIM types are drawn in; 2.50 becomes 2.25 and 5.00 becomes 4.50 after discount.
        assertEquals(Arrays.asList("Postpaid SIM | 1 | 5.00 | 4.50 | 4.50", "Prepaid SIM | 2 | 2.50 | 2.25 | 4.50"),
                page.subList(6, 8).stream().sorted().collect(Collectors.toList()));
        assertEquals("Total Invoice Amount : 9.00", page.get(8));
        // The job name carries the ID of the note's first line.
        assertEquals("Invoice_SimTransfer_100002-1", PrintSpooler.jobName);
    }

    @Test
    public void otherAnswersToTheListTheNoteAndItsMailShowTheirTextAsItIsOrTheGenericError() throws IOException {
        transfer("", "8951100001000000001");
        InvoicesActivity invoices = invoicesFor("D1001");
        TableLayout list = invoices.findViewById(R.id.fragment_invoices_tl_container);
        waitFor(() -> list.getChildCount() > 1);
        list.getChildAt(1).performClick();
        AlertDialog note = nextDialog(null);

        // Each pair gives the back end's answer and the toast expected: a description without a
        // code is still shown, a 01 refusal shows its description, and null gives the generic
        // error.
        for (String[] answer : new String[][]{{"{\"responseDescription\":\"The note could not be mailed.\"}", "The note could not be mailed."},
                {"{\"responseCode\":\"01\",\"responseDescription\":\"Mailbox 100% full.\"}", "Mailbox 100% full."},
                {"null", app.getString(R.string.l1001)}}) {
            backEndAnswers(answer[0]);
            note.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Option 0 is the same choice that email(note, 0) makes.
            DeliveryNoteTest.choose(note, 0);
            waitWhileBusy();
            assertEquals(answer[1], ShadowToast.getTextOfLatestToast());
        }
        // The last toast was already the generic error, so without this reset a step that showed
        // no toast would still pass.
        ShadowToast.reset();
        list.getChildAt(1).performClick();
        waitWhileBusy();
        assertEquals(app.getString(R.string.l1001), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Relaunching InvoicesActivity with the same intent makes it fetch the list again, and
        // that fetch must also end in the generic error.
        Robolectric.buildActivity(InvoicesActivity.class, invoices.getIntent()).setup();
        waitWhileBusy();
        assertEquals(app.getString(R.string.l1001), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoTransactionsTheDialogLeavesTheList() {
        // D1002 has no transfers today, so a message dialog appears in place of the list.
        InvoicesActivity invoices = invoicesFor("D1002");
        AlertDialog dialog = nextDialog(null);
        assertEquals(app.getString(R.string.l10016), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the dialog finishes InvoicesActivity.
        waitFor(invoices::isFinishing);
    }

    private MainActivity reprintScreen() {
        MainActivity main = login();
        openSection(main, R.string.title_section3);
        // The section's view is added asynchronously, so the test waits until the search button
        // exists.
        waitFor(() -> main.findViewById(R.id.bt_find_invoices) != null);
        return main;
    }

    /** Finds today's invoices of the distributor through the reprint screen. */
    private InvoicesActivity invoicesFor(String distributor) {
        MainActivity main = reprintScreen();
        type(main, R.id.et_distributor_id, distributor);
        pick(main, R.id.bt_from_date, 0);
        pick(main, R.id.bt_to_date, 0);
        main.findViewById(R.id.bt_find_invoices).performClick();
        // The list opens in a new activity, and startedBy follows the intent that was recorded.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return startedBy(main, InvoicesActivity.class);
    }

    private void find(MainActivity main, int message) {
        main.findViewById(R.id.bt_find_invoices).performClick();
        // No waiting is needed, because these checks show their toast during the click itself.
        assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
    }

    private static void pick(MainActivity main, int button, int days) {
        main.findViewById(button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        Calendar day = daysFromNow(days);
        // Calendar.MONTH is zero-based, the same as the month that DatePickerDialog.updateDate
        // takes, so the day passes through unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Waits until the picker is closed, so the chosen date has been applied before the next
        // step.
        waitFor(() -> !picker.isShowing());
    }

    private static Calendar daysFromNow(int days) {
        Calendar day = Calendar.getInstance();
        // add rolls over month and year: three days back from 1 January gives 29 December of the
        // year before.
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    /** Moves the SIMs from D1001 to the user through the stub's simTransfer route, queued at the given time when not empty. */
    private static void transfer(String queueDate, String... iccs) throws IOException {
        JsonObject request = new JsonObject();
        request.addProperty("loginUserName", "agent01");
        request.addProperty("loginUserPassword", "secret01");
        request.addProperty("distributorId", "D1001");
        request.addProperty("queueDate", queueDate);
        JsonArray sims = new JsonArray();
        for (String icc : iccs) {
            JsonObject sim = new JsonObject();
            sim.addProperty("ICC", icc);
            sims.add(sim);
        }
        request.add("ICCMDNEnquiryDetails", sims);
        // The request goes to the stub's port on loopback, outside the app, so the transfer is
        // already stored when the UI queries it.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:"
                + TestMovistarApplication.backend.port() + "/rest/network/simTransfer").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request.toString().getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The raw answer must carry response code 00, or the data these tests expect was not set
        // up.
        assertTrue(answer, answer.contains("\"responseCode\":\"00\""));
    }

    private static String text(TableRow row, int cell) {
        return ((TextView) row.getChildAt(cell)).getText().toString();
    }
}
