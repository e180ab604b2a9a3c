/*
 * Takes a SIM transfer, single or by lot, as far as its delivery note dialog. It then checks the
 * note three ways: the on-screen table, the mail the stub writes to its outbox, and the page text
 * that printing produces. The @Config shadows replace printing, so PrintSpooler can replay the
 * print job and hand back its lines and job name. Email and print each open a language list before
 * they act. The tests show that index 0 gives English and index 1 gives Spanish. The static
 * helpers note(), email(), print() and choose() act on an open note dialog; email() requires the
 * outbox to be empty beforehand.
 */
package com.callarix.simmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.StringJoiner;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * These shadows stand in for the platform print manager and PdfDocument, so a print job ends in
 * PrintSpooler instead of a real printer.
 */
@Config(shadows = {PrintSpooler.ShadowPrintManager.class, PrintSpooler.ShadowPdfDocument.class})
public class DeliveryNoteTest extends AppTestCase {

    @Test
    public void singleTransferNoteIsEmailedInSpanishAndPrintedInEnglish() throws IOException {
        SimTransfersActivity screen = transfersFor("D1001", true);
        screen.findViewById(R.id.fragment_sim_transferS_single_type_select_sims_bt_next).performClick();
        AlertDialog selection = nextDialog(null);
        // Check-all selects every SIM of the type offered. Confirming then moves on to a second
        // dialog, whose positive button produces the note.
        selection.findViewById(R.id.dialog_single_sim_selection_button_check_all).performClick();
        selection.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        nextDialog(selection).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog note = nextDialog(ShadowAlertDialog.getLatestAlertDialog());
        // The total uses the discounted unit price: 6 × 2.25 = 13.50, not 6 × 2.50 = 15.00. The
        // mail on the following lines shows both prices.
        assertEquals(Arrays.asList("D1001", "987650101", "Transaction ID | SIM type | Quantity | Unit price | Total price",
                "100001-1 | Prepaid SIM | 6 | 2.50 | 13.50"), note(note));

        String mail = email(note, 1);
        // The mail is addressed to the sending distributor D1001's shop address, not to the
        // receiving agent.
        assertTrue(mail, mail.startsWith("To: santarosa@shops.example\n"));
        assertTrue(mail, mail.contains("Language: Spanish\n\nNota de entrega 100001\nDe: D1001 / 987650101\nPara: agent01\n"));
        assertTrue(mail, mail.contains("100001-1 | 8951100001 | Prepaid SIM | 6 | 2.50 | 2.25 | 13.50\n\nImporte total: 13.50"));

        // The Date line is compared with today() and so only matches in the same dd/MM/yyyy form.
        assertEquals(Arrays.asList("Sim Transfer Invoice Details", "From Distributor ID : D1001", "To Distributor ID : agent01",
                "Date : " + today(), "SimTypeDesc | Quantity | Price | PriceAfterDiscount | Total Price",
                "Prepaid SIM | 6 | 2.50 | 2.25 | 13.50", "Total Invoice Amount : 13.50"), print(note, 0));
        assertEquals("SimTransfer100001", PrintSpooler.jobName);
    }

