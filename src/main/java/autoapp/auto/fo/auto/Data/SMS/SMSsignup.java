/*
 * Gson-mapped bean for a JSON object with "status" and "tlf" string keys. The accessors store and
 * return values unchanged, and a missing key leaves its field null.
 */
package autoapp.auto.fo.auto.Data.SMS;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SMSsignup {


    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("tlf")
    @Expose
    private String tlf;

    public String getTlf() {
        return tlf;
    }

    public void setTlf(String tlf) {
        this.tlf = tlf;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
