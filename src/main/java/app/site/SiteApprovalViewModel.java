/*
 * Holds the site form chosen for approval, plus two flags that tell observers whether an approve
 * or reject action is running. The flags are posted with postValue and can be set from any thread.
 * The selected form is a plain field that notifies no one when it changes.
 */
package app.site;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.report.filter.ObservableReportForm;

public class SiteApprovalViewModel extends ViewModel {

    private ObservableReportForm selectedSite;
    private MutableLiveData<Boolean> approvalInProgress = new MutableLiveData<>();
    private MutableLiveData<Boolean> rejectInProgress = new MutableLiveData<>();

    public LiveData<Boolean> getRejectInProgress() {
        return rejectInProgress;
    }

    public LiveData<Boolean> getApprovalInProgress() {
        return approvalInProgress;
    }

    public ObservableReportForm getSelectedSite() {
        return selectedSite;
    }

    public void setRejectInProgress(Boolean rejectInProgress) {
        this.rejectInProgress.postValue(rejectInProgress);
    }

    public void setApprovalInProgress(Boolean approvalInProgress) {
        this.approvalInProgress.postValue(approvalInProgress);
    }

    public void setSelectedSite(ObservableReportForm selectedSite) {
        this.selectedSite = selectedSite;
    }
}
