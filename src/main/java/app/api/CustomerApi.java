/*
 * Describes customer endpoints as Retrofit calls. Each method only builds a Call, and nothing is
 * sent until the caller runs execute() or enqueue() on it, once per Call unless it is cloned.
 * Lookups by id use GET customer/{id}, so getCustomerDetails(42L) requests customer/42. A null id
 * makes Retrofit reject the request instead of sending it.
 */
package app.api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.CustomerAddResponse;
import com.dalveno.generic.response.CustomerDetailsResponse;
import com.dalveno.generic.response.CustomerListResponse;
import com.dalveno.generic.response.PendingRetailerCountResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Edit, image update and location update all send a full CustomerDTO and return BaseAddResponse.
 * Add returns CustomerAddResponse instead, and approve takes an ApproveDisapproveDTO.
 */
public interface CustomerApi {
	
	// LIST CUSTOMERS
	@POST("customer/list")
	Call<CustomerListResponse> listCustomers(@Body SearchCriteriaDTO dto);
	
	// GET CUSTOMER DETAILS
	@GET("customer/{id}")
	Call<CustomerDetailsResponse> getCustomerDetails(@Path(value = "id", encoded = true) Long id);

	// APPROVE CUSTOMER
	@POST("customer/approve")
	Call<BaseApproveResponse> approveCustomer(@Body ApproveDisapproveDTO dto);

	// EDIT CUSTOMER
	@POST("customer/edit")
	Call<BaseAddResponse> editCustomer(@Body CustomerDTO dto);

	// GET THE NUMBER OF PENDING RETAILERS
	@GET("customer/pendingRetailerCount")
	Call<PendingRetailerCountResponse> getPendingRetailerCount();

	// UPDATE CUSTOMER IMAGE
	@POST("customer/updateImage")
	Call<BaseAddResponse> updateCustomerImage(@Body CustomerDTO dto);

	// UPDATE CUSTOMER LOCATION
	@POST("customer/updateLocation")
	Call<BaseAddResponse> updateCustomerLocation(@Body CustomerDTO dto);

	// ADD CUSTOMER
	@POST("customer/add")
	Call<CustomerAddResponse> addCustomer(@Body CustomerDTO dto);
}
