/*
 * Shows agreement terms fetched over Retrofit and, once the user ticks the agreement box and taps
 * next, opens an ePay payment window in an embedded WebView to attach a card. onCreate starts the
 * terms request and wires the next button. initEPay then requests subscription data and passes it,
 * converted by PaymentDataConstructor, to the EpayWebView. The activity also receives the ePay
 * callbacks: it shows a progress dialog while the window loads and closes the screen when payment
 * is accepted or the window is cancelled. The RetrofitUtil instance and context set in onCreate
 * are reused by initEPay, so onCreate must run first.
 */
package autoapp.auto.fo.auto;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import autoapp.auto.fo.auto.Data.Payment.Subscribe;
import autoapp.auto.fo.auto.Data.Terms.TermPage;
import autoapp.auto.fo.auto.Payment.PaymentDataConstructor;
import autoapp.auto.fo.auto.Utils.RetrofitUtil;

import eu.epay.library.EpayWebView;
import eu.epay.library.PaymentResultListener;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentSettingsActivity extends AppCompatActivity implements PaymentResultListener {

    private static final String TAG = "MyPaymentResultListener";

    /**
     * Built anew on each accepted tap of next, so repeated taps create a new payment view and send
     * a new subscribe request.
     */
    private EpayWebView paymentView;
    /**
     * Replaced by the WebView that LoadPaymentWindow returns once subscription data arrives.
     */
    private WebView view;
    private Context context;
    private RetrofitUtil rUtil;
    /**
     * Created in PaymentWindowLoading and dismissed in PaymentWindowLoaded.
     */
    private ProgressDialog dialog;
    private CheckBox i_agree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_settings);
        context = this;
        rUtil = new RetrofitUtil();
        // The terms are fetched asynchronously, and the agreement view keeps its layout text until
        // a response arrives.
        rUtil.call(new Callback<TermPage>() {
            @Override
            public void onResponse(Call<TermPage> call, Response<TermPage> response) {
                // Only HTTP 200 fills the agreement, and the content is HTML rendered through
                // Html.fromHtml. Any other code is only logged, together with the request URL.
                if (response.code() == 200) {
                    //noinspection deprecation
                    ((TextView) findViewById(R.id.agreement)).setText(Html.fromHtml(response.body().getPage().getContent()));
                }
                else {
                    Log.v("ePay", "response code:"+response.code()+" message:"+response.message()+" url: "+call.request().url());
                }
            }

            @Override
            public void onFailure(Call<TermPage> call, Throwable t) {

            }
        }, rUtil.WPstatusAPI.getPage(545));
        i_agree = (CheckBox) findViewById(R.id.i_agree);
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Payment starts only with the box ticked. Otherwise a short toast is shown and no
                // request is sent.
                if (i_agree.isChecked()) {
                    initEPay();
                }
                else {
                    Toast.makeText(context, "Tú hevur ikki góðtikið treyturnar enn.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        initToolbar();
    }


    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setTitle(getString(R.string.confirm));
        mToolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    private void initEPay() {
        view = (WebView) findViewById(R.id.webView);
        view.setVisibility(View.VISIBLE);
        paymentView = new EpayWebView(this, view, true,"12345auto12345");
        rUtil.call(new Callback<Subscribe>() {
            @Override
            public void onResponse(Call<Subscribe> call, Response<Subscribe> response) {
                if (response.code() == 200) {
                    // The subscribe response body is converted into the payment window's
                    // parameters before the window loads.
                    view = paymentView.LoadPaymentWindow(PaymentDataConstructor.ConstructData(response.body()));
                }
                else {
                    Log.v("ePay", "response code:"+response.code()+" message:"+response.message());
                }
            }

            @Override
            public void onFailure(Call<Subscribe> call, Throwable t) {

            }
        }, rUtil.statusAPI.subscribe());
    }

    @Override
    public void ErrorOccurred(int i, String s, String s1) {
    }

    @Override
    public void PaymentAccepted(Map<String, String> map) {
        Toast.makeText(context, R.string.card_attached, Toast.LENGTH_LONG).show();
        // A card is attached once payment is accepted, so the screen closes after confirming this
        // in a long toast.
        finish();
    }

    @Override
    public void PaymentLoadingAcceptPage() {

    }

    @Override
    public void PaymentWindowCancelled() {
        finish();
    }

    @Override
    public void PaymentWindowLoading() {
        // A new dialog is created for each loading event.
        dialog = new ProgressDialog(context);
        dialog.setMessage(getString(R.string.loading_payment_window));
        dialog.show();
    }

    @Override
    public void PaymentWindowLoaded() {
        dialog.dismiss();
    }

    @Override
    public void Debug(String s) {

    }


}
