/*
 * Builds a search for active engagements from filter values set beforehand, sends it
 * asynchronously and reports the outcome to the listener. The setters must run before
 * loadEngagements, because the request reads the fields at the moment it is built. On success the
 * engagement list reaches the listener tagged with requestTag. A failed check shows an error
 * dialog and delivers an empty Message with the same tag, and a network error delivers that empty
 * Message without this class showing a dialog. The progress dialog is shown before enqueueing and
 * hidden on both callback paths.
 */
package engagement;

import android.content.Context;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.DistributorEngagementListResponse;
import com.dalveno.generic.response.DistributorEngagementListResponseData;
import com.dalveno.linnex.R;

import app.api.DistributorEngagementApi;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.Response;
import app.common.DateUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import java.util.Calendar;
import java.util.List;

public class DistributorEngagementListPresenter extends BasePresenter {

    /**
     * Built from the hash of the class name, so a listener shared by several presenters can tell
     * which one sent a Result; every Result from this class carries it.
     */
    public static Integer requestTag = DistributorEngagementListPresenter.class.getName().hashCode();

    /**
     * Both dates go through DateUtils.formatDate when the request is built.
     */
    private Calendar fromDate;
    private Calendar toDate;
    private DistributorDTO distributor;
    /**
     * Passed to the criteria unchanged, null included.
     */
    private String approveFilter;

    public DistributorEngagementListPresenter(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Checks run in order: checkResponse, then the data block, then its content. The first failure
     * throws into the catch, so the listener receives either the list or an empty Message, never
     * both.
     */
    private void handleListResponse(DistributorEngagementListResponse response) {
        try {
            checkResponse(response);
            DistributorEngagementListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            List<EngagementDTO> list = data.getContent();
            if (list == null) {
                throw new MissingFieldException(errorMessage, "List");
            }
            if (listener != null) {
                listener.onResult(new Result(list, requestTag));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestTag));
            }
        }
    }

    public void loadEngagements() {
        Retrofit apiClient = ApiFactory.createApi(context);
        SearchCriteriaDTO dto = new SearchCriteriaDTO();
        // The search always asks for active engagements; there is no setter to change this.
        dto.setActive(true);
        dto.setApproveFilter(approveFilter);
        // When no distributor is set, the criteria carry no distributor id.
        if (distributor != null) {
            dto.setDistributorId(distributor.getId());
        }
        dto.setFromDate(DateUtils.formatDate(fromDate));
        dto.setToDate(DateUtils.formatDate(toDate));
        Call<DistributorEngagementListResponse> apiCall = apiClient.create(DistributorEngagementApi.class).list(dto);
        showProgressDialog();
        extractEndpoint(apiCall);
        apiCall.enqueue(new ErrorHandlingCallback<DistributorEngagementListResponse>(context) {
            @Override
            public void onSuccess(Response<DistributorEngagementListResponse> apiResponse) {
                hideProgressDialog();
                // Parsing the body and notifying the listener happen only after the progress
                // dialog is hidden, so an error dialog is not covered by it.
                handleListResponse(apiResponse.body());
            }

            @Override
            public void onError(Throwable t) {
                hideProgressDialog();
                // The empty Message carries no text from the throwable.
                if (listener != null) {
                    listener.onResult(new Result(new Message(),requestTag));
                }
            }
        });
    }

    public void setFromDate(Calendar fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(Calendar toDate) {
        this.toDate = toDate;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }

    public void setApproveFilter(String approveFilter) {
        this.approveFilter = approveFilter;
    }
}
