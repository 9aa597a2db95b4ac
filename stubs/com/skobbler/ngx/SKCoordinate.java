// Stand-in for SKMaps (com.skobbler.ngx, a map renderer not served here): nothing is drawn; the
// surface keeps what it is given so that a run can read what would be drawn.
package com.skobbler.ngx;

public class SKCoordinate {
    private final double latitude;
    private final double longitude;

    public SKCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
