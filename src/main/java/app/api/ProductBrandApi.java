/*
 * Declares one Retrofit POST that sends a SearchCriteriaDTO body and returns the product brand
 * list.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductBrandListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ProductBrandApi {

    @POST("productBrand/list")
    Call<ProductBrandListResponse> list(@Body SearchCriteriaDTO searchCriteria);

}
