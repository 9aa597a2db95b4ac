/*
 * Gson model of an SMS reply that holds a status string and a token; either getter returns null
 * when its key is missing from the JSON.
 */
package autoapp.auto.fo.auto.Data.SMS;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SMStoken {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("token")
    @Expose
    private String token;

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }
}
