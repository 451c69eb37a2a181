/*
 * Declares one Retrofit POST that sends a SearchCriteriaDTO body and returns the payment purpose
 * list.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.PaymentPurposeListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PaymentPurposeApi {

    @POST("paymentPurpose/list")
    Call<PaymentPurposeListResponse> list(@Body SearchCriteriaDTO searchCriteria);
}
