package autoapp.auto.fo.auto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app in its host, Robolectric: the manifest's launcher activity, with the backend
 * stand-in on loopback, then prints what the first screen shows. Not a test (Surefire skips the
 * name); run it with: mvn test -Dtest=LaunchApp
 */
public class LaunchApp extends AppTest {

    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first activity in the manifest that answers the launcher intent; get(0) throws if
        // there is none.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        // Follows redirects: while the current screen is finishing and has started another, opens
        // that one. It stops at the first screen that stays.
        for (Intent next; activity.isFinishing() && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        run();
        System.out.println("Backend stand-in on " + backend.url() + "; the first screen, " + activity.getClass().getSimpleName() + ", shows:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
