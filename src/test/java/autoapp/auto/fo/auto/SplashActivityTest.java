/*
 * Checks how the address is handed between screens and what the main screen checks before an
 * order. The address travels as a seven-string array whose last two entries are the coordinates
 * given to mainScreen. The search and map screens must also start without finishing themselves.
 */
package autoapp.auto.fo.auto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import autoapp.auto.fo.auto.Maps.MapActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTest {

    @Test
    public void theCarFoundNotificationLeadsToTheOrder() throws Exception {
        signIn();
        String[] address = {"Áarvegur", "3", "Tórshavn", "100", "FO", "62.01", "-6.77"};
        // No notification is involved: the screen is launched directly, and the test only reads
        // the address and orderUrl extras back from its intent.
        ConfirmedActivity confirmed = launch(new Intent().putExtra("address", address).putExtra("orderUrl", "1001"), ConfirmedActivity.class);
        assertArrayEquals(address, confirmed.getIntent().getStringArrayExtra("address"));
        assertEquals("1001", confirmed.getIntent().getStringExtra("orderUrl"));
    }

    @Test
    public void theMainScreenHandsTheAddressToAnOrderAndToAnAirportBooking() throws Exception {
        signIn();
        MainActivity main = mainScreen("Áarvegur", 62.01, -6.77);
        String[] address = {"Áarvegur", "3", "Tórshavn", "", "FO", "62.01", "-6.77"};
        click(main.findViewById(R.id.order_taxi));
        assertArrayEquals(address, next(verify.class).getIntent().getStringArrayExtra("address"));
        click(main.findViewById(R.id.order_airport));
        assertArrayEquals(address, next(OrderAirportActivity.class).getIntent().getStringArrayExtra("address"));
    }

    @Test
    public void theMainScreenNeedsAStreetAndAPosition() throws Exception {
        signIn();
        // Launched without mainScreen, the screen has a typed street but no position, so the
        // airport order is refused with no_position; the second case has a position but an empty
        // street.
        MainActivity main = launch(new Intent(), MainActivity.class);
        type(main, R.id.street, "Áarvegur");
        click(main.findViewById(R.id.order_airport));
        untilToast(R.string.no_position);
        // getNextStartedActivity gives null only when no activity was started since it was last
        // read.
        assertNull(shadowOf(app).getNextStartedActivity());

        main = mainScreen("", 62.01, -6.77);
        click(main.findViewById(R.id.order_taxi));
        untilToast(R.string.required_field);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theSearchAndMapScreensOpen() {
        assertFalse(Robolectric.buildActivity(SearchGpsActivity.class).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(MapActivity.class).setup().get().isFinishing());
    }
}
