// Stand-in for SKMaps (com.skobbler.ngx, a map renderer not served here): nothing is drawn; the
// surface keeps what it is given so that a run can read what would be drawn.
package com.skobbler.ngx.map;

public class SKCoordinateRegion {
}
