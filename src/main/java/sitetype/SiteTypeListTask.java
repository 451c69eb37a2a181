/*
 * Loads the active project types and reports them to a ResultListener. load sends search criteria
 * with only the active flag set to ProjectTypeApi.list, showing a progress dialog while the call
 * runs. onSuccess hides the dialog and runs handleResponse. That method checks the response, its
 * data and the content list, then delivers the List of ProjectTypeDTO or shows an error dialog and
 * delivers an empty Message. onError hides the dialog and delivers the empty Message. Every result
 * carries eventId.
 */
package sitetype;

import android.content.Context;

import app.api.ProjectTypeApi;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.Response;
import app.common.UiHelper;
import app.core.ApiFactory;
import app.error.MissingFieldException;
import app.network.BasePresenter;
import app.network.ErrorHandlingCallback;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;

import com.dalveno.generic.dto.ProjectTypeDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.response.SiteTypeListResponse;
import com.dalveno.generic.response.SiteTypeListResponseData;
import com.dalveno.linnex.R;

import java.util.List;

public class SiteTypeListTask extends BasePresenter {

  /**
   * A hash of the class name gives a constant id, so a shared listener can tell this task's
   * results from the others'.
   */
  public static Integer eventId = SiteTypeListTask.class.getName().hashCode();

  public SiteTypeListTask(Context _context, ResultListener _listener) {
    super(_context, _listener);
  }

  /**
   * An empty list counts as success; only a null data object or null content is treated as
   * missing.
   */
  private void handleResponse(SiteTypeListResponse response) {
    try {
      checkResponse(response);
      SiteTypeListResponseData responseData = response.getData();
      if (responseData == null) {
        throw new MissingFieldException(errorMessage, "Data");
      }
      List<ProjectTypeDTO> data = responseData.getContent();
      if (data == null) {
        // "List" is the field name shown in the error text when content is null.
        throw new MissingFieldException(errorMessage, "List");
      }

      if (listener != null) listener.onResult(new Result(data, eventId));
    } catch (Exception e) {
      UiHelper.showMessageDialog(context, R.string.dialog_title_error, e.getMessage());
      if (listener != null) listener.onResult(new Result(new Message(), eventId));
    }
  }

  public void load() {
    Retrofit apiClient = ApiFactory.createApi(context);
    ProjectTypeApi api = apiClient.create(ProjectTypeApi.class);
    SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
    // No date range is set here, unlike the notice board list, so only the active flag filters the
    // request.
    searchCriteria.setActive(true);
    Call<SiteTypeListResponse> call = api.list(searchCriteria);
    showProgressDialog();
    extractEndpoint(call);
    call.enqueue(
        new ErrorHandlingCallback<SiteTypeListResponse>(context) {

          @Override
          public void onError(Throwable t) {
            hideProgressDialog();
            if (listener != null)
              listener.onResult(new Result(new Message(), eventId));
          }

          @Override
          public void onSuccess(Response<SiteTypeListResponse> response) {
            hideProgressDialog();
            SiteTypeListResponse body = response.body();
            // A null body fails inside handleResponse when getData is read, and the catch branch
            // then reports it.
            handleResponse(body);
          }
        });
  }
}
