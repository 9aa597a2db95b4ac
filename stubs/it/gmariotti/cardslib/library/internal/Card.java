// Stand-in for cardslib's Card (it.gmariotti.cardslib, not served here): an inner layout,
// filled by setupInnerViewElements, with click and long-click listeners.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class Card {
    private final int innerLayout;
    private OnCardClickListener onClickListener;
    private OnLongCardClickListener onLongClickListener;

    /**
     * The context argument is dropped in this stub, unlike cardslib's Card, which keeps it and
     * returns it from getContext().
     */
    public Card(Context context, int innerLayout) {
        this.innerLayout = innerLayout;
    }

    public int getInnerLayout() {
        return innerLayout;
    }

    public void setupInnerViewElements(ViewGroup parent, View view) {
    }

    public void setOnClickListener(OnCardClickListener listener) {
        onClickListener = listener;
    }

    public void setOnLongClickListener(OnLongCardClickListener listener) {
        onLongClickListener = listener;
    }

    public OnCardClickListener getOnClickListener() {
        return onClickListener;
    }

    public OnLongCardClickListener getOnLongClickListener() {
        return onLongClickListener;
    }

    public interface OnCardClickListener {
        void onClick(Card card, View view);
    }

    public interface OnLongCardClickListener {
        boolean onLongClick(Card card, View view);
    }
}
