// Stand-in for cardslib's CardView (not served here): inflates the card's inner layout into
// itself, hands both to setupInnerViewElements and passes clicks on to the card's listeners.
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import it.gmariotti.cardslib.library.internal.Card;

public class CardView extends FrameLayout {

    public CardView(Context context) {
        super(context);
    }

    public void setCard(final Card card) {
        removeAllViews();
        View inner = LayoutInflater.from(getContext()).inflate(card.getInnerLayout(), this, false);
        addView(inner);
        card.setupInnerViewElements(this, inner);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (card.getOnClickListener() != null) card.getOnClickListener().onClick(card, view);
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return card.getOnLongClickListener() != null && card.getOnLongClickListener().onLongClick(card, view);
            }
        });
    }
}
