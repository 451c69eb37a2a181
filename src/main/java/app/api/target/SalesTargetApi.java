/*
 * Retrofit interface with one call that POSTs a SearchCriteriaDTO to salesTarget/list for a
 * SalesTargetListResponse.
 */
package app.api.target;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.SalesTargetListResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SalesTargetApi {

  @POST("salesTarget/list")
  public Call<SalesTargetListResponse> salesTargetList(@Body final SearchCriteriaDTO searchCriteria);
}
