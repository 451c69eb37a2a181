/*
 * Retrofit client for galriMex records. List and product summary take SearchCriteriaDTO, get and
 * close use a path id, and approve posts an ApproveDisapproveDTO. Edit, preview and add all post a
 * GalriMexDTO, so a caller can send the same DTO to preview first and then to add or edit.
 */
package app.api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.GalriMexDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.GalriMexDetailsResponse;
import com.dalveno.generic.response.GalriMexListResponse;
import com.dalveno.generic.response.OrderApproveResponse;
import com.dalveno.generic.response.OrderProductSummaryListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface GalriMexApi {
    /**
     * The method name listDealerOrders differs from the galriMex/list path it calls; search by
     * both when tracing callers.
     */
    @POST("galriMex/list")
    Call<GalriMexListResponse> listDealerOrders(
            @Body SearchCriteriaDTO searchCriteria
    );

    @GET("galriMex/{id}")
    Call<GalriMexDetailsResponse> getGalriMex(
            @Path(value = "id",encoded = true) Long id
    );

    @POST("galriMex/approve")
    Call<OrderApproveResponse> approveGalriMex(@Body ApproveDisapproveDTO item);

    @POST("galriMex/productSummary")
    Call<OrderProductSummaryListResponse> getGalriMexProductSummary(@Body SearchCriteriaDTO searchCriteria);

    /**
     * Close is a GET that sends only the id, so 7 becomes galriMex/close/7, and it returns
     * BaseAddResponse.
     */
    @GET("galriMex/close/{id}")
    Call<BaseAddResponse> closeGalriMex(@Path(value = "id",encoded = true) Long id);

    /**
     * Edit and add share the DTO type and the BaseAddResponse result; only the path differs
     * between them.
     */
    @POST("galriMex/edit")
    Call<BaseAddResponse> editGalriMex(@Body GalriMexDTO Text);
    /**
     * Preview returns GalriMexDetailsResponse like getGalriMex, not an add result.
     */
    @POST("galriMex/preview")
    Call<GalriMexDetailsResponse> previewGalriMex(@Body GalriMexDTO text);

    @POST("galriMex/add")
    Call<BaseAddResponse> addGalriMex(@Body GalriMexDTO text);


}
