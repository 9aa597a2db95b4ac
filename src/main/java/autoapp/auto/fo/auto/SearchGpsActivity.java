/*
 * Inflates the activity_search_gps layout when created and adds no other behaviour of its own.
 */
package autoapp.auto.fo.auto;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SearchGpsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_gps);
    }
}
