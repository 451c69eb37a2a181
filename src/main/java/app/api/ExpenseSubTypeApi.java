/*
 * Declares one Retrofit call that POSTs a SearchCriteriaDTO as the request body to
 * expenseSubType/list and yields an ExpenseSubTypeListResponse.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ExpenseSubTypeListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ExpenseSubTypeApi {

	// LIST EXPENSE SUB TYPES
	@POST("expenseSubType/list")
	Call<ExpenseSubTypeListResponse> listExpenseSubTypes(@Body SearchCriteriaDTO dto);
}
