/*
 * Gson-mapped bean that Me reads from its "cardInfo" object, pairing a numeric "subscriptionId"
 * with a "cardno" string. Both fields are reference types, so absent keys leave them null.
 */
package autoapp.auto.fo.auto.Data.Status;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CardInfo {

    @SerializedName("subscriptionId")
    @Expose
    private Integer subscriptionId;

    @SerializedName("cardno")
    @Expose
    private String cardno;

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public Integer getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(Integer subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

}
