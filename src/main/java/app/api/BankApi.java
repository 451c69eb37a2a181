/*
 * Declares one Retrofit GET that fetches the bank list with no parameters.
 */
package app.api;

import com.dalveno.generic.response.BankListResponse;
import retrofit2.Call;
import retrofit2.http.GET;

public interface BankApi {

    @GET("bank/list")
    Call<BankListResponse> list();
}
