/*
 * Collects a phone number on an AppIntro slide and registers it for SMS sign-up through the
 * server's signup call. A click on the done button checks the length, hides the keyboard, swaps
 * the input area for a spinner and sends the request through RetrofitUtil. The inner
 * SMSsignupConsumer gets the reply. On success it stores the number returned by the server in
 * default shared preferences and in the static phonenumber field, then jumps the intro forward. On
 * any other outcome it restores the input area. The slide's policy never reports itself respected,
 * so that jump is the only way past it.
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

import autoapp.auto.fo.auto.Data.SMS.SMSsignup;
import autoapp.auto.fo.auto.IntroLogin;
import autoapp.auto.fo.auto.R;
import autoapp.auto.fo.auto.Utils.RetrofitUtil;

import com.github.paolorotolo.appintro.ISlideBackgroundColorHolder;
import com.github.paolorotolo.appintro.ISlidePolicy;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Intro slide where the user enters a phone number to sign up via SMS.
 */
public class PhoneNumber_fragment extends Fragment implements ISlidePolicy, ISlideBackgroundColorHolder {
    /**
     * Used by both the click handler and the callback: it supplies statusAPI and the call and
     * onFailure helpers used below.
     */
    RetrofitUtil rUtil = new RetrofitUtil();
    EditText number;
    private LinearLayout layoutContainer;
    private View view;
    LinearLayout spinnerLayout, codeContainer;
    /**
     * Static, so SMSVerify can read it as a fallback when the preference is empty; it stays empty
     * until a successful signup and then holds the last saved number for the life of the process.
     */
    public static String phonenumber = "";

    /**
     * Creates the slide with an empty arguments bundle; nothing in this class reads from it.
     */
    public static PhoneNumber_fragment newInstance() {
        PhoneNumber_fragment sampleSlide = new PhoneNumber_fragment();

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
        // Kept in a field because the callback and savePhoneNumber take their Context from it
        // after this method has returned.
        view = inflater.inflate(R.layout.fragment_phone_number, container, false);

        number = (EditText) view.findViewById(R.id.confirm_code);
        ImageButton done = (ImageButton) view.findViewById(R.id.done);
        layoutContainer = (LinearLayout) view.findViewById(R.id.main);
        spinnerLayout = (LinearLayout) view.findViewById(R.id.spinner);
        codeContainer = (LinearLayout) view.findViewById(R.id.textContainer);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only 6 or 11 characters pass. Six is treated as a local number and gets the
                // prefix, so 123456 is sent as +298123456, while 11 is sent as typed. Any other
                // length, including empty, shows a toast and sends nothing.
                if (number.length() != 6 && number.length() != 11) {
                    Toast.makeText(v.getContext(), "Tú skalt skriva 6 tøl!", Toast.LENGTH_SHORT).show();//user has not entered a valid number, so an alert message is shown
                } else {
                    if (v != null) {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    // The spinner replaces the input until the callback restores it on error; on
                    // success it stays shown while the intro moves on.
                    spinnerLayout.setVisibility(View.VISIBLE);
                    codeContainer.setVisibility(View.INVISIBLE);
                    // 6-digit local numbers get the country prefix
                    rUtil.call(new SMSsignupConsumer(), rUtil.statusAPI.signup((number.length() == 6 ? "+298" : "") + number.getText()));
                }
            }
        });

        return view;
    }

    /**
     * An inner class, so it can reach the fragment's views and rUtil; each path that is not a
     * success puts the input area back so the user can retry.
     */
    public class SMSsignupConsumer implements Callback<SMSsignup> {

        @Override
        public void onResponse(Call<SMSsignup> call, Response<SMSsignup> response) {
            // HTTP 200 alone is not enough: the body's status must also equal "success", otherwise
            // the number was rejected and a toast says so.
            if (response.code() == 200) {
                if (response.body().getStatus().equals("success")) {
                    // Saves the number as the server returned it, not the typed text, so SMSVerify
                    // validates against the server's form of it.
                    savePhoneNumber(response.body().getTlf());
                    // Jumps straight to slide index 5, because the policy below blocks normal
                    // advancing.
                    IntroLogin.getInstance().setCurrentSlide(5);
                } else {
                    Toast.makeText(view.getContext(), R.string.error_number, Toast.LENGTH_SHORT).show();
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
        public void onFailure(Call<SMSsignup> call, Throwable t) {
            // A request that got no response at all is handed to RetrofitUtil's handler; here only
            // the input area is restored.
            rUtil.onFailure(call, t);
            spinnerLayout.setVisibility(View.INVISIBLE);
            codeContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes to the default preferences under phoneNumber, which is where SMSVerify reads it, and
     * mirrors the value in the static field; apply() saves in the background without blocking the
     * UI thread.
     */
    private void savePhoneNumber(String number) {
        SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(view.getContext());
        SharedPreferences.Editor e = getPrefs.edit();
        // String.valueOf turns a null number into the text "null" rather than storing null.
        e.putString("phoneNumber", String.valueOf(number));
        e.apply();
        phonenumber = String.valueOf(number);
    }


    /**
     * Shows the toast only when the length is not 6, yet returns false in every case, so AppIntro
     * never lets the user swipe or press next past this slide.
     */
    @Override
    public boolean isPolicyRespected() {
        if (number.length() != 6)
            Toast.makeText(view.getContext(), "Tú skalt skriva 6 tøl!", Toast.LENGTH_SHORT).show();//user has not entered a valid number, so an alert message is shown
        return false;
    }

    /**
     * Left empty; the toast in isPolicyRespected is the only feedback when the user tries to move
     * on.
     */
    @Override
    public void onUserIllegallyRequestedNextPage() {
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
}
