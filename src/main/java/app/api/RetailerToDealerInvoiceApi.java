/*
 * Retrofit client for retailer-to-dealer invoices. List and product summary take
 * SearchCriteriaDTO, and get reads one invoice by path id. Add posts a RetailerToDealerInvoiceDTO
 * and cancel posts an ApproveDisapproveDTO. A further GET builds an invoice from an id alone.
 */
package app.api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.RetailerToDealerInvoiceDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.InvoiceProductSummaryListResponse;
import com.dalveno.generic.response.RetailerToDealerInvoiceDetailsResponse;
import com.dalveno.generic.response.RetailerToDealerInvoiceListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RetailerToDealerInvoiceApi {
    @POST("retailerToDealerInvoice/list")
    Call<RetailerToDealerInvoiceListResponse> listRetailerToDealerInvoices(
            @Body SearchCriteriaDTO searchCriteria
    );

    @GET("retailerToDealerInvoice/{id}")
    Call<RetailerToDealerInvoiceDetailsResponse> getRetailerToDealerInvoice(
            @Path(value = "id",encoded = true) Long id
    );

    @POST("retailerToDealerInvoice/add")
    Call<BaseAddResponse> addRetailerToDealerInvoice(@Body RetailerToDealerInvoiceDTO item);


    /**
     * Returns InvoiceProductSummaryListResponse, the same type as dealerInvoice/productSummary.
     */
    @POST("retailerToDealerInvoice/productSummary")
    Call<InvoiceProductSummaryListResponse> getInvoiceProductSummary(@Body SearchCriteriaDTO text);


    /**
     * Cancel is a POST whose body is the shared ApproveDisapproveDTO, not an id in the path.
     */
    @POST("retailerToDealerInvoice/cancel")
    Call<BaseApproveResponse> cancelRetailerToDealerInvoice(@Body ApproveDisapproveDTO item);

    /**
     * A GET that takes only an id in the path, so 9 gives
     * retailerToDealerInvoice/createInvoiceFromOrder/9. It returns BaseAddResponse like add but
     * sends no RetailerToDealerInvoiceDTO.
     */
    @GET("retailerToDealerInvoice/createInvoiceFromOrder/{id}")
    Call<BaseAddResponse> createInvoiceFromOrder(@Path(value = "id",encoded = true) Long id);


}
