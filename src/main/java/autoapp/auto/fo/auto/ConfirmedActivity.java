/*
 * Shows a confirmed ride order on a map and keeps it current by polling the order status API.
 * onCreate reads the stored token and the "orderUrl" extra, sets up the map holder and bottom
 * sheet, wires the cancel button, and starts a Handler loop that runs every 1500 ms. Each tick
 * fetches all orders, and StatusConsumer picks the one whose URL equals order_url. For that order
 * it either draws the car and pickup point and fills in driver details, or, once the order has a
 * finish date and is unpaid, looks up the user's card and opens PayActivity or closes. mapView
 * exists only after onSurfaceCreated, and onResume and onPause restart and stop the polling loop.
 */
package autoapp.auto.fo.auto;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import autoapp.auto.fo.auto.Data.Status.Car;
import autoapp.auto.fo.auto.Data.Status.Me;
import autoapp.auto.fo.auto.Data.Status.Order;
import autoapp.auto.fo.auto.Data.Status.StandardStatus;
import autoapp.auto.fo.auto.Data.Status.Status;
import autoapp.auto.fo.auto.Maps.SplashActivity;
import autoapp.auto.fo.auto.Maps.application.DemoApplication;
import autoapp.auto.fo.auto.Utils.ImplementsHolder;
import autoapp.auto.fo.auto.Utils.RetrofitUtil;
import autoapp.auto.fo.auto.Utils.timeAgo;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.skobbler.ngx.SKCoordinate;
import com.skobbler.ngx.SKMapsInitializationListener;
import com.skobbler.ngx.map.SKAnimationSettings;
import com.skobbler.ngx.map.SKAnnotation;
import com.skobbler.ngx.map.SKAnnotationView;
import com.skobbler.ngx.map.SKBoundingBox;
import com.skobbler.ngx.map.SKCalloutView;
import com.skobbler.ngx.map.SKMapSurfaceListener;
import com.skobbler.ngx.map.SKMapSurfaceView;
import com.skobbler.ngx.map.SKMapViewHolder;
import com.skobbler.ngx.map.SKScreenPoint;
import com.skobbler.ngx.poitracker.SKPOITrackerListener;
import com.skobbler.ngx.poitracker.SKPOITrackerManager;
import com.skobbler.ngx.positioner.SKPosition;
import com.skobbler.ngx.positioner.SKPositionerManager;
import com.skobbler.ngx.versioning.SKVersioningManager;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Listens to the map surface, POI tracker, sensors and map library initialisation, though most of
 * those callbacks are left empty.
 */
