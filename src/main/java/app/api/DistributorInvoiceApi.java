/*
 * Declares the Retrofit calls for distributor invoices: a criteria search and a product summary,
 * which both post a SearchCriteriaDTO, details by path id, add with a DistributorInvoiceDTO, and
 * cancel.
 */
package app.api;

import com.dalveno.generic.dto.ApproveDisapproveDTO;
import com.dalveno.generic.dto.DistributorInvoiceDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseApproveResponse;
import com.dalveno.generic.response.DistributorInvoiceListResponse;
import com.dalveno.generic.response.DistributorInvoiceResponse;
import com.dalveno.generic.response.InvoiceProductSummaryListResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DistributorInvoiceApi {

    @POST("distributorInvoice/list")
    Call<DistributorInvoiceListResponse> list(@Body SearchCriteriaDTO searchCriteria);

    @GET("distributorInvoice/{id}")
    Call<DistributorInvoiceResponse> getDetails(@Path(value = "id", encoded = true) Long id);

    @POST("distributorInvoice/add")
    Call<BaseAddResponse> add(@Body DistributorInvoiceDTO distributorInvoiceDTO);

    @POST("distributorInvoice/productSummary")
    Call<InvoiceProductSummaryListResponse> productSummary(@Body SearchCriteriaDTO searchCriteria);

    /**
     * Cancel here is a POST that sends an ApproveDisapproveDTO body, not a GET with the id in the
     * path as in the delivery interfaces.
     */
    @POST("distributorInvoice/cancel")
    Call<BaseApproveResponse> cancel(@Body ApproveDisapproveDTO dto);
}
