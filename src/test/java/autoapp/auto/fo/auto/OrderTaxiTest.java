/*
 * Follows a taxi order from start to finish against the test backend. It covers the verify screen
 * with its address, phone, time card and passenger count, and the order form the backend receives.
 * ConfirmedActivity polls until a car is assigned, draws it on the map and can cancel the order;
 * PayActivity shows the receipt with its rebate and pays once a rating and agreement are given.
 * The backend's assignCar and endTrip move each order along, and until waits for replies that come
 * from other threads.
 */
package autoapp.auto.fo.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import autoapp.auto.fo.auto.Cards.timeCard;

import com.shawnlin.numberpicker.NumberPicker;
import com.skobbler.ngx.map.SKMapSurfaceView;
import com.skobbler.ngx.map.SKMapViewHolder;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import io.techery.properratingbar.ProperRatingBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class OrderTaxiTest extends AppTest {

    private String phone;

    /**
     * Signs in a new user and orders from Áarvegur at 62.012, -6.775, which the order form later
     * sends as x and y.
     */
    private verify orderScreen() throws Exception {
        phone = signIn();
        click(mainScreen("Áarvegur", 62.012, -6.775).findViewById(R.id.order_taxi));
        return next(verify.class);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private ConfirmedActivity confirm(verify screen) throws Exception {
        click(screen.findViewById(R.id.confirm));
        // The reply comes on another thread. peek leaves the started intent in place so that next
        // can take it and check its class.
        until("the order", () -> shadowOf(app).peekNextStartedActivity() != null);
        return next(ConfirmedActivity.class);
    }

    private ConfirmedActivity carOnItsWay() throws Exception {
        ConfirmedActivity confirmed = confirm(orderScreen());
        backend.assignCar(confirmed.getIntent().getStringExtra("orderUrl"), "AB 123", "Jógvan", "62.02", "-6.78", 600, backend.url() + "car.png");
        // The driver's name appearing shows that a poll has seen the assignment.
        until("the driver", () -> text(confirmed.getWindow().getDecorView(), R.id.driverName).equals("Jógvan"));
        return confirmed;
    }

    @Test
    public void anOrderSendsTheAddressCardsAndPassengersAndOpensTheOrder() throws Exception {
        verify screen = orderScreen();
        // The address line joins street, number and town as typed on the main screen. The time
        // card starts at asap, and the phone line shows the signed-in number.
        assertEquals("Áarvegur 3, Tórshavn", text(screen.findViewById(R.id.addressLayout), R.id.message));
        assertEquals("Fartelefon: " + phone, text(screen.findViewById(R.id.phoneLayout), R.id.message));
        assertEquals(screen.getString(R.string.asap), text(screen.findViewById(R.id.timeLayout), R.id.message));
        ((NumberPicker) screen.findViewById(R.id.horizontal_number_picker)).setValue(2);

        // Two passengers picked on the number picker arrive as pax 2, and with no time chosen
        // date_reg is sent empty.
        ConfirmedActivity confirmed = confirm(screen);
        Map<String, String> order = backend.orderForm(confirmed.getIntent().getStringExtra("orderUrl"));
        assertEquals("Áarvegur", order.get("address"));
        assertEquals("3", order.get("address_number"));
        assertEquals("Tórshavn", order.get("town"));
        assertEquals("62.012", order.get("x"));
        assertEquals("-6.775", order.get("y"));
        assertEquals("", order.get("date_reg"));
        assertEquals("2", order.get("pax"));

        // attach_card is still shown on the verify screen after ordering, and it leads to
        // PaymentSettingsActivity.
        assertTrue(screen.findViewById(R.id.attach_card).isShown());
        click(screen.findViewById(R.id.attach_card));
        next(PaymentSettingsActivity.class);
    }

    @Test
    public void theFirstTimeMessageOnceClosedStaysHiddenWhenTheOrderScreenOpensAgain() throws Exception {
        verify screen = orderScreen();
        assertTrue(screen.findViewById(R.id.firstTimeMessage).isShown());
        click(screen.findViewById(R.id.closeMessage));
        assertFalse(screen.findViewById(R.id.firstTimeMessage).isShown());
        // Closing the message must outlast the activity: a fresh verify built from the same intent
        // starts with the message hidden.
        verify again = Robolectric.buildActivity(verify.class, screen.getIntent()).setup().get();
        assertFalse(again.findViewById(R.id.firstTimeMessage).isShown());
    }

    @Test
    public void theTimeCardChoosesADayAndATimeAndALongPressClearsIt() throws Exception {
        verify screen = orderScreen();
        // The card is taken from the activity's card field and driven directly through its picker
        // callbacks.
        timeCard card = (timeCard) screen.card;
        View cardView = screen.findViewById(R.id.timeLayout);
        // a long press the card leaves unconsumed ends in a click too: that click opens nothing
        ((ViewGroup) cardView).getChildAt(0).performLongClick();
        click(((ViewGroup) cardView).getChildAt(0));
        assertNull(screen.getFragmentManager().findFragmentByTag("Datepickerdialog"));
        click(((ViewGroup) cardView).getChildAt(0));
        // Only this second click puts the date picker fragment in place.
        assertNotNull(screen.getFragmentManager().findFragmentByTag("Datepickerdialog"));

        Calendar today = Calendar.getInstance();
        // Choosing today opens the time picker, where a time 20 minutes ahead must be out of
        // range.
        card.onDateSet(null, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        run();
        TimePickerDialog time = (TimePickerDialog) screen.getFragmentManager().findFragmentByTag("Timepickerdialog");
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 20);
        // This is checked only if 20 minutes on is still today. At 23:50, for example, the time
        // rolls into tomorrow and the check is skipped.
        if (soon.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)) {
            assertTrue(time.isOutOfRange(new Timepoint(soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE))));
        }

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        card.onDateSet(null, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        // onTimeSet receives hour 14, minute 5 and second 0, which date_reg later sends as
        // 14:05:00.
        card.onTimeSet(null, 14, 5, 0);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(tomorrow.getTime());
        // R.id.b reads true once a day and time are set.
        assertEquals("true", text(cardView, R.id.b));
        String title = text(cardView, R.id.message);
        // The title starts with the day of the month and a dot and ends with a comma and the year.
        // What lies between is not checked.
        assertTrue(title, title.startsWith(tomorrow.get(Calendar.DAY_OF_MONTH) + ". ") && title.endsWith(", " + tomorrow.get(Calendar.YEAR)));

        ((ViewGroup) cardView).getChildAt(0).performLongClick();
        // The long press clears the choice: b becomes empty and the title returns to asap.
        assertEquals("", text(cardView, R.id.b));
        assertEquals(screen.getString(R.string.asap), text(cardView, R.id.message));

        // The day and time are chosen again after the clear, so the order sends the full date_reg.
        card.onDateSet(null, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        card.onTimeSet(null, 14, 5, 0);
        assertEquals(day + " 14:05:00", backend.orderForm(confirm(screen).getIntent().getStringExtra("orderUrl")).get("date_reg"));
    }

    @Test
    public void anOrderTheBackendRefusesShowsItsStatus() throws Exception {
        signIn();
        launch(new Intent(), MainActivity.class);
        // The street is a single space, so the backend refuses the order. The toast shows the
        // error_this text followed by the returned status, address_missing.
        String[] noStreet = {" ", "3", "Tórshavn", "", "FO", "62.0", "-6.7"};
        // verify is built directly from an address extra, so the main screen's fields are not
        // used.
        verify screen = Robolectric.buildActivity(verify.class, new Intent(app, verify.class).putExtra("address", noStreet)).setup().get();
        click(screen.findViewById(R.id.confirm));
        untilToast(screen.getString(R.string.error_this) + "address_missing");
    }

    @Test
    public void theCarIsFollowedOnTheMapOnceAssignedAndTheOrderCanBeCancelled() throws Exception {
        ConfirmedActivity confirmed = confirm(orderScreen());
        // A second ConfirmedActivity gets a Counting handler before setup. Moving the clock by its
        // delay then dispatches exactly one poll.
        ActivityController<ConfirmedActivity> again = Robolectric.buildActivity(ConfirmedActivity.class, confirmed.getIntent());
        Counting polls = new Counting();
        again.get().h = polls;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(again.setup().get().delay));
        assertEquals(1, polls.runs);
        again.pause();
        run();
        until("a poll", () -> backend.orderForm(confirmed.getIntent().getStringExtra("orderUrl")) != null);
        // Until a car is assigned, the loading view is shown and baseView stays invisible.
        assertEquals(View.VISIBLE, confirmed.findViewById(R.id.loading).getVisibility());
        assertEquals(View.INVISIBLE, confirmed.findViewById(R.id.baseView).getVisibility());

        backend.assignCar(confirmed.getIntent().getStringExtra("orderUrl"), "AB 123", "Jógvan", "62.02", "-6.78", 600, backend.url() + "car.png");
        until("the driver", () -> text(confirmed.getWindow().getDecorView(), R.id.driverName).equals("Jógvan"));
        assertEquals("AB 123", text(confirmed.getWindow().getDecorView(), R.id.car_number));
        // The ETA of 600 given to assignCar is shown as 10 minuttir, since 600 divided by 60 is
        // 10.
        assertEquals("10 minuttir", text(confirmed.getWindow().getDecorView(), R.id.eta));
        assertEquals(View.VISIBLE, confirmed.findViewById(R.id.baseView).getVisibility());
        SKMapSurfaceView map = ((SKMapViewHolder) confirmed.findViewById(R.id.view_group_map)).getMapSurfaceView();
        // Annotation 10 is the car at 62.02, -6.78 and annotation 11 is the pickup at 62.012,
        // -6.775. The fitted box starts at the pickup's latitude in its first corner and reaches
        // the car's longitude in its second.
        assertEquals(62.02, map.getAnnotations().get(10).getLocation().getLatitude(), 1e-4);
        assertEquals(-6.775, map.getAnnotations().get(11).getLocation().getLongitude(), 1e-4);
        assertEquals(62.012, map.getFittedBoundingBox().getFirst().getLatitude(), 1e-4);
        assertEquals(-6.78, map.getFittedBoundingBox().getSecond().getLongitude(), 1e-4);

        // Cancelling ends with a toast and the order screen finishing.
        click(confirmed.findViewById(R.id.cancel_order));
        untilToast("Túrurin var annuleraður.");
        assertTrue(confirmed.isFinishing());
    }

    @Test
    public void theEndOfATripOpensPaymentWhenACardIsAttached() throws Exception {
        ConfirmedActivity confirmed = carOnItsWay();
        // With a card attached, ending the trip at 120 with no rebate leads to PayActivity for the
        // same order, and ConfirmedActivity finishes.
        cardAttached(phone);
        String order = confirmed.getIntent().getStringExtra("orderUrl");
        backend.endTrip(order, 120, 0, null);
        // The trip's end reaches the screen through a poll, so the loop waits until the payment
        // screen has been started.
        until("the payment", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(order, next(PayActivity.class).getIntent().getStringExtra("orderUrl"));
        assertTrue(confirmed.isFinishing());
    }

    @Test
    public void paymentShowsTheReceiptWithItsRebateAndPaysOnceTheReceiptIsAccepted() throws Exception {
        String order = carOnItsWay().getIntent().getStringExtra("orderUrl");
        cardAttached(phone);
        // The trip ends at 120 with a rebate of 10. The receipt shows -12.0 kr and a total of
        // 108.0 kr, since 10 percent of 120 is 12.
        backend.endTrip(order, 120, 10, "Við nýtslu av app");
        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("orderUrl", order));
        Counting polls = new Counting();
        // As with ConfirmedActivity, a counting handler set before setup shows one poll dispatched
        // within the delay.
        controller.get().h = polls;
        PayActivity pay = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pay.delay));
        assertEquals(1, polls.runs);
        ViewGroup receipt = (ViewGroup) pay.findViewById(R.id.genTable);
        until("the receipt", () -> receipt.getChildCount() > 0);
        int polled = polls.runs;
        // Pausing and resuming after the receipt has arrived must not restart polling: two seconds
        // later the count is unchanged.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(polled, polls.runs);
        ViewGroup rows = (ViewGroup) receipt.getChildAt(0);
        // The receipt's first child holds five rows. Row 2 is the rebate and row 4 the total, each
        // with its value in the row's second cell.
        assertEquals(5, rows.getChildCount());
        assertEquals("-12.0 kr", ((TextView) ((ViewGroup) rows.getChildAt(2)).getChildAt(1)).getText().toString());
        assertEquals("108.0 kr", ((TextView) ((ViewGroup) rows.getChildAt(4)).getChildAt(1)).getText().toString());

        // Next is refused with a toast until a rating is chosen and the agree box is checked.
        // After both, the trip is paid and the screen finishes.
        click(pay.findViewById(R.id.next));
        untilToast("Tú hevur ikki vátta kvittanina.");
        ProperRatingBar rating = (ProperRatingBar) pay.findViewById(R.id.rating);
        click(rating.getChildAt(3));
        ((CheckBox) pay.findViewById(R.id.i_agree)).setChecked(true);
        click(pay.findViewById(R.id.next));
        untilToast("Túrur goldin.");
        assertTrue(pay.isFinishing());
        // Only one receipt table remains after paying.
        assertEquals(1, receipt.getChildCount());
    }

    @Test
    public void paymentOpenedWithTheDiscountShowsOneReceiptAndPaysForTheCarThatThePollFinds() throws Exception {
        String order = carOnItsWay().getIntent().getStringExtra("orderUrl");
        cardAttached(phone);
        backend.endTrip(order, 120, 10, "Við nýtslu av app");
        // Opened with amount 120 and rabat 10 already in the intent, the screen must still end up
        // with a single receipt after the poll's reply.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("orderUrl", order)
                .putExtra("amount", 120f).putExtra("rabat", "10")).setup().get();
        // The avi view is gone once the poll has answered.
        until("the poll's reply", () -> pay.findViewById(R.id.avi).getVisibility() == View.GONE);
        assertEquals(1, ((ViewGroup) pay.findViewById(R.id.genTable)).getChildCount());
        click(((ProperRatingBar) pay.findViewById(R.id.rating)).getChildAt(3));
        ((CheckBox) pay.findViewById(R.id.i_agree)).setChecked(true);
        click(pay.findViewById(R.id.next));
        untilToast("Túrur goldin.");
    }
}
