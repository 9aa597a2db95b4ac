/*
 * Declares the Retrofit endpoints of the mobile backend, each relative to the base URL the
 * Retrofit client is built with. Every method returns a Call, which the caller executes or
 * enqueues. Path parameters fill URL segments, query parameters are appended to the URL, and
 * methods marked FormUrlEncoded send their fields URL-encoded in the request body.
 */
package autoapp.auto.fo.auto.Data;

import autoapp.auto.fo.auto.Data.Geocode.AutoComplete.AutoComplete;
import autoapp.auto.fo.auto.Data.Geocode.GeocodeResults;
import autoapp.auto.fo.auto.Data.Geocode.Reverse;
import autoapp.auto.fo.auto.Data.Order.Order;
import autoapp.auto.fo.auto.Data.Payment.Subscribe;
import autoapp.auto.fo.auto.Data.SMS.SMSsignup;
import autoapp.auto.fo.auto.Data.SMS.SMStoken;
import autoapp.auto.fo.auto.Data.Status.Me;
import autoapp.auto.fo.auto.Data.Status.StandardStatus;
import autoapp.auto.fo.auto.Data.Status.Status;
import autoapp.auto.fo.auto.Data.orderDone.FinishedOrder;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface StatusInterface {

    @GET("mobile/status")
    Call<Status> orderStatus();

    @GET("mobile/me")
    Call<Me> getMe();

    @GET("mobile/payment/subscribe/dataOnly")
    Call<Subscribe> subscribe();

    @GET("mobile/geocode/autocomplete")
    Call<AutoComplete> autocomplete(@Query("address") String address);

    /**
     * The order id is placed into the URL segment, where Retrofit percent-encodes it.
     */
    @POST("mobile/order/{order_id}/cancel")
    Call<StandardStatus> cancelOrder(@Path("order_id") String order_id);

    @POST("mobile/order/{order_id}/payment")
    Call<FinishedOrder> finishedOrder(@Path("order_id") String order_id);

    @GET("mobile/geocode")
    Call<GeocodeResults> geocode(@Query("address") String address);

    /**
     * Both coordinates travel as strings in the query, so a call gives
     * mobile/geocode/reverse?x=…&y=….
     */
    @GET("mobile/geocode/reverse")
    Call<Reverse> reverse(@Query("x") String xcoordinate, @Query("y") String ycoordinate);

    /**
     * A Void response type makes Retrofit discard the body, so callers can check only the status.
     */
    @GET("mobile/payment/subscribe/delete")
    Call<Void> deleteSubscribe();

    @POST("mobile/signup/{phone}")
    Call<SMSsignup> signup(@Path("phone") String phone);

    /**
     * Both the phone number and the received code go into the URL path rather than the body.
     */
    @POST("mobile/validate/{tlf}/{randnr}")
    Call<SMStoken> validate(@Path("tlf") String tlf, @Path("randnr") String randomnr);

    /**
     * The int pax is written as decimal text, and Retrofit omits any String field passed as null.
     */
    @FormUrlEncoded
    @POST("mobile/orderTaxi")
    Call<Order> orderTaxi(@Field("address") String address, @Field("address_number") String address_number, @Field("town") String town, @Field("x") String xcoordinate, @Field("y") String ycoordinate, @Field("comment") String remark, @Field("date_reg") String date_reg, @Field("FCM_TOKEN") String deviceToken, @Field("pax") int pax );


    @FormUrlEncoded
    @POST("mobile/payment/authorize")
    Call<StandardStatus> pay(@Field("order_id") String orderId, @Field("car_id") String carId, @Field("rating") int rating);

    /**
     * Bracketed field names put every value under the form key in the body, for example
     * form[name]=… and form[tel]=….
     */
    @FormUrlEncoded
    @POST("mobile/airport/new")
    Call<StandardStatus> orderAirport(
            @Field("form[from_to]") int from_to,
            @Field("form[name]") String name,
            @Field("form[email]") String email,
            @Field("form[tel]") String tel,
            @Field("form[q_people]") int q_people,
            @Field("form[address]") String address,
            @Field("form[rent_cab]") int rent_cab,
            @Field("form[date]") String date,
            @Field("form[rc]") String rc,
            @Field("form[comment]") String comment,
            @Field("form[mobile]") int mobile);

}
