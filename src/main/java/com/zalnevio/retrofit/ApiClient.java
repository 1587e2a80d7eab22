/*
 * Builds the single Retrofit CommonService that the network calls go through. It uses lenient
 * Gson, an OkHttp client with 60-second connect and read timeouts, and a base URL taken from the
 * "baseurl" system property or a default. request() is the usual entry point and builds the client
 * only on its first call.
 */
package com.zalnevio.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static ApiClient instance;
    private CommonService commonService;

    /**
     * Each call replaces the static instance with a new client and service, so calling this
     * directly discards the one that request() was returning.
     */
    public static ApiClient getInstance() {

        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Request URLs carry passwords as query parameters, so nothing is logged
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient clint = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(interceptor).build();

        instance = new ApiClient();

        if (instance.commonService == null) {

            instance.commonService = new Retrofit.Builder()
                    .baseUrl(System.getProperty("baseurl", "http://broker.example/index.php/"))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(clint)
                    .build().create(CommonService.class);
        }

        return instance;

    }

    public static CommonService request() {

        ApiClient client;

        // Only the first call builds the client; later calls return the same service.
        if (instance == null) {
            client = getInstance();
        } else {
            client = instance;
        }
        return client.commonService;
    }
}
