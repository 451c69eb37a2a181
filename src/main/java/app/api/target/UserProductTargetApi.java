/*
 * Retrofit interface with one call that POSTs a SearchCriteriaDTO to userProductTarget/list for a
 * UserProductTargetListResponse.
 */
package app.api.target;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.UserProductTargetListResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserProductTargetApi {

  @POST("userProductTarget/list")
  public Call<UserProductTargetListResponse> userProductTargetList(
      @Body final SearchCriteriaDTO searchCriteria);
}
