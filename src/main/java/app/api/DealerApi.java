/*
 * Retrofit endpoints for dealers: list by search criteria, fetch one by id, and add or edit
 * through POST bodies, where add and edit both answer with BaseAddResponse.
 */
package app.api;

import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.DealerDetailsResponse;
import com.dalveno.generic.response.DealerListResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DealerApi {

    @POST("dealer/list")
    Call<DealerListResponse> list(@Body SearchCriteriaDTO dto);

    /**
     * The id is put into the path without URL-encoding, and a null id makes Retrofit reject the
     * call.
     */
    @GET("dealer/{id}")
    Call<DealerDetailsResponse> getDetails(@Path(value = "id", encoded = true) Long id);

    @POST("dealer/add")
    Call<BaseAddResponse> add(@Body DealerDTO dto);


    @POST("dealer/edit")
    Call<BaseAddResponse> edit(@Body DealerDTO dto);

}
