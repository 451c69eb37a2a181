/*
 * Declares one Retrofit POST that sends a SearchCriteriaDTO body and returns the product group
 * list.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductGroupListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ProductGroupApi {

    @POST("productGroup/list")
    Call<ProductGroupListResponse> list(@Body SearchCriteriaDTO searchCriteria);

}
