/*
 * Retrofit endpoints for one-time passwords: generateForSelf and validate carry an Authorization
 * header supplied by the caller, while generate sends only the OtpDTO body.
 */
package app.api;

import com.dalveno.generic.dto.OtpDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseSuccessResponse;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface OtpApi {

    /**
     * The header string is sent exactly as given, so any scheme prefix must already be part of it.
     */
    @POST("otp/generateForSelf")
    Call<BaseAddResponse> generateForSelf(@Header("Authorization") String bearerToken, @Body OtpDTO dto);

    @POST("otp/validate")
    Call<BaseSuccessResponse> validate(@Header("Authorization") String bearerToken, @Body OtpDTO dto);

    @POST("otp/generate")
    Call<BaseAddResponse> generate(@Body OtpDTO dto);
}
