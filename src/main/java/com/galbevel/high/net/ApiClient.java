/*
 * Holds the app's single Retrofit-backed ApiService. Companion.getInstance returns the one
 * ApiClient kept by Holder. init must run before getService, because the service field stays null
 * until init builds an OkHttp client with 20s read and 10s connect timeouts, the common-parameter
 * interceptor and Gson conversion, and stores the created proxy.
 */
package com.galbevel.high.net;

import android.os.Handler;
import android.os.Looper;

import retrofit2.converter.gson.GsonConverterFactory;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiClient {

  public static final Companion Companion = new Companion();

  public ApiService service;

  public final ApiService getService() {
    return this.service;
  }

  public final void init() {
    final CommonParamInterceptor interceptor = new CommonParamInterceptor();
    final OkHttpClient client = new OkHttpClient.Builder()
        .readTimeout(20L, TimeUnit.SECONDS)
        .connectTimeout(10L, TimeUnit.SECONDS)
        .addInterceptor(interceptor)
        .build();
    Retrofit retrofit = (new Retrofit.Builder())
        .baseUrl(ApiService.Companion.getBASE_URL())
        .client(client)
        // Callbacks touch views: they run on the main thread, as on Retrofit's Android platform, on any host.
        .callbackExecutor(new Handler(Looper.getMainLooper())::post)
        .addConverterFactory(GsonConverterFactory.create())
        .build();
    // Each init call builds a fresh client and replaces the stored service; callers that already
    // fetched the old service keep it.
    this.setService(retrofit.create(ApiService.class));
  }

  public final void setService(ApiService service) {
    this.service = service;
  }

  private ApiClient() {
  }

  static final class Holder {
    public static final ApiClient.Holder INSTANCE = new ApiClient.Holder();
    private static final ApiClient instance = new ApiClient();

    public final ApiClient getINSTANCE() {
      return instance;
    }

    private Holder() {
    }
  }

  public static final class Companion {
    // the singleton is created on first access
    private static final Lazy<ApiClient> instanceDelegate = LazyKt.lazy(() -> ApiClient.Holder.INSTANCE.getINSTANCE());

    public final ApiClient getInstance() {
      return instanceDelegate.getValue();
    }

    private Companion() {
    }
  }
}
