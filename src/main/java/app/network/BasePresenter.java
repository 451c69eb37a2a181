package app.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import app.common.CommonUtils;
import app.error.ApiException2;
import app.error.AuthException;
import app.error.MissingFieldException;

import com.dalveno.generic.response.BaseListResponseData;
import com.dalveno.generic.response.BaseResponse;
import com.dalveno.linnex.R;

import retrofit2.Call;

/**
 * Shared base for presenters that holds the context, listener, paging state, the endpoint label
 * and the progress dialog. The finish helpers cast context to Activity, so it must be one.
 */
public class BasePresenter {
    protected Context context;
    protected ResultListener listener;
    protected ProgressDialog progressDialog;
    private boolean showProgress = true;

    /**
     * The setters can set page and pageSize to null; readers fall back to 0 for null.
     */
    protected Integer page = 0;
    protected Integer pageSize = 100;
    protected String errorMessage;

    /**
     * constructor for BasePresenter Object
     * @param context context
     * @param listener listener
     */
    public BasePresenter(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * finish the activity with a refresh result
     * @param dialog dialog
     * @param which which
     */
    private void finishWithRefresh(DialogInterface dialog, int which) {
        // The result carries COMMAND=REFRESH with RESULT_OK for the launching activity to act on.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("COMMAND", "REFRESH");
        ((Activity) context).setResult(Activity.RESULT_OK, resultIntent);
        ((Activity) context).finish();
    }

    /**
     * finish the activity with a refresh result
     * @param dialog dialog
     * @param which which
     */
    private void finishWithRefreshOnClose(DialogInterface dialog, int which) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("COMMAND", "REFRESH");
        ((Activity) context).setResult(Activity.RESULT_OK, resultIntent);
        ((Activity) context).finish();
    }

    public boolean isShowProgress(){
        return showProgress;
    }

    /**
     * increment page
     */
    public void incrementPage() {
        // A null page restarts at 0 instead of failing; otherwise it advances by one.
        page = page!=null ? page+1 : 0;
    }

    /**
     * check the response
     * @param response
     * @throws AuthException
     * @throws ApiException2
     */
    protected void checkResponse(BaseResponse response) throws AuthException, ApiException2 {
        // Order matters: an expired token is detected before the status code check, so it is
        // reported as a refresh rather than as a generic server error.
        if (response == null) {
            throw new MissingFieldException();
        }
        // token is expired
        if (CommonUtils.isMatchingText(response.getError(), "invalid_token")) {
            // Refresh is only started here; the current request still fails with the token-updated
            // message, so the user has to repeat the action.
            SessionManager.refreshToken(context);
            String message = context.getResources().getString(R.string.common_refresh_token_updated);
            throw new AuthException(message);
        }
        // non-success status code
        if (response.getStatusCode() != 200) {
            // Any status other than 200 fails, including other 2xx codes; an empty status message
            // falls back to the generic server error text.
            String errorMessage = response.getStatusMessage();
            if(CommonUtils.isEmptyString(errorMessage)){
                errorMessage = context.getResources().getString(R.string.common_internal_server_error);
            }
            throw new ApiException2(errorMessage);
        }
    }

    /**
     * read paging values of the base list response; the values are not used
     * @param data base list response
     */
    protected void validatePage(BaseListResponseData data) {
        Integer lPage = page!=null ? page:0;
        Integer lPageSize = pageSize!=null ? pageSize:0;
        if(data != null){
            int totalElements = data.getTotalElements()!=null ? data.getTotalElements():0;
            int numberOfElements = data.getNumberOfElements()!=null ? data.getNumberOfElements():0;
        }
    }

    /**
     * extract endpoint to show error message
     * @param apiCall api call
     */
    protected void extractEndpoint(Call apiCall) {
        try{
            // Removes the fixed base prefix from the call's string form so only the relative path
            // remains; any failure falls back to a generic error string.
            errorMessage = apiCall.request().url().toString().replace("https://gw.example/fmcgws/", "");
        }catch (Exception ex){
            errorMessage = context.getResources().getString(R.string.error_string);
        }
    }

    /**
     * set page
     * @param page next page
     */
    public void setPage(Integer page){
        this.page = page;
    }

    /**
     * decide to show progress
     * @param showProgress
     * @return
     */
    public BasePresenter setShowProgress(boolean showProgress){
        // Returns this for chaining; it only takes effect if set before showProgressDialog runs.
        this.showProgress = showProgress;
        return this;
    }

    /**
     * set page size
     * @param pageSize
     */
    public void setPageSize(Integer pageSize){
        this.pageSize = pageSize;
    }

    /**
     * show alert
     * @param title  title
     * @param message message
     */
    protected void showAlert(int title, int message) {
        new AlertDialog.Builder(context).setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.action_dialog_ok, null)
                .create()
                .show();
    }

    /**
     * show alert with cancelable dialog
     * @param title title
     * @param message message
     * @param cancelable cancelable
     */
    protected void showAlertWithCancelable(int title, int message, boolean cancelable, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(context).setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.action_dialog_ok, onClickListener)
                .create()
                .show();
    }

    /**
     * show dialog message with resource value
     * @param title title
     * @param message message
     */
    protected void showMessage(int title, String message) {
        new AlertDialog.Builder(context).setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.action_dialog_ok, null)
                .create()
                .show();
    }

    /**
     * show dialog message with resource value
     * @param title title
     * @param message message
     */
    protected void showMessageWithListener(int title, String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(context).setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.action_dialog_ok, onClickListener)
                .create()
                .show();
    }

    /**
     * alert and refresh upper layer
     * @param title title
     * @param message message
     */
    protected void showAlertAndRefresh(int title, int message) {
        BasePresenter instance = this;
        // The dialog is not cancelable, so OK is the only way out, and it always finishes the
        // activity with a REFRESH result.
        showAlertWithCancelable(title, message, false, (dialog, which) -> {
            instance.finishWithRefresh(dialog, which);
        });
    }

    /**
     * alert and refresh upper layer
     * @param title title
     * @param message message
     */
    protected void showMessageAndRefresh(int title, String message) {
        BasePresenter instance = this;
        // This dialog is cancelable; back or an outside touch does not run the listener, so the
        // activity finishes only on OK.
        showMessageWithListener(title, message, (dialog, which) -> {
            instance.finishWithRefreshOnClose(dialog, which);
        });
    }

    /**
     * show waiting progress dialog
     */
    protected void showProgressDialog() {
        // When disabled, progressDialog keeps its previous value, possibly null, which
        // hideProgressDialog handles.
        if(showProgress) {
            // Indeterminate and not cancelable, so it stays until hideProgressDialog runs.
            progressDialog = ProgressDialog.show(
                    context,
                    "",
                    context.getResources().getString(R.string.progress_dialog_message),
                    true,
                    false
            );
        }
    }

    /**
     * hide progress dialog
     */
    protected void hideProgressDialog() {
        // Does nothing when no dialog was shown or it is already gone.
        if (progressDialog != null) {
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }
}
