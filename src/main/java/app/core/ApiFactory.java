package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.common.AppVersion;
import app.common.ContextUtils;
import app.common.DeveloperModeChecker;
import app.error.NetworkUnavailableException;
import auth.AuthTokenProvider;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds API instances from one shared Gson naming policy and base address. createApi and
 * createRetryApi must stay in step on both, or the same payloads would parse differently.
 */
public class ApiFactory {

    /**
     * Static and mutable, so clearing it turns off body logging for every client built afterwards.
     */
    private static boolean loggingEnabled = true;

    private static void logDebug(String message) {
        Log.d("BizApi", message);
    }

    /**
     * Logging needs all three: the flag, a non-null context and a debuggable build. A null context
     * always turns it off.
     */
    private static boolean isHttpLoggingEnabled(Context context) {
        return loggingEnabled
                && context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static gb.s_2 createApi(Context context) {

        // UPPER_CAMEL_CASE maps a Java field such as marketName to the JSON key "MarketName".
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(
                        FieldNamingPolicy.UPPER_CAMEL_CASE)
                .create();

        gb.s_2.b_2 apiBuilder =
                new gb.s_2.b_2()
                        .b("https://api.example/fmcgws/")
                        .a(hb.a_2.f(gson));

        // The same 300-second value goes to all three settings. createRetryApi uses 5 seconds
        // instead.
        OkHttpClient.Builder client =
                new OkHttpClient.Builder()
                        .d(300, TimeUnit.SECONDS)
                        .e(300, TimeUnit.SECONDS)
                        .f(300, TimeUnit.SECONDS);

        // Interceptors run in the order they are added. The auth entries are attached before the
        // network check and before logging, so the logged request includes them.
        client.a(new AuthHeaderInterceptor(context));
        client.a(
                new NetworkActiveInterceptor(
                        b9.c_2.b(
                                ContextUtils.getApplicationContext(context))));

        // The logger is added last, so it sees the request after both interceptors above have
        // changed it.
        if (isHttpLoggingEnabled(context)) {
            za.a_2 loggingInterceptor = new za.a_2(new za.a_2.b_2() {
                @Override
                public void a(String message) {
                    Log.d("BizApi", message);
                }
            });
            loggingInterceptor.d(za.a_2.a_3.BODY);
            client.a(loggingInterceptor);
        }
        apiBuilder.f(client.build());

        return apiBuilder.d();
    }

    /**
     * Plain alias for createApi with the same settings.
     */
    public static gb.s_2 createDefaultApi(Context context) {
        return createApi(context);
    }

    /**
     * Uses short 5-second settings plus RetryInterceptor(5, 5000): up to 6 attempts with 5 pauses
     * of 5000 ms, about 25 s of waiting on top of the attempts.
     */
    public static gb.s_2 createRetryApi(Context context) {
        Gson gson =
                new GsonBuilder()
                        .setFieldNamingPolicy(
                                FieldNamingPolicy.UPPER_CAMEL_CASE)
                        .create();

        OkHttpClient.Builder client =
                new OkHttpClient.Builder()
                        .d(5, TimeUnit.SECONDS)
                        .e(5, TimeUnit.SECONDS)
                        .f(5, TimeUnit.SECONDS);

        client.a(new AuthHeaderInterceptor(context));
        client.a(new NetworkActiveInterceptor(b9.c_2.b(ContextUtils.getApplicationContext(context))));
        client.a(new RetryInterceptor(5, 5000));

        if (isHttpLoggingEnabled(context)) {
            za.a_2 loggingInterceptor = new za.a_2(ApiFactory::logDebug);
            loggingInterceptor.d(za.a_2.a_3.BODY);
            client.a(loggingInterceptor);
        }

        return new gb.s_2.b_2()
                .b("https://api.example/fmcgws/")
                .a(hb.a_2.f(gson))
                .f(client.build())
                .d();
    }

    /**
     * Rebuilds every outgoing request with client and device entries. The context is kept for the
     * interceptor's lifetime.
     */
    static class AuthHeaderInterceptor implements Interceptor {

        private Context context;

        public AuthHeaderInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request.Builder requestBuilder = chain.request().newBuilder();
            String token = TokenPrefs.getAccessToken(context);
            // Authorization is passed only when a stored access token exists. Its value comes from
            // AuthTokenProvider, not from the token read here.
            if (token != null) {
                requestBuilder.a("Authorization", AuthTokenProvider.getAuthorizationHeader(context));
            }
            requestBuilder.a("client_type", "MOBILE");
            requestBuilder.a("client_uuid", DeveloperModeChecker.getClientUuid(context));
            requestBuilder.a("os", "Android");
            requestBuilder.a("os_version", DeveloperModeChecker.getOsVersion());
            requestBuilder.a("app_version", AppVersion.getVersionCode());
            requestBuilder.a("app_version_name", AppVersion.getVersionName());
            requestBuilder.a("device_info", DeveloperModeChecker.getDeviceInfo());
            requestBuilder.a("battery_status", DeveloperModeChecker.getBatteryStatus(context));
            // Passed as the text "true" or "false".
            requestBuilder.a("gps_enabled", Boolean.toString(DeveloperModeChecker.isGpsEnabled(context)));
            requestBuilder.a("user_info", UserPrefs.describeUser(context));
            Request request = requestBuilder.build();
            return chain.proceed(request);
        }
    }

    /**
     * Fails a request early when the last reported network state is inactive.
     */
    static class NetworkActiveInterceptor implements Interceptor {

        private boolean networkActive;

        public NetworkActiveInterceptor(b9.c_2<Boolean> executor) {
            // The state arrives asynchronously. Until the first value comes, networkActive keeps
            // its default false, so every request fails. An error callback only logs and leaves
            // the last value in place.
            executor.d(this::setNetworkActive, NetworkActiveInterceptor::logNetworkError);
        }

        private void setNetworkActive(Boolean networkActive) {
            this.networkActive = networkActive;
        }

        private static void logNetworkError(Throwable throwable) {
            Log.e("BizApi", "NetworkActive error " + throwable.getMessage());
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            if (!networkActive) throw new NetworkUnavailableException();
            return chain.proceed(chain.request());
        }
    }

    /**
     * Repeats the same request until d0() is true on a response. It makes maxRetries + 1 attempts
     * in all.
     */
    public static class RetryInterceptor implements Interceptor {
        private int maxRetries;
        private long retryDelayMs;

        public RetryInterceptor(int maxRetries, long retryDelayMs) {
            this.maxRetries = maxRetries;
            this.retryDelayMs = retryDelayMs;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();

            IOException exception = null;
            // Inclusive bound: with maxRetries 5 this makes attempts 0 to 5, six in total.
            for (int i = 0; i <= maxRetries; i++) {
                try {
                    Response response = chain.proceed(request);
                    if (response.d0()) {
                        return response;
                    }
                } catch (IOException e) {
                    // Keeps only the latest IOException. A later attempt that returns a response
                    // does not clear it.
                    exception = e;
                }

                // No pause after the final attempt, so there are at most maxRetries sleeps.
                if (i < maxRetries) {
                    try {
                        Thread.sleep(retryDelayMs);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag, then rethrows as IOException because
                        // intercept may throw only that.
                        Thread.currentThread().interrupt();
                        throw new IOException("Retry interrupted", e);
                    }
                }
            }

            // When no attempt threw, every attempt returned a response without d0(), and a generic
            // IOException is raised.
            if (exception != null) {
                throw exception;
            } else {
                throw new IOException("Failed to complete request after " + maxRetries + " retries");
            }
        }
    }

}
