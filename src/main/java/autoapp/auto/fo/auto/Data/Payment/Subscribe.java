/*
 * Holds the fields of a subscription payment request as a plain Gson-mapped bean. Callers fill it
 * through the setters, and Gson writes it to or reads it from JSON whose keys are the lowercase
 * names in each @SerializedName. It performs no checks or computation, and every value, the hash
 * included, is stored and returned exactly as set. All thirteen fields are Strings, so amounts,
 * flags and numeric ids travel as JSON strings rather than numbers.
 */
package autoapp.auto.fo.auto.Data.Payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Subscribe {

    @SerializedName("merchantnumber")
    @Expose
    private String merchantnumber;

    /**
     * Kept as a String, so an amount set as "100" serializes as "amount":"100" with quotes, not as
     * a JSON number.
     */
    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("currency")
    @Expose
    private String currency;

    @SerializedName("windowstate")
    @Expose
    private String windowstate;

    @SerializedName("accepturl")
    @Expose
    private String accepturl;

    @SerializedName("callbackurl")
    @Expose
    private String callbackurl;

    @SerializedName("mailreceipt")
    @Expose
    private String mailreceipt;

    @SerializedName("instantcapture")
    @Expose
    private String instantcapture;


    @SerializedName("orderid")
    @Expose
    private String orderid;

    @SerializedName("subscription")
    @Expose
    private String subscription;

    /**
     * Stored as given, since nothing in this class derives it from the other fields or updates it
     * when they change.
     */
    @SerializedName("hash")
    @Expose
    private String hash;

    @SerializedName("instantcallback")
    @Expose
    private String instantcallback;

    @SerializedName("mobilecssurl")
    @Expose
    private String mobilecssurl;

    /**
     * Accessors pass the reference in or out with no checks. A field left null is dropped from
     * Gson output unless the Gson instance is configured to serialize nulls.
     */
    public String getMerchantnumber() {
        return merchantnumber;
    }

    public void setMerchantnumber(String merchantnumber) {
        this.merchantnumber = merchantnumber;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getWindowstate() {
        return windowstate;
    }

    public void setWindowstate(String windowstate) {
        this.windowstate = windowstate;
    }

    public String getAccepturl() {
        return accepturl;
    }

    public void setAccepturl(String accepturl) {
        this.accepturl = accepturl;
    }

    public String getCallbackurl() {
        return callbackurl;
    }

    public void setCallbackurl(String callbackurl) {
        this.callbackurl = callbackurl;
    }

    public String getMailreceipt() {
        return mailreceipt;
    }

    public void setMailreceipt(String mailreceipt) {
        this.mailreceipt = mailreceipt;
    }

    public String getInstantcapture() {
        return instantcapture;
    }

    public void setInstantcapture(String instantcapture) {
        this.instantcapture = instantcapture;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getSubscription() {
        return subscription;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getInstantcallback() {
        return instantcallback;
    }

    public void setInstantcallback(String instantcallback) {
        this.instantcallback = instantcallback;
    }

    public String getMobilecssurl() {
        return mobilecssurl;
    }

    public void setMobilecssurl(String mobilecssurl) {
        this.mobilecssurl = mobilecssurl;
    }
}
