/*
 * Declares one Retrofit call that POSTs a SearchCriteriaDTO as the request body to
 * retailerOrder/productSummary and yields a RetailerOrderProductSummaryListResponse.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.RetailerOrderProductSummaryListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetailerOrderApi {

	// GET RETAILER ORDER PRODUCT SUMMARY
	@POST("retailerOrder/productSummary")
	Call<RetailerOrderProductSummaryListResponse> getRetailerOrderProductSummary(@Body SearchCriteriaDTO dto);

}
