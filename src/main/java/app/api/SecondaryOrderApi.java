/*
 * Retrofit client for secondary orders. List, get, approve, product summary and close follow the
 * other order clients. Add, edit, preview, reOrder and the order-and-delivery-by-serial pair all
 * post a SecondaryOrderDTO. Two GET queries report the order total and the ordered retailer count
 * for a date string and a list of market ids. A caller can send one DTO to a preview endpoint and
 * then to its add counterpart.
 */
package app.api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.OrderAndDeliveryBySerialAddResponse;
import com.dalveno.generic.response.OrderApproveResponse;
import com.dalveno.generic.response.OrderProductSummaryListResponse;
import com.dalveno.generic.response.OrderTotalOfDayResponse;
import com.dalveno.generic.response.OrderedRetailerCountResponse;
import com.dalveno.generic.response.SecondaryOrderDetailsResponse;
import com.dalveno.generic.response.SecondaryOrderListResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SecondaryOrderApi {
    @POST("secondaryOrder/list")
    Call<SecondaryOrderListResponse> listSecondaryOrders(
            @Body SearchCriteriaDTO searchCriteria
    );

    @GET("secondaryOrder/{id}")
    Call<SecondaryOrderDetailsResponse> getSecondaryOrder(
            @Path(value = "id",encoded = true) Long id
    );

    /**
     * Approval sends the shared ApproveDisapproveDTO rather than a SecondaryOrderDTO, and returns
     * OrderApproveResponse.
     */
    @POST("secondaryOrder/approve")
    Call<OrderApproveResponse> approveSecondaryOrder(@Body ApproveDisapproveDTO item);


    @POST("secondaryOrder/productSummary")
    Call<OrderProductSummaryListResponse> getSecondaryOrderProductSummary(@Body SearchCriteriaDTO searchCriteria);

    @GET("secondaryOrder/close/{id}")
    Call<BaseAddResponse> closeSecondaryOrder(@Path(value = "id",encoded = true) Long id);

    @POST("secondaryOrder/add")
    Call<BaseAddResponse> addSecondaryOrder(@Body SecondaryOrderDTO Text);

    @POST("secondaryOrder/edit")
    Call<BaseAddResponse> editSecondaryOrder(@Body SecondaryOrderDTO Text);
    /**
     * Both arguments go into the URL query. Retrofit repeats MarketIdList once per element, so [3,
     * 5] gives MarketIdList=3&MarketIdList=5, and it leaves out a null argument. The date is sent
     * as the caller formats it.
     */
    @GET("secondaryOrder/orderTotalOfDay")
    Call<OrderTotalOfDayResponse> getOrderTotalOfDay(@Query("Date") String date, @Query("MarketIdList") List<Long> marketIdList);

    @POST("secondaryOrder/preview")
    Call<SecondaryOrderDetailsResponse> previewSecondaryOrder(@Body SecondaryOrderDTO text);

    /**
     * Takes the same Date and MarketIdList query pair as getOrderTotalOfDay, so the same values
     * can be passed to both.
     */
    @GET("secondaryOrder/orderedRetailerCount")
    Call<OrderedRetailerCountResponse> getOrderedRetailerCount(@Query("Date") String date, @Query("MarketIdList") List<Long> marketIdList);

    /**
     * reOrder posts a full SecondaryOrderDTO and returns BaseAddResponse, like add and edit.
     */
    @POST("secondaryOrder/reOrder")
    Call<BaseAddResponse> reOrderSecondaryOrder(@Body SecondaryOrderDTO item);

    /**
     * The serial preview returns SecondaryOrderDetailsResponse, like previewSecondaryOrder, while
     * its add counterpart below returns a separate OrderAndDeliveryBySerialAddResponse.
     */
    @POST("secondaryOrder/orderAndDeliveryBySerialPreview")
    Call<SecondaryOrderDetailsResponse> previewOrderAndDeliveryBySerial(@Body SecondaryOrderDTO text);

    /**
     * Unlike add, edit and reOrder, this add returns OrderAndDeliveryBySerialAddResponse rather
     * than BaseAddResponse.
     */
    @POST("secondaryOrder/orderAndDeliveryBySerial")
    Call<OrderAndDeliveryBySerialAddResponse> addOrderAndDeliveryBySerial(@Body SecondaryOrderDTO item);


}
