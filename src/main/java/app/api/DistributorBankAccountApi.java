/*
 * Retrofit endpoint listing distributor bank accounts for the posted search criteria; nothing is
 * sent until the returned Call is enqueued or executed.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DistributorBankAccountListResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DistributorBankAccountApi {

    @POST("distributorBankAccount/list")
    Call<DistributorBankAccountListResponse> list(@Body SearchCriteriaDTO dto);

}
