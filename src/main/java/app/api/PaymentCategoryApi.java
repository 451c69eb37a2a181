/*
 * Retrofit endpoint posting search criteria to list payment categories; the returned Call does
 * nothing until enqueued or executed.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.PaymentCategoryListResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PaymentCategoryApi {

    @POST("paymentCategory/list")
    Call<PaymentCategoryListResponse> list(@Body SearchCriteriaDTO dto);

}
