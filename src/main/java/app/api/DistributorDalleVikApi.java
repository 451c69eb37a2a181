/*
 * Declares the Retrofit calls for distributor DalleVik records: a list, details by id, and approve
 * with an ApproveDisapproveDTO. Add and refund both post a DalleVikDTO. Five further lookups take
 * a SearchCriteriaDTO. Four of them give return advice, split by stock source (main stock or
 * return stock) and by level (serial or product). The fifth is a serial search for distributor
 * returns. Every method only builds a Call, which is sent when executed or enqueued.
 */
package app.api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.DalleVikDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.BaseMultipleAddResponse;
import com.dalveno.generic.response.BaseSuccessResponse;
import com.dalveno.generic.response.DistributorDalleVikDetailsResponse;
import com.dalveno.generic.response.ProductAdviceForReturnFromMainStockListResponse;
import com.dalveno.generic.response.ProductAdviceForReturnFromReturnStockListResponse;
import com.dalveno.generic.response.ProductAndSerialListResponse;
import com.dalveno.generic.response.DalleVikListResponse;
import com.dalveno.generic.response.SerialAdviceForReturnFromMainStockResponse;
import com.dalveno.generic.response.SerialAdviceForReturnFromReturnStockListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DistributorDalleVikApi {

    @POST("distributorDalleVik/list")
    Call<DalleVikListResponse> list(@Body SearchCriteriaDTO searchCriteria);

    @GET("distributorDalleVik/{id}")
    Call<DistributorDalleVikDetailsResponse> getDetails(@Path(value = "id", encoded = true) Long id);

    @POST("distributorDalleVik/approve")
    Call<BaseApproveResponse> approve(@Body ApproveDisapproveDTO dto);

    /**
     * add returns BaseSuccessResponse, while refund returns BaseMultipleAddResponse, although both
     * post a DalleVikDTO.
     */
    @POST("distributorDalleVik/add")
    Call<BaseSuccessResponse> add(@Body DalleVikDTO dalleVikDTO);

    @POST("distributorDalleVik/refund")
    Call<BaseMultipleAddResponse> refund(@Body DalleVikDTO dalleVikDTO);

    /**
     * Gives serial-level advice from return stock; getProductAdviceForReturnFromReturnStock takes
     * the same SearchCriteriaDTO but returns a product-level list type.
     */
    @POST("distributorDalleVik/serialAdviceForReturnFromReturnStock")
    Call<SerialAdviceForReturnFromReturnStockListResponse> getSerialAdviceForReturnFromReturnStock(@Body SearchCriteriaDTO searchCriteria);

    @POST("distributorDalleVik/productAdviceForReturnFromReturnStock")
    Call<ProductAdviceForReturnFromReturnStockListResponse> getProductAdviceForReturnFromReturnStock(@Body SearchCriteriaDTO searchCriteria);

    @POST("distributorDalleVik/findBySerialForDistributorReturn")
    Call<ProductAndSerialListResponse> findBySerialForDistributorReturn(@Body SearchCriteriaDTO searchCriteria);

    /**
     * Main-stock serial advice returns SerialAdviceForReturnFromMainStockResponse, a different
     * type from the return-stock serial advice result, so the parsed bodies of the two need
     * separate handling.
     */
    @POST("distributorDalleVik/serialAdviceForReturnFromMainStock")
    Call<SerialAdviceForReturnFromMainStockResponse> getSerialAdviceForReturnFromMainStock(@Body SearchCriteriaDTO searchCriteria);

    @POST("distributorDalleVik/productAdviceForReturnFromMainStock")
    Call<ProductAdviceForReturnFromMainStockListResponse> getProductAdviceForReturnFromMainStock(@Body SearchCriteriaDTO searchCriteria);

}
