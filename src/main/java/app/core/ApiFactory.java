/*
 * Builds Retrofit instances for one server, with Gson bodies in upper-camel-case field names, over
 * an OkHttp client whose interceptors add auth and device headers to every request and refuse to
 * send while the network flag is false. createApi uses 300-second timeouts; createRetryApi uses
 * 5-second timeouts and adds RetryInterceptor. Application interceptors run in the order they are
 * added: first the header interceptor, then the network check, then (in the retry client) the
 * retry loop, and last the optional body logger. HTTP body logging is on only for debuggable
 * builds.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.rxjava3.core.Observable;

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
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiFactory {

    /**
     * Master switch for HTTP body logging. It is read each time a client is built, together with
     * the debuggable check in isHttpLoggingEnabled.
     */
    private static boolean loggingEnabled = true;

    /** The server's address; the system property linnex.api.baseUrl points the app at another one. */
    static final String BASE_URL_PROPERTY = "linnex.api.baseUrl";

    /**
     * The property is read on every call, so setting it before a factory method changes the
     * address only for clients built afterwards. Retrofit rejects a base URL that does not end in
     * '/', so an override needs the trailing slash.
     */
    private static String baseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, "https://api.example/fmcgws/");
    }

    private static void logDebug(String message) {
        Log.d("BizApi", message);
    }

    /**
     * True only when the static switch is on, a context is given and the app's ApplicationInfo has
     * FLAG_DEBUGGABLE set. A release build or a null context turns body logging off.
     */
    private static boolean isHttpLoggingEnabled(Context context) {
        return loggingEnabled
                && context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static Retrofit createApi(Context context) {

        // UPPER_CAMEL_CASE maps a Java field such as marketName to the JSON key MarketName, in
        // both directions.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(
                        FieldNamingPolicy.UPPER_CAMEL_CASE)
                .create();

        Retrofit.Builder apiBuilder =
                new Retrofit.Builder()
                        .baseUrl(baseUrl())
                        .addConverterFactory(GsonConverterFactory.create(gson));

        // 300 seconds each for connect, read and write, so one slow call on this client can hold
        // its thread for minutes before it fails.
        OkHttpClient.Builder client =
                new OkHttpClient.Builder()
                        .connectTimeout(300, TimeUnit.SECONDS)
                        .readTimeout(300, TimeUnit.SECONDS)
                        .writeTimeout(300, TimeUnit.SECONDS);

        // Added first, so the headers are already on the request that later interceptors and the
        // logger see.
        client.addInterceptor(new AuthHeaderInterceptor(context));
        // The Boolean emitted by the Observable is stored once, when the interceptor is built, and
        // every later call on this client uses that same stored value.
        client.addInterceptor(
                new NetworkActiveInterceptor(
                        Observable.just(
                                ContextUtils.getApplicationContext(context))));

        // BODY level writes headers and full request and response bodies to Log.d under the BizApi
        // tag.
        if (isHttpLoggingEnabled(context)) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Log.d("BizApi", message);
                }
            });
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            client.addInterceptor(loggingInterceptor);
        }
        apiBuilder.client(client.build());

        return apiBuilder.build();
    }

    /**
     * Returns exactly what createApi builds.
     */
    public static Retrofit createDefaultApi(Context context) {
        return createApi(context);
    }

    /**
     * Uses the same headers, network check and JSON naming as createApi, but with 5-second
     * timeouts and a retry interceptor.
     */
    public static Retrofit createRetryApi(Context context) {
        Gson gson =
                new GsonBuilder()
                        .setFieldNamingPolicy(
                                FieldNamingPolicy.UPPER_CAMEL_CASE)
                        .create();

        OkHttpClient.Builder client =
                new OkHttpClient.Builder()
                        .connectTimeout(5, TimeUnit.SECONDS)
                        .readTimeout(5, TimeUnit.SECONDS)
                        .writeTimeout(5, TimeUnit.SECONDS);

        client.addInterceptor(new AuthHeaderInterceptor(context));
        client.addInterceptor(new NetworkActiveInterceptor(Observable.just(ContextUtils.getApplicationContext(context))));
        // With maxRetries 5 and a delay of 5000 ms there are up to 6 attempts and 5 sleeps, so at
        // least 25 seconds of waiting pass before the last failure is reported. The network check
        // sits before this interceptor, so it runs once per call, not once per attempt.
        client.addInterceptor(new RetryInterceptor(5, 5000));

        if (isHttpLoggingEnabled(context)) {
            // Added after the retry interceptor, so each retried attempt is logged separately.
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(ApiFactory::logDebug);
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            client.addInterceptor(loggingInterceptor);
        }

        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client.build())
                .build();
    }

    /**
     * Adds the authorization and device-description headers to each outgoing request. The context
     * is kept for the lookups made on every request.
     */
    static class AuthHeaderInterceptor implements Interceptor {

        private Context context;

        public AuthHeaderInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request.Builder requestBuilder = chain.request().newBuilder();
            // The stored access token only decides whether an Authorization header is sent; the
            // header's value comes from AuthTokenProvider.
            String token = TokenPrefs.getAccessToken(context);
            if (token != null) {
                requestBuilder.addHeader("Authorization", AuthTokenProvider.getAuthorizationHeader(context));
            }
            // addHeader appends rather than replaces, so a request that already carries one of
            // these names ends up carrying it twice.
            requestBuilder.addHeader("client_type", "MOBILE");
            requestBuilder.addHeader("client_uuid", DeveloperModeChecker.getClientUuid(context));
            requestBuilder.addHeader("os", "Android");
            requestBuilder.addHeader("os_version", DeveloperModeChecker.getOsVersion());
            requestBuilder.addHeader("app_version", AppVersion.getVersionCode());
            requestBuilder.addHeader("app_version_name", AppVersion.getVersionName());
            requestBuilder.addHeader("device_info", DeveloperModeChecker.getDeviceInfo());
            requestBuilder.addHeader("battery_status", DeveloperModeChecker.getBatteryStatus(context));
            // Header values are strings, so the GPS boolean is sent as "true" or "false".
            requestBuilder.addHeader("gps_enabled", Boolean.toString(DeveloperModeChecker.isGpsEnabled(context)));
            requestBuilder.addHeader("user_info", UserPrefs.describeUser(context));
            Request request = requestBuilder.build();
            return chain.proceed(request);
        }
    }

    /**
     * Fails a call at once with NetworkUnavailableException while the stored flag is false, before
     * any connection is tried.
     */
    static class NetworkActiveInterceptor implements Interceptor {

        /**
         * Starts false and is set only by the subscription in the constructor. If the Observable
         * signals an error instead of a value, every request is rejected.
         */
        private boolean networkActive;

        public NetworkActiveInterceptor(Observable<Boolean> executor) {
            // Observable.just emits synchronously on subscribe, so the flag is set before the
            // constructor returns. An error is only logged.
            executor.subscribe(this::setNetworkActive, NetworkActiveInterceptor::logNetworkError);
        }

        private void setNetworkActive(Boolean networkActive) {
            this.networkActive = networkActive;
        }

        private static void logNetworkError(Throwable throwable) {
            Log.e("BizApi", "NetworkActive error " + throwable.getMessage());
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            // Throws before chain.proceed, so no later interceptor and no network call runs.
            if (!networkActive) throw new NetworkUnavailableException();
            return chain.proceed(chain.request());
        }
    }

    /**
     * Repeats the same request until a response is successful. It makes maxRetries + 1 attempts
     * in all.
     */
    public static class RetryInterceptor implements Interceptor {
        /**
         * Number of extra attempts after the first one; 0 means a single attempt and no sleep.
         */
        private int maxRetries;
        /**
         * Pause between attempts. It is taken on the calling thread with Thread.sleep.
         */
        private long retryDelayMs;

        public RetryInterceptor(int maxRetries, long retryDelayMs) {
            this.maxRetries = maxRetries;
            this.retryDelayMs = retryDelayMs;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();

            IOException exception = null;
            // The inclusive bound gives maxRetries + 1 passes through the loop.
            for (int i = 0; i <= maxRetries; i++) {
                try {
                    Response response = chain.proceed(request);
                    if (response.isSuccessful()) {
                        return response;
                    }
                    // the failed response is given up for the next attempt
                    response.close();
                } catch (IOException e) {
                    // Keeps only the latest thrown exception. It stays set even if later attempts
                    // return unsuccessful responses, and it is what gets rethrown at the end.
                    exception = e;
                }

                // There is no sleep after the final attempt, so the failure is reported right
                // away.
                if (i < maxRetries) {
                    try {
                        Thread.sleep(retryDelayMs);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag, then turns the interruption into an
                        // IOException, which OkHttp callers already handle.
                        Thread.currentThread().interrupt();
                        throw new IOException("Retry interrupted", e);
                    }
                }
            }

            // When no attempt threw, every attempt returned an unsuccessful response, and a generic
            // IOException is raised.
            if (exception != null) {
                throw exception;
            } else {
                // The count in this message is maxRetries, the number of repeats after the first
                // attempt.
                throw new IOException("Failed to complete request after " + maxRetries + " retries");
            }
        }
    }

}
