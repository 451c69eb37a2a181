/*
 * Retrofit endpoint that posts search criteria and returns the matching organization settings as a
 * list response.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.OrganizationSettingsListResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OrganizationSettingsApi {

    @POST("organizationSettings/list")
    Call<OrganizationSettingsListResponse> getList(@Body SearchCriteriaDTO dto);

}
