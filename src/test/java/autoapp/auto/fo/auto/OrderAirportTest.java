/*
 * Books an airport ride through OrderAirportActivity's paged form. The pages cover direction, name
 * and email, passengers and rent-cab, then date, RC number and comment, followed by a summary page
 * and the send. Tests check the summary texts, the form fields the test backend received, the
 * toasts that hold a page while a required field is empty, and that a refused booking leaves the
 * screen open.
 */
package autoapp.auto.fo.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import autoapp.auto.fo.auto.Cards.timeCard;

import com.shawnlin.numberpicker.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

public class OrderAirportTest extends AppTest {

    private String phone;
    private OrderAirportActivity booking;
    /**
     * Taken once when the test instance is made and moved one day ahead in open. The same instant
     * then serves both the date given to the card and the texts checked afterwards.
     */
    private final Calendar tomorrow = Calendar.getInstance();

    private void open() throws Exception {
        phone = signIn();
        click(mainScreen("Áarvegur", 62.0, -6.7).findViewById(R.id.order_airport));
        booking = next(OrderAirportActivity.class);
        tomorrow.add(Calendar.DATE, 1);
    }

    private String text(int id) {
        return ((TextView) booking.findViewById(id)).getText().toString();
    }

    private void next() {
        click(booking.findViewById(R.id.next));
    }

    /**
     * The date is set through the card's own onDateSet callback rather than through a picker
     * dialog, with booking.card cast to timeCard.
     */
    private void chooseTomorrow() {
        ((timeCard) booking.card).onDateSet(null, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Walks every page in turn: four next calls each leave one page, and the last one lands on the
     * summary.
     */
    private void fillIn(String email) {
        click(booking.findViewById(R.id.airport_to));
        next();
        type(booking, R.id.input_name, "Anna Hansen");
        type(booking, R.id.email, email);
        next();
        ((NumberPicker) booking.findViewById(R.id.horizontal_number_picker)).setValue(3);
        click(booking.findViewById(R.id.rent_cab));
        next();
        chooseTomorrow();
        type(booking, R.id.rcNumber, "RC 451");
        type(booking, R.id.comment, "Tvær kuffertir");
        next();
    }

    @Test
    public void aWholeBookingIsSummedUpAndSent() throws Exception {
        open();
        fillIn("anna@example.fo");
        assertEquals(View.VISIBLE, booking.findViewById(R.id.finalPage).getVisibility());
        // On the summary page next is disabled, so the booking can only be sent through
        // order_action_btn.
        assertFalse(booking.findViewById(R.id.next).isEnabled());
        assertEquals("Til flogvøllin", text(R.id.from_to_airport_final_value));
        assertEquals("Áarvegur 3, ", text(R.id.addressTitle_final_value));
        assertEquals("Anna Hansen", text(R.id.input_layout_name_final_value));
        assertEquals("3 persónar", text(R.id.pax_final_value));
        assertEquals(booking.getString(R.string.rent_cab), text(R.id.rentCab_final_value));
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(tomorrow.getTime()), text(R.id.timeTitle_final_value));
        assertEquals("RC 451", text(R.id.rcNumber_final_value));

        click(booking.findViewById(R.id.order_action_btn));
        untilToast("Flogtúrur bílagdur");
        assertTrue(booking.isFinishing());
        // The test backend is shared by all tests, so the newest entry is the one this booking
        // sent.
        Map<String, String> sent = backend.airportBookings().get(backend.airportBookings().size() - 1);
        assertEquals(phone, sent.get("form[tel]"));
        // Choosing airport_to sends from_to as 1, and the rent_cab click sends rent_cab as 1.
        assertEquals("1", sent.get("form[from_to]"));
        assertEquals("1", sent.get("form[rent_cab]"));
        assertEquals("3", sent.get("form[q_people]"));
        // The summary shows the day as dd-MM-yyyy, while the form sends it as yyyy-MM-dd followed
        // by 00:00:00, since only a date was chosen.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(tomorrow.getTime()) + " 00:00:00", sent.get("form[date]"));
        assertEquals("Tvær kuffertir", sent.get("form[comment]"));
    }

    @Test
    public void eachRequiredFieldHoldsThePage() throws Exception {
        open();
        next();
        // The second next is held with required_field because the name is still empty.
        next();
        untilToast(R.string.required_field);
        type(booking, R.id.input_name, "Anna Hansen");
        next();
        assertEquals(View.VISIBLE, booking.findViewById(R.id.page2).getVisibility());
        type(booking, R.id.email, "anna@example.fo");
        next();
        next();
        next();
        // With no date chosen, next is held with choose_date.
        untilToast(R.string.choose_date);
        chooseTomorrow();
        next();
        // With a date set but no RC number, the page is held with required_field again and page4
        // stays visible.
        untilToast(R.string.required_field);
        assertEquals(View.VISIBLE, booking.findViewById(R.id.page4).getVisibility());
        // previous steps back one page, to page3.
        click(booking.findViewById(R.id.previous));
        assertEquals(View.VISIBLE, booking.findViewById(R.id.page3).getVisibility());
    }

    @Test
    public void aBookingTheBackendRefusesStaysOpen() throws Exception {
        open();
        // An email without a domain still reaches the summary, but the backend refuses the
        // booking. monkey_error is shown and the activity does not finish.
        fillIn("anna");
        click(booking.findViewById(R.id.order_action_btn));
        untilToast(R.string.monkey_error);
        assertFalse(booking.isFinishing());
    }
}
