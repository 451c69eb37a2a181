/*
 * Retrofit client for dealer delivery challans. It lists challans by SearchCriteriaDTO and fetches
 * or cancels one by path id. Three POSTs (advice, approve and add) share the
 * DealerDeliveryChallanDTO body, so one challan object built by the caller can be posted to each
 * of them.
 */
package app.api;

import com.dalveno.generic.dto.DealerDeliveryChallanDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.DealerDeliveryAdviceResponse;
import com.dalveno.generic.response.DealerDeliveryDetailsResponse;
import com.dalveno.generic.response.DealerDeliveryListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DealerDeliveryApi {
    @POST("dealerDelivery/list")
    Call<DealerDeliveryListResponse> listDealerDeliveries(
            @Body SearchCriteriaDTO searchCriteria

            );


    /**
     * encoded = true makes Retrofit put the id into the path without URL-encoding; for a Long this
     * changes nothing, so 42 gives dealerDelivery/42.
     */
    @GET("dealerDelivery/{id}")
    Call<DealerDeliveryDetailsResponse> getDealerDelivery(@Path(value = "id",encoded = true) Long id);


    /**
     * Cancel sends only the id in the path and returns BaseApproveResponse, the same type as
     * approve.
     */
    @GET("dealerDelivery/cancel/{id}")
    Call<BaseApproveResponse> cancelDealerDelivery(@Path(value = "id",encoded = true) Long id);
    /**
     * Advice returns DealerDeliveryAdviceResponse rather than an add or approve result.
     */
    @POST("dealerDelivery/advice")
    Call<DealerDeliveryAdviceResponse> getDealerDeliveryAdvice(@Body DealerDeliveryChallanDTO item);

    @POST("dealerDelivery/approve")
    Call<BaseApproveResponse> approveDealerDelivery(@Body DealerDeliveryChallanDTO item);

    @POST("dealerDelivery/add")
    Call<BaseAddResponse> addDealerDelivery(@Body DealerDeliveryChallanDTO item);

}
