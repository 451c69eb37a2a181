/*
 * Declares one Retrofit call that POSTs a SearchCriteriaDTO as the request body to
 * expenseType/list and yields an ExpenseTypeListResponse.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ExpenseTypeListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ExpenseTypeApi {

	// LIST EXPENSE TYPES
	@POST("expenseType/list")
	Call<ExpenseTypeListResponse> listExpenseTypes(@Body SearchCriteriaDTO dto);
}
