/*
 * Declares two Retrofit POSTs that send a SearchCriteriaDTO body. One reads distributor main stock
 * serial info. The other finds products by serial for secondary orders and returns
 * ProductAndSerialListResponse, the same type as the distributor DalleVik serial search.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductAndSerialListResponse;
import com.dalveno.generic.response.ProductSerialInfoDistributorMainStockListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ProductSerialInfoApi {

    @POST("productSerialInfo/distributorMainStock")
    Call<ProductSerialInfoDistributorMainStockListResponse> getDistributorMainStock(@Body SearchCriteriaDTO searchCriteria);

    @POST("productSerialInfo/findBySerialForSecondaryOrder")
    Call<ProductAndSerialListResponse> findBySerialForSecondaryOrder(@Body SearchCriteriaDTO searchCriteria);

}
