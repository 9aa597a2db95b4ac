/*
 * Declares an activity that takes all its behavior from AppCompatActivity, overriding nothing.
 */
package autoapp.auto.fo.auto.Maps;

import android.support.v7.app.AppCompatActivity;

public class MapActivity extends AppCompatActivity
{
}
