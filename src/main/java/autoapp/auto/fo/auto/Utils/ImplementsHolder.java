/*
 * Gives an AppCompatActivity empty, do-nothing bodies for callbacks that take skobbler map types:
 * map region changes, taps and presses, POI, cluster and annotation selection, rendering and GL
 * errors, screenshots, and POI tracking. A subclass inherits all of these, overrides only the ones
 * it reacts to, and ignores the rest. No state is kept, and none of these methods calls another.
 */
package autoapp.auto.fo.auto.Utils;

import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;

import com.skobbler.ngx.map.SKAnnotation;
import com.skobbler.ngx.map.SKCoordinateRegion;
import com.skobbler.ngx.map.SKMapCustomPOI;
import com.skobbler.ngx.map.SKMapPOI;
import com.skobbler.ngx.map.SKPOICluster;
import com.skobbler.ngx.map.SKScreenPoint;
import com.skobbler.ngx.poitracker.SKDetectedPOI;
import com.skobbler.ngx.poitracker.SKTrackablePOIType;

import java.util.List;

public class ImplementsHolder extends AppCompatActivity {
    public void onMapRegionChanged(SKCoordinateRegion skCoordinateRegion) {

    }

    public void onMapRegionChangeStarted(SKCoordinateRegion skCoordinateRegion) {

    }

    public void onMapRegionChangeEnded(SKCoordinateRegion skCoordinateRegion) {

    }

    public void onDoubleTap(SKScreenPoint skScreenPoint) {

    }

    /**
     * Every gesture callback here ignores the screen point it receives.
     */
    public void onSingleTap(SKScreenPoint skScreenPoint) {

    }

    public void onRotateMap() {

    }

    public void onLongPress(SKScreenPoint skScreenPoint) {

    }

    public void onInternetConnectionNeeded() {

    }

    public void onMapActionDown(SKScreenPoint skScreenPoint) {

    }

    public void onMapActionUp(SKScreenPoint skScreenPoint) {

    }

    public void onPOIClusterSelected(SKPOICluster skpoiCluster) {

    }

    public void onMapPOISelected(SKMapPOI skMapPOI) {

    }

    public void onAnnotationSelected(SKAnnotation skAnnotation) {

    }

    public void onCustomPOISelected(SKMapCustomPOI skMapCustomPOI) {

    }

    public void onCompassSelected() {

    }

    public void onCurrentPositionSelected() {

    }

    /**
     * The int argument is not used; the same goes for the two int callbacks below.
     */
    public void onObjectSelected(int i) {

    }

    public void onInternationalisationCalled(int i) {

    }

    public void onBoundingBoxImageRendered(int i) {

    }

    public void onGLInitializationError(String s) {

    }

    /**
     * The rendered bitmap is dropped; a subclass must override this to keep it.
     */
    public void onScreenshotReady(Bitmap bitmap) {

    }

    public void onUpdatePOIsInRadius(double v, double v1, int i) {

    }

    /**
     * The tracker's POI type and its list of detected POIs are ignored.
     */
    public void onReceivedPOIs(SKTrackablePOIType skTrackablePOIType, List<SKDetectedPOI> list) {

    }
}
