/*
 * Runs a five-page wizard for booking an airport trip. Pages one to four collect the direction,
 * the name and email, the passenger count and seat type, and a date with a reference number and
 * comment, and the fifth page shows a summary. The next button calls getAirportOrderData, which
 * reads and checks only the fields of the page being left and stores them in fields. changeToPage
 * advances currentPage only when that check passes. Reaching the last page fills the summary from
 * the stored fields, and the order button reformats the chosen date and sends all stored values
 * through RetrofitUtil.
 */
package autoapp.auto.fo.auto;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import autoapp.auto.fo.auto.Cards.addressCard;
import autoapp.auto.fo.auto.Cards.timeCard;
import autoapp.auto.fo.auto.Data.Status.StandardStatus;
import autoapp.auto.fo.auto.Utils.RetrofitUtil;

import com.shawnlin.numberpicker.NumberPicker;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.view.CardView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class OrderAirportActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Page views in display order. currentPage is 1-based, so page n is pages[n-1] and the summary
     * page sits at pages.length.
     */
    View[] pages;
    private Button prevButton;
    private Button nextButton;
    /**
     * Address lines from the launching intent under "address". The summary and the request both
     * join elements 0 and 1, so the array needs at least two entries.
     */
    String[] addressInfo;
    private String dateString;
    private String rcNumberValue;
    private String commentValue;
    /**
     * toFromValue and rentCab hold the index of the checked child in their radio group, as
     * returned by radioGroupValue.
     */
    private int toFromValue;
    private int paxValue;
    private int rentCab;
    private String fullnameValue;
    private String emailValue;

    /**
     * Both fields are reused, first for the address card and then for the time card. After
     * onCreate, cardView holds the time card's view, and the date lookups by R.id.b and R.id.d
     * rely on that.
     */
    Card card;
    CardView cardView;
    private Context context;
    private SharedPreferences getPrefs;

    int currentPage = 1;
    RetrofitUtil rUtil = new RetrofitUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_airport);
        context = this;
        initToolbar();

        addressInfo = getIntent().getStringArrayExtra("address");

        ViewGroup addressLayout = (ViewGroup) findViewById(R.id.addressLayout);

        card = new addressCard(this,R.layout.address_card_layout, addressInfo);
        cardView = new CardView(this);
        cardView.setCard(card);
        addressLayout.addView(cardView);

        ViewGroup timeLayout = (ViewGroup) findViewById(R.id.timeLayout);

        // Replaces card and cardView, so from here on they refer to the time card, whose child
        // views carry the date flag and date text read later.
        card = new timeCard(this, getFragmentManager(), true);
        cardView = new CardView(this);
        cardView.setCard(card);
        timeLayout.addView(cardView);
        pages = new View[]{findViewById(R.id.page1), findViewById(R.id.page2), findViewById(R.id.page3),
                findViewById(R.id.page4), findViewById(R.id.finalPage)};
        prevButton = (Button) findViewById(R.id.previous);
        nextButton = (Button) findViewById(R.id.next);

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decrements before switching. Page 1 disables this button in changeToPage, so
                // currentPage cannot drop below 1.
                changeToPage(--currentPage);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current page's data is saved and checked before currentPage moves, so a
                // failed check leaves the wizard on the same page.
                if (getAirportOrderData()) {
                    changeToPage(++currentPage);
                }
            }
        });

        Button orderButton = (Button) findViewById(R.id.order_action_btn);
        orderButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                SimpleDateFormat timeParse = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault());
                SimpleDateFormat mysqlFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                // Text "true" in view b is treated as the mark that a date was picked. Without it,
                // or if parsing fails, date stays empty in the request.
                TextView dateSetView = (TextView) cardView.findViewById(R.id.b);
                TextView dateView = (TextView) cardView.findViewById(R.id.d);
                String date = "";
                if(dateSetView.getText().equals("true")){
                    try {
                        // Converts the card's MM/dd/yyyy HH:mm text into yyyy-MM-dd HH:mm:ss. A
                        // picked time of 14:30 is sent as 14:30:00 after the reordered date.
                        Date orderDate = timeParse.parse(String.valueOf(dateView.getText()));
                        date = mysqlFormat.format(orderDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // The phone number comes from default shared preferences and falls back to
                // "000000" when none is stored.
                getPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                rUtil.call(new retrofit2.Callback<StandardStatus>() {
                    @Override
                    public void onResponse(Call<StandardStatus> call, Response<StandardStatus> response) {
                        Log.v("airportPost", "finished");
                        // Only a 200 reply whose body reports success closes the screen. A 200
                        // with success false logs the body's errors, any other code logs the code
                        // and message, and both cases show the same error toast.
                        if (response.code() == 200) {
                            if (response.body().getSuccess()) {
                                Toast.makeText(context, "Flogtúrur bílagdur", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(context, R.string.monkey_error, Toast.LENGTH_SHORT).show();
                                Log.v("airportPost", "response code: "+response.code()+", error message: "+response.message()+", "+response.body().getErrors());
                            }
                        } else {
                            Toast.makeText(context, R.string.monkey_error, Toast.LENGTH_SHORT).show();
                            Log.v("airportPost", "response code: "+response.code()+", error message: "+response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<StandardStatus> call, Throwable t) {
                        // A network failure is only logged. No toast appears and the screen stays
                        // open, so the order button can be pressed again.
                        Log.v("airportPost", "finished failed: " + t.getMessage()+", ");
                    }
                },rUtil.statusAPI.orderAirport(toFromValue, fullnameValue, emailValue, getPrefs.getString("phoneNumber", "000000"), paxValue, addressInfo[0] + " " + addressInfo[1], rentCab, date, rcNumberValue, commentValue, 1));
            }
        });
        // Shows page 1 and disables the previous button before any click.
        changeToPage(currentPage);
        animateAirplane();
    }

    /**
     * Tilts the airplane icon back and forth between 90 and 60 degrees about its centre every 2
     * seconds, while it drifts down by a fifth of the parent's height every 2.5 seconds. Both
     * parts reverse and repeat forever, and the unequal durations keep the two motions out of
     * step.
     */
    public void animateAirplane(){
        ImageView airplaneIcon = (ImageView)findViewById(R.id.airplane_icon);

        AnimationSet airplaneMovement = new AnimationSet(true);
        Animation rotate = new RotateAnimation(90.0f, 60.0f,Animation.RELATIVE_TO_SELF,0.5f ,Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setStartOffset(50);
        rotate.setDuration(2000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setRepeatMode(Animation.REVERSE);

        airplaneMovement.addAnimation(rotate);

        Animation translate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT
                , 0.0f,Animation.RELATIVE_TO_PARENT
                , 0.0f,Animation.RELATIVE_TO_PARENT
                , 0.2f);

        translate.setDuration(2500);
        translate.setRepeatCount(Animation.INFINITE);
        translate.setRepeatMode(Animation.REVERSE);

        airplaneMovement.addAnimation(translate);

        airplaneIcon.setAnimation(airplaneMovement);
    }

    /**
     * Enables both buttons, then disables previous on page 1 and next on the last page, where it
     * also fills the summary. Finally it hides every page except pages[page-1]. With five pages,
     * changeToPage(5) disables next, calls finalPage and shows the summary.
     */
    public void changeToPage(int page){
        nextButton.setEnabled(true);
        prevButton.setEnabled(true);

        if(page == 1){
            prevButton.setEnabled(false);
        }
        if(page == pages.length){
            nextButton.setEnabled(false);
            finalPage();
        }

        for(int i = 0; i < pages.length; i++){
            pages[i].setVisibility(View.INVISIBLE);
            if (page-1 == i) {
                pages[i].setVisibility(View.VISIBLE);
            }
        }
    }

    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch(view.getId()) {
            case R.id.airport_to: { }
            case R.id.airport_from: { }
        }
    }
    /**
     * Returns false, shows the required-field toast and focuses the box only when its text is
     * exactly empty; text made only of spaces passes.
     */
    private boolean validateText(int viewId) {
        EditText textBox = (EditText)findViewById(viewId);
        if (textBox.getText().toString().equals("")) {
            Toast.makeText(this, R.string.required_field, Toast.LENGTH_SHORT).show();
            textBox.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Returns the position of the checked button among the group's children, for example 0 for the
     * first. With nothing checked the lookup finds no view and the index is -1.
     */
    private int radioGroupValue(int radioGroupID) {

        RadioGroup fromOrToAirport = (RadioGroup) findViewById(radioGroupID);
        RadioButton answer = (RadioButton) findViewById(fromOrToAirport.getCheckedRadioButtonId());
        return fromOrToAirport.indexOfChild(answer);

    }
    /**
     * Reads and validates only the inputs of currentPage, storing them in fields for finalPage and
     * the order request, and returns false to keep the wizard on that page. Pages 1 and 3 always
     * pass, page 2 needs a name and an email, and page 4 needs a set date and a reference number.
     */
    public boolean getAirportOrderData(){
        if(currentPage == 1){
            toFromValue = radioGroupValue(R.id.toFrom);
        }
        if(currentPage == 2) {
            EditText fullname = (EditText) findViewById(R.id.input_name);
            if (!validateText(fullname.getId())) {
                return false;
            }
            fullnameValue = fullname.getText().toString();

            EditText email = (EditText) findViewById(R.id.email);
            if (!validateText(email.getId())) {
                return false;
            }
            emailValue = email.getText().toString();
        }
        if (currentPage == 3) {
            NumberPicker pax = (NumberPicker) findViewById(R.id.horizontal_number_picker);
            paxValue = pax.getValue();
            rentCab = radioGroupValue(R.id.rentCab);
        }
        if (currentPage == 4){
            SimpleDateFormat timeParse = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault());
            SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            TextView dateSetView = (TextView) cardView.findViewById(R.id.b);
            TextView dateView = (TextView) cardView.findViewById(R.id.d);


            // Fails when the date flag is not "true" or the date text is empty. When it does not
            // fail, the else-if always holds, and a parse failure leaves dateString as it was.
            if(!dateSetView.getText().equals("true") || dateView.getText().equals("")){
                Toast.makeText(this,R.string.choose_date,Toast.LENGTH_SHORT).show();
                return false;
            } else if (dateSetView.getText().equals("true") && !dateView.getText().equals("")) {
                try {
                    Date orderDate = timeParse.parse(String.valueOf(dateView.getText()));
                    // Keeps only day, month and year, in dd-MM-yyyy order, for the summary; the
                    // time of day is dropped.
                    dateString = displayFormat.format(orderDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            EditText rcNumber = (EditText) findViewById(R.id.rcNumber);
            if (!validateText(rcNumber.getId())) {
                return false;
            }
            rcNumberValue = rcNumber.getText().toString();
            EditText comment = (EditText) findViewById(R.id.comment);
            // The comment is optional and may be stored as an empty string.
            commentValue = comment.getText().toString();
        }
        return true;
    }

    /**
     * Writes the stored wizard values into the summary views. It runs each time the last page is
     * shown, so the summary reflects the latest saved values.
     */
    private void finalPage(){
        TextView tmpTV = (TextView) findViewById(R.id.from_to_airport_final_value);
        String from_to = "Frá flogvølli";
        // Index 0 of the direction group selects the first wording, and any other index, including
        // -1, selects the second.
        if (toFromValue == 0) {
            from_to = "Frá flogvølli";
        } else {
            from_to = "Til flogvøllin";
        }
        tmpTV.setText(from_to);


        tmpTV = (TextView) findViewById(R.id.addressTitle_final_value);
        tmpTV.setText(addressInfo[0] + " " + addressInfo[1]+", ");

        tmpTV = (TextView) findViewById(R.id.input_layout_name_final_value);
        tmpTV.setText(fullnameValue);

        tmpTV = (TextView) findViewById(R.id.email_final_value);
        tmpTV.setText(emailValue);

        String pax_txt;
        // More than one passenger picks the first wording, so 3 takes it while 1 or 0 takes the
        // second.
        if (paxValue > 1) {
            pax_txt = ""+paxValue+" persónar";
        } else {
            pax_txt = ""+paxValue+" persónur";
        }
        tmpTV = (TextView) findViewById(R.id.pax_final_value);
        tmpTV.setText(pax_txt);

        tmpTV = (TextView) findViewById(R.id.rentCab_final_value);
        // rentCab index 0 shows the single-seat text, and any other index shows the rent-cab text.
        if (rentCab == 0) {
            tmpTV.setText(getString(R.string.single_seat));
        } else {
            tmpTV.setText(getString(R.string.rent_cab));
        }
        tmpTV = (TextView) findViewById(R.id.timeTitle_final_value);
        tmpTV.setText(dateString);

        tmpTV = (TextView) findViewById(R.id.rcNumber_final_value);
        tmpTV.setText(rcNumberValue);

        tmpTV = (TextView) findViewById(R.id.comment_value);
        tmpTV.setText(commentValue);


    }

    /**
     * The toolbar is set as the support action bar before getSupportActionBar is used to show the
     * up arrow.
     */
    private void initToolbar(){
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setTitle(getString(R.string.airport_title));
        mToolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

    }
}
