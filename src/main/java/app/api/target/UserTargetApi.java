/*
 * Retrofit interface with one call that POSTs a SearchCriteriaDTO to userTarget/list for a
 * UserTargetListResponse.
 */
package app.api.target;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.UserTargetListResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserTargetApi {

  @POST("userTarget/list")
  public Call<UserTargetListResponse> userTargetList(@Body final SearchCriteriaDTO searchCriteria);
}
