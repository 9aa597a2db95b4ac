// Stand-in for SKMaps (com.skobbler.ngx, a map renderer not served here): nothing is drawn; the
// surface keeps what it is given so that a run can read what would be drawn.
package com.skobbler.ngx.map;

import com.skobbler.ngx.SKCoordinate;

public class SKBoundingBox {
    private final SKCoordinate first;
    private final SKCoordinate second;

    public SKBoundingBox(SKCoordinate first, SKCoordinate second) {
        this.first = first;
        this.second = second;
    }

    public SKCoordinate getFirst() {
        return first;
    }

    public SKCoordinate getSecond() {
        return second;
    }
}