public class ConfirmedActivity extends ImplementsHolder implements SKMapSurfaceListener, SKPOITrackerListener, SensorEventListener, SKMapsInitializationListener {
    private SKPOITrackerManager poiTrackingManager;
    private TextView eta;
    private SKMapSurfaceView mapView;
    AVLoadingIndicatorView avi;
    private float[] orientationValues;
    private boolean headingOn;
    Context context;
    private SKPosition currentPosition;
    TextView driverName;
    TextView carNumber;
    ImageView carImg;
    String token;
    /**
     * Identifies the order this screen follows: it is read from the "orderUrl" extra, matched
     * against each polled order in findOrder, and sent when cancelling.
     */
    private String order_url;
    private ImageView indicator;
    RetrofitUtil rUtil = new RetrofitUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmed);
        initToolbar();
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        context = this;
        driverName = (TextView) findViewById(R.id.driverName);
        carNumber = (TextView) findViewById(R.id.car_number);
        eta = (TextView) findViewById(R.id.eta);
        initMap();
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(
                "PrefsFile", MODE_PRIVATE);
        // Falls back to an empty string when nothing is stored, so the log line only records
        // whether a token exists.
        token= prefs.getString("token", "");
        Log.d("Token", "-->"+!token.isEmpty());

        Intent intent = getIntent();
        // The "address" extra must be present with at least two entries, or the log line below
        // throws.
        String[] addressInfo = intent.getStringArrayExtra("address");
        order_url = intent.getStringExtra("orderUrl");
        Log.d("addressInfo", addressInfo[0]+", "+addressInfo[1]);
        // Starts polling from onCreate; onResume removes and re-posts the runnable, so only one
        // pending copy remains.
        h.postDelayed(runnable, delay);
        initBottomSheet();
        findViewById(R.id.cancel_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends a cancel request for order_url: HTTP 200 shows a toast and closes the
                // screen, other codes show the code and message, and transport failures go to
                // rUtil.onFailure.
                rUtil.call(new retrofit2.Callback<StandardStatus>() {
                               @Override
                               public void onResponse(Call<StandardStatus> call, Response<StandardStatus> response) {
                                   if (response.code() == 200) {
                                       Toast.makeText(context, "Túrurin var annuleraður. Tú kanst hægst annulera ein túr per dag.", Toast.LENGTH_SHORT).show();
                                       finish();
                                   } else {
                                       Log.d("Error", " " + response.code() + ", " + response.message());
                                       Toast.makeText(context, getString(R.string.monkey_error_request) + response.code() + ", " + response.message(), Toast.LENGTH_LONG).show();
                                   }
                               }

                               @Override
                               public void onFailure(Call<StandardStatus> call, Throwable t) {
                                   rUtil.onFailure(call, t);
                               }
                           }, rUtil.statusAPI.cancelOrder(order_url)
                );
            }
        });
    }

    private void initBottomSheet() {
        indicator = (ImageView) findViewById(R.id.bottomSheetIndicator);
        View bottomSheet = findViewById(R.id.v_card);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                Log.v("BottomSheet", "newState:" + newState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                Log.v("BottomSheet", "slideOffset:" + slideOffset);
                // Maps the sheet's slide offset to a rotation of the arrow: 0 (collapsed) gives
                // 0°, 0.5 gives 90°, and 1 (expanded) gives 180°, so the indicator flips as the
                // sheet opens.
                float angle = slideOffset * 180.0f;
                indicator.setRotation(angle);
            }
        });
    }

    private void initToolbar() {
    }

    /**
     * Swaps the loading placeholder for the content view; this runs on every status update that
     * draws the car, and repeating it changes nothing.
     */
    private void activateView() {
        stopAnim();
        View baseView = findViewById(R.id.baseView);
        View loading = findViewById(R.id.loading);
        loading.setVisibility(View.INVISIBLE);
        baseView.setVisibility(View.VISIBLE);
    }

    /**
     * Redraws the car marker under fixed ID 10, deleting the old one first so only one car marker
     * exists, using the carTopView layout as its view. It needs mapView, so it must not run before
     * onSurfaceCreated.
     */
    private void updateCar(SKCoordinate curPos, float rotation) {
        mapView.deleteAnnotation(10);
        carImg.setRotation(rotation);
        SKAnnotation carAnnotation = new SKAnnotation(10);
        carAnnotation.setUniqueID(10);
        carAnnotation.setLocation(curPos);
        carAnnotation.setMininumZoomLevel(1);
        carAnnotation.setOffset(new SKScreenPoint(0, 0));
        SKAnnotationView annotationView = new SKAnnotationView();
        annotationView.setView(findViewById(R.id.carTopView));
        carAnnotation.setAnnotationView(annotationView);
        mapView.addAnnotation(carAnnotation, SKAnimationSettings.ANIMATION_NONE);
        carAnnotation.setLocation(curPos);
        mapView.updateAnnotation(carAnnotation);
    }

    /**
     * Same delete-then-add pattern for the pickup marker under ID 11, using a built-in annotation
     * type instead of a custom view.
     */
    private void updateAddress(SKCoordinate curPos) {
        mapView.deleteAnnotation(11);
        SKAnnotation addressAnnotation = new SKAnnotation(11);
        addressAnnotation.setUniqueID(11);
        addressAnnotation.setLocation(curPos);
        addressAnnotation.setMininumZoomLevel(1);
        addressAnnotation.setAnnotationType(47);
        mapView.addAnnotation(addressAnnotation, SKAnimationSettings.ANIMATION_NONE);
        mapView.updateAnnotation(addressAnnotation);
    }

    void stopAnim() {
        avi.hide();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private SKMapViewHolder mapViewGroup;

    /**
     * Registering this activity as surface listener makes the holder call onSurfaceCreated, which
     * is where mapView gets assigned.
     */
    private void initMap() {
        mapViewGroup = (SKMapViewHolder) findViewById(R.id.view_group_map);
        mapViewGroup.setMapSurfaceListener(this);
        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final SKCalloutView mapPopup = mapViewGroup.getCalloutView();
        View view = inflater.inflate(R.layout.layout_popup, null);
        poiTrackingManager = new SKPOITrackerManager(this);
        mapPopup.setCustomView(view);
        carImg = (ImageView) findViewById(R.id.carImg);
    }

    /**
     * Passes 0 and the ETA in milliseconds to timeAgo; the long literal keeps the multiplication
     * from overflowing int, e.g. 90 seconds becomes 90000L.
     */
    private String formatSeconds(int seconds) {
        return new timeAgo().getTimeAgo(0L, seconds * 1000L);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing first keeps only one polling chain alive, since onCreate has already posted
        // one.
        h.removeCallbacks(runnable);
        h.postDelayed(runnable, delay);
        if (mapViewGroup != null) mapViewGroup.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }


    @Override
    public void onPause() {
        super.onPause();
        // No new status requests are scheduled while the screen is paused.
        h.removeCallbacks(runnable);
        if (mapViewGroup != null) mapViewGroup.onPause();
    }



    private DemoApplication app;

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onActionPan() {

    }

    @Override
    public void onActionZoom() {

    }

    @Override
    public void onSurfaceCreated(SKMapViewHolder skMapViewHolder) {
        Log.v("onSurfaceCreated", (skMapViewHolder != null) + "");
        // mapView is assigned only here, so setBox, updateCar and updateAddress depend on the
        // surface having been created.
        mapView = mapViewGroup.getMapSurfaceView();
        applySettingsOnMapView();
        int newVersion = SplashActivity.newMapVersionDetected;
        if (newVersion != 0) {
        }
        if (currentPosition != null) {
            SKPositionerManager.getInstance().reportNewGPSPosition(currentPosition);
        }
        // Starts at a fixed zoom and location until the first status update fits the map to the
        // car and pickup point.
        mapView.setZoom(14);
        mapView.animateToLocation(new SKCoordinate(62.012078, -6.775423), 0);
    }

    /**
     * On the positive button, asks SKVersioningManager to switch to newVersion; on success it
     * saves the "mapResourcesUpdateNeeded" flag and resets SplashActivity.newMapVersionDetected to
     * 0 so the new version is not reported again.
     */
    private void showUpdateDialog(final int newVersion) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setMessage("New map version available");
        alertDialog.setCancelable(true);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "positive", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {
                final SKVersioningManager versioningManager = SKVersioningManager.getInstance();
                boolean updated = versioningManager.updateMapsVersion(newVersion);
                if (updated) {
                    app.getAppPrefs().saveBooleanPreference("mapResourcesUpdateNeeded", true);
                    SplashActivity.newMapVersionDetected = 0;
                    Toast.makeText(context, "The map has been updated to version " + newVersion, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "An error occurred in updating the map ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel_label), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {
                alertDialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Turns off rotation, zoom, pan and all inertia, so the user cannot move the map and only
     * setBox and the initial animation position it.
     */
    private void applySettingsOnMapView() {
        mapView.getMapSettings().setMapRotationEnabled(false);
        mapView.getMapSettings().setMapZoomingEnabled(false);
        mapView.getMapSettings().setMapPanningEnabled(false);
        mapView.getMapSettings().setZoomWithAnchorEnabled(false);
        mapView.getMapSettings().setInertiaRotatingEnabled(false);
        mapView.getMapSettings().setInertiaZoomingEnabled(false);
        mapView.getMapSettings().setInertiaPanningEnabled(false);
        mapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public void onLibraryInitialized(boolean b) {

    }

    /**
     * Fits the map to the box spanned by the two points, using currentPosition when pos1 is null;
     * if both are null nothing happens. Three paddings are 60 dp and the fourth argument is 120
     * dp.
     */
    private void setBox( SKCoordinate pos1, SKCoordinate pos2) {
        if (pos1 != null || currentPosition != null) {
            if(pos1==null){
                pos1 = currentPosition.getCoordinate();
            }
            final int padding = dpToPx(60);
            SKBoundingBox boundingBox = new SKBoundingBox(pos1, pos2);
            mapView.fitBoundingBox(boundingBox, padding, padding, dpToPx(120), padding);
        }
    }

    /**
     * Uses the system display density and truncates: with density 2.0, 60 dp gives 120 px; with
     * 1.5 it gives 90 px.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * displayMetrics.density);
    }

    /**
     * Flips to false after the first payment lookup, so later polls that see the same finished,
     * unpaid order do not start another profile request or PayActivity.
     */
    boolean shouldStart = true;
    Handler h = new Handler();
    /**
     * Poll interval in milliseconds.
     */
    int delay = 1500;
    private Runnable runnable = new Runnable() {
        public void run() {
            // RetrofitUtil.authorized is a static flag that IntroLogin sets on Done; while it is
            // false, ticks skip the request but keep rescheduling.
            if (RetrofitUtil.authorized) {
                rUtil.call(new StatusConsumer(), rUtil.statusAPI.orderStatus());
            }
            // Reschedules itself on every tick, so polling continues until onPause removes the
            // callback.
            h.postDelayed(this, delay);
        }
    };

    private class StatusConsumer implements retrofit2.Callback<Status> {
        @Override
        public void onResponse(Call<Status> call, Response<Status> response) {
            if (response.code() == 200) {
                // The HTTP call can succeed while the body reports a non-"ok" status, which is
                // shown to the user as a toast.
                if (response.body().getStatus().equals("ok")) {
                    Status status = response.body();
                    if (status.getOrders().size() > 0) {
                        Log.v("OrderInfo", "# of orders:" + status.getOrders().size());
                        Order o = findOrder(status.getOrders());
                        if (o != null) {
                            if (o.getCarAssigned()) {
                                // A finish date with no payment means the ride is over and still
                                // has to be paid.
                                if (o.getDateFin() != null && !o.getPayed()) {
                                    if(shouldStart) {
                                        rUtil.call(new retrofit2.Callback<Me>() {
                                            @Override
                                            public void onResponse(Call<Me> call, Response<Me> response) {
                                                if (response.code() == 200) {
                                                    // PayActivity opens only if the profile has card
                                                    // info with a non-zero subscription ID; otherwise
                                                    // the screen closes.
                                                    if(response.body().getCardInfo() != null && !response.body().getCardInfo().equals("")
                                                            && response.body().getCardInfo().getSubscriptionId()!= 0){
                                                        Intent payInt = new Intent(context, PayActivity.class);
                                                        payInt.putExtra("orderUrl", o.getOrderUrl());
                                                        payInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        startActivity(payInt);
                                                        Log.v(ConfirmedActivity.class.getSimpleName(), "started PayActivity");
                                                    } else {
                                                        finish();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<Me> call, Throwable t) {
                                                rUtil.onFailure(call, t);
                                            }
                                        }, rUtil.statusAPI.getMe());
                                        shouldStart = !shouldStart;
                                    }
                                    // Closes this screen right after queuing the profile request;
                                    // the profile callback then decides whether PayActivity
                                    // follows.
                                    finish();
                                } else {
                                    // Reached when a car is assigned and the order either has no
                                    // finish date or is already paid. Coordinates arrive as
                                    // strings, and any that are not numeric throw
                                    // NumberFormatException from Float.parseFloat.
                                    Car c = o.getCar();
                                    activateView();
                                    // Frames both the pickup point and the car before their
                                    // markers are redrawn.
                                    setBox(new SKCoordinate(Float.parseFloat(o.getOrderX()), Float.parseFloat(o.getOrderY())), new SKCoordinate(Float.parseFloat(c.getX()), Float.parseFloat(c.getY())));
                                    updateCar(new SKCoordinate(Float.parseFloat(c.getX()), Float.parseFloat(c.getY())), 0);
                                    updateAddress(new SKCoordinate(Float.parseFloat(o.getOrderX()), Float.parseFloat((o.getOrderY()))));
                                    driverName.setText(c.getDriverName());
                                    carNumber.setText(c.getCarId());
                                    eta.setText(formatSeconds(c.getEta()));
                                    // Loads the driver image with Picasso, resized to 512×512 and
                                    // centre-cropped, into the circular profile view.
                                    Picasso
                                            .with(context)
                                            .load(c.getImage())
                                            .resize(512, 512)
                                            .centerCrop()
                                            .into(((CircularImageView) findViewById(R.id.profile_picture)));
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(context, "Feilur: " + response.body().getStatus(), Toast.LENGTH_LONG).show();
                }
            } else {
                Log.d("Error", " " + response.code() + ", " + response.message());
                Toast.makeText(context, getString(R.string.monkey_error_request) + response.code() + ", " + response.message(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(Call<Status> call, Throwable t) {
            rUtil.onFailure(call, t);
        }
    }

    /**
     * Linear search that returns the first order whose URL equals order_url, or null if none
     * matches; an order with a null URL would throw here.
     */
    private Order findOrder(List<Order> orders) {
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).getOrderUrl().equals(order_url)) {
                return orders.get(i);
            }
        }
        return null;
    }
}
