/*
 * Builds a Retrofit instance for GetDataService. Its OkHttp client logs each call, adds a fixed
 * key header and an optional token header to every request, and decodes replies with a lenient
 * Gson converter. Callbacks from enqueued calls are posted to the Android main thread.
 */
package com.dalrara.retrofitApi;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClientInstance {
    /**
     * Read from the api.base.url system property, else the default; Retrofit needs it to end in
     * "/" so the relative endpoint paths append to it.
     */
    private static final String BASE_URL = System.getProperty("api.base.url", "https://backend.example/app/Api/");

    private static String HEADER_KEY = "YOUR_API_KEY";


    /**
     * Builds a fresh client and Retrofit on every call and caches nothing; a null token sends only
     * the key header.
     */
    public static Retrofit UserApiClient(final String token) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // request bodies carry passwords, so only request lines are logged
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();
        httpClient.addInterceptor(logging);
        httpClient.readTimeout(60, TimeUnit.SECONDS);
        httpClient.connectTimeout(5, TimeUnit.MINUTES);
        // OkHttp runs application interceptors in the order added, and this one comes after
        // logging, so the logged request lacks these headers.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                okhttp3.Request original = chain.request();

                okhttp3.Request request;
                if (token != null) {
                    request = original.newBuilder().addHeader("key", HEADER_KEY).addHeader("token", token).build();
                } else {
                    request = original.newBuilder().addHeader("key", HEADER_KEY).build();
                }
                return chain.proceed(request);
            }
        });

        Gson gson = new GsonBuilder().setLenient().create();

        OkHttpClient client = httpClient.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();

        return retrofit;
    }
}
