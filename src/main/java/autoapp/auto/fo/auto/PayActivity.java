/*
 * Shows a fare receipt for an order and sends its payment together with a rating. The discount
 * either comes as a string extra in the launching intent, in which case the receipt is built at
 * once, or from a status poll that a Handler repeats every delay milliseconds while active is
 * true. StatusConsumer matches the polled order by orderUrl. Once that order has a car, a finish
 * date and an amount and is unpaid, it stores the amount, discount and car id, stops polling and
 * builds the receipt if none exists. pay sends orderUrl, car_id and the rating, and success stops
 * polling and closes the screen.
 */
package autoapp.auto.fo.auto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import autoapp.auto.fo.auto.Data.Status.Order;
import autoapp.auto.fo.auto.Data.Status.StandardStatus;
import autoapp.auto.fo.auto.Data.Status.Status;
import autoapp.auto.fo.auto.Utils.ReceiptGenerator;
import autoapp.auto.fo.auto.Utils.RetrofitUtil;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import io.techery.properratingbar.ProperRatingBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class PayActivity extends AppCompatActivity {

    private WebView view;

    private Map<String, String> data = new HashMap<>();
    /**
     * Starts true so onResume schedules polling. It is set false once a payable order is found,
     * which stops the runnable from reposting itself.
     */
    private boolean active = true;
    private String orderUrl;
    /**
     * Assigned only by StatusConsumer from the matched order's car; pay sends whatever value it
     * holds at that moment.
     */
    private String car_id;

    private RetrofitUtil rUtil = new RetrofitUtil();
    private Context context;
    private ProperRatingBar ratingBar;
    private AVLoadingIndicatorView avi;
    private CheckBox i_agree;

    /**
     * Fare and discount percent. rabat stays 0 when the intent has no "rabat" extra.
     */
    private float amount;
    private float rabat;
    private String rabatText;

    Handler h = new Handler();
    /**
     * Poll interval in milliseconds for the Handler.
     */
    int delay = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay);
        context = this;

        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);

        Intent intent = getIntent();
        orderUrl = intent.getStringExtra("orderUrl");
        amount = intent.getFloatExtra("amount", 0);
        // A present "rabat" extra must parse as a float, otherwise parseFloat throws during
        // onCreate. A value of 0 leads to the polling path below.
        if (intent.getStringExtra("rabat") != null) {
            rabat = Float.parseFloat(intent.getStringExtra("rabat"));
            rabatText = "Við nýtstlu av app";
        }

        ratingBar = (ProperRatingBar) findViewById(R.id.rating);
        Log.v("PayActivity", "OnCreate");
        // A non-zero discount builds the receipt now; otherwise the spinner shows until the poll
        // finds a payable order.
        if (rabat != 0) {
            setupTable();
        } else {
            active = true;
            avi.show();
            h.postDelayed(runnable, delay);
        }
    }

    public void setImageUrl(String img_url) {
        ImageView mImage = (ImageView) findViewById(R.id.backdrop);

        // A null or empty URL leaves the image view unchanged. Loaded images bypass both Picasso's
        // memory cache and the HTTP cache, so each call downloads again, and they are cropped to
        // 512 by 256 pixels.
        if (img_url != null && !img_url.equals("") ) {
            Picasso.with(context)
                    .load(img_url)
                    .resize(512, 256) // resizes the image to these dimensions (in pixel)
                    .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                    .centerCrop()
                    .into(mImage);
        }
    }

    /**
     * Builds the receipt from amount and rabat, rounding each money value to two decimals with
     * Math.round(x*100)/100.0. With amount 200 and rabat 10, the discount row reads -20.0 kr and
     * the total 180.0 kr. It also sets up the toolbar and the pay button, and the i_agree checkbox
     * it assigns marks that it has run.
     */
    private void setupTable() {
        ReceiptGenerator receiptView = new ReceiptGenerator(this)
                .addRow("Vanligur túrur", "...", amount+" kr")
                .addSeparator();
        // The discount row needs both a positive percent and a text. The total still subtracts
        // rabat even when the row is skipped.
        if (rabat > 0 && rabatText != null) {
            receiptView
                    .addCountRow(rabatText+": ", "-"+rabat+"%"
                            , "-"+Math.round((amount*(rabat/100.0))*100)/100.0+" kr")
                    .addSeparator();
        }
        receiptView .addCountRow("Tilsamans: ", "", Math.round((amount*(1-rabat/100.0))*100)/100.0+" kr");

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.genTable);
        layout.addView(receiptView.build());

        initToolbar();
        i_agree = (CheckBox) findViewById(R.id.i_agree);

        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Payment is sent only after the checkbox is ticked.
                if (i_agree.isChecked()) {
                    pay();
                } else {
                    Toast.makeText(context, "Tú hevur ikki vátta kvittanina.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        setImageUrl("http://ctrl.example/static.php");
    }

    /**
     * Sends orderUrl, car_id and the current rating. Only a 200 reply with success true ends
     * polling and closes the screen; other replies show an error toast and leave the button usable
     * for another try.
     */
    private void pay() {
        Log.d("Payment", "OrderUrl: " + orderUrl + ", Car_id: " + car_id + ", rating: " + ratingBar.getRating());
        rUtil.call(new retrofit2.Callback<StandardStatus>() {
                       @Override
                       public void onResponse(Call<StandardStatus> call, Response<StandardStatus> response) {

                           if (response.code() == 200) {
                               if (response.body().getSuccess()) {

                                   Toast.makeText(context, "Túrur goldin.", Toast.LENGTH_SHORT).show();
                                   h.removeCallbacks(runnable);
                                   finish();

                               } else {
                                   Toast.makeText(context, "Feilur kom í, royn umaftur.", Toast.LENGTH_SHORT).show();
                               }
                           } else {
                               Toast.makeText(context, "Feilur kom í, royn umaftur.", Toast.LENGTH_SHORT).show();
                           }
                       }

                       @Override
                       public void onFailure(Call<StandardStatus> call, Throwable t) {
                           Log.d("Payment", "Call: "+call.request().url());
                           rUtil.onFailure(call,t);
                       }
                   }
                , rUtil.statusAPI.pay(orderUrl,car_id,ratingBar.getRating()));
    }


    @Override
    public void onResume(){
        super.onResume();
        // Removing first keeps onResume from queuing a second copy of the runnable alongside one
        // still pending.
        h.removeCallbacks(runnable);
        if (active) h.postDelayed(runnable, delay);
    }

    @Override
    public void onPause(){
        super.onPause();
        // Polling stops while the activity is not in the foreground and restarts in onResume if
        // active is still true.
        h.removeCallbacks(runnable);
    }

    // Polls the order status until the order is ready to be paid
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The status request goes out only when RetrofitUtil.authorized is set, but the
            // runnable reschedules itself either way while active is true.
            if (RetrofitUtil.authorized) {
                rUtil.call(new StatusConsumer(), rUtil.statusAPI.orderStatus());
            }

            if (active) h.postDelayed(this, delay);
        }
    };



    private class StatusConsumer implements retrofit2.Callback<Status> {

        @Override
        public void onResponse(Call<Status> call, Response<Status> response) {
            if (response.code() == 200) {
                if(response.body().getStatus().equals("ok")) {
                    Status status = response.body();
                    if(status.getOrders().size() > 0) {
                        Log.v("OrderInfo", "# of orders:" + status.getOrders().size());
                        Order order = findOrder(status.getOrders());
                        // The order counts as payable only when a car is assigned, it has a finish
                        // date and it is not paid. A null amount keeps the polling going.
                        if (order != null && order.getCarAssigned() && order.getDateFin() != null && !order.getPayed()) {
                            if (order.getAmount() != null) {
                                amount = order.getAmount();
                                rabat = order.getRabat();
                                rabatText = order.getRabat_txt();
                                avi.hide();
                                active = false;
                                car_id = order.getCar().getCarId();
                                // once: the receipt may stand already, built from the discount the intent brought
                                if (i_agree == null) setupTable();
                            }
                        }
                    }
                } else {
                    // A 200 reply whose status is not "ok" shows that status text in a long toast.
                    Toast.makeText(context, "Feilur: "+response.body().getStatus(), Toast.LENGTH_LONG).show();
                }
            } else {
                Log.d("Error", " "+response.code()+", "+response.message());
                Toast.makeText(context, getString(R.string.monkey_error_request)+response.code()+", "+response.message(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(Call<Status> call, Throwable t) {
            // Failures go to RetrofitUtil's shared handler, and polling continues on its schedule.
            rUtil.onFailure(call,t);
        }
    }

    private void initToolbar(){
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setTitle(getString(R.string.payment));
        mToolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Search the orders for the order that matches the orderUrl
     * @param orders List of orders
     * @return Order object or null
     */
    private Order findOrder(List<Order> orders) {
        // Returns the first order whose orderUrl equals the one from the intent. The comparison
        // uses equals, so a null orderUrl from the intent never matches.
        for(int i = 0; i< orders.size(); i++) {
            if (orders.get(i).getOrderUrl().equals(orderUrl)) {
                return orders.get(i);
            }
        }
        return null;
    }

}
