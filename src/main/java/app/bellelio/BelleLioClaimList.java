/*
 * Fetches a filtered list of claims from BelleLioApi and delivers the list, or a failure Message,
 * to a ResultListener. Callers set the date range and approval filter through the setters and then
 * call fetchList. fetchList copies those fields into a SearchCriteriaDTO at call time, shows a
 * progress dialog and enqueues the request. The callback hides the dialog on both paths, and a
 * successful response goes through handleListResponse, which checks the payload before the
 * listener sees it.
 */
package app.bellelio;

import app.error.MissingFieldException;

import android.content.Context;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.BelleLioClaimDTO;
import com.dalveno.generic.response.BelleLioClaimListResponse;
import com.dalveno.generic.response.BelleLioClaimListResponseData;
import com.dalveno.linnex.R;

import app.api.BelleLioApi;
import app.common.DateUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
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

public class BelleLioClaimList extends BasePresenter {
    public static Integer requestCode = BelleLioClaimList.class.getName().hashCode();
    /**
     * These stay null until their setters run; fetchList reads them at call time, so the setters
     * must come first, and a later change affects only the next fetch.
     */
    private Calendar fromDate;
    private Calendar toDate;
    private String approveFilter;

    /**
     * Constructor
     *
     * @param context
     * @param listener
     */
    public BelleLioClaimList(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * Handles the list response
     *
     * @param response
     */
    private void handleListResponse(BelleLioClaimListResponse response) {
        // An empty list passes the checks and is delivered as a result; only a null data block or
        // null content counts as missing. The listener call is inside the try, so a listener
        // exception triggers the error dialog and a second onResult with an empty Message.
        try {
            // check if the response is valid
            checkResponse(response);
            BelleLioClaimListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            List<BelleLioClaimDTO> list = data.getContent();
            if (list == null) {
                throw new MissingFieldException(errorMessage, "Details");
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
     * Fetches tour allowance claim list
     */
    public void fetchList() {
        Retrofit api = ApiFactory.createApi(context);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        searchCriteria.setActive(true);
        // Limits the requested fields to these four for each claim.
        searchCriteria.setResponseFields("Id,Date,Amount,IsApproved");
        searchCriteria.setFromDate(DateUtils.formatDate(fromDate));
        searchCriteria.setToDate(DateUtils.formatDate(toDate));
        searchCriteria.setApproveFilter(approveFilter);
        Call<BelleLioClaimListResponse> call = api.create(BelleLioApi.class).listClaims(searchCriteria);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<BelleLioClaimListResponse>(context) {
            // A failure carries an empty Message and the throwable is not passed on, so the
            // listener cannot tell transport errors apart from rejected responses.
            @Override
            public void onError(Throwable throwable) {
                hideProgressDialog();
                // send the result to the parent
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestCode));
                }
            }

            @Override
            public void onSuccess(Response<BelleLioClaimListResponse> response) {
                hideProgressDialog();
                handleListResponse(response.body());
            }
        });
    }

    public void setApproveFilter(String approveFilter) {
        this.approveFilter = approveFilter;
    }

    public void setFromDate(Calendar fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(Calendar toDate) {
        this.toDate = toDate;
    }
}
