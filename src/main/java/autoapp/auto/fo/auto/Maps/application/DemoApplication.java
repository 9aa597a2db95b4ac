/*
 * Application subclass that hands out AppPrefs, a thin writer over the default shared preferences;
 * each getAppPrefs call wraps the same store in a new object.
 */
package autoapp.auto.fo.auto.Maps.application;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class DemoApplication extends Application {

    public AppPrefs getAppPrefs() {
        return new AppPrefs(PreferenceManager.getDefaultSharedPreferences(this));
    }

    public static class AppPrefs {
        private final SharedPreferences prefs;

        AppPrefs(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public void saveBooleanPreference(String key, boolean value) {
            // apply() writes in the background and reports no failure.
            prefs.edit().putBoolean(key, value).apply();
        }
    }
}
