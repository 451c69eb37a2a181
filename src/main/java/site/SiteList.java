/*
 * Fetches a list of sites with the active criterion set to TRUE, asking for a fixed set of
 * response fields, and reports the list to a ResultListener. load fills a SearchCriteriaDTO, posts
 * it through ProjectApi.list, shows the progress dialog and enqueues. The callback hides the
 * dialog and hands the body to handleResponse. Success yields a List of ProjectDTO. Failure, or a
 * reply without data or content, yields a Message; both are tagged with requestTag.
 */
package site;

import app.error.MissingFieldException;

import android.content.Context;

import com.dalveno.generic.dto.ProjectDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.SiteListResponse;
import com.dalveno.generic.response.SiteListResponseData;
import com.dalveno.linnex.R;

import app.api.ProjectApi;
import app.core.ApiFactory;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import app.common.UiHelper;

import java.util.List;

public class SiteList extends BasePresenter {

    public static Integer requestTag = SiteList.class.getName().hashCode();

    public SiteList(Context context, ResultListener listener) {
        super(context, listener);
    }

    private void handleResponse(SiteListResponse response) {
        try {
            checkResponse(response);
            SiteListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException(errorMessage, "Data");
            }
            List<ProjectDTO> siteList = data.getContent();
            // An empty list passes and is reported as is; only a null content list counts as
            // missing.
            if (siteList == null) throw new MissingFieldException(errorMessage, "List");
            if (listener != null) {
                listener.onResult(new Result(siteList, requestTag));
            }
        } catch (Exception ex) {
            UiHelper.showMessageDialog(context, R.string.dialog_title_error, ex.getMessage());
            if (listener != null) {
                listener.onResult(new Result(new Message(), requestTag));
            }
        }
    }

    public void load() {
        Retrofit apiClient = ApiFactory.createApi(context);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        searchCriteria.setActive(Boolean.TRUE);
        // Comma-separated field names, where a parenthesised list after a name lists its nested
        // fields; for example, Market(Id,MarketCode,MarketName,ParentList(Id)) nests two levels.
        // The pieces are joined by +, so every piece but the last must end with a comma or two
        // names would run together.
        String responseFields = "Id,Name,Code,Address,Mobile," +
                "ProjectType(Id,Name),CreatedBy(Id,UserName)," +
                "OwnerType(Id,Name),OwnerName,OwnerMobile,OwnerEmail," +
                "Latitude,Longitude," +
                "ProjectMarketList(Id,Market(Id,MarketCode,MarketName,ParentList(Id))),ProjectProductLineList(Id,ProductLine(Id,Name))," +
                "Image,ContactPerson,CyvoRix(Id,Name),ProjectValueList(Id,ProjectPropertiesValue(Id,Name,ProjectProperties(Id,Name)))," +
                "Remarks,Status(Id,Name)," +
                "StartDate,EndDate,Storied,PerFloorTiles,PerFloorSanitary," +
                "SampledStatus,IsApproved,CanEdit,CanApprove";
        searchCriteria.setResponseFields(responseFields);

        ProjectApi endpoint = apiClient.create(ProjectApi.class);
        // The criteria object is built fresh on each load, so repeated calls send identical
        // requests.
        Call<SiteListResponse> call = endpoint.list(searchCriteria);
        showProgressDialog();
        extractEndpoint(call);
        call.enqueue(new ErrorHandlingCallback<SiteListResponse>(context) {
            @Override
            public void onError(Throwable error) {
                hideProgressDialog();
                if (listener != null) {
                    listener.onResult(new Result(new Message(), requestTag));
                }
            }

            @Override
            public void onSuccess(Response<SiteListResponse> response) {
                hideProgressDialog();
                handleResponse(response.body());
            }
        });
    }
}
