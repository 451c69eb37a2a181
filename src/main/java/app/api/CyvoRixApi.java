/*
 * Declares one Retrofit call that POSTs a SearchCriteriaDTO body to cyvoRix/list and yields a
 * CyvoRixListResponse.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.CyvoRixListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CyvoRixApi {

	// LIST PROJECT CONSULTANTS
	@POST("cyvoRix/list")
	Call<CyvoRixListResponse> listProjectConsultants(@Body SearchCriteriaDTO dto);

}
