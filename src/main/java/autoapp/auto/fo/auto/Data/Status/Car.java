/*
 * Gson model of one car in a status reply. It holds the id, driver name, image, ETA and x/y
 * coordinates, with the coordinates kept as strings, and each field is read from its snake_case
 * JSON key.
 */
package autoapp.auto.fo.auto.Data.Status;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Car {

    @SerializedName("car_id")
    @Expose
    private String carId;

    @SerializedName("x")
    @Expose
    private String x;

    @SerializedName("y")
    @Expose
    private String y;

    @SerializedName("driver_name")
    @Expose
    private String driverName;

    /**
     * This is an int, so a missing "eta" key leaves 0 rather than null.
     */
    @SerializedName("eta")
    @Expose
    private int eta;

    @SerializedName("image")
    @Expose
    private String image;

    public String getCarId() {
        return carId;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public String getDriverName() {
        return driverName;
    }

    public int getEta() {
        return eta;
    }

    public String getImage() {
        return image;
    }
}
