// Stand-in for SKMaps (com.skobbler.ngx, a map renderer not served here): nothing is drawn; the
// surface keeps what it is given so that a run can read what would be drawn.
package com.skobbler.ngx.map;

import android.content.Context;
import android.view.View;

import com.skobbler.ngx.SKCoordinate;

import java.util.LinkedHashMap;
import java.util.Map;

public class SKMapSurfaceView extends View {
    private final SKMapSettings settings = new SKMapSettings();
    private final Map<Integer, SKAnnotation> annotations = new LinkedHashMap<>();
    private SKBoundingBox fittedBox;

    public SKMapSurfaceView(Context context) {
        super(context);
    }

    public SKMapSettings getMapSettings() {
        return settings;
    }

    public void addAnnotation(SKAnnotation annotation, SKAnimationSettings animation) {
        annotations.put(annotation.getUniqueID(), annotation);
    }

    public void updateAnnotation(SKAnnotation annotation) {
        annotations.put(annotation.getUniqueID(), annotation);
    }

    public void deleteAnnotation(int uniqueID) {
        annotations.remove(uniqueID);
    }

    public Map<Integer, SKAnnotation> getAnnotations() {
        return annotations;
    }

    public void fitBoundingBox(SKBoundingBox box, int left, int top, int right, int bottom) {
        fittedBox = box;
    }

    public SKBoundingBox getFittedBoundingBox() {
        return fittedBox;
    }

    public void setZoom(float zoom) {
    }

    public void animateToLocation(SKCoordinate location, int duration) {
    }
}
