/*
 * Main screen that reads the pickup street, house number and town and adds the newest last-known
 * device position. It passes the result as a seven-entry "address" extra to verify for a taxi
 * order, or to OrderAirportActivity for an airport booking. Both buttons go through start(), which
 * stops with a toast when the street is empty or when no enabled provider has a position.
 */
package autoapp.auto.fo.auto;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The main screen: the pickup address, then a taxi order or an airport booking.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Static and overwritten by whichever activity last ran onCreate, SplashActivity included, so
     * it holds an activity rather than the application context.
     */
    public static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_main);
        findViewById(R.id.order_taxi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start(verify.class);
            }
        });
        findViewById(R.id.order_airport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start(OrderAirportActivity.class);
            }
        });
    }

    private void start(Class<?> activity) {
        String street = text(R.id.street);
        // The street is checked before the position, so an empty street shows required_field even
        // when no position exists.
        if (street.isEmpty()) {
            Toast.makeText(this, R.string.required_field, Toast.LENGTH_SHORT).show();
            return;
        }
        Location position = lastKnownPosition();
        if (position == null) {
            Toast.makeText(this, R.string.no_position, Toast.LENGTH_SHORT).show();
            return;
        }
        // laid out as FCMMessageHandler lays out an address: street, number, town, zip, country, x, y
        String[] address = {street, text(R.id.street_number), text(R.id.town), "", "FO",
                String.valueOf(position.getLatitude()), String.valueOf(position.getLongitude())};
        startActivity(new Intent(this, activity).putExtra("address", address));
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    @SuppressWarnings("MissingPermission")
    private Location lastKnownPosition() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Keeps the fix with the latest time across enabled providers: GPS at t=100 and network at
        // t=250 give the network fix. It returns null when no provider has a fix.
        Location newest = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }
}
