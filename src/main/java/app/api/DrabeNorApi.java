/*
 * Retrofit endpoints for DrabeNor records: search listing, lookup by id, and add or edit with a
 * DrabeNorDTO body. Unlike DealerApi, the edit method here is named update, though it still posts
 * to the edit path.
 */
package app.api;

import com.dalveno.generic.dto.DrabeNorDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.DrabeNorDetailsResponse;
import com.dalveno.generic.response.DrabeNorListResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DrabeNorApi {

    @POST("drabeNor/list")
    Call<DrabeNorListResponse> list(@Body SearchCriteriaDTO dto);

    @GET("drabeNor/{id}")
    Call<DrabeNorDetailsResponse> getDetails(@Path(value = "id", encoded = true) Long id);

    @POST("drabeNor/add")
    Call<BaseAddResponse> add(@Body DrabeNorDTO dto);


    @POST("drabeNor/edit")
    Call<BaseAddResponse> update(@Body DrabeNorDTO dto);

}
