/*
 * Gson model of a reply with a status string and one order under the key "order". The order uses
 * the Status package's Order type, which this class's simple name shadows, so it is written in
 * full.
 */
package autoapp.auto.fo.auto.Data.Order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Order {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("order")
    @Expose
    private autoapp.auto.fo.auto.Data.Status.Order orderData;

    public String getStatus() {
        return status;
    }

    public autoapp.auto.fo.auto.Data.Status.Order getOrderData() {
        return orderData;
    }
}
