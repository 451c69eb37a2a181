/*
 * Requests one page of active customers, with an optional approval filter, and passes the returned
 * list data to the listener under this class's request code. The caller may set the filter and the
 * page fields inherited from BasePresenter before calling loadList. That method turns them into a
 * search request and runs it with a progress dialog. The reply must contain a data block with a
 * non-null content list. If it does not, an error dialog is shown and a Message result is sent,
 * and the callback's error path sends the same Message result.
 */
package app.customer;

import android.content.Context;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.CustomerListResponse;
import com.dalveno.generic.response.CustomerListResponseData;
import com.dalveno.linnex.R;

import app.api.CustomerApi;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.Response;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

public class CustomerListTask extends BasePresenter {
    public static Integer requestCode = CustomerListTask.class.getName().hashCode();
    /**
     * Package-private; while it is null, no approval filter is added to the request, so the server
     * applies its own default.
     */
    String approveFilter;

    public CustomerListTask(Context context, ResultListener resultListener) {
        super(context, resultListener);
    }

    /**
     * Handle response
     *
     * @param response Response data
     */
    private void handleResponse(CustomerListResponse response) {
        try {
            checkResponse(response);
            CustomerListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            // Only a null list is rejected; an empty list passes and reaches the listener as a
            // normal result.
            if (data.getContent() == null) {
                throw new MissingFieldException(errorMessage, "List");
            }
            if (listener != null) {
                // The whole data object is passed on, not just the content list, so the listener
                // receives everything the server put beside it.
                listener.onResult(new Result(data, requestCode));
            }
        } catch (Exception e) {
            String message = e.getMessage();
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, message);
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestCode));
            }
        }
    }

    public void loadList() {
        Retrofit client = ApiFactory.createApi(context);
        CustomerApi api = client.create(CustomerApi.class);
        SearchCriteriaDTO requestData = new SearchCriteriaDTO();
        // Every request asks for active customers only; this class never sets it otherwise.
        requestData.setActive(true);
        if(approveFilter != null) {
            requestData.setApproveFilter(approveFilter);
        }
        // page and pageSize come from BasePresenter, so they must be set before loadList to fetch
        // anything other than their current values.
        requestData.setPageNumber(page);
        requestData.setRecordsPerPage(pageSize);
        Call<CustomerListResponse> call = api.listCustomers(requestData);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<CustomerListResponse>(context) {
            @Override
            public void onSuccess(Response<CustomerListResponse> apiResponse) {
                hideProgressDialog();
                handleResponse(apiResponse.body());
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestCode));
                }
            }
        });
    }

    public void setApproveFilter(String approveFilter) {
        this.approveFilter = approveFilter;
    }
}
