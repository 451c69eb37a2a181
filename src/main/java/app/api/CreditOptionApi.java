/*
 * Declares one Retrofit POST that sends a SearchCriteriaDTO body to the credit option list
 * endpoint.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.CreditOptionListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CreditOptionApi {

    @POST("creditOption/list")
    Call<CreditOptionListResponse> list(@Body SearchCriteriaDTO searchCriteriaDTO);
}
