/*
 * Dagger module that assembles the networking stack from a host name given at construction. The
 * disk Cache and the Application feed the OkHttpClient, which together with the Gson instance
 * feeds Retrofit. Retrofit's generated AftyApi proxy is the exposed binding. Every binding is
 * @Singleton, so the component builds each once and shares it. ApiService is bound separately as
 * AbstractApiService and is constructed without any of these pieces.
 */
package com.talnodex.geekchat.core.dagger.modules;

import android.app.Application;

import com.talnodex.geekchat.core.AbstractApiService;
import com.talnodex.geekchat.core.rest.AftyApi;
import com.talnodex.geekchat.core.rest.ApiService;
import com.talnodex.geekchat.core.rest.adapters.GeekAdapterFactory;
import com.talnodex.geekchat.core.rest.interceptors.CacheControlInterceptor;
import com.talnodex.geekchat.core.rest.interceptors.NetworkInterceptor;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.readystatesoftware.chuck.ChuckInterceptor;

import dagger.Provides;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
public class NetModule {
    /**
     * Base URL prefix; provideRetrofit appends a slash because Retrofit rejects a base URL that
     * does not end in one.
     */
    private String hostname;

    // Constructor needs one parameter to instantiate.
    public NetModule(String hostname) {
        this.hostname = hostname;
    }

    // Dagger will only look for methods annotated with @Provides
    @Provides
    @Singleton
    Cache provideCache(Application application) {
        File file = new File(application.getCacheDir(), "responses_cache");
        // HTTP responses are cached on disk under the app cache directory, capped at 10 * 1024 *
        // 1024 = 10,485,760 bytes. OkHttp evicts older entries beyond that size.
        Cache cache = new Cache(file, 10 * 1024 * 1024);
        return cache;
    }

    @Provides
    @Singleton
    Gson provideGson() {
        // Because we want fields in snake case instead of camelcase. |
        //                                                            |
        //                                                            v
        return new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                .registerTypeAdapterFactory(new GeekAdapterFactory())
                .setFieldNamingStrategy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient(Cache cache, Application application) {
        NetworkInterceptor networkInterceptor = new NetworkInterceptor();
        CacheControlInterceptor cacheControlInterceptor = new CacheControlInterceptor();
        ChuckInterceptor chuckInterceptor = new ChuckInterceptor(application);
        // All three are network interceptors, so they run below OkHttp's cache layer, in the order
        // added: cache control, then the network interceptor, then Chuck's inspector. Connect and
        // read each time out after 30 seconds.
        return new OkHttpClient.Builder().cache(cache)
                .addNetworkInterceptor(cacheControlInterceptor)
                .addNetworkInterceptor(networkInterceptor)
                .addNetworkInterceptor(chuckInterceptor)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    @Provides
    @Singleton
    AftyApi provideRetrofit(OkHttpClient client, Gson gson) {
        String s = hostname + "/";
        Retrofit retrofit = new Retrofit.Builder().baseUrl(s).client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(AftyApi.class);
    }

    @Provides
    @Singleton
    AbstractApiService provideApiService() {
        return new ApiService();
    }
}
