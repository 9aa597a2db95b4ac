/*
 * Gson model of a status reply: a status string and the list under "orders", where each entry is
 * this package's Car-bearing Order type.
 */
package autoapp.auto.fo.auto.Data.Status;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Status {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("orders")
    @Expose
    private List<Order> orders;

    public String getStatus() {
        return status;
    }

    public List<Order> getOrders() {
        return orders;
    }
}
