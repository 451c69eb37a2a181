/*
 * Downloads the organization's active bank accounts, optionally limited by distributor and product
 * line, and passes the list to a ResultListener. Callers set the public distributorId and
 * productLineId fields before load(). load() builds the criteria, shows a progress dialog and
 * enqueues the call, and handleResponse validates the body. An empty list also raises an alert but
 * still reaches the listener as a success; every failure sends a Result wrapping an empty Message.
 */
package app.bank;

import app.error.MissingFieldException;

import android.content.Context;

import com.dalveno.generic.dto.OrganizationBankAccountDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.OrganizationBankAccountListResponse;
import com.dalveno.generic.response.OrganizationBankAccountListResponseData;
import com.dalveno.linnex.R;

import app.api.OrganizationBankAccountApi;
import app.common.UiHelper;
import app.core.ApiFactory;
import retrofit2.Call;
import retrofit2.Response;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import java.util.List;

public class BankAccountListTask extends BasePresenter {
    public static Integer requestId = BankAccountListTask.class.getName().hashCode();
    /**
     * When null, the distributor criterion is left unset, so the search is not narrowed by it; the
     * same holds for productLineId.
     */
    public Long distributorId;
    public Long productLineId;

    public BankAccountListTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * 口座一覧をダウンロードする
     */
    public void load() {
        OrganizationBankAccountApi api = ApiFactory.createApi(context).create(OrganizationBankAccountApi.class);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        if (distributorId != null) {
            searchCriteria.setDistributorId(distributorId);
        }
        if (productLineId != null) {
            searchCriteria.setProductLineId(productLineId);
        }
        // Only active accounts are requested, whatever other filters are set.
        searchCriteria.setActive(true);
        Call<OrganizationBankAccountListResponse> apiCall = api.listOrganizationBankAccounts(searchCriteria);
        showProgressDialog();
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<OrganizationBankAccountListResponse>(context) {
            @Override
            public void onSuccess(Response<OrganizationBankAccountListResponse> response) {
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

    private void handleResponse(OrganizationBankAccountListResponse response) {
        try {
            checkResponse(response);

            OrganizationBankAccountListResponseData responseData = response.getData();
            if (responseData == null) throw new MissingFieldException(this.errorMessage, "List");
            List<OrganizationBankAccountDTO> content = responseData.getContent();
            if (content == null) throw new MissingFieldException(this.errorMessage, "Details");
            // An empty list shows a notice under the success title rather than an error, and
            // execution continues, so the listener still receives the empty list.
            if (content.size() == 0) {
                showAlert(R.string.dialog_title_success, R.string.payment_no_bank_account);
            }
            if (listener != null) {
                listener.onResult(new Result(content, requestId));
            }
        } catch (Exception ex) {
            // Any exception from the checks above lands here: its message is shown under the error
            // title, and the listener then gets the failure Result.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestId));
            }
        }
    }
}
