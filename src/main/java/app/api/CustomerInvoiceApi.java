/*
 * Maps customer invoice endpoints to Retrofit calls that send a request only once they are
 * executed or enqueued. The reads are the POSTed list and product summary, both driven by
 * SearchCriteriaDTO, and GET customerInvoice/{id}. The writes are cancel, add, and creating an
 * invoice from an order.
 */
package app.api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.CustomerInvoiceDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.CustomerInvoiceListResponse;
import com.dalveno.generic.response.CustomerInvoiceResponse;
import com.dalveno.generic.response.InvoiceProductSummaryListResponse;
import com.dalveno.generic.response.InvoiceTotalOfDayResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.List;

/**
 * createInvoiceFromOrder is a GET whose path carries the order id, so createInvoiceFromOrder(15L)
 * requests customerInvoice/createInvoiceFromOrder/15 and returns BaseAddResponse. cancelInvoice
 * reuses ApproveDisapproveDTO and BaseApproveResponse. getInvoiceTotalOfDay repeats MarketIdList
 * once per list element and omits null arguments.
 */
public interface CustomerInvoiceApi {

	// LIST CUSTOMER INVOICES
	@POST("customerInvoice/list")
	Call<CustomerInvoiceListResponse> listCustomerInvoices(@Body SearchCriteriaDTO dto);

	// GET CUSTOMER INVOICE
	@GET("customerInvoice/{id}")
	Call<CustomerInvoiceResponse> getCustomerInvoice(@Path(value = "id", encoded = true) Long id);

	// GET CUSTOMER INVOICE PRODUCT SUMMARY
	@POST("customerInvoice/productSummary")
	Call<InvoiceProductSummaryListResponse> getInvoiceProductSummary(@Body SearchCriteriaDTO dto);

	// CANCEL INVOICE
	@POST("customerInvoice/cancel")
	Call<BaseApproveResponse> cancelInvoice(@Body ApproveDisapproveDTO dto);

	// CREATE INVOICE FROM ORDER
	@GET("customerInvoice/createInvoiceFromOrder/{id}")
	Call<BaseAddResponse> createInvoiceFromOrder(@Path(value = "id", encoded = true) Long orderId);

	// ADD INVOICE
	@POST("customerInvoice/add")
	Call<BaseAddResponse> addInvoice(@Body CustomerInvoiceDTO dto);

	// GET INVOICE TOTAL OF DAY
	@GET("customerInvoice/invoiceTotalOfDay")
	Call<InvoiceTotalOfDayResponse> getInvoiceTotalOfDay(
			@Query("Date") String dateString,
			@Query("MarketIdList") List<Long> marketIdList);
}
