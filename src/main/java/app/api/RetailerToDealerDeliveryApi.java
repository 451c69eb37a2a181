/*
 * Retrofit client for retailer-to-dealer delivery challans, laid out like DealerDeliveryApi. It
 * lists challans by SearchCriteriaDTO and gets or cancels one by path id. Add, approve and advice
 * all post a RetailerToDealerDeliveryChallanDTO, so one built challan can go to each.
 */
package app.api;

import com.dalveno.generic.dto.RetailerToDealerDeliveryChallanDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.RetailerToDealerDeliveryAdviceResponse;
import com.dalveno.generic.response.RetailerToDealerDeliveryDetailsResponse;
import com.dalveno.generic.response.RetailerToDealerDeliveryListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RetailerToDealerDeliveryApi {
    @POST("retailerToDealerDelivery/list")
    Call<RetailerToDealerDeliveryListResponse> listRetailerToDealerDeliveries(
            @Body SearchCriteriaDTO searchCriteria);

    /**
     * encoded = true skips URL-encoding of the id, which has no effect for a Long; 15 gives
     * retailerToDealerDelivery/15.
     */
    @GET("retailerToDealerDelivery/{id}")
    Call<RetailerToDealerDeliveryDetailsResponse> getRetailerToDealerDelivery(
            @Path(value = "id",encoded = true) Long id);

    /**
     * Cancel is a GET that carries only the id and returns BaseApproveResponse, the same type as
     * approve.
     */
    @GET("retailerToDealerDelivery/cancel/{id}")
    Call<BaseApproveResponse> cancelRetailerToDealerDelivery(@Path(value = "id",encoded = true) Long id);


    @POST("retailerToDealerDelivery/add")
    Call<BaseAddResponse> addRetailerToDealerDelivery(@Body RetailerToDealerDeliveryChallanDTO item);
    @POST("retailerToDealerDelivery/approve")
    Call<BaseApproveResponse> approveRetailerToDealerDelivery(@Body RetailerToDealerDeliveryChallanDTO text);

    /**
     * Advice posts the same challan DTO as add and approve but returns
     * RetailerToDealerDeliveryAdviceResponse instead of an add or approve result.
     */
    @POST("retailerToDealerDelivery/advice")
    Call<RetailerToDealerDeliveryAdviceResponse> getRetailerToDealerDeliveryAdvice(@Body RetailerToDealerDeliveryChallanDTO text);




}
