/*
 * Queries active engagements through ProjectEngagementApi, filtered by approval state, project and
 * date range, and delivers the resulting list to a ResultListener tagged with requestCode. The
 * four setters only store values, and fetchList copies them into a SearchCriteriaDTO when it runs.
 * It then shows a progress dialog and enqueues the call. The callback hides the dialog on both
 * paths and either sends an empty Message or passes the body to handleListResponse, which checks
 * the data block and content before the listener sees the list.
 */
package app.engagement2;

import android.content.Context;

import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.ProjectEngagementListResponse;
import com.dalveno.generic.response.ProjectEngagementListResponseData;
import com.dalveno.linnex.R;

import app.api.ProjectEngagementApi;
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

public class ProjectEngagementList extends BasePresenter {
    public static Integer requestCode = ProjectEngagementList.class.getName().hashCode();
    /**
     * These filter fields stay null until their setters run. fetchList reads them at call time, so
     * a presenter can be reconfigured and fetched again, with each fetch using the values current
     * at that moment.
     */
    private String approveFilter;
    private Calendar fromDate;
    private Calendar toDate;
    private Long projectId;

    /**
     * Constructor
     *
     * @param context
     * @param listener
     */
    public ProjectEngagementList(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Handles the list response
     *
     * @param response
     */
    private void handleListResponse(ProjectEngagementListResponse response) {
        // An empty list passes the checks and is delivered; only null data or null content counts
        // as missing. A listener exception inside the try triggers the error dialog and a second
        // onResult with an empty Message.
        try {
            // check if the response is valid
            checkResponse(response);
            ProjectEngagementListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            List<EngagementDTO> list = data.getContent();
            if (list == null) {
                throw new MissingFieldException(errorMessage, "List");
            }
            // send the result to the parent
            if (listener != null) listener.onResult(new Result(list, requestCode));
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            // send the result to the parent
            if (listener != null)
                listener.onResult(new Result(new Message(), requestCode));
        }
    }

    /**
     * Fetches project engagement list
     */
    public void fetchList() {
        Retrofit api = ApiFactory.createApi(context);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        // Unlike the claim list query, this one sets no response-field list.
        searchCriteria.setActive(true);
        searchCriteria.setApproveFilter(approveFilter);
        searchCriteria.setProjectId(projectId);
        searchCriteria.setFromDate(DateUtils.formatDate(fromDate));
        searchCriteria.setToDate(DateUtils.formatDate(toDate));

        Call<ProjectEngagementListResponse> call = api.create(ProjectEngagementApi.class)
                .listProjectEngagements(searchCriteria);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<ProjectEngagementListResponse>(context) {
            @Override
            public void onError(Throwable throwable) {
                // Any transport failure ends here with an empty Message, so the listener sees the
                // same payload for failures and for rejected responses.
                hideProgressDialog();
                // send the result to the parent
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestCode));
                }
            }

            @Override
            public void onSuccess(Response<ProjectEngagementListResponse> response) {
                hideProgressDialog();
                handleListResponse(response.body());
            }
        });
    }

    public void setApproveFilter(String approveFilter) {
        this.approveFilter = approveFilter;
    }

    public void setToDate(Calendar toDate) {
        this.toDate = toDate;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public void setFromDate(Calendar fromDate) {
        this.fromDate = fromDate;
    }
}
