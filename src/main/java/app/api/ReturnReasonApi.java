/*
 * Retrofit client for return reasons with two POST endpoints, one for distributors and one for
 * customers. Both take SearchCriteriaDTO and return the same ReturnReasonListResponse type.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ReturnReasonListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ReturnReasonApi {

    @POST("distributorReturnReason/list")
    Call<ReturnReasonListResponse> listDistributorReturnReasons(@Body SearchCriteriaDTO searchCriteria);

    @POST("customerReturnReason/list")
    Call<ReturnReasonListResponse> listCustomerReturnReasons(@Body SearchCriteriaDTO searchCriteria);
}
