/*
 * Retrofit GET that fetches Android app info for one organization, passing its code as the orgCode
 * query parameter.
 */
package app.api;

import com.dalveno.generic.response.OrganizationAndroidAppInfoResponse;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OrganizationAppInfoApi {

    @GET("organization/androidAppInfo")
    Call<OrganizationAndroidAppInfoResponse> getOrganizationAppInfo(@Query("orgCode") String orgCode);

}
