package com.belrobex.binthanimarine.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds a single Retrofit for the api base URL. GsonConverterFactory turns JSON bodies into model
 * objects and back. The system property portal.url (scheme, host and port) replaces the portal's
 * address when set.
 */
public class ApiClient {
    // Shared Retrofit instance
    public static Retrofit retrofit;

    /**
     * The OkHttp builder is set up on every call but used only while retrofit is null. Timeout or
     * interceptor changes therefore affect only the first instance built.
     */
    public static Retrofit getRetrofitInstance() {
        // Create Logging interceptor logging the network traffics in the application of the client
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // At NONE the interceptor passes traffic through without logging it.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Create OkHttp Client
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect, read and write each get a two-minute limit.
        builder.connectTimeout(2, TimeUnit.MINUTES);
        builder.readTimeout(2, TimeUnit.MINUTES);
        builder.writeTimeout(2, TimeUnit.MINUTES);
        builder.addInterceptor(interceptor);

        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("portal.url", "https://portal.boatyard.example:9090") + "/api/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(builder.build())
                    .build();
        }

        return retrofit;
    }
}
