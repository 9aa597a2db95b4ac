/*
 * Drives card attachment from a taxi order to a closed payment screen, and separately checks how
 * payment fields are built. The first test goes from the main screen's order button to the verify
 * screen and opens the payment settings. The payment WebView must only be shown and loaded once
 * the terms box is checked, and the loading dialog must close when the page finishes. An accepted
 * payment must then toast and finish the screen. The second test checks the map of fields built
 * from a Subscribe.
 */
package autoapp.auto.fo.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import autoapp.auto.fo.auto.Data.Payment.Subscribe;
import autoapp.auto.fo.auto.Payment.PaymentDataConstructor;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PaymentSettingsTest extends AppTest {

    @Test
    public void attachingACardShowsTheTermsThenLoadsThePaymentWindowAndTheAcceptedPaymentCloses() throws Exception {
        signIn();
        click(mainScreen("Áarvegur", 62.0, -6.7).findViewById(R.id.order_taxi));
        View attach = next(verify.class).findViewById(R.id.attach_card);
        assertTrue(attach.isShown());
        click(attach);
        PaymentSettingsActivity settings = next(PaymentSettingsActivity.class);
        TextView terms = (TextView) settings.findViewById(R.id.agreement);
        until("the terms", () -> terms.getText().toString().startsWith("Treytir fyri gjalding við kort"));

        click(settings.findViewById(R.id.next));
        // Pressing next while the box is unchecked must only toast the refusal, leaving the
        // WebView gone.
        untilToast("Tú hevur ikki góðtikið treyturnar enn.");
        WebView window = (WebView) settings.findViewById(R.id.webView);
        assertEquals(View.GONE, window.getVisibility());

        ((CheckBox) settings.findViewById(R.id.i_agree)).setChecked(true);
        click(settings.findViewById(R.id.next));
        assertEquals(View.VISIBLE, window.getVisibility());
        // The merchant number 8888888 expected in the loaded table is the same default
        // BackendServer uses when backend.merchant is unset.
        until("the payment window", () -> shadowOf(window).getLastLoadData() != null);
        assertTrue(shadowOf(window).getLastLoadData().data.contains("<td>merchantnumber</td><td>8888888</td>"));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The client's page-finished callback is called by hand to stand for the page finishing,
        // and that must dismiss the loading dialog.
        shadowOf(window).getWebViewClient().onPageFinished(window, "about:blank");
        assertFalse(loading.isShowing());

        settings.PaymentAccepted(Collections.singletonMap("subscriptionid", "4242"));
        untilToast(R.string.card_attached);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theWindowGetsEachSubscriptionFieldUnderItsJsonName() {
        Subscribe subscribe = new Subscribe();
        subscribe.setMerchantnumber("8888888");
        subscribe.setAmount("0");
        subscribe.setAccepturl("http://127.0.0.1/accept");
        subscribe.setHash("abc");
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("merchantnumber", "8888888");
        expected.put("amount", "0");
        expected.put("accepturl", "http://127.0.0.1/accept");
        expected.put("hash", "abc");
        // Map.equals compares whole entry sets, so Subscribe fields left unset must be absent from
        // the result, not present with null or empty values; entry order is not checked.
        assertEquals(expected, PaymentDataConstructor.ConstructData(subscribe));
    }
}
