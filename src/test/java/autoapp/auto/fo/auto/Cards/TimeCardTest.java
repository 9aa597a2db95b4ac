/*
 * Checks that a timeCard keeps one clock task when bound twice to a CardView, and that the task
 * winds down after its screen is destroyed. The card's handler is swapped for a Counting one, and
 * dispatches are counted as the main looper's clock moves.
 */
package autoapp.auto.fo.auto.Cards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import autoapp.auto.fo.auto.AppTest;

import it.gmariotti.cardslib.library.view.CardView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class TimeCardTest extends AppTest {

    @Test
    public void theClockTaskRunsOnceAtATimeWhenTheCardIsBoundAgainAndEndsWithItsScreen() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        timeCard card = new timeCard(screen.get(), screen.get().getFragmentManager(), false);
        Counting ticks = new Counting();
        // The handler is replaced before binding, so every message the card's clock posts passes
        // through the counter.
        card.h = ticks;
        CardView view = new CardView(screen.get());
        view.setCard(card);
        // A second binding of the same card must not start a second task: one second later the
        // count is 1, not 2.
        view.setCard(card);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ticks.runs);
        screen.destroy();
        // After destroy, three more seconds add exactly one dispatch, bringing the total to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, ticks.runs);
    }
}
