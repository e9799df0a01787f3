/*
 * Declares the app's user endpoints for Retrofit: each method maps to a POST path resolved against
 * the base URL of the client built in RetrofitClientInstance, and returns a Call that runs only
 * when executed or enqueued. All but one send their arguments as form fields; sign-up, login and
 * profile update share one response model, and five action calls share CommonResponseModel.
 */
package com.dalrara.retrofitApi;

import com.dalrara.models.CommonResponseModel;
import com.dalrara.models.earningTeamApi.EarningTeamResponseModel;
import com.dalrara.models.loginApi.LoginResponseModel;
import com.dalrara.models.newsApi.NewsResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GetDataService {

    @FormUrlEncoded
    @POST("User/signUp")
    Call<LoginResponseModel> signUp(@Field("fname") String fname, @Field("lname") String lname,
                                    @Field("email") String email, @Field("ref_email") String ref_email,
                                    @Field("country") String country, @Field("password") String password);

    @FormUrlEncoded
    @POST("User/login")
    Call<LoginResponseModel> login(@Field("email") String email, @Field("password") String password, @Field("device_type") String device_type, @Field("device_token") String device_token);

    @FormUrlEncoded
    @POST("User/updateProfile")
    Call<LoginResponseModel> updateProfile(@Field("user_id") String user_id, @Field("fname") String fname,
                                    @Field("lname") String lname, @Field("country") String country);

    @FormUrlEncoded
    @POST("User/forgotPassword")
    Call<CommonResponseModel> forgotPassword(@Field("email") String email);

    @FormUrlEncoded
    @POST("User/resendConfirm")
    Call<CommonResponseModel> resendConfirm(@Field("email") String email);

    @POST("User/getNews")
    Call<NewsResponseModel> getNews();

    @FormUrlEncoded
    @POST("User/getHomeDetails")
    Call<EarningTeamResponseModel> getHomeDetails(@Field("user_id") String user_id);



    @FormUrlEncoded
    @POST("User/turnOnMining")
    Call<CommonResponseModel> turnOnMining(@Field("user_id") String user_id, @Field("start_date") String start_date, @Field("timezone") String timezone);

    @FormUrlEncoded
    @POST("User/pingNoti")
    Call<CommonResponseModel> pingNoti(@Field("main_user_id") String main_user_id, @Field("user_id") String user_id);


    @FormUrlEncoded
    @POST("User/logOut")
    Call<CommonResponseModel> logOut(@Field("user_id") String user_id);

}
