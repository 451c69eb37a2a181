/*
 * Declares one Retrofit call that POSTs a SearchCriteriaDTO as the request body to
 * distributorType/list and yields a DistributorTypeListResponse.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DistributorTypeListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DistributorTypeApi {

	// LIST DISTRIBUTOR TYPES
	@POST("distributorType/list")
	Call<DistributorTypeListResponse> listDistributorTypes(@Body SearchCriteriaDTO dto);

}
