package app.api;

import com.dalveno.generic.dto.BrareZaDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BrareZaDetailsResponse;
import com.dalveno.generic.response.BrareZaListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The details path has an extra project/ segment before the id, unlike the sibling APIs. edit and
 * add both send BrareZaDTO and return BaseAddResponse.
 */
public interface BrareZaApi {

	// LIST PROJECT DEMANDS
	@POST("brareZa/list")
	Call<BrareZaListResponse> listProjectDemands(@Body SearchCriteriaDTO dto);

	// EDIT PROJECT DEMAND
	@POST("brareZa/edit")
	Call<BaseAddResponse> editBrareZa(@Body BrareZaDTO dto);

	// ADD PROJECT DEMAND
	@POST("brareZa/add")
	Call<BaseAddResponse> addBrareZa(@Body BrareZaDTO dto);

	// GET PROJECT DEMAND DETAILS
	@GET("brareZa/project/{id}")
	Call<BrareZaDetailsResponse> getBrareZaDetails(@Path(value = "id", encoded = true) Long id);
}
