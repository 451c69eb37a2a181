/*
 * Declares the Retrofit calls for primary orders. Search and product summary take a
 * SearchCriteriaDTO, details and close take a path id, and approval takes an ApproveDisapproveDTO.
 * Four POSTs each send a PrimaryOrderDTO to add, edit, reorder or preview an order.
 */
package app.api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.OrderApproveResponse;
import com.dalveno.generic.response.OrderProductSummaryListResponse;
import com.dalveno.generic.response.PrimaryOrderDetailsResponse;
import com.dalveno.generic.response.PrimaryOrderListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PrimaryOrderApi {

    @POST("primaryOrder/list")
    Call<PrimaryOrderListResponse> list(@Body SearchCriteriaDTO searchCriteria);

    @GET("primaryOrder/{id}")
    Call<PrimaryOrderDetailsResponse> getDetails(@Path(value = "id", encoded = true) Long id);

    /**
     * Approval returns OrderApproveResponse, not the BaseApproveResponse that other approve calls
     * use.
     */
    @POST("primaryOrder/approve")
    Call<OrderApproveResponse> approve(@Body ApproveDisapproveDTO dto);

    @POST("primaryOrder/productSummary")
    Call<OrderProductSummaryListResponse> productSummary(@Body SearchCriteriaDTO searchCriteria);

    /**
     * Close is a GET with the id in the path, and it returns BaseAddResponse.
     */
    @GET("primaryOrder/close/{id}")
    Call<BaseAddResponse> close(@Path(value = "id", encoded = true) Long id);

    @POST("primaryOrder/add")
    Call<BaseAddResponse> add(@Body PrimaryOrderDTO primaryOrderDTO);

    @POST("primaryOrder/edit")
    Call<BaseAddResponse> edit(@Body PrimaryOrderDTO primaryOrderDTO);

    @POST("primaryOrder/reOrder")
    Call<BaseAddResponse> reOrder(@Body PrimaryOrderDTO primaryOrderDTO);

    /**
     * Preview posts an order body but parses into PrimaryOrderDetailsResponse, the same type as
     * getDetails, so a preview and a stored order share one parsed shape.
     */
    @POST("primaryOrder/preview")
    Call<PrimaryOrderDetailsResponse> preview(@Body PrimaryOrderDTO primaryOrderDTO);

}
