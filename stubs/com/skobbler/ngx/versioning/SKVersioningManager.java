// Stand-in for SKMaps (com.skobbler.ngx, a map renderer not served here): nothing is drawn; the
// surface keeps what it is given so that a run can read what would be drawn.
package com.skobbler.ngx.versioning;

/** No map data is kept here, so no map version can be installed. */
public class SKVersioningManager {
    private static final SKVersioningManager INSTANCE = new SKVersioningManager();

    public static SKVersioningManager getInstance() {
        return INSTANCE;
    }

    public boolean updateMapsVersion(int version) {
        return false;
    }
}
