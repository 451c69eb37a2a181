/*
 * Retrofit endpoint listing project types for posted search criteria, answered as
 * SiteTypeListResponse.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.SiteTypeListResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ProjectTypeApi {

    @POST("projectType/list")
    Call<SiteTypeListResponse> list(@Body SearchCriteriaDTO dto);
}
