/*
 * Retrofit client listing project owner types; the path says projectOwnerType, while the response
 * type is SiteOwnerTypeListResponse.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.SiteOwnerTypeListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ProjectOwnerTypeApi {
    @POST("projectOwnerType/list")
    Call<SiteOwnerTypeListResponse> listProjectOwnerTypes(
            @Body SearchCriteriaDTO searchCriteria
    );
}
