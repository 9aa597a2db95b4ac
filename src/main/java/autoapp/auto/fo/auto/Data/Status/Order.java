/*
 * Gson-mapped bean for one order as returned in JSON, where each field reads the key named in its
 * @SerializedName and the accessors only store and return values. Field declarations are
 * interleaved with accessors, but Gson matches by key name, so their order in the file has no
 * effect. Every field but payed is a boxed type or String that stays null when its key is absent,
 * while the primitive payed falls back to false. Dates and the order_x and order_y values arrive
 * as Strings and are not parsed here.
 */
package autoapp.auto.fo.auto.Data.Status;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Order {

    @SerializedName("order_url")
    @Expose
    private String orderUrl;

    @SerializedName("state")
    @Expose
    private Integer state;

    /**
     * Float keeps the JSON number at single precision, so a value such as 12.34 is held as the
     * nearest float rather than exactly. The field is null if the key is missing.
     */
    @SerializedName("amount")
    @Expose
    private Float amount;

    @SerializedName("meters")
    @Expose
    private Integer meters;

    /**
     * Returns the boxed value, which is null when car_assigned is absent. Unboxing it directly, as
     * in if (order.getCarAssigned()), then throws a NullPointerException.
     */
    public Boolean getCarAssigned() {
        return carAssigned;
    }

    public void setCarAssigned(Boolean carAssigned) {
        this.carAssigned = carAssigned;
    }

    @SerializedName("car_assigned")
    @Expose
    private Boolean carAssigned;

    /**
     * The nested JSON object is deserialized into a Car instance through the same key-based
     * mapping.
     */
    @SerializedName("car")
    @Expose
    private Car car;

    /**
     * As a primitive boolean, a missing payed key leaves this false, so an order without the key
     * reads as unpaid instead of null as the boxed fields would.
     */
    @SerializedName("payed")
    @Expose
    private boolean payed;

    @SerializedName("rabat")
    @Expose
    private Float rabat;

    public String getRabat_txt() {
        return rabat_txt;
    }

    public void setRabat_txt(String rabat_txt) {
        this.rabat_txt = rabat_txt;
    }

    @SerializedName("rabat_txt")
    @Expose
    private String rabat_txt;

    public Float getRabat() {
        return rabat;
    }

    public void setRabat(Float rabat) {
        this.rabat = rabat;
    }

    public boolean getPayed() {
        return payed;
    }

    public void setPayed(boolean payed) {
        this.payed = payed;
    }

    public Car getCar() {
        return car;

    }

    public void setCar(Car car) {
        this.car = car;
    }


    @SerializedName("date_reg")
    @Expose
    private String dateReg;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @SerializedName("address")
    @Expose
    private String address;


    @SerializedName("date_fin")
    @Expose
    private String dateFin;

    @SerializedName("order_x")
    @Expose
    private String orderX;

    @SerializedName("order_y")
    @Expose
    private String orderY;

    @SerializedName("town")
    @Expose
    private String town;

    @SerializedName("order_comment")
    @Expose
    private String orderComment;

    public String getOrderX() {
        return orderX;
    }

    public void setOrderX(String orderX) {
        this.orderX = orderX;
    }

    public String getOrderY() {
        return orderY;
    }

    public void setOrderY(String orderY) {
        this.orderY = orderY;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getDateReg() {
        return dateReg;
    }

    public void setDateReg(String dateReg) {
        this.dateReg = dateReg;
    }

    public String getDateFin() {
        return dateFin;
    }

    public void setDateFin(String dateFin) {
        this.dateFin = dateFin;
    }

    public String getOrderComment() {
        return orderComment;
    }

    public void setOrderComment(String orderComment) {
        this.orderComment = orderComment;
    }


    public String getOrderUrl() {
        return orderUrl;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public Integer getMeters() {
        return meters;
    }

    public void setMeters(Integer meters) {
        this.meters = meters;
    }

}
