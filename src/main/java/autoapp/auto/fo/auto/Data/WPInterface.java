/*
 * Retrofit request: getPage(5) issues GET api/get_page?id=5 and returns an unexecuted
 * Call<TermPage>.
 */
package autoapp.auto.fo.auto.Data;

import autoapp.auto.fo.auto.Data.Terms.TermPage;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WPInterface {
    @GET("api/get_page")
    Call<TermPage> getPage(@Query("id") int id);
}
