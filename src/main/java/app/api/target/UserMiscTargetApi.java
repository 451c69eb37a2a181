/*
 * Retrofit interface with one call that POSTs a SearchCriteriaDTO to userMiscTarget/list for a
 * UserMiscTargetListResponse.
 */
package app.api.target;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.UserMiscTargetListResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserMiscTargetApi {

  @POST("userMiscTarget/list")
  public Call<UserMiscTargetListResponse> userMiscTargetList(
      @Body final SearchCriteriaDTO searchCriteria);
}
