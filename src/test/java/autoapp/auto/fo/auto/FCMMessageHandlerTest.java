/*
 * Feeds data messages straight into FCMMessageHandler and checks the notifications it posts. It
 * covers which actions post one, the title and body taken from a message with no action, and where
 * tapping a car-found notification leads depending on SplashActivity.isActive. The last test hands
 * the service a device token, then follows a full order to see that token reach the backend.
 */
package autoapp.auto.fo.auto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import autoapp.auto.fo.auto.Maps.SplashActivity;
import autoapp.auto.fo.auto.Services.FCMMessageHandler;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

public class FCMMessageHandlerTest extends AppTest {

    /**
     * This is the address extra a car-found notification must carry: street, number, town, zip,
     * country, then pickup x and y and car x and y, in the same order that carFound sends them.
     */
    private final String[] address = {"Áarvegur", "3", "Tórshavn", "100", "FO", "62.01", "-6.77", "62.02", "-6.78"};

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private void receive(String... keysAndValues) {
        Bundle bundle = new Bundle();
        // Arguments are read in key and value pairs, so there must be an even number of them or
        // the last index overruns the array. Every value goes in as a string.
        for (int i = 0; i < keysAndValues.length; i += 2) bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        // Each call builds a new service instance, created by Robolectric, before the message is
        // delivered.
        Robolectric.setupService(FCMMessageHandler.class).onMessageReceived(new RemoteMessage(bundle));
    }

    private void carFound() {
        receive("action", "CAR_FOUND", "order_url", "1001", "streetname", "Áarvegur", "streetnumber", "3", "town", "Tórshavn",
                "zip", "100", "country", "FO", "x", "62.01", "y", "-6.77", "car_x", "62.02", "car_y", "-6.78");
    }

    private Intent tapped() {
        // Both the car-found and the order-started notifications are found under this one id.
        Notification notification = notifications().getNotification(FCMMessageHandler.MESSAGE_NOTIFICATION_ID);
        assertEquals("Ein bilur er nú á vegis", shadowOf(notification).getContentTitle());
        // The saved intent is the one the PendingIntent was made from, so these extras are what
        // the opened screen would receive.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertArrayEquals(address, intent.getStringArrayExtra("address"));
        assertEquals("1001", intent.getStringExtra("orderUrl"));
        return intent;
    }

    @Test
    public void aCarFoundOpensTheLauncherOrTheOrderWhileTheAppIsActive() {
        carFound();
        assertEquals(SplashActivity.class.getName(), tapped().getComponent().getClassName());
        // With the flag set, the same message targets ConfirmedActivity instead of the launcher.
        // startBackend resets the flag to false before each test.
        SplashActivity.isActive = true;
        carFound();
        assertEquals(ConfirmedActivity.class.getName(), tapped().getComponent().getClassName());
    }

    @Test
    public void aStartedOrderIsAnnouncedAndAnEndedOrAmountSetPostsNothing() {
        receive("action", "ORDER_ENDED");
        receive("action", "AMOUNT_SET", "amount", "120");
        // Neither ORDER_ENDED nor AMOUNT_SET posts anything, so the manager still holds zero
        // notifications before ORDER_STARTED arrives.
        assertEquals(0, notifications().size());
        receive("action", "ORDER_STARTED");
        assertEquals("Túrurin er nú byrjaður.", shadowOf(notifications().getNotification(FCMMessageHandler.MESSAGE_NOTIFICATION_ID)).getContentTitle());
    }

    @Test
    public void aMessageWithoutActionPostsItsOwnNotification() {
        // The gcm.n keys make this a notification message with a title and body. With no action
        // key present, the service shows both exactly as sent.
        receive("gcm.n.e", "1", "gcm.n.title", "Auto", "gcm.n.body", "Gleðilig jól");
        Notification notification = notifications().getNotification(FCMMessageHandler.MESSAGE_NOTIFICATION_ID);
        assertEquals("Auto", shadowOf(notification).getContentTitle());
        assertEquals("Gleðilig jól", shadowOf(notification).getContentText());
    }

    @Test
    public void theDeviceTokenTheHostHandsOverReachesAnOrder() throws Exception {
        // The token is handed over before sign-in, and the final assertion shows that this is the
        // token sent with the order's form as FCM_TOKEN.
        Robolectric.setupService(FCMMessageHandler.class).onNewToken("device-token-1");
        signIn();
        click(mainScreen("Áarvegur", 62.0, -6.7).findViewById(R.id.order_taxi));
        click(next(verify.class).findViewById(R.id.confirm));
        // The order reply arrives on another thread, so the looper keeps running until the app has
        // started its next activity.
        until("the order", () -> shadowOf(app).peekNextStartedActivity() != null);
        String order = next(ConfirmedActivity.class).getIntent().getStringExtra("orderUrl");
        assertEquals("device-token-1", backend.orderForm(order).get("FCM_TOKEN"));
        assertTrue(order.length() > 0);
    }
}
