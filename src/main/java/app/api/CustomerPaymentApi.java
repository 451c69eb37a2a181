/*
 * Exposes customer payment endpoints as Retrofit calls: a POSTed search list, GET
 * customerPayment/{id} for details, a day total, and edit and add writes that share
 * CustomerPaymentDTO and BaseAddResponse.
 */
package app.api;

import com.dalveno.generic.dto.CustomerPaymentDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.CustomerPaymentDetailsResponse;
import com.dalveno.generic.response.CustomerPaymentListResponse;
import com.dalveno.generic.response.CustomerPaymentTotalOfDayResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.List;

/**
 * update targets customerPayment/edit. getCustomerPaymentTotalOfDay sends Date and MarketIdList as
 * case-sensitive query names, with one MarketIdList entry per element; for example, [2, 5] gives
 * MarketIdList=2&MarketIdList=5.
 */
public interface CustomerPaymentApi {

	// LIST CUSTOMER PAYMENTS
	@POST("customerPayment/list")
	Call<CustomerPaymentListResponse> listCustomerPayments(@Body SearchCriteriaDTO dto);

	// GET CUSTOMER PAYMENT DETAILS
	@GET("customerPayment/{id}")
	Call<CustomerPaymentDetailsResponse> getPaymentDetails(@Path(value = "id", encoded = true) Long id);

	// GET CUSTOMER PAYMENT TOTAL OF A DAY
	@GET("customerPayment/totalOfDay")
	Call<CustomerPaymentTotalOfDayResponse> getCustomerPaymentTotalOfDay(
			@Query("Date") String dateString,
			@Query("MarketIdList") List<Long> marketIdList);

	// EDIT CUSTOMER PAYMENT
	@POST("customerPayment/edit")
	Call<BaseAddResponse> update(@Body CustomerPaymentDTO dto);

	// ADD CUSTOMER PAYMENT
	@POST("customerPayment/add")
	Call<BaseAddResponse> addCustomerPayment(@Body CustomerPaymentDTO dto);

}
