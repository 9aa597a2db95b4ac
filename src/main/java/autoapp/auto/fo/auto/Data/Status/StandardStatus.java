/*
 * Gson model of a generic reply: a success flag, which is false when its key is missing, and a
 * list of error messages, which is null when absent.
 */
package autoapp.auto.fo.auto.Data.Status;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StandardStatus {

    @SerializedName("success")
    @Expose
    private boolean success;

    @SerializedName("errors")
    @Expose
    private List<String> errors;

    public boolean getSuccess() {
        return success;
    }

    public List<String> getErrors() {
        return errors;
    }
}
