/*
 * Groups distributor stock endpoints as Retrofit calls, all of them POSTs. Two writes send a
 * DistributorStockTransactionDTO, and three searches send a SearchCriteriaDTO, for current product
 * stock, return stock and the stock list.
 */
package app.api;

import com.dalveno.generic.dto.DistributorStockTransactionDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseSuccessResponse;
import com.dalveno.generic.response.CurrentStockOfProductsListResponse;
import com.dalveno.generic.response.DistributorReturnStockListResponse;
import com.dalveno.generic.response.DistributorStockListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * setDistributorStock and adjustDistributorStock take the same DTO but return different types:
 * BaseSuccessResponse for set and BaseAddResponse for adjust. A null body makes Retrofit reject
 * the request.
 */
public interface DistributorStockApi {

	// SET DISTRIBUTOR STOCK
	@POST("distributorStock/set")
	Call<BaseSuccessResponse> setDistributorStock(@Body DistributorStockTransactionDTO dto);

	// GET CURRENT STOCK OF PRODUCTS
	@POST("distributorStock/currentStockOfProducts")
	Call<CurrentStockOfProductsListResponse> getCurrentStockOfProducts(@Body SearchCriteriaDTO dto);

	// ADJUST DISTRIBUTOR STOCK
	@POST("distributorStock/adjust")
	Call<BaseAddResponse> adjustDistributorStock(@Body DistributorStockTransactionDTO dto);

	// LIST RETURN STOCK
	@POST("distributorStock/returnStockList")
	Call<DistributorReturnStockListResponse> listReturnStock(@Body SearchCriteriaDTO dto);

	// LIST DISTRIBUTOR STOCK
	@POST("distributorStock/stockList")
	Call<DistributorStockListResponse> listDistributorStock(@Body SearchCriteriaDTO dto);

}
