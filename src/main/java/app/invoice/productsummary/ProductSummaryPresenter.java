/*
 * Loads ordered-product summaries for invoices and passes them to the ResultListener, tagged with
 * requestId. A caller may first store a MarketPeriodQuery with setFilter. loadSummaries then
 * builds search criteria from that filter, picks one of four invoice APIs from its two flags, and
 * enqueues the call behind a progress dialog. A successful body goes to handleSummaryResponse,
 * which validates it and reports either the content list or an empty Message. The error callback
 * also ends in one onResult call when a listener is set, so failures are reported under the same
 * requestId.
 */
package app.invoice.productsummary;

import android.content.Context;

import app.api.CustomerInvoiceApi;
import app.api.DealerInvoiceApi;
import app.api.DistributorInvoiceApi;
import app.api.RetailerToDealerInvoiceApi;
import app.common.DateUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.report.filter.MarketPeriodQuery;

import com.dalveno.generic.dto.OrderedProductSummaryDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.InvoiceProductSummaryListResponse;
import com.dalveno.generic.response.InvoiceProductSummaryListResponseData;
import com.dalveno.linnex.R;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.Response;

import java.util.Collections;
import java.util.List;

public class ProductSummaryPresenter extends BasePresenter {
    /**
     * Built from the hash of the class name, so a listener can match a Result to this presenter.
     */
    public static Integer requestId = ProductSummaryPresenter.class.getName().hashCode();
    /**
     * Stays null until setFilter is called. Every loadSummaries call reads it, so a later
     * setFilter changes only the next load.
     */
    private MarketPeriodQuery filter;

    public ProductSummaryPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void loadSummaries(boolean isCustomer, boolean hasOrderPermission) {
        Retrofit api = ApiFactory.createApi(context);
        Call<InvoiceProductSummaryListResponse> call;

        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        searchCriteria.setActive(Boolean.TRUE);
        // With no filter, only the active flag is sent. With a filter, its name becomes the
        // invoice status filter and its start and end dates are formatted by DateUtils. A market,
        // if present, becomes a one-element id list, so market id 7 gives [7].
        if (filter != null) {
            searchCriteria.setInvoiceStatusFilter(filter.getName());
            searchCriteria.setFromDate(DateUtils.formatDate(filter.getStartDate()));
            searchCriteria.setToDate(DateUtils.formatDate(filter.getEndDate()));
            if (filter.getMarket() != null) {
                searchCriteria.setMarketIdList(Collections.singletonList(filter.getMarket().getId()));
            }
        }

        // All four endpoints take the same criteria. Permission and customer use DealerInvoiceApi.
        // Permission without customer uses RetailerToDealerInvoiceApi. Customer without permission
        // uses DistributorInvoiceApi. Neither uses CustomerInvoiceApi.
        if (hasOrderPermission) {
            if (isCustomer) {
                call = api.create(DealerInvoiceApi.class)
                        .getDealerInvoiceProductSummary(searchCriteria);
            } else {
                call = api.create(RetailerToDealerInvoiceApi.class).getInvoiceProductSummary(searchCriteria);
            }
        } else {
            if (isCustomer) {
                call = api.create(DistributorInvoiceApi.class).productSummary(searchCriteria);
            } else {
                call = api.create(CustomerInvoiceApi.class).getInvoiceProductSummary(searchCriteria);
            }
        }

        // The dialog opens before the call is enqueued, and both callbacks close it first, before
        // any result or error dialog.
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<InvoiceProductSummaryListResponse>(context) {
            @Override
            public void onSuccess(Response<InvoiceProductSummaryListResponse> response) {
                hideProgressDialog();
                handleSummaryResponse(response.body());
            }

            @Override
            public void onError(Throwable t) {
                hideProgressDialog();
                // A failed request is still reported, as an empty Message, so the listener hears
                // back under requestId either way.
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestId));
                }
            }
        });

    }

    /**
     * Runs checkResponse first, then requires a data object and its content list. A missing piece
     * throws MissingFieldException with the inherited errorMessage and a field label. An empty but
     * non-null list counts as success and is passed on as is. Any exception here shows an error
     * dialog and then sends an empty Message, so the listener gets either the list or a Message.
     */
    private void handleSummaryResponse(final InvoiceProductSummaryListResponse response) {
        try {
            checkResponse(response);
            InvoiceProductSummaryListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            List<OrderedProductSummaryDTO> list = data.getContent();
            if (list == null) {
                throw new MissingFieldException(errorMessage, "List");
            }
            if (listener != null) {
                listener.onResult(new Result(list, requestId));
            }
        } catch (Exception e) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestId));
            }
        }
    }

    public void setFilter(MarketPeriodQuery filter) {
        this.filter = filter;
    }
}
