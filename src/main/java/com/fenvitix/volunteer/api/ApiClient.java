/*
 * Builds a Retrofit implementation of ApiInterface on a lenient Gson converter and an OkHttp
 * client with long timeouts. The base URL comes from the "volunteer.api.url" system property when
 * it is set, and from a built-in default otherwise.
 */
package com.fenvitix.volunteer.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Read once when the class loads; the relative paths in ApiInterface resolve against it, and
     * Retrofit requires it to end with "/".
     */
    public static final String BASEURL = System.getProperty("volunteer.api.url", "http://203.0.113.4/api/");


    // provide retrofit
    public static ApiInterface getClient() {
        // Each call builds a new Gson, client and Retrofit, so every caller gets a separate
        // instance; lenient mode lets Gson accept JSON that is not strictly well-formed.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASEURL)
                .client(getRequestHeader())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        ApiInterface apiService = retrofit.create(ApiInterface.class);
        return apiService;
    }

    // HTTP client with read, connect and write timeouts
    private static OkHttpClient getRequestHeader() {
        // Each phase may wait 180 seconds, three minutes, before the call fails with a timeout.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(180, TimeUnit.SECONDS)
                .connectTimeout(180, TimeUnit.SECONDS)
                .writeTimeout(180, TimeUnit.SECONDS)
                .build();
        return httpClient;

    }

}
