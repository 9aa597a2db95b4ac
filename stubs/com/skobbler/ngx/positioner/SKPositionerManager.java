// Stand-in for SKMaps (com.skobbler.ngx, a map renderer not served here): nothing is drawn; the
// surface keeps what it is given so that a run can read what would be drawn.
package com.skobbler.ngx.positioner;

public class SKPositionerManager {
    private static final SKPositionerManager INSTANCE = new SKPositionerManager();
    public static SKPositionerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Ignored here; SKMaps takes it as the current position.
     */
    public void reportNewGPSPosition(SKPosition position) {
    }
}
