/*
 * Drives the point-of-sale creation form through the real screens under Robolectric and checks the
 * result against the stub back end's data. The first test checks the loaded choices, submits a
 * complete form and then reads the new distributor two ways: straight from the stub's JSON, and
 * through the inventory lookup by MDN. The second test submits repeatedly to walk the validation
 * toasts in the order the form checks them. The third removes the location fix before the section
 * opens. The open() helper must run before the form is read, because it waits for the asynchronous
 * load to show the submit button.
 */
package com.callarix.simmanagement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.callarix.simmanagement.util.LocationUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CreatePosTest extends AppTestCase {

    @Test
    public void theFormLoadsAndSubmitStoresTheDistributor() {
        MainActivity main = open();
        // getCount() counts every item the spinner's adapter holds, so a placeholder or prompt
        // entry is part of each number.
        assertEquals(3, count(main, R.id.fragment_create_pos_spinner_child_distributor_type));
        assertEquals(2, count(main, R.id.fragment_create_pos_spinner_sale_distributor_profile_types));
        assertEquals(2, count(main, R.id.fragment_create_pos_spinner_sub_distributor_profile_types));
        assertEquals(3, count(main, R.id.fragment_create_pos_spinner_business_classification));
        assertEquals(3, count(main, R.id.fragment_create_pos_spinner_locations));
        // The location label is only filled once the form has loaded, which open() has already
        // waited for.
        assertEquals("Miraflores", ((TextView) main.findViewById(R.id.fragment_create_pos_tv_geographical_location)).getText().toString());

        // D2001 is absent from the stub's data; the second test shows that an id already present,
        // such as D1001, is refused.
        fill(main, "D2001", "987650199");
        main.findViewById(R.id.fragment_create_pos_bt_submit).performClick();
        waitWhileBusy();
        assertEquals("POS has been created.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // This is a linear search over the stub's distributors. If nothing matches, stored stays
        // null and the next assertion fails with a NullPointerException rather than an assertion
        // message.
        JsonObject stored = null;
        for (JsonElement d : TestMovistarApplication.backend.data().getAsJsonArray("distributors"))
            if (d.getAsJsonObject().get("id").getAsString().equals("D2001"))
                stored = d.getAsJsonObject();
        assertEquals("987650199", stored.get("MDN").getAsString());
        assertEquals("Bodega Nueva", stored.get("name").getAsString());
        // fill() sets only the five text fields, so geoLocationId, profileTypeId and profileType
        // come from the spinners' default choices.
        assertEquals("L01", stored.get("geoLocationId").getAsString());
        assertEquals("31", stored.get("profileTypeId").getAsString());
        assertEquals("SPS", stored.get("profileType").getAsString());

        // Looking the new MDN up from the inventory screen proves the back end resolves it to
        // D2001, which the screen passes on as the "distributor_id" extra.
        openSection(main, R.string.title_section7);
        type(main, R.id.fragment_sim_inventory_status_et_mdn, "987650199");
        main.findViewById(R.id.fragment_sim_inventory_status_bt_get_inventory).performClick();
        waitWhileBusy();
        assertEquals("D2001", shadowOf(main).getNextStartedActivity().getStringExtra("distributor_id"));
    }

    @Test
    public void eachMissingFieldIsRefusedAndATakenIdGetsTheBackEndsDescription() {
        MainActivity main = open();
        View submit = main.findViewById(R.id.fragment_create_pos_bt_submit);
        // With every field empty, the first check to fail is the distributor id; each later click
        // moves one step down the same order.
        submit.performClick();
        assertEquals("Distributor ID required.", ShadowToast.getTextOfLatestToast());
        type(main, R.id.fragment_create_pos_et_distributor_id, "D1001");
        submit.performClick();
        assertEquals("Distributor MDN required.", ShadowToast.getTextOfLatestToast());
        // MDN is still empty after this click, yet the next toast asks for the name. Choosing the
        // sub-distributor type therefore drops the MDN requirement.
        main.findViewById(R.id.fragment_create_pos_rb_sub_distributor).performClick();
        submit.performClick();
        assertEquals("Distributor name required.", ShadowToast.getTextOfLatestToast());
        type(main, R.id.fragment_create_pos_et_distributor_name, "Bodega Nueva");
        submit.performClick();
        assertEquals("RUC number required.", ShadowToast.getTextOfLatestToast());
        type(main, R.id.fragment_create_pos_et_ruc_number, "20123456789");
        submit.performClick();
        assertEquals("Email address required.", ShadowToast.getTextOfLatestToast());

        type(main, R.id.fragment_create_pos_et_email_address, "nueva@shops.example");
        submit.performClick();
        waitWhileBusy();
        // All local checks pass, so the request reaches the stub. It rejects the existing id
        // D1001, and its description is toasted word for word.
        assertEquals("Distributor id D1001 is already taken.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutALocationFixTheFormGivesTheLocationDialog() {
        MainActivity main = login();
        // The fix is cleared after login but before the section opens, so the fragment sees no
        // location when it starts.
        LocationUtil.mLocation = null;
        openSection(main, R.string.title_section8);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.l10020), shadowOf(dialog).getMessage().toString());
        // The form container stays GONE while the dialog is shown.
        assertEquals(View.GONE, main.findViewById(R.id.fragment_create_pos_sv_container).getVisibility());
    }

    /**
     * Logs in, opens the create-POS section and blocks until the submit button is VISIBLE, that
     * is, until the form's data has loaded.
     */
    private MainActivity open() {
        MainActivity main = login();
        openSection(main, R.string.title_section8);
        waitFor(() -> main.findViewById(R.id.fragment_create_pos_bt_submit).getVisibility() == View.VISIBLE);
        return main;
    }

    /**
     * Fills the five text fields with valid values; only the id and MDN vary between callers.
     */
    private static void fill(MainActivity main, String id, String mdn) {
        type(main, R.id.fragment_create_pos_et_distributor_id, id);
        type(main, R.id.fragment_create_pos_et_distributor_mdn, mdn);
        type(main, R.id.fragment_create_pos_et_distributor_name, "Bodega Nueva");
        type(main, R.id.fragment_create_pos_et_ruc_number, "20123456789");
        type(main, R.id.fragment_create_pos_et_email_address, "nueva@shops.example");
    }

    private static int count(MainActivity main, int spinner) {
        return ((Spinner) main.findViewById(spinner)).getCount();
    }
}
