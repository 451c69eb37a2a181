/*
 * Loads today's active trainings, either the user's own or their subordinates', and passes the
 * list to a ResultListener. load(type) fills the search criteria, picks one of two API calls by
 * type, shows a progress dialog and enqueues the call; both callbacks hide the dialog, and
 * handleResponse validates the body before reporting. Any failure sends a Result wrapping an empty
 * Message.
 */
package app.training;

import app.error.MissingFieldException;

import android.content.Context;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.TrainingDTO;
import com.dalveno.generic.response.TrainingListResponse;
import com.dalveno.generic.response.TrainingListResponseData;
import com.dalveno.linnex.R;

import app.api.TrainingApi;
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

import java.util.Calendar;
import java.util.List;

public class TrainingListTask extends BasePresenter {
    public static Integer requestId = TrainingListTask.class.getName().hashCode();

    public TrainingListTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void load(int type) {
        Retrofit client = ApiFactory.createApi(context);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        searchCriteria.setActive(true);
        // Asks for only the id, title and seen flag of each training.
        searchCriteria.setResponseFields("Id,Title,Seen");
        // The from and to dates both come from this one Calendar, so the request covers only the
        // current date as formatted by DateUtils.formatDate.
        Calendar now = Calendar.getInstance();
        searchCriteria.setFromDate(DateUtils.formatDate(now));
        searchCriteria.setToDate(DateUtils.formatDate(now));
        // Sets descending order without setting a sort field, so the field is left to the server's
        // default.
        searchCriteria.setSortOrder("desc");
        TrainingApi api = client.create(TrainingApi.class);
        Call<TrainingListResponse> apiCall;
        // type 2 requests the subordinates' trainings
        if (type == 2) {
            apiCall = api.listOfSubordinates(searchCriteria);
        } else {
            // Any other type value, such as 0, 1 or a negative number, falls back to the user's
            // own list.
            apiCall = api.list(searchCriteria);
        }
        showProgressDialog();
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<TrainingListResponse>(context) {
            @Override
            public void onSuccess(Response<TrainingListResponse> response) {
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

    private void handleResponse(TrainingListResponse response) {
        //check response
        try {
            checkResponse(response);

            TrainingListResponseData data = response.getData();
            if (data == null) throw new MissingFieldException(errorMessage, "Data");

            List<TrainingDTO> content = data.getContent();
            // An empty content list still counts as success; only a null list is rejected.
            if (content == null) throw new MissingFieldException(errorMessage, "Details");

            if (listener != null) {
                listener.onResult(new Result(content, requestId));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestId));
            }
        }
    }
}
