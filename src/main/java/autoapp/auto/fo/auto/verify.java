/*
 * Builds an order confirmation screen with three cards: an address card from the intent's
 * "address" array, a phone card using the stored phone number, and a time card. Confirm reads the
 * time card's hidden views, turns a chosen time into "yyyy-MM-dd HH:mm:ss" or an empty string, and
 * sends the order through RetrofitUtil with address fields, the FCM token and the picker value.
 * OrderConsumer opens ConfirmedActivity when the status is "ok" and shows a toast otherwise. A
 * first-time message stays hidden once dismissed, using a flag kept in shared preferences.
 */
package autoapp.auto.fo.auto;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import autoapp.auto.fo.auto.Cards.addressCard;
import autoapp.auto.fo.auto.Cards.phoneCard;
import autoapp.auto.fo.auto.Cards.timeCard;
import autoapp.auto.fo.auto.Data.Order.Order;
import autoapp.auto.fo.auto.Utils.RetrofitUtil;

import com.shawnlin.numberpicker.NumberPicker;
import com.wang.avi.AVLoadingIndicatorView;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.view.CardView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class verify extends ActionBarActivity {

    /**
     * Entries 0, 1, 2, 5 and 6 go into the order, and the whole array is forwarded to
     * ConfirmedActivity.
     */
    String[] addressInfo;
    private NumberPicker numberPicker;
    private String number;
    private Button confirm;
    private SharedPreferences getPrefs;
    AVLoadingIndicatorView avi;
    RetrofitUtil rUtil = new RetrofitUtil();
    Context context;
    /**
     * card and cardView are reassigned for each card, and the confirm handler relies on them
     * ending up as the time card.
     */
    Card card;
    CardView cardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        initToolbar();
        // Must be non-null with at least seven entries, since indexes up to 6 are read on confirm.
        addressInfo = getIntent().getStringArrayExtra("address");
        context = this;
        getPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        confirm = (Button) findViewById(R.id.confirm);

        ViewGroup addressLayout = (ViewGroup) findViewById(R.id.addressLayout);
        card = new addressCard(this, R.layout.address_card_layout, addressInfo);
        cardView = new CardView(this);
        cardView.setCard(card);
        addressLayout.addView(cardView);
        numberPicker = (NumberPicker) findViewById(R.id.horizontal_number_picker);

        number = getPrefs.getString("phoneNumber", "");
        ViewGroup phoneLayout = (ViewGroup) findViewById(R.id.phoneLayout);
        card = new phoneCard(this, number, "Fartelefon");
        cardView = new CardView(this);
        cardView.setCard(card);
        phoneLayout.addView(cardView);
        ViewGroup timeLayout = (ViewGroup) findViewById(R.id.timeLayout);
        // false keeps the time dialog and clock views active; this must remain the last card
        // assigned to cardView.
        card = new timeCard(this, getFragmentManager(), false);
        cardView = new CardView(this);
        cardView.setCard(card);
        timeLayout.addView(cardView);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleDateFormat timeParse = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault());
                SimpleDateFormat mysqlFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                // cardView holds the time card at this point
                TextView dateSetView = (TextView) cardView.findViewById(R.id.b);
                TextView dateView = (TextView) cardView.findViewById(R.id.d);
                String date = "";
                int pax = numberPicker.getValue();
                // Only a time card marked "true" supplies a date; otherwise date stays "", as it
                // also does if parsing fails.
                if (dateSetView.getText().equals("true")) {
                    try {
                        // Text such as "MM/dd/yyyy 09:05" becomes "yyyy-MM-dd 09:05:00".
                        Date orderDate = timeParse.parse(String.valueOf(dateView.getText()));
                        date = mysqlFormat.format(orderDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // The sixth argument is always an empty string, and the token falls back to ""
                // when none is stored.
                rUtil.call(new OrderConsumer(), rUtil.statusAPI.orderTaxi(addressInfo[0], addressInfo[1], addressInfo[2], addressInfo[5], addressInfo[6], "", date, getPrefs.getString("FCMToken", ""), pax));
                // The indicator is hidden on an HTTP error or a failure; on success this activity
                // finishes.
                avi.show();
            }
        });

        Button attach = (Button) findViewById(R.id.attach_card);
        attach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideMessage();
                startCardAttach();
            }
        });

        ImageButton closeMessage = (ImageButton) findViewById(R.id.closeMessage);
        closeMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideMessage();
            }
        });
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Hides the message at start if it was dismissed in an earlier session.
        if (settings.getBoolean("messageDismissed", false))
            hideMessage();
    }

    private void hideMessage() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // apply writes the flag asynchronously, and the view is hidden at once regardless.
        settings.edit().putBoolean("messageDismissed", true).apply();
        findViewById(R.id.firstTimeMessage).setVisibility(View.GONE);
        settings.getBoolean("messageDismissed", true);
    }

    private void startCardAttach() {
        Intent cardSetup = new Intent(context, PaymentSettingsActivity.class);
        startActivity(cardSetup);
    }


    /**
     * finish removes this screen, so going back from the confirmation does not return to it.
     */
    private void StartConfirmedActivity(String dateReg, String orderUrl) {
        Intent confirm = new Intent(verify.this, ConfirmedActivity.class);
        confirm.putExtra("address", addressInfo);
        confirm.putExtra("number", number);
        confirm.putExtra("date", dateReg);
        confirm.putExtra("orderUrl", orderUrl);
        startActivity(confirm);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setTitle(getString(R.string.confirm));
        mToolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Receives the order result and turns it into navigation or a toast.
     */
    private class OrderConsumer implements Callback<Order> {

        @Override
        public void onResponse(Call<Order> call, Response<Order> response) {
            // Only code 200 counts as success, and the body is assumed non-null in that case.
            if (response.code() == 200) {
                if (response.body().getStatus().equals("ok")) {
                    StartConfirmedActivity(response.body().getOrderData().getDateReg(), response.body().getOrderData().getOrderUrl());
                } else {
                    // Shows the server's status text appended to the error message.
                    Toast.makeText(context, getString(R.string.error_this) + response.body().getStatus(), Toast.LENGTH_LONG).show();
                }
            } else {
                Log.d("Error", " " + response.code() + ", " + response.message());
                Toast.makeText(context, getString(R.string.monkey_error) + response.code() + ", " + response.message(), Toast.LENGTH_LONG).show();
                avi.hide();
            }
        }

        @Override
        public void onFailure(Call<Order> call, Throwable t) {
            // Delegates failure handling to RetrofitUtil, then hides the loading indicator.
            rUtil.onFailure(call, t);
            avi.hide();
        }
    }
}
