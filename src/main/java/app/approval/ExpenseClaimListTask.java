/*
 * Fetches active expense claims sorted by date, optionally narrowed by a DateRangeQuery, and
 * delivers the list to a ResultListener. setFilter must be called before load() for the filter to
 * take effect. load() builds the search criteria, shows a progress dialog and enqueues the
 * request, and handleResponse checks the body before passing the claim list on. Transport or
 * validation failures both end in a Result wrapping an empty Message.
 */
package app.approval;

import app.error.MissingFieldException;

import android.content.Context;

import com.dalveno.generic.dto.ExpenseClaimDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ExpenseClaimListResponse;
import com.dalveno.generic.response.ExpenseClaimListResponseData;
import com.dalveno.linnex.R;

import app.api.ExpenseClaimApi;
import app.common.DateUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.Response;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.report.filter.DateRangeQuery;

import java.util.List;

public class ExpenseClaimListTask extends BasePresenter {
    public static Integer requestId = ExpenseClaimListTask.class.getName().hashCode();

    /**
     * Optional; when it is null, load() sends only the active flag and the date sort.
     */
    private DateRangeQuery filter;

    public ExpenseClaimListTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void load() {
        Retrofit client = ApiFactory.createApi(context);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        searchCriteria.setActive(true);
        if (filter != null) {
            // The filter's min and max ids feed the include and exclude user criteria, and its
            // keyword becomes the approve filter.
            searchCriteria.setUserId(filter.getMinId());
            searchCriteria.setNotUserId(filter.getMaxId());
            searchCriteria.setApproveFilter(filter.getKeyword());
            // Both ends of the range come from the same filter date: DateUtils turns it into a
            // range start and a range end, and each is formatted as text.
            searchCriteria.setFromDate(DateUtils.formatDate(DateUtils.getRangeStart(filter.getDate())));
            searchCriteria.setToDate(DateUtils.formatDate(DateUtils.getRangeEnd(filter.getDate())));
        }
        searchCriteria.setSortBy("date");
        ExpenseClaimApi api = client.create(ExpenseClaimApi.class);
        Call<ExpenseClaimListResponse> apiCall = api.listExpenseClaims(searchCriteria);
        showProgressDialog();
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<ExpenseClaimListResponse>(context) {
            @Override
            public void onSuccess(Response<ExpenseClaimListResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }

            @Override
            public void onError(Throwable t) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestId));
                }
            }
        });
    }

    private void handleResponse(ExpenseClaimListResponse response) {
        try {
            checkResponse(response);

            ExpenseClaimListResponseData data = response.getData();
            if(data  == null) throw new MissingFieldException(errorMessage, "Data");

            List<ExpenseClaimDTO> content = data.getContent();
            // An empty list is passed on unchanged; only a null list counts as missing.
            if(content == null) throw new MissingFieldException(errorMessage, "List");

            if(listener != null) {
                listener.onResult(new Result(content, requestId));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if(listener != null) {
                listener.onResult(new Result(new Message(), requestId));
            }
        }
    }

    /**
     * Keeps the reference; it is read on the next load() call and does not change a request
     * already sent.
     */
    public void setFilter(DateRangeQuery filter) {
        this.filter = filter;
    }
}
