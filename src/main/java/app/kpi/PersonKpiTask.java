/*
 * Loads a person's KPI list for one calendar month and passes the non-empty list to the listener
 * under this class's request code. loadKpi turns the Calendar into a year and a 1-based month,
 * then sends them with the user id. A plain Retrofit callback handles the reply. A 401 triggers a
 * token refresh and an alert. An unsuccessful reply with no body has its error body parsed into
 * the response type and checked like a normal reply. Every failure, and an empty list, ends in a
 * dialog and never in a listener call, so the listener only ever receives a successful list.
 */
package app.kpi;

import app.error.MissingFieldException;

import android.content.Context;

import com.dalveno.generic.dto.PersonMonthlyKpiDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.PersonWiseMonthlyKpiResponse;
import com.dalveno.generic.response.PersonWiseMonthlyKpiResponseData;
import com.dalveno.linnex.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.api.PersonWiseMonthlyKpiApi;
import app.core.ApiFactory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.Response;
import app.network.BasePresenter;
import app.network.Result;
import app.network.ResultListener;
import app.network.SessionManager;

import java.util.Calendar;
import java.util.List;

public class PersonKpiTask extends BasePresenter {
    public static Integer requestCode = PersonKpiTask.class.getName().hashCode();

    public PersonKpiTask(Context context, ResultListener resultListener) {
        super(context, resultListener);
    }

    /**
     * Handle response
     *
     * @param response Response data
     */
    private void handleResponse(PersonWiseMonthlyKpiResponse response) {
        try {
            checkResponse(response);
            PersonWiseMonthlyKpiResponseData data = response.getData();
            if (data == null) {
                // Unlike the customer tasks, these exceptions receive only the field name, not
                // errorMessage.
                throw new MissingFieldException("Data");
            }
            List<PersonMonthlyKpiDTO> list = data.getContent();
            if (list == null) {
                throw new MissingFieldException("List");
            }
            // An empty list shows an informational alert and does not notify the listener, so a
            // screen that waits for a result will keep its previous state.
            if (list.size() == 0) {
                showAlert(R.string.dialog_title_success, R.string.kpi_no_data);
            } else {
                if (listener != null) {
                    listener.onResult(new Result(list, requestCode));
                }
            }
        } catch (Exception e) {
            String message = e.getMessage();
            // No Message result is sent on failure; the dialog is the only signal.
            showMessage(R.string.dialog_title_error, message);
        }
    }

    /**
     * Load Kpi
     * @param calendar Month and Year for KPI
     * @param userId User ID for KPI
     */
    public void loadKpi(Calendar calendar, Long userId) {
        Retrofit client = ApiFactory.createApi(context);
        PersonWiseMonthlyKpiApi api = client.create(PersonWiseMonthlyKpiApi.class);
        SearchCriteriaDTO requestData = new SearchCriteriaDTO();
        // The year and month are copied from the Calendar at call time, and any other Calendar
        // fields are ignored.
        requestData.setYear(calendar.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so March reads as 2 and is sent as 3.
        requestData.setMonth(calendar.get(Calendar.MONTH) + 1);
        requestData.setUserId(userId);
        Call<PersonWiseMonthlyKpiResponse> call = api.getPersonWiseMonthlyKpi(requestData);
        // extractEndpoint is not called before enqueueing, as it is in the other tasks.
        showProgressDialog();
        // A plain Callback, so 401 and error bodies are handled here rather than by
        // ErrorHandlingCallback.
        call.enqueue(new Callback<PersonWiseMonthlyKpiResponse>() {
            @Override
            public void onResponse(Call<PersonWiseMonthlyKpiResponse> call, Response<PersonWiseMonthlyKpiResponse> response) {
                hideProgressDialog();
                try {
                    // After the token refresh, the request is not retried; the user sees an alert
                    // and the listener is not called.
                    if(response.code() == 401) {
                        SessionManager.refreshToken(context);
                        showAlert(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                        return;
                    }
                    // Unsuccessful response without body: parse the error body instead
                    if(!response.isSuccessful() && response.body() == null) {
                        String errorMessage = response.errorBody().string();
                        ObjectMapper mapper = new ObjectMapper();
                        // The error body is read as the same response type, so a server-reported
                        // error goes through handleResponse and its message reaches the dialog. A
                        // body that cannot be parsed throws, and the exception is caught below
                        // instead.
                        PersonWiseMonthlyKpiResponse response1 = mapper.readValue(errorMessage, PersonWiseMonthlyKpiResponse.class);
                        handleResponse(response1);
                        return;
                    }
                    handleResponse(response.body());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // This catch handles failures in parsing and reading here; exceptions raised
                    // inside handleResponse are caught there and never reach it.
                    showMessage(R.string.dialog_title_error, ex.getMessage());
                }
            }

            @Override
            public void onFailure(Call<PersonWiseMonthlyKpiResponse> call, Throwable throwable) {
                hideProgressDialog();
                String message = throwable.getMessage();
                // For network or conversion failures, only the throwable's message is shown, and
                // the listener receives nothing.
                showMessage(R.string.dialog_title_error, message);
            }
        });
    }
}
