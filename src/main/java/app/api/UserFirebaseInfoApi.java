/*
 * Declares two Retrofit POSTs that each send a UserFirebaseInfoDTO body. Add returns
 * BaseAddResponse, while deleteToken posts to a separate path and returns BaseApproveResponse.
 */
package app.api;

import com.dalveno.generic.dto.UserFirebaseInfoDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserFirebaseInfoApi {

    @POST("userFirebaseInfo/add")
    Call<BaseAddResponse> add(@Body UserFirebaseInfoDTO userFirebaseInfoDTO);

    @POST("userFirebaseInfo/deleteToken")
    Call<BaseApproveResponse> deleteToken(@Body UserFirebaseInfoDTO userFirebaseInfoDTO);
}
