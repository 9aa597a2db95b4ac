package autoapp.auto.fo.auto.Data.Geocode;

/** Answer of a backend call that the app declares but does not read. */
public class GeocodeResults {
}
