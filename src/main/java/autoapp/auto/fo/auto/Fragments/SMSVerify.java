/*
 * Takes the four-digit SMS confirmation code on an AppIntro slide and sends it with the phone
 * number from the sign-up slide to the server's validate call, which returns a token. The done
 * button checks the length and hides the keyboard. It then reads the number from default shared
 * preferences, or from PhoneNumber_fragment's static field if that is empty, shows a spinner and
 * sends the request through RetrofitUtil. The inner SMStokenConsumer saves the returned token in
 * the private PrefsFile preferences and jumps the intro forward on success, and restores the input
 * area otherwise. The slide policy never reports itself respected, so that jump is the only way
 * forward.
 */
package autoapp.auto.fo.auto.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import autoapp.auto.fo.auto.Data.SMS.SMStoken;
import autoapp.auto.fo.auto.IntroLogin;
import autoapp.auto.fo.auto.R;
import autoapp.auto.fo.auto.Utils.RetrofitUtil;

import com.github.paolorotolo.appintro.ISlideBackgroundColorHolder;
import com.github.paolorotolo.appintro.ISlidePolicy;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Intro slide where the user enters the SMS confirmation code.
 */
public class SMSVerify extends Fragment implements ISlidePolicy, ISlideBackgroundColorHolder {
    /**
     * Name of the private preferences file that receives the token; it is separate from the
     * default preferences that hold the phone number.
     */
    public static final String PREFSFILE = "PrefsFile";

    EditText code;
    private LinearLayout layoutContainer;
    private View view;
    LinearLayout spinnerLayout, codeContainer;
    /**
     * Supplies statusAPI and the call and onFailure helpers for the validate request.
     */
    RetrofitUtil rUtil = new RetrofitUtil();
    /**
     * Reassigned on each accepted click just before the request, so it holds the number read at
     * that moment.
     */
    String number;
    /**
     * Starts as the default preferences, which each click reads for phoneNumber, and is reassigned
     * to the PrefsFile preferences after a successful validation.
     */
    SharedPreferences getPrefs;

    /**
     * Creates the slide with an empty arguments bundle; nothing in this class reads from it.
     */
    public static SMSVerify newInstance() {
        SMSVerify sampleSlide = new SMSVerify();

        Bundle args = new Bundle();
        sampleSlide.setArguments(args);

        return sampleSlide;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because the callback takes its Context from it after this method has
        // returned.
        view = inflater.inflate(R.layout.fragment_smsverify, container, false);

        code = (EditText) view.findViewById(R.id.confirm_code);
        ImageButton done = (ImageButton) view.findViewById(R.id.done);
        layoutContainer = (LinearLayout) view.findViewById(R.id.main);
        spinnerLayout = (LinearLayout) view.findViewById(R.id.spinner);
        codeContainer = (LinearLayout) view.findViewById(R.id.textContainer);

        // Fetched once here, so each click reads the phone number without looking the preferences
        // up again.
        getPrefs = PreferenceManager.getDefaultSharedPreferences(view.getContext());
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exactly 4 characters are required; any other length, including empty, shows a
                // toast and sends nothing.
                if (code.length() != 4 ) {
                    Toast.makeText(v.getContext(), R.string.numbers_4, Toast.LENGTH_SHORT).show();//user has not entered all digits, so an alert message is shown
                } else {
                    if (v != null) {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    // fall back to the number kept in memory if none was stored
                    number = getPrefs.getString("phoneNumber", "");
                    // When the stored value is the default "" because nothing was saved, the
                    // static number set in PhoneNumber_fragment during this process is used
                    // instead; if both are empty, an empty number is sent.
                    number = Objects.equals(number, "") ? PhoneNumber_fragment.phonenumber : number;
                    spinnerLayout.setVisibility(View.VISIBLE);
                    codeContainer.setVisibility(View.INVISIBLE);
                    Log.v("phoneNumber", number);
                    // The code is sent as typed, converted to a String with String.valueOf.
                    rUtil.call(new SMStokenConsumer(), rUtil.statusAPI.validate(number, String.valueOf(code.getText())));
                }
            }
        });

        return view;
    }

    /**
     * An inner class, so it can reach the fragment's views, preferences and rUtil; each path that
     * is not a success puts the input area back so the user can retry.
     */
    public class SMStokenConsumer implements Callback<SMStoken> {

        @Override
        public void onResponse(Call<SMStoken> call, Response<SMStoken> response) {
            // Both HTTP 200 and a body status of "success" are needed; a 200 with any other status
            // means the code was not accepted and a toast says so.
            if (response.code() == 200) {
                if (response.body().getStatus().equals("success")) {
                    // Writes to PrefsFile in private mode rather than to the default preferences,
                    // and keeps that instance in getPrefs.
                    getPrefs = getContext().getSharedPreferences(PREFSFILE, Context.MODE_PRIVATE);
                    SharedPreferences.Editor e = getPrefs.edit();
                    // String.valueOf stores a null token as the text "null".
                    e.putString("token", String.valueOf(response.body().getToken()));
                    e.apply();
                    // Jumps straight to slide index 7, because the policy below blocks normal
                    // advancing.
                    IntroLogin.getInstance().setCurrentSlide(7);
                } else {
                    Toast.makeText(view.getContext(), R.string.error_confirmation_code, Toast.LENGTH_SHORT).show();
                    spinnerLayout.setVisibility(View.INVISIBLE);
                    codeContainer.setVisibility(View.VISIBLE);
                }
            } else {
                Toast.makeText(view.getContext(), R.string.error_try_again_later, Toast.LENGTH_SHORT).show();
                Log.v("Data", "error!! error code:" + String.valueOf(response.code()));
                spinnerLayout.setVisibility(View.INVISIBLE);
                codeContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure(Call<SMStoken> call, Throwable t) {
            // A request that got no response at all is handed to RetrofitUtil's handler; here only
            // the input area is restored.
            rUtil.onFailure(call, t);
            spinnerLayout.setVisibility(View.INVISIBLE);
            codeContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getDefaultBackgroundColor() {
        // Return the default background color of the slide.
        return Color.parseColor("#F44336");
    }

    /**
     * AppIntro calls this during slide transitions; layoutContainer is null until onCreateView has
     * run, hence the check.
     */
    @Override
    public void setBackgroundColor(@ColorInt int backgroundColor) {
        // Set the background color of the view within your slide to which the transition should be applied.
        if (layoutContainer != null) {
            layoutContainer.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * Shows the toast only when the code is not 4 characters long, yet returns false in every
     * case, so AppIntro never lets the user swipe or press next past this slide.
     */
    @Override
    public boolean isPolicyRespected() {
        if (code.length() != 4)
            Toast.makeText(view.getContext(), R.string.numbers_4, Toast.LENGTH_SHORT).show();//user has not entered all digits, so an alert message is shown
        return false;
    }

    /**
     * Left empty; the toast in isPolicyRespected is the only feedback when the user tries to move
     * on.
     */
    @Override
    public void onUserIllegallyRequestedNextPage() {
    }
}
