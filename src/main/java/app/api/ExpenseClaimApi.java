/*
 * Maps expense claim endpoints to Retrofit calls: a POSTed search list, GET expenseClaim/{id} for
 * details, a bulk approval, and edit and add writes.
 */
package app.api;

import com.dalveno.generic.dto.BulkApprovalDTO;
import com.dalveno.generic.dto.ExpenseClaimDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.ExpenseClaimDetailsResponse;
import com.dalveno.generic.response.ExpenseClaimListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Approval exists here only in bulk form, sending a BulkApprovalDTO and returning
 * BaseApproveResponse. Edit and add share ExpenseClaimDTO and BaseAddResponse and differ only in
 * path, expenseClaim/edit versus expenseClaim/add.
 */
public interface ExpenseClaimApi {

	// LIST EXPENSE CLAIMS
	@POST("expenseClaim/list")
	Call<ExpenseClaimListResponse> listExpenseClaims(@Body SearchCriteriaDTO dto);

	// GET EXPENSE CLAIM DETAILS
	@GET("expenseClaim/{id}")
	Call<ExpenseClaimDetailsResponse> getExpenseClaimDetails(@Path(value = "id", encoded = true) Long id);

	// BULK APPROVE EXPENSE CLAIMS
	@POST("expenseClaim/bulkApprove")
	Call<BaseApproveResponse> bulkApproveExpenseClaims(@Body BulkApprovalDTO dto);

	// EDIT EXPENSE CLAIM
	@POST("expenseClaim/edit")
	Call<BaseAddResponse> editExpenseClaim(@Body ExpenseClaimDTO dto);

	// ADD EXPENSE CLAIM
	@POST("expenseClaim/add")
	Call<BaseAddResponse> addExpenseClaim(@Body ExpenseClaimDTO dto);
}
