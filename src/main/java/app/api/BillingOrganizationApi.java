/*
 * Declares one Retrofit POST that sends a SearchCriteriaDTO as the request body to
 * billingOrganization/listForUser and parses the reply into
 * BillingOrganizationListForUserResponse.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BillingOrganizationListForUserResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BillingOrganizationApi {

    @POST("billingOrganization/listForUser")
    Call<BillingOrganizationListForUserResponse> listForUser(@Body SearchCriteriaDTO searchCriteria);
}
