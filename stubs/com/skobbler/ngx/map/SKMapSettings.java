// Stand-in for SKMaps (com.skobbler.ngx, a map renderer not served here): nothing is drawn; the
// surface keeps what it is given so that a run can read what would be drawn.
package com.skobbler.ngx.map;

public class SKMapSettings {
    public void setMapRotationEnabled(boolean enabled) {
    }

    public void setMapZoomingEnabled(boolean enabled) {
    }

    public void setMapPanningEnabled(boolean enabled) {
    }

    public void setZoomWithAnchorEnabled(boolean enabled) {
    }

    public void setInertiaRotatingEnabled(boolean enabled) {
    }

    public void setInertiaZoomingEnabled(boolean enabled) {
    }

    public void setInertiaPanningEnabled(boolean enabled) {
    }
}
