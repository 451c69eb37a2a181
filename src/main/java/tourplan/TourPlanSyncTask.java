/*
 * Fetches one user's tour plan details for a single day through TourPlanApi and reports them under
 * TAG. setUserId and setDate must come before load, which copies both into a SearchCriteriaDTO,
 * shows the progress dialog and enqueues the call. Both callback branches hide the dialog.
 * onSuccess passes the body to handleResponse, which checks the response, its data block and its
 * list before reporting the list, and turns any failure into a dialog and an empty Message.
 */
package tourplan;

import android.content.Context;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.TourPlanDetailDTO;
import com.dalveno.generic.response.TourPlanListByUserAndDateResponse;
import com.dalveno.generic.response.TourPlanListByUserAndDateResponseData;
import com.dalveno.linnex.R;

import app.api.TourPlanApi;
import app.common.DateUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.Calendar;
import java.util.List;

/**
 * Loads the tour plan details of one user for one day and reports the list of TourPlanDetailDTO
 * under TAG. Failures show a dialog and report an empty Message under the same TAG.
 */
public class TourPlanSyncTask extends BasePresenter {

    /**
     * Derived from the hash of the class name; listeners use it to recognise this task's results.
     */
    public static Integer TAG = TourPlanSyncTask.class.getName().hashCode();

    /**
     * Null until setUserId is called; load sends it unchanged.
     */
    private Long userId;
    /**
     * Held by reference, so changes made to the same Calendar before load alter the day that is
     * sent.
     */
    private Calendar date;

    public TourPlanSyncTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    private void handleResponse(TourPlanListByUserAndDateResponse response) {
        try {
            checkResponse(response);
            TourPlanListByUserAndDateResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            List<TourPlanDetailDTO> content = data.getContent();
            // Only a null list is missing; a day without plan gives an empty list.
            if (content == null) {
                throw new MissingFieldException(errorMessage, "List");
            }
            // A null listener drops the list silently; only failures stay visible, through the
            // dialog.
            if (listener != null) {
                listener.onResult(new Result(content, TAG));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), TAG));
            }
        }
    }

    public void load() {
        Retrofit apiClient = ApiFactory.createApi(context);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        searchCriteria.setUserId(userId);
        // The day is sent as both ends of the date range; a null date leaves both out.
        searchCriteria.setFromDate(DateUtils.toApiDate(date));
        searchCriteria.setToDate(DateUtils.toApiDate(date));
        // Unlike the lookup presenters, no active flag is set; the search is narrowed by user and
        // day only.
        Call<TourPlanListByUserAndDateResponse> apiCall =
                apiClient.create(TourPlanApi.class).getPlanListByUserAndDate(searchCriteria);
        showProgressDialog();
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<TourPlanListByUserAndDateResponse>(context) {
            @Override
            public void onError(Throwable error) {
                // ErrorHandlingCallback has already shown the dialog.
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), TAG));
                }
            }

            @Override
            public void onSuccess(Response<TourPlanListByUserAndDateResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }
        });
    }
}
