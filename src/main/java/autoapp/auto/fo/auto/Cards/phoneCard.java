/*
 * Card that always uses the address card layout and shows a labelled phone number in its message
 * view, so label "Taxi" and number "123" give "Taxi: 123".
 */
package autoapp.auto.fo.auto.Cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import autoapp.auto.fo.auto.R;

import it.gmariotti.cardslib.library.internal.Card;

/**
 * Shows the phone number the taxi can call, with its label.
 */
public class phoneCard extends Card {

    private String number;
    private String label;

    public phoneCard(Context context, String number, String label) {
        // Reuses the address layout, so that layout must hold R.id.message for the text to be set.
        super(context, R.layout.address_card_layout);
        this.number = number;
        this.label = label;
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        ((TextView) view.findViewById(R.id.message)).setText(label + ": " + number);
    }
}
