/*
 * Retrofit client for customer types: one POST sends a SearchCriteriaDTO body and returns the
 * matching list as a Call.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.CustomerTypeListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CustomerTypeApi {

    @POST("customerType/list")
    Call<CustomerTypeListResponse> listCustomerTypes(@Body SearchCriteriaDTO searchCriteria);
}
