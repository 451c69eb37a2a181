/*
 * Describes customer return endpoints as Retrofit calls: a POSTed search list, GET
 * customerReturn/{id} for details, and add, refund and approve writes that all send a
 * CustomerReturnDTO.
 */
package app.api;

import com.dalveno.generic.dto.CustomerReturnDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseMultipleAddResponse;
import com.dalveno.generic.response.CustomerReturnDetailsResponse;
import com.dalveno.generic.response.CustomerReturnListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Add and refund both return BaseMultipleAddResponse. Approve returns BaseApproveResponse and,
 * unlike customer or engagement approval, takes the full return DTO rather than an
 * ApproveDisapproveDTO.
 */
public interface CustomerReturnApi {

	// LIST CUSTOMER RETURNS
	@POST("customerReturn/list")
	Call<CustomerReturnListResponse> listCustomerReturns(@Body SearchCriteriaDTO dto);

	// GET CUSTOMER RETURN DETAILS
	@GET("customerReturn/{id}")
	Call<CustomerReturnDetailsResponse> getDetails(@Path(value = "id", encoded = true) Long id);

	// ADD CUSTOMER RETURN
	@POST("customerReturn/add")
	Call<BaseMultipleAddResponse> addCustomerReturn(@Body CustomerReturnDTO dto);

	// REFUND CUSTOMER RETURN
	@POST("customerReturn/refund")
	Call<BaseMultipleAddResponse> refundCustomerReturn(@Body CustomerReturnDTO dto);

	// APPROVE CUSTOMER RETURN
	@POST("customerReturn/approve")
	Call<BaseApproveResponse> approveCustomerReturn(@Body CustomerReturnDTO dto);

}
