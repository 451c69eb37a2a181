/*
 * Declares two Retrofit requests to the same oauth/token endpoint. One logs in with a username and
 * password plus client and app details, and the other sends a refresh token. Both send
 * form-encoded fields with an Authorization header and parse into OAuthTokenResponse. The caller
 * supplies the grant_type value for each.
 */
package app.api;

import com.dalveno.generic.response.OAuthTokenResponse;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface OAuthApi {

    @FormUrlEncoded
    @POST("oauth/token")
    Call<OAuthTokenResponse> requestToken(@Header(value = "Authorization") String authorization,
                                          @Field(value = "grant_type") String grantType,
                                          @Field(value = "username") String username,
                                          @Field(value = "password") String password,
                                          @Field(value = "client_type") String clientType,
                                          @Field(value = "client_uuid") String clientUuid,
                                          @Field(value = "os") String os,
                                          @Field(value = "os_version") String osVersion,
                                          @Field(value = "app_version") String appVersion,
                                          @Field(value = "app_version_name") String appVersionName);


    /**
     * Retrofit leaves out any field whose value is null, so a null refresh token sends no
     * refresh_token field at all.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Call<OAuthTokenResponse> refreshToken(@Header(value = "Authorization") String authorization,
                                          @Field(value = "grant_type") String grantType,
                                          @Field(value = "refresh_token") String refreshToken);
}
