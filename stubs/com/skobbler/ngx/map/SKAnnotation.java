// Stand-in for SKMaps (com.skobbler.ngx, a map renderer not served here): nothing is drawn; the
// surface keeps what it is given so that a run can read what would be drawn.
package com.skobbler.ngx.map;

import com.skobbler.ngx.SKCoordinate;

public class SKAnnotation {
    private int uniqueID;
    private SKCoordinate location;

    public SKAnnotation(int uniqueID) {
        this.uniqueID = uniqueID;
    }

    public void setUniqueID(int uniqueID) {
        this.uniqueID = uniqueID;
    }

    public int getUniqueID() {
        return uniqueID;
    }

    public void setLocation(SKCoordinate location) {
        this.location = location;
    }

    public SKCoordinate getLocation() {
        return location;
    }

    public void setMininumZoomLevel(int level) {
    }

    public void setOffset(SKScreenPoint offset) {
    }

    public void setAnnotationView(SKAnnotationView view) {
    }

    public void setAnnotationType(int type) {
    }
}
