/*
 * Retrofit declarations for the backend endpoints: state and city lists, signup, session check and
 * login. Each returns a Call that runs only when executed or enqueued, and its JSON is mapped by
 * the Gson converter set up in ApiClient.
 */
package com.zalnevio.retrofit;

import com.zalnevio.models.CityModel;
import com.zalnevio.models.SessoinModel;
import com.zalnevio.models.StateModel;
import com.zalnevio.models.UserModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CommonService {

    @GET("/api/cities")
    @Headers("Content-Type: application/json")
    Call<CityModel> getCityList(@Query("state") int stateid);

    @GET("/api/states")
    @Headers("Content-Type: application/json")
    Call<StateModel> getStateList();

    @Headers("Content-Type: application/json")
    @POST("/api/signup")
    Call<UserModel> signup(@Body Map<String, String> map);

    @GET("/api/checksession")
    @Headers("Content-Type: application/json")
    Call<SessoinModel> checkSession(@Query("user_id") String user_id);

    @GET("/api/userlogin")
    @Headers("Content-Type: application/json")
    Call<UserModel> login(@Query("username") String username,
                          @Query("password") String password);

}
