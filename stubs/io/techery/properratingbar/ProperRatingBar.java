// Stand-in for ProperRatingBar (not served here): five stars; tapping the n-th sets the rating to n.
package io.techery.properratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ProperRatingBar extends LinearLayout {
    private int rating;

    /**
     * This stub ignores the XML tick-count and rating attributes that the library reads, and
     * always makes five stars with a rating of 0.
     */
    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 1; i <= 5; i++) {
            final int stars = i;
            TextView star = new TextView(context);
            star.setText("\u2606");
            star.setTextSize(32);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    rating = stars;
                    for (int s = 0; s < getChildCount(); s++) {
                        ((TextView) getChildAt(s)).setText(s < stars ? "\u2605" : "\u2606");
                    }
                }
            });
            addView(star);
        }
    }

    public int getRating() {
        return rating;
    }
}
