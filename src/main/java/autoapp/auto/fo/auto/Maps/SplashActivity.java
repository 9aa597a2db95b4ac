/*
 * Launcher that picks one screen from a stored preference and the launching intent's extras,
 * starts it and then finishes. When it routes to ConfirmedActivity, it passes the "orderUrl" and
 * "address" extras on unchanged.
 */
package autoapp.auto.fo.auto.Maps;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import autoapp.auto.fo.auto.ConfirmedActivity;
import autoapp.auto.fo.auto.IntroLogin;
import autoapp.auto.fo.auto.MainActivity;

/**
 * The launcher: the intro on a first start, the order from the car-found notification, else the main screen.
 */
public class SplashActivity extends AppCompatActivity {
    public static boolean isActive;
    public static int newMapVersionDetected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActive = true;
        MainActivity.context = this;
        Intent next;
        // The default of true sends a device with no stored "firstStart" to the intro, even when
        // the intent carries an orderUrl.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("firstStart", true)) {
            next = new Intent(this, IntroLogin.class);
        } else if (getIntent().getStringExtra("orderUrl") != null) {
            next = new Intent(this, ConfirmedActivity.class);
            next.putExtra("address", getIntent().getStringArrayExtra("address"));
            next.putExtra("orderUrl", getIntent().getStringExtra("orderUrl"));
        } else {
            next = new Intent(this, MainActivity.class);
        }
        startActivity(next);
        // Finishing removes the splash from the back stack, so Back on the next screen does not
        // return here.
        finish();
    }
}
