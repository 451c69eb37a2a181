/*
 * Retrofit endpoints for projects, whose list and detail replies are typed as site responses:
 * search listing, lookup by id, approval, and add, edit or location update with a ProjectDTO body.
 */
package app.api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.ProjectDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.SiteDetailsResponse;
import com.dalveno.generic.response.SiteListResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ProjectApi {

    @POST("project/list")
    Call<SiteListResponse> list(@Body SearchCriteriaDTO dto);

    @GET("project/{id}")
    Call<SiteDetailsResponse> getDetails(@Path(value = "id", encoded = true) Long id);

    @POST("project/approve")
    Call<BaseApproveResponse> approve(@Body ApproveDisapproveDTO dto);

    /**
     * Takes the same ProjectDTO as edit and add but posts to its own path.
     */
    @POST("project/updateLocation")
    Call<BaseAddResponse> updateLocation(@Body ProjectDTO dto);

    @POST("project/edit")
    Call<BaseAddResponse> edit(@Body ProjectDTO dto);

    @POST("project/add")
    Call<BaseAddResponse> add(@Body ProjectDTO dto);
}
