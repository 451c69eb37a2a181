/*
 * Declares one Retrofit call that POSTs a SearchCriteriaDTO as the request body to
 * expensePurpose/list and yields an ExpensePurposeListResponse.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ExpensePurposeListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ExpensePurposeApi {

	// LIST EXPENSE PURPOSES
	@POST("expensePurpose/list")
	Call<ExpensePurposeListResponse> listExpensePurposes(@Body SearchCriteriaDTO dto);

}
