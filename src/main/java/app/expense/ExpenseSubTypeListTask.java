/*
 * Fetches the active expense subtypes of one expense type and passes the list to a ResultListener.
 * The caller first sets the type id with setExpenseTypeId, then calls fetchExpenseSubTypes, which
 * enqueues the request through ErrorHandlingCallback. Its onSuccess hands the body to
 * handleExpenseSubTypes. A good response yields a Result holding the list, and each failure shown
 * yields a Result holding an empty Message, both under the same class-name tag.
 */
package app.expense;

import app.api.ExpenseSubTypeApi;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import android.content.Context;

import com.dalveno.generic.dto.ExpenseSubTypeDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ExpenseSubTypeListResponse;
import com.dalveno.generic.response.ExpenseSubTypeListResponseData;
import com.dalveno.linnex.R;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.common.UiHelper;

import java.util.List;

public class ExpenseSubTypeListTask extends BasePresenter {
    public static Integer tag = ExpenseSubTypeListTask.class.getName().hashCode();

    /**
     * Read only when the request is built, so it must be set before fetchExpenseSubTypes runs; if
     * it was never set, null is sent as the criterion.
     */
    private Long expenseTypeId;

    public ExpenseSubTypeListTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Success and failure Results share the same tag, so the listener tells them apart by payload
     * type: a List on success, a Message on failure.
     */
    private void handleExpenseSubTypes(ExpenseSubTypeListResponse response) {
        try {
            checkResponse(response);
            ExpenseSubTypeListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            } else {
                List<ExpenseSubTypeDTO> list = data.getContent();
                if (list == null) {
                    throw new MissingFieldException(errorMessage, "List");
                }
                if (listener != null) {
                    Result<List<ExpenseSubTypeDTO>> result = new Result<List<ExpenseSubTypeDTO>>(list, tag);
                    listener.onResult(result);
                }
            }
        } catch (Exception ex) {
            // After the dialog, the listener is still called, with an empty Message in place of
            // the list.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result<Message>(new Message(), tag));
            }
        }
    }

    public void fetchExpenseSubTypes() {
        Retrofit apiClient = ApiFactory.createApi(context);
        SearchCriteriaDTO search = new SearchCriteriaDTO();
        search.setActive(Boolean.TRUE);
        search.setExpenseTypeId(expenseTypeId);
        ExpenseSubTypeApi expenseSubTypeApi = apiClient.create(ExpenseSubTypeApi.class);
        Call<ExpenseSubTypeListResponse> call = expenseSubTypeApi.listExpenseSubTypes(search);
        showProgressDialog();
        // extractEndpoint receives the call after the dialog is shown and before it is enqueued.
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<ExpenseSubTypeListResponse>(context) {
            @Override
            public void onError(Throwable t) {
                // Network or callback errors skip the dialog here and give the listener the same
                // empty-Message Result as a bad response.
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result<Message>(new Message(), tag));
                }
            }

            @Override
            public void onSuccess(Response<ExpenseSubTypeListResponse> response) {
                hideProgressDialog();
                ExpenseSubTypeListResponse data = response.body();
                // A null body goes to the handler too; the exception it raises there becomes the
                // Message result.
                handleExpenseSubTypes(data);
            }
        });
    }

    public void setExpenseTypeId(Long expenseTypeId) {
        this.expenseTypeId = expenseTypeId;
    }
}
