/*
 * Gson model of a terms reply nested as {"page": {"content": ...}}. Read the text through
 * getPage().getContent(); getPage() is null when "page" is absent.
 */
package autoapp.auto.fo.auto.Data.Terms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TermPage {

    @SerializedName("page")
    @Expose
    private Page page;

    public Page getPage() {
        return page;
    }

    public static class Page {

        @SerializedName("content")
        @Expose
        private String content;

        public String getContent() {
            return content;
        }
    }
}
