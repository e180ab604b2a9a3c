/*
 * Tests the recharge section against the test back end. One test checks that a valid top-up is
 * confirmed and raises the SIM's stored balance. The other checks the order in which missing
 * fields are reported, and how a refusal or an empty answer is shown.
 */
package com.callarix.simmanagement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RechargeTest extends AppTestCase {

    @Test
    public void aKnownNumberIsRechargedAtTheBackEnd() {
        MainActivity main = login();
        openSection(main, R.string.title_section9);
        type(main, R.id.fragment_recharges_et_denomination, "10");
        type(main, R.id.fragment_recharges_et_cellular_number, "987700001");
        type(main, R.id.fragment_recharges_et_id, "20123456789");
        main.findViewById(R.id.fragment_recharges_bt_submit).performClick();
        waitWhileBusy();
        // The confirmation dialog's message carries the recharged number.
        assertEquals(app.getString(R.string.l10027, "987700001"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The stored balance is compared as a two-decimal string; if no SIM has this MDN, the loop
        // asserts nothing.
        for (JsonElement sim : TestMovistarApplication.backend.data().getAsJsonArray("sims"))
            if (sim.getAsJsonObject().get("MDN").getAsString().equals("987700001"))
                assertEquals("10.00", sim.getAsJsonObject().get("balance").getAsString());
    }

    @Test
    public void eachMissingFieldIsRefusedAnUnknownNumberGetsTheBackEndsDescriptionAndNoAnswerTheGenericError() {
        MainActivity main = login();
        openSection(main, R.string.title_section9);
        View submit = main.findViewById(R.id.fragment_recharges_bt_submit);
        // An empty form reports the amount first, then each later click reports the next missing
        // field in turn.
        submit.performClick();
        assertEquals("Amount required", ShadowToast.getTextOfLatestToast());
        type(main, R.id.fragment_recharges_et_denomination, "0");
        submit.performClick();
        // Zero counts as present but is refused by its own check.
        assertEquals("Amount should be more than 0.", ShadowToast.getTextOfLatestToast());
        type(main, R.id.fragment_recharges_et_denomination, "10");
        submit.performClick();
        assertEquals("Cellular number required", ShadowToast.getTextOfLatestToast());
        type(main, R.id.fragment_recharges_et_cellular_number, "999999999");
        submit.performClick();
        assertEquals("Identification number required", ShadowToast.getTextOfLatestToast());
        type(main, R.id.fragment_recharges_et_id, "P1234567");
        ((Spinner) main.findViewById(R.id.fragment_recharges_spinner_identity)).setSelection(1);
        // Runs the spinner's selection handling before the click; after choosing the second
        // identity type, country becomes required.
        shadowOf(Looper.getMainLooper()).idle();
        submit.performClick();
        assertEquals("Country required", ShadowToast.getTextOfLatestToast());

        type(main, R.id.fragment_recharges_et_country, "Chile");
        submit.performClick();
        waitWhileBusy();
        // 999999999 is unknown to the back end, and its description is shown unchanged as the
        // toast.
        assertEquals("MDN 999999999 is not a known subscriber.", ShadowToast.getTextOfLatestToast());

        backEndAnswers("null");
        submit.performClick();
        waitWhileBusy();
        // When the back end answers with the JSON literal null, the app falls back to the generic
        // error string.
        assertEquals(app.getString(R.string.l1001), ShadowToast.getTextOfLatestToast());
    }
}
