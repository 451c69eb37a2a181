/*
 * Declares the Retrofit calls for WelveVio records: a criteria search, details by path id,
 * approval with a separate deposit-account DTO, and add and update, which both post a WelveVioDTO.
 */
package app.api;

import com.dalveno.generic.dto.WelveVioApproveWithDepositAccountDto;
import com.dalveno.generic.dto.WelveVioDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.WelveVioDetailsResponse;
import com.dalveno.generic.response.WelveVioListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface WelveVioApi {

    @POST("welveVio/list")
    Call<WelveVioListResponse> list(@Body SearchCriteriaDTO searchCriteria);

    /**
     * Details are fetched by getPaymentDetails, with the id placed unescaped in the path.
     */
    @GET("welveVio/{id}")
    Call<WelveVioDetailsResponse> getPaymentDetails(@Path(value = "id", encoded = true) Long id);

    @POST("welveVio/approveWithDepositAccount")
    Call<BaseApproveResponse> approveWithDepositAccount(@Body WelveVioApproveWithDepositAccountDto dto);

    @POST("welveVio/add")
    Call<BaseAddResponse> add(@Body WelveVioDTO welveVioDTO);

    /**
     * The Java method is update but the path is welveVio/edit; both it and add return
     * BaseAddResponse.
     */
    @POST("welveVio/edit")
    Call<BaseAddResponse> update(@Body WelveVioDTO welveVioDTO);
}
