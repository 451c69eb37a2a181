/*
 * Retrofit client for retailerToGalriMex records, laid out like GalriMexApi. List and product
 * summary take SearchCriteriaDTO, and get and close use a path id. Approve posts an
 * ApproveDisapproveDTO and returns OrderApproveResponse. Add, edit and preview post the record's
 * DTO, so a caller can preview a DTO before sending it to add or edit.
 */
package app.api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.RetailerToGalriMexDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.OrderApproveResponse;
import com.dalveno.generic.response.OrderProductSummaryListResponse;
import com.dalveno.generic.response.RetailerToGalriMexDetailsResponse;
import com.dalveno.generic.response.RetailerToGalriMexListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RetailerToGalriMexApi {
    /**
     * The method name listRetailerToDealerOrders differs from the retailerToGalriMex/list path it
     * calls; search by both when tracing callers.
     */
    @POST("retailerToGalriMex/list")
    Call<RetailerToGalriMexListResponse> listRetailerToDealerOrders(
            @Body SearchCriteriaDTO searchCriteria
    );

    @GET("retailerToGalriMex/{id}")
    Call<RetailerToGalriMexDetailsResponse> getRetailerToGalriMex(
            @Path(value = "id",encoded = true) Long id
    );

    /**
     * Approval sends the shared ApproveDisapproveDTO rather than the record's own DTO.
     */
    @POST("retailerToGalriMex/approve")
    Call<OrderApproveResponse> approveRetailerToGalriMex(@Body ApproveDisapproveDTO item);


    @POST("retailerToGalriMex/productSummary")
    Call<OrderProductSummaryListResponse> getOrderProductSummary(@Body SearchCriteriaDTO searchCriteria);

    /**
     * Close is a GET that sends only the id, so 3 becomes retailerToGalriMex/close/3, and it
     * returns BaseAddResponse.
     */
    @GET("retailerToGalriMex/close/{id}")
    Call<BaseAddResponse> closeRetailerToGalriMex(@Path(value = "id",encoded = true) Long id);

    /**
     * Add and edit both return BaseAddResponse; only their paths tell them apart.
     */
    @POST("retailerToGalriMex/add")
    Call<BaseAddResponse> addRetailerToGalriMex(@Body RetailerToGalriMexDTO Text);

    /**
     * Edit, add and preview all take RetailerToGalriMexDTO.
     */
    @POST("retailerToGalriMex/edit")
    Call<BaseAddResponse> editRetailerToGalriMex(@Body RetailerToGalriMexDTO Text);
    /**
     * Preview returns the same details type as getRetailerToGalriMex, not an add result.
     */
    @POST("retailerToGalriMex/preview")
    Call<RetailerToGalriMexDetailsResponse> previewRetailerToGalriMex(@Body RetailerToGalriMexDTO text);
}
