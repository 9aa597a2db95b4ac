package autoapp.auto.fo.auto;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroLoginTest {

    @Test
    public void opensWithSevenSlidesTheFirstWelcoming() {
        IntroLogin intro = Robolectric.buildActivity(IntroLogin.class).setup().get();
        assertEquals(7, intro.getSlides().size());
        TextView title = (TextView) intro.getSlides().get(0).getView().findViewById(com.github.paolorotolo.appintro.R.id.title);
        assertEquals(intro.getString(R.string.welcome), title.getText().toString());
    }
}
