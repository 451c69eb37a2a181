/*
 * Retrofit declarations for submitting a claim and listing claims; each method only builds a Call,
 * which the caller must enqueue or execute to send the POST.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.BelleLioClaimDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BelleLioClaimListResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BelleLioApi {

    @POST("belleLio/claim")
    Call<BaseAddResponse> claim(@Body BelleLioClaimDTO dto);

    @POST("belleLio/claim/list")
    Call<BelleLioClaimListResponse> listClaims(@Body SearchCriteriaDTO dto);
}
