/*
 * Card from cardslib that writes the first three entries of an address array into the message view
 * of its inner layout, as "street number, town".
 */
package autoapp.auto.fo.auto.Cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import autoapp.auto.fo.auto.R;

import it.gmariotti.cardslib.library.internal.Card;

/**
 * Shows the pickup address: street, number and town of the address array.
 */
public class addressCard extends Card {

    /**
     * Needs at least three entries, so {"Main", "5", "Town"} shows "Main 5, Town".
     */
    private String[] address;

    public addressCard(Context context, int innerLayout, String[] address) {
        super(context, innerLayout);
        this.address = address;
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        ((TextView) view.findViewById(R.id.message)).setText(address[0] + " " + address[1] + ", " + address[2]);
    }
}
