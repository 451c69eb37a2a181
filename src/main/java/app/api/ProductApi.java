/*
 * Declares two Retrofit calls for products: a POST search on the app sync list path with a
 * SearchCriteriaDTO body, and a GET of one product's details with its id placed unescaped in the
 * path.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProductDetailsResponse;
import com.dalveno.generic.response.ProductListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ProductApi {

    @POST("product/app/sync/list")
    Call<ProductListResponse> list(@Body SearchCriteriaDTO searchCriteria);

    @GET("product/{id}")
    Call<ProductDetailsResponse> getDetails(@Path(value = "id", encoded = true) Long id);
}
