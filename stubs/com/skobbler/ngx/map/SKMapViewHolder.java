// Stand-in for SKMaps (com.skobbler.ngx, a map renderer not served here): nothing is drawn; the
// surface keeps what it is given so that a run can read what would be drawn.
package com.skobbler.ngx.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SKMapViewHolder extends FrameLayout {
    private final SKCalloutView calloutView = new SKCalloutView();
    private SKMapSurfaceListener listener;
    private SKMapSurfaceView surface;

    public SKMapViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMapSurfaceListener(SKMapSurfaceListener listener) {
        this.listener = listener;
    }

    public SKCalloutView getCalloutView() {
        return calloutView;
    }

    public SKMapSurfaceView getMapSurfaceView() {
        return surface;
    }

    /** The surface is created on the first resume, and the listener told. */
    public void onResume() {
        if (surface == null) {
            surface = new SKMapSurfaceView(getContext());
            addView(surface);
            if (listener != null) listener.onSurfaceCreated(this);
        }
    }

    /**
     * Empty here; SKMaps pauses map rendering when the holder pauses.
     */
    public void onPause() {
    }
}
