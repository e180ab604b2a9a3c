/*
 * Checks the home screen's daily and monthly figures and its distributor details against the stub
 * back end's data. The first test edits that data before login so that today's figures are known.
 * The second changes the date and the view type to cover a day, a month, a month with no stops and
 * a canned answer. The third breaks the stored password after login to get a refused answer.
 * pickDate() drives the date picker and then waits either for the figures or for a different
 * dialog. waitForFigures() relies on the figures container becoming VISIBLE after each load.
 */
package com.callarix.simmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class HomeFragmentTest extends AppTestCase {

    @Test
    public void todayShowsTheStubsFiguresAndTheSelectedDistributor() {
        JsonObject data = TestMovistarApplication.backend.data();
        JsonArray stops = data.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("routeStops");
        // Marks the first three of today's stops visited, giving 3 visits to split between visits
        // with and without sales.
        for (int i = 0; i < 3; i++)
            stops.get(i).getAsJsonObject().addProperty("visited", "Y");
        JsonObject sale = new JsonObject();
        sale.addProperty("userName", "agent01");
        // withNano(0) drops the fractional seconds, so the date string has the plain
        // yyyy-MM-ddTHH:mm:ss form.
        sale.addProperty("date", LocalDateTime.now().withNano(0).toString());
        sale.addProperty("distributorId", "D1001");
        sale.addProperty("quantity", "7");
        data.getAsJsonArray("transactions").add(sale);

        MainActivity main = login();
        waitForFigures(main);

        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd")), text(main, R.id.fragment_home_bt_date));
        assertEquals("agent01", text(main, R.id.fragment_home_textview_agent_id));
        // With a target of 10 and the 7 sold below, 10 − 7 = 3 remain to be achieved.
        assertEquals("10", text(main, R.id.fragment_home_tv_target));
        assertEquals("7", text(main, R.id.fragment_home_tv_sales));
        assertEquals("3", text(main, R.id.fragment_home_tv_to_be_achieved));
        assertEquals("4", text(main, R.id.fragment_home_tv_to_visit));
        // Only D1001 got a sale, so 1 of the 3 visited stops counts as with sales and 3 − 1 = 2 as
        // without.
        assertEquals("1", text(main, R.id.fragment_home_tv_visitwithsales));
        assertEquals("2", text(main, R.id.fragment_home_tv_visitwithnosales));
        assertEquals("0", text(main, R.id.fragment_home_tv_visitwithsaleoutofroute));
        Spinner spinner = main.findViewById(R.id.fragment_home_spinner_distributors);
        assertEquals(4, spinner.getCount());
        assertEquals("Bodega Santa Rosa", spinner.getSelectedItem());
        assertDetails(main, "D1001", "Santa Rosa Comercial SAC", "Av. Arequipa 2450, Lince, Lima", "5");

        // Index 2 is the third distributor. Idling lets the selection listener fill in D1003's
        // details.
        spinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Celulares Plaza", spinner.getSelectedItem());
        assertDetails(main, "D1003", "Plaza Moviles SAC", "Jr. Cusco 420, Cercado de Lima", "4");
    }

    @Test
    public void aPickedDateAndTheMonthViewShowThatPeriodWithOrWithoutStops() {
        MainActivity main = login();
        waitForFigures(main);
        LocalDate yesterday = LocalDate.now().minusDays(1);

        pickDate(main, yesterday);
        assertEquals(yesterday.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")), text(main, R.id.fragment_home_bt_date));
        assertEquals("1", text(main, R.id.fragment_home_tv_to_visit));
        assertEquals("Minimarket El Sol", ((Spinner) main.findViewById(R.id.fragment_home_spinner_distributors)).getSelectedItem());
        assertDetails(main, "D1002", "Inversiones El Sol EIRL", "Av. Benavides 1180, Miraflores, Lima", "2");

        ((RadioGroup) main.findViewById(R.id.fragment_home_rg_view_types)).getChildAt(1).performClick();
        waitForFigures(main);
        assertEquals(yesterday.format(DateTimeFormatter.ofPattern("yyyy/MM")), text(main, R.id.fragment_home_bt_date));
        assertEquals(app.getString(R.string.l139), text(main, R.id.fragment_home_tv_selected_day_month_label));
        assertEquals(app.getString(R.string.l175), text(main, R.id.fragment_home_textview_target_label));
        assertEquals("200", text(main, R.id.fragment_home_tv_target));
        // The month totals today's 4 stops plus yesterday's 1 when both fall in the same month,
        // giving 5; otherwise only yesterday's stop counts, giving 1.
        assertEquals(yesterday.getMonth() == LocalDate.now().getMonth() ? "5" : "1", text(main, R.id.fragment_home_tv_to_visit));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.fragment_home_bt_map_view).getVisibility());

        // A month with no route stops hides the distributor list altogether.
        pickDate(main, LocalDate.of(2014, 8, 28));
        assertEquals("2014/08", text(main, R.id.fragment_home_bt_date));
        assertEquals("0", text(main, R.id.fragment_home_tv_to_visit));
        assertEquals(View.GONE, main.findViewById(R.id.fragment_home_linearlayout_distributors_list).getVisibility());

        // A null calendarRouteDetails must still hide the list while the target from the same
        // answer is shown.
        backEndAnswers("{\"responseCode\":\"00\",\"salesTarget\":\"150\",\"noOfVisits\":\"0\",\"calendarRouteDetails\":null}");
        pickDate(main, LocalDate.of(2014, 9, 1));
        assertEquals("150", text(main, R.id.fragment_home_tv_target));
        assertEquals(View.GONE, main.findViewById(R.id.fragment_home_linearlayout_distributors_list).getVisibility());
    }

    @Test
    public void aRefusedAnswerShowsTheErrorDialogAndItsButtonLeaves() {
        MainActivity main = login();
        waitForFigures(main);
        // Changed after login, so the next request's credentials no longer match and the back end
        // refuses it.
        TestMovistarApplication.backend.data().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("password", "changed");

        pickDate(main, LocalDate.now());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Wrong user name or password.", shadowOf(dialog).getMessage().toString());
        // The dialog's only way out is its positive button, and it finishes MainActivity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    private static void waitForFigures(Activity main) {
        waitFor(() -> main.findViewById(R.id.fragment_home_ll_container).getVisibility() == View.VISIBLE);
    }

    private static void pickDate(Activity main, LocalDate date) {
        main.findViewById(R.id.fragment_home_bt_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so August 2014 is passed as 7.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This returns either when the figures are showing again or when another dialog has
        // replaced the picker as the latest, which is how a refusal shows.
        waitFor(() -> main.findViewById(R.id.fragment_home_ll_container).getVisibility() == View.VISIBLE
                || ShadowAlertDialog.getLatestAlertDialog() != picker);
    }

    private static void assertDetails(Activity main, String id, String company, String address, String sims) {
        assertEquals(id, text(main, R.id.frgament_home_textview_distributor_id));
        assertEquals(company, text(main, R.id.frgament_home_textview_distributor_company));
        assertEquals(address, text(main, R.id.frgament_home_textview_distributor_address));
        assertEquals(sims, text(main, R.id.frgament_home_textview_distributor_sims_required));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
