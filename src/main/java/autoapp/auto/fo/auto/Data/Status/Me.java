/*
 * Gson-mapped bean for a status response holding a "status" string, a "tlf" string and a nested
 * "cardInfo" object that Gson fills as a CardInfo.
 */
package autoapp.auto.fo.auto.Data.Status;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Me {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("tlf")
    @Expose
    private String tlf;

    /**
     * This is null when the JSON lacks the cardInfo key, so callers must check it before reading
     * its fields.
     */
    @SerializedName("cardInfo")
    @Expose
    private CardInfo cardInfo;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTlf() {
        return tlf;
    }

    public void setTlf(String tlf) {
        this.tlf = tlf;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }
}