    @Test
    public void bulkTransferNoteIsEmailedInEnglishAndPrintedInSpanishWithARowPerSimType() throws IOException {
        SimTransfersActivity screen = transfersFor("D1001", false);
        EditText lot = screen.findViewById(R.id.fragment_sim_transferS_bulk_lot_iccid).findViewById(R.id.item_scan_iccid_et_id);
        TableLayout lots = screen.findViewById(R.id.fragment_sim_transfer_bulk_tl_lots_container);
        // Each ICCID is the lot id of one SIM type, so two searches give the note two rows.
        for (String id : new String[]{"8951100001", "8951200001"}) {
            int rows = lots.getChildCount();
            lot.setText(id);
            screen.findViewById(R.id.fragment_sim_transfer_bulk_bt_search).performClick();
            // The first search adds a header row as well as the lot, taking the table from 0 to 2
            // rows; each later search adds 1 row.
            waitFor(() -> lots.getChildCount() == (rows == 0 ? 2 : rows + 1));
        }
        screen.findViewById(R.id.fragment_sim_transfer_bulk_bt_submit).performClick();
        AlertDialog note = nextDialog(null);
        assertEquals(Arrays.asList("D1001", "987650101", "Transaction ID | Lot ICC ID | SIM type | Quantity | Total price",
                "100001-1 | 8951100001 | Prepaid SIM | 6 | 13.50", "100001-2 | 8951200001 | Postpaid SIM | 5 | 22.50"), note(note));

        String mail = email(note, 0);
        assertTrue(mail, mail.contains("Language: English\n\nDelivery note 100001\nFrom: D1001 / 987650101\nTo: agent01\n"));
        // The total is the sum of both lot rows: 13.50 + 22.50 = 36.00, where 5 × 4.50 = 22.50 for
        // the postpaid lot.
        assertTrue(mail, mail.contains("100001-2 | 8951200001 | Postpaid SIM | 5 | 5.00 | 4.50 | 22.50\n\nTotal amount: 36.00"));

        List<String> page = print(note, 1);
        assertEquals(Arrays.asList("Sim Transferencia Detalles de la factura", "Desde Distribuidor ID : D1001",
                "Para Distribuidor ID : agent01", "Fecha : " + today(),
                "Tipo Sim | Cantidad | Precio | PrecioDespu\u00e9sDeDescuento | El precio"), page.subList(0, 5));
        // The two detail rows are sorted before comparison, so the test does not depend on the
        // order in which the page lists SIM types.
        assertEquals(Arrays.asList("Postpaid SIM | 5 | 5.00 | 4.50 | 22.50", "Prepaid SIM | 6 | 2.50 | 2.25 | 13.50"),
                page.subList(5, 7).stream().sorted().collect(Collectors.toList()));
        assertEquals("Importe total de la factura : 36.00", page.get(7));
        assertEquals("BulkTransfer_100001", PrintSpooler.jobName);

        // Only the next request gets this canned answer. The mail is sent by clicking and choosing
        // directly, not through email(), because email() waits for the success toast and expects a
        // single file in the outbox.
        backEndAnswers("{\"responseDescription\":\"The note could not be mailed.\"}");
        note.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        choose(note, 0);
        waitWhileBusy();
        assertEquals("The note could not be mailed.", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the SIM transfers screen from the drawer and goes on, single (SIM type 1) or by lot, for the distributor. */
    private SimTransfersActivity transfersFor(String distributor, boolean single) {
        MainActivity main = login();
        openSection(main, R.string.title_section2);
        waitFor(() -> main.findViewById(R.id.fragment_sim_transfers_bt_next) != null);
        if (!single)
            ((RadioGroup) main.findViewById(R.id.fragment_sim_transfers_rg_transfer_types)).getChildAt(1).performClick();
        type(main, R.id.fragment_sim_transfers_et_id, distributor);
        return openTransferScreen(main);
    }

    /** The note's distributor id and MDN, then its table's rows, cells joined by " | ". */
    static List<String> note(AlertDialog note) {
        List<String> lines = new ArrayList<>(Arrays.asList(text(note.findViewById(R.id.dialog_sim_transfer_single_delivery_tv_id)),
                text(note.findViewById(R.id.dialog_sim_transfer_single_delivery_tv_mdn))));
        TableLayout table = note.findViewById(R.id.dialog_sim_transfer_single_delivery_tl_container);
        // The first table row is the header, so it comes out as a line of column titles like the
        // data rows.
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            StringJoiner cells = new StringJoiner(" | ");
            for (int j = 0; j < row.getChildCount(); j++)
                cells.add(text(row.getChildAt(j)));
            lines.add(cells.toString());
        }
        return lines;
    }

    /** Email -> language: the l1004 toast; returns the one mail in the stub's outbox. */
    static String email(AlertDialog note, int language) throws IOException {
        // The positive button starts emailing; choose() then answers the language list it opens.
        note.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        choose(note, language);
        // The success toast is the signal that the stub has written the mail, so the outbox is
        // read only after it appears.
        waitFor(() -> app().getString(R.string.l1004).equals(ShadowToast.getTextOfLatestToast()));
        try (Stream<Path> mails = Files.list(TestMovistarApplication.outbox)) {
            List<Path> all = mails.collect(Collectors.toList());
            // Exactly one file is required, so the outbox must be empty before the call. A second
            // email() call in the same test would fail here.
            assertEquals(1, all.size());
            return Files.readString(all.get(0));
        }
    }

    /** Print -> language: runs the job that the screen handed to PrintManager; returns its page's lines. */
    static List<String> print(AlertDialog note, int language) throws IOException {
        // Cleared first so that the adapter printPage() reads can only be the one handed over by
        // this click.
        PrintSpooler.adapter = null;
        // The neutral button is Print, as against the positive button for Email.
        note.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        choose(note, language);
        return PrintSpooler.printPage();
    }

    static String today() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    // Clicks the list item at position language, passing the same value as its id, then waits
    // until the language dialog has closed so the chosen action has started.
    static void choose(AlertDialog note, int language) {
        AlertDialog languages = nextDialog(note);
        languages.getListView().performItemClick(null, language, language);
        waitFor(() -> !languages.isShowing());
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
