/*
 * Lists active sample requisitions, optionally narrowed by a CustomerProjectFilter and three scope
 * flags, and passes the response data to a ResultListener. The caller sets the filter and flags
 * with the setters, then calls fetchSampleRequisitions, which turns them into a SearchCriteriaDTO
 * and enqueues the request through ErrorHandlingCallback. onSuccess hands the body to
 * handleSampleRequisitions. Success delivers the whole data object, and failures deliver an empty
 * Message, both under the same tag.
 */
package app.requisition;

import android.content.Context;

import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.SampleRequisitionListResponse;
import com.dalveno.generic.response.SampleRequisitionListResponseData;
import com.dalveno.linnex.R;

import app.api.SampleRequisitionApi;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.report.filter.CustomerProjectFilter;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.common.DateUtils;
import app.common.UiHelper;

public class SampleRequisitionListTask extends BasePresenter {
    public static Integer tag = SampleRequisitionListTask.class.getName().hashCode();

    /**
     * These flags are copied into the search only when a filter is set; without a filter they are
     * not sent at all.
     */
    boolean forDistributor;
    boolean forCustomer;
    boolean forProject;
    /**
     * Null means no filtering beyond active set to true.
     */
    CustomerProjectFilter filter;

    public SampleRequisitionListTask(Context context, ResultListener listener) {
        super(context, listener);
    }

    /**
     * The whole data object is delivered, not just its content list, so the listener gets the
     * wrapper. The content is only checked for null, and an empty list is valid.
     */
    private void handleSampleRequisitions(SampleRequisitionListResponse response) {
        try {
            checkResponse(response);
            SampleRequisitionListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage,"Data");
            }else {
                if (data.getContent() == null) {
                    throw new MissingFieldException(errorMessage,"Details");
                }
                if (listener != null) {
                    listener.onResult(new Result<SampleRequisitionListResponseData>(data, tag));
                }
            }
        } catch (Exception ex) {
            // After the dialog the listener still receives an empty-Message Result.
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result<Message>(new Message(), tag));
            }
        }
    }

    public void fetchSampleRequisitions() {
        Retrofit api = ApiFactory.createApi(context);
        SearchCriteriaDTO search = new SearchCriteriaDTO();
        search.setActive(Boolean.TRUE);
        // Only one id is set, chosen in this order: distributor, then customer, then project. For
        // example, a filter holding both a customer and a project sends only customerId. With none
        // of the three, no id is sent but the flags, dates and name still are.
        if(filter!=null){
            if(filter.getDistributor()!=null){
                search.setDistributorId(filter.getDistributor().getId());
            }else if(filter.getCustomer()!=null){
                search.setCustomerId(filter.getCustomer().getId());
            }else if(filter.getProject()!=null){
                search.setProjectId(filter.getProject().getId());
            }
            search.setForDistributor(forDistributor);
            search.setForCustomer(forCustomer);
            search.setForProject(forProject);
            // Both dates are formatted by DateUtils from the filter's start and end dates,
            // whatever their values.
            search.setFromDate(DateUtils.formatDate(filter.getStartDate()));
            search.setToDate(DateUtils.formatDate(filter.getEndDate()));
            // The filter's name is sent as the approve filter value.
            search.setApproveFilter(filter.getName());
        }
        SampleRequisitionApi sampleRequisitionApi = api.create(SampleRequisitionApi.class);
        Call<SampleRequisitionListResponse> call = sampleRequisitionApi.listSampleRequisitions(search);
        showProgressDialog();
        // extractEndpoint receives the call after the dialog is shown and before enqueue.
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<SampleRequisitionListResponse>(context) {
            @Override
            public void onError(Throwable t) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result<Message>(new Message(), tag));
                }
            }

            @Override
            public void onSuccess(Response<SampleRequisitionListResponse> response) {
                hideProgressDialog();
                SampleRequisitionListResponse data = response.body();
                // A null body fails inside the handler's try and turns into the Message result.
                handleSampleRequisitions(data);
            }
        });
    }

    /**
     * Read only when fetchSampleRequisitions builds the search, so call it before fetching.
     */
    public void setFilter(CustomerProjectFilter filter) {
        this.filter = filter;
    }

    public void setForCustomer(boolean forCustomer) {
        this.forCustomer = forCustomer;
    }

    public void setForDistributor(boolean forDistributor) {
        this.forDistributor = forDistributor;
    }

    public void setForProject(boolean forProject) {
        this.forProject = forProject;
    }
}
