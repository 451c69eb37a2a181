/*
 * Maps distributor endpoints to Retrofit calls. Three POSTs take a SearchCriteriaDTO, for the
 * plain list, the by-market list and transactions. A GET distributor/{id} returns details, and a
 * POSTed edit sends a DistributorDTO.
 */
package app.api;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.DistributorDetailsResponse;
import com.dalveno.generic.response.DistributorListResponse;
import com.dalveno.generic.response.DistributorTransactionListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * getList and listDistributorsByMarket hit different paths but both yield DistributorListResponse.
 * A null id for getDistributorDetails makes Retrofit reject the request rather than send it.
 */
public interface DistributorApi {

	// LIST DISTRIBUTORS
	@POST("distributor/list")
	Call<DistributorListResponse> getList(@Body SearchCriteriaDTO dto);

	// GET DISTRIBUTOR DETAILS
	@GET("distributor/{id}")
	Call<DistributorDetailsResponse> getDistributorDetails(@Path(value = "id", encoded = true) Long id);

	// EDIT DISTRIBUTOR
	@POST("distributor/edit")
	Call<BaseAddResponse> editDistributor(@Body DistributorDTO dto);

	// LIST DISTRIBUTOR TRANSACTIONS
	@POST("distributor/transactions")
	Call<DistributorTransactionListResponse> listDistributorTransactions(@Body SearchCriteriaDTO dto);

	// LIST DISTRIBUTORS BY MARKET
	@POST("distributor/listByMarket")
	Call<DistributorListResponse> listDistributorsByMarket(@Body SearchCriteriaDTO dto);

}
