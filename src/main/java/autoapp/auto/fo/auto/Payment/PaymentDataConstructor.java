package autoapp.auto.fo.auto.Payment;

import autoapp.auto.fo.auto.Data.Payment.Subscribe;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.LinkedHashMap;
import java.util.Map;

public class PaymentDataConstructor {

    /**
     * The parameters of the ePay payment window, each field of the subscription under its JSON name.
     */
    public static Map<String, String> ConstructData(Subscribe subscribe) {
        Map<String, String> data = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> field : new Gson().toJsonTree(subscribe).getAsJsonObject().entrySet()) {
            data.put(field.getKey(), field.getValue().getAsString());
        }
        return data;
    }
}
