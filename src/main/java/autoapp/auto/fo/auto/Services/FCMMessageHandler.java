/*
 * Receives Firebase Cloud Messaging data messages and turns some of them into status-bar
 * notifications. onMessageReceived reads the "action" key from the data payload. CAR_FOUND packs
 * nine address and coordinate fields through dataHandler and posts a notification that opens an
 * activity with them. ORDER_STARTED posts a plain alert, and the other two named actions post
 * nothing. Any exception in that dispatch, including a missing "action" key, falls back to showing
 * the message's own notification title and body. Every notification uses one shared ID, so each
 * new one replaces the one before, and a new registration token is stored in default shared
 * preferences under "FCMToken".
 */
package autoapp.auto.fo.auto.Services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import autoapp.auto.fo.auto.ConfirmedActivity;
import autoapp.auto.fo.auto.Maps.SplashActivity;
import autoapp.auto.fo.auto.PayActivity;
import autoapp.auto.fo.auto.R;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FCMMessageHandler extends FirebaseMessagingService {
    /**
     * Every notify call in this class uses this ID, so the system keeps at most one notification
     * from this service at a time.
     */
    public static final int MESSAGE_NOTIFICATION_ID = 435345;
    @Override
    public void onNewToken(String token) {
        // verify sends it with each order
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("FCMToken", token).apply();
    }
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String,String> data = remoteMessage.getData();
        remoteMessage.getFrom();
        if(data!=null){
            try{
                // data.get returns null when "action" is absent, so equals throws a
                // NullPointerException here and control jumps to the catch block below.
                if(data.get("action").equals("CAR_FOUND")){
                    createNotification(dataHandler(data), data.get("order_url"));
                }else if(data.get("action").equals("ORDER_STARTED")){
                    orderStarted();
                } else if (data.get("action").equals("ORDER_ENDED")){
                    // no notification for this action
                } else if(data.get("action").equals("AMOUNT_SET")){
                    // no notification for this action
                }
            }catch(Exception e){
                //hini flestu eru notifications
               createNotification(remoteMessage.getNotification());
            }
        }
    }
    /**
     * Flattens the payload into a fixed nine-slot array in this order: street name, number, town,
     * zip, country, x, y, car_x, car_y. Anything reading the "address" extra depends on this
     * order. An absent key leaves null in its slot.
     */
    private String[] dataHandler(Map<String,String> data){
        return new String[]{data.get("streetname"), data.get("streetnumber"),data.get("town"),
                            data.get("zip"),data.get("country"),data.get("x"), data.get("y"),
                            data.get("car_x"),data.get("car_y")};
    }
    /**
     * Posts a title-only notification with the default notification sound and a green light, and
     * with no tap action. Auto-cancel removes it when it is tapped.
     */
    private void orderStarted() {
        Context context = getBaseContext();
        Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Túrurin er nú byrjaður.")
                        .setSound(defaultRingtoneUri)
                        .setLights(Color.GREEN, 300, 100)
                        .setAutoCancel(true);
        NotificationManager mNotificationManager = (
                NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(MESSAGE_NOTIFICATION_ID, mBuilder.build());
    }
    /**
     * Builds a payment notification whose tap opens PayActivity, passing the order URL, amount and
     * rabat as extras, and posts it under the shared ID.
     */
    private void amountSet(Float amount, String order_url, String rabat) {
        Context context = getBaseContext();
        Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if(SplashActivity.isActive){
        }
        Intent i = new Intent(this, PayActivity.class);
        i.putExtra("orderUrl", order_url);
        i.putExtra("amount",amount);
        i.putExtra("rabat",rabat);
        //this will ensure that this activity will be a new task on the device
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // A fresh action string makes each Intent differ under Intent.filterEquals, so the
        // PendingIntent below is not matched to an earlier one carrying old extras.
        // FLAG_CANCEL_CURRENT also cancels any existing match.
        i.setAction(Long.toString(System.currentTimeMillis()));
        PendingIntent pi = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);


        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Gjald fyri túrin.").setContentText("Trýst her fyri at vátta kvittanina.")
                        .setSound(defaultRingtoneUri).setContentIntent(pi)
                        .setLights(Color.GREEN, 300, 100)
                        .setAutoCancel(true);
        NotificationManager mNotificationManager = (
                NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(MESSAGE_NOTIFICATION_ID, mBuilder.build());
    }
    /**
     * Used by the catch in onMessageReceived to show the title and body of the message's
     * notification payload, with no sound, tap action or auto-cancel.
     */
    private void createNotification(RemoteMessage.Notification notification) {
        Context context = getBaseContext();
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(notification.getTitle())
                        .setContentText(notification.getBody());
        NotificationManager mNotificationManager = (
                NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(MESSAGE_NOTIFICATION_ID, mBuilder.build());
    }
    private void createNotification(String[] address, String order_url) {
        Context context = getBaseContext();
        Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Targets SplashActivity when SplashActivity.isActive is false, otherwise
        // ConfirmedActivity, and passes the nine-field address array and the order URL to
        // whichever is chosen.
        Intent i = new Intent(this, (!SplashActivity.isActive)?SplashActivity.class:ConfirmedActivity.class);
        i.putExtra("address", address);
        i.putExtra("orderUrl", order_url);
        //this will ensure that this activity will be a new task on the device
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Unique action string, for the same reason as in amountSet: the PendingIntent must carry
        // this call's extras.
        i.setAction(Long.toString(System.currentTimeMillis()));
        PendingIntent pi = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);


        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Ein bilur er nú á vegis")
                        .setContentText("Trýst fyri at síggja hvar hann er")
                        .setSound(defaultRingtoneUri).setContentIntent(pi)
                        .setLights(Color.GREEN, 300, 100)
                        .setAutoCancel(true);
        NotificationManager mNotificationManager = (
                NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(MESSAGE_NOTIFICATION_ID, mBuilder.build());
    }

}
