/*
 * Retrofit client that posts a SearchCriteriaDTO to organizationBankAccount/list and returns the
 * organization's bank account list.
 */
package app.api;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.OrganizationBankAccountListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OrganizationBankAccountApi {
    @POST("organizationBankAccount/list")
    Call<OrganizationBankAccountListResponse> listOrganizationBankAccounts(
            @Body SearchCriteriaDTO searchCriteria);
}
