/*
 * Retrofit client for dealer invoices. List and product summary take SearchCriteriaDTO, and get
 * reads one invoice by path id. Add posts a DealerInvoiceDTO and cancel posts an
 * ApproveDisapproveDTO.
 */
package app.api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.DealerInvoiceDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.DealerInvoiceDetailsResponse;
import com.dalveno.generic.response.DealerInvoiceListResponse;
import com.dalveno.generic.response.InvoiceProductSummaryListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DealerInvoiceApi {
    @POST("dealerInvoice/list")
    Call<DealerInvoiceListResponse> listDealerInvoices(
            @Body SearchCriteriaDTO searchCriteria

            );

    @GET("dealerInvoice/{id}")
    Call<DealerInvoiceDetailsResponse> getDealerInvoice(
            @Path(value = "id",encoded = true) Long id
    );

    @POST("dealerInvoice/add")
    Call<BaseAddResponse> addDealerInvoice(@Body DealerInvoiceDTO item);


    /**
     * Product summary returns InvoiceProductSummaryListResponse, the same type as
     * retailerToDealerInvoice/productSummary.
     */
    @POST("dealerInvoice/productSummary")
    Call<InvoiceProductSummaryListResponse> getDealerInvoiceProductSummary(@Body SearchCriteriaDTO text);


    /**
     * Unlike dealerDelivery/cancel, cancelling an invoice is a POST whose body is the shared
     * ApproveDisapproveDTO rather than an id in the path.
     */
    @POST("dealerInvoice/cancel")
    Call<BaseApproveResponse> cancelDealerInvoice(@Body ApproveDisapproveDTO item);



}
