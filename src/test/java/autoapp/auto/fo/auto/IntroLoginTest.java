/*
 * Drives the first-start intro: its seven slides, the phone slide that signs up a number, the code
 * slide that checks the SMS code and stores the token, and the done button that leads through the
 * launcher to the main screen. Slides are moved with setCurrentSlide, and the SMS code is read
 * back from the test backend.
 */
package autoapp.auto.fo.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import autoapp.auto.fo.auto.Maps.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class IntroLoginTest extends AppTest {

    private IntroLogin intro;

    /**
     * The looper runs after the move, so the switch is processed before the slide's view is read.
     */
    private View slide(int index) {
        intro.setCurrentSlide(index);
        run();
        return intro.getSlides().get(index).getView();
    }

    /**
     * The phone and code slides use the same confirm_code field and done button ids, so this one
     * helper fills in either slide.
     */
    private void enter(View slide, String text) {
        ((TextView) slide.findViewById(R.id.confirm_code)).setText(text);
        click(slide.findViewById(R.id.done));
    }

    private View phoneSlide() {
        intro = launch(new Intent(), IntroLogin.class);
        // Index 4 is the phone slide. The waits below show that 5 is the code slide and 6 the
        // last.
        return slide(4);
    }

    private String token() {
        return app.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).getString("token", null);
    }

    @Test
    public void firstStartOpensWithSevenSlidesTheFirstWelcoming() {
        intro = launch(new Intent(), IntroLogin.class);
        assertEquals(7, intro.getSlides().size());
        TextView title = (TextView) intro.getSlides().get(0).getView().findViewById(com.github.paolorotolo.appintro.R.id.title);
        assertEquals(intro.getString(R.string.welcome), title.getText().toString());
    }

    @Test
    public void signUpAndCodeStoreTheTokenAndDoneLeadsToTheMainScreen() throws Exception {
        // Six digits typed on their own are stored with the +298 prefix, as the stored phone
        // number shows.
        enter(phoneSlide(), "654321");
        until("the code slide", () -> intro.getPager().getCurrentItem() == 5);
        assertEquals("+298654321", PreferenceManager.getDefaultSharedPreferences(app).getString("phoneNumber", ""));

        String sms = backend.lastSms("+298654321");
        // The code is the last four characters of the SMS, the same cut that signIn uses.
        enter(slide(5), sms.substring(sms.length() - 4));
        until("the last slide", () -> intro.getPager().getCurrentItem() == 6);
        // A refused code leaves the token null, so a 36-character token here shows that validation
        // succeeded and stored it.
        assertEquals(36, token().length());

        // The intro's own done button is looked up within its bottom bar, not on a slide.
        click(intro.findViewById(com.github.paolorotolo.appintro.R.id.bottom).findViewById(com.github.paolorotolo.appintro.R.id.done));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("firstStart", true));
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        next(MainActivity.class);
    }

    @Test
    public void wrongNumbersAndCodesAreRefused() throws Exception {
        View phone = phoneSlide();
        // Five digits are refused with the six-digit toast, and a number containing a dash is
        // refused with error_number. In both cases the pager stays on slide 4.
        enter(phone, "12345");
        untilToast("Tú skalt skriva 6 tøl!");
        enter(phone, "12345-67890");
        untilToast(R.string.error_number);
        assertEquals(View.VISIBLE, phone.findViewById(R.id.textContainer).getVisibility());
        assertEquals(4, intro.getPager().getCurrentItem());

        // A number starting with + is taken as it is: the SMS is later found under +4512345678
        // unchanged.
        enter(phone, "+4512345678");
        until("the code slide", () -> intro.getPager().getCurrentItem() == 5);
        View code = slide(5);
        // Three digits are refused with the numbers_4 toast.
        enter(code, "123");
        untilToast(R.string.numbers_4);
        String sms = backend.lastSms("+4512345678");
        // The wrong code is chosen so it can never match the real one: 1111 if the SMS ends in
        // 0000, otherwise 0000.
        enter(code, sms.endsWith("0000") ? "1111" : "0000");
        untilToast(R.string.error_confirmation_code);
        // After the refused code no token is stored, and the code slide keeps its text container
        // visible.
        assertNull(token());
        assertEquals(View.VISIBLE, code.findViewById(R.id.textContainer).getVisibility());
    }
}
