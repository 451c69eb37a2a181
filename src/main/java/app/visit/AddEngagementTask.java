/*
 * Submits an engagement record to one of three server APIs, chosen by the visit type, and reports
 * the new record's id to a ResultListener. setVisitType must be called before submitEngagement,
 * which matches the type against the distributor, customer and project VisitType names in that
 * order to pick the endpoint. handleResponse passes on only the Long id, and failures, an
 * unmatched type included, send an empty Message under REQUEST_ID.
 */
package app.visit;

import android.content.Context;

import app.api.CustomerEngagementApi;
import app.api.DistributorEngagementApi;
import app.api.ProjectEngagementApi;
import app.common.CommonUtils;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.Response;
import app.enums.VisitType;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.response.BaseAddResponse;
import com.dalveno.generic.response.BaseAddResponseData;
import com.dalveno.linnex.R;

public class AddEngagementTask extends BasePresenter {
    public static Integer REQUEST_ID = AddEngagementTask.class.getName().hashCode();

    /**
     * Compared through CommonUtils.isMatchingName with VisitType names; a value matching none of
     * the three leaves no API selected.
     */
    private String visitType;

    public AddEngagementTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleResponse(BaseAddResponse response) {
        try {
            this.checkResponse(response);
            BaseAddResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(this.errorMessage, "Data");
            }
            Long id = data.getId();
            if (id == null) {
                throw new MissingFieldException(this.errorMessage, "Details");
            }
            // Unlike the attendance add task, the payload here is just the new id, not the whole
            // response.
            if (listener != null) listener.onResult(new Result(id, REQUEST_ID));
        } catch (Exception e) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
            if (listener != null) listener.onResult(new Result(new Message(), REQUEST_ID));
        }
    }

    public void submitEngagement(EngagementDTO dto) {
        // A null DTO returns without any callback, so the listener hears nothing in that case.
        if (dto == null) return;
        Retrofit apiClient = ApiFactory.createApi(context);
        // Stays null when the visit type matches none of the three names, which skips both the
        // progress dialog and the request.
        Call<BaseAddResponse> call = null;
        if (CommonUtils.isMatchingName(visitType, VisitType.VISIT_FOR_DISTRIBUTOR.getName())) {
            call = apiClient.create(DistributorEngagementApi.class).add(dto);
        } else if (CommonUtils.isMatchingName(visitType, VisitType.VISIT_FOR_CUSTOMER.getName())) {
            call = apiClient.create(CustomerEngagementApi.class).addEngagement(dto);
        } else if (CommonUtils.isMatchingName(visitType, VisitType.VISIT_FOR_PROJECT.getName())) {
            call = apiClient.create(ProjectEngagementApi.class).addProjectEngagement(dto);
        }
        if (call != null) showProgressDialog();
        extractEndpoint(call);
        if (call != null) {
            call.enqueue(new ErrorHandlingCallback<BaseAddResponse>(context) {
                @Override
                public void onSuccess(final Response<BaseAddResponse> response) {
                    hideProgressDialog();
                    handleResponse(response.body());
                }

                @Override
                public void onError(Throwable t) {
                    hideProgressDialog();
                    if (listener != null) {
                        listener.onResult(new Result(new Message(), REQUEST_ID));
                    }
                }
            });
        } else if (listener != null) {
            listener.onResult(new Result(new Message(), REQUEST_ID));
        }
    }

    public void setVisitType(String visitType) {
        this.visitType = visitType;
    }
}
