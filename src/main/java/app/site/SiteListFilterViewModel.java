/*
 * Backs the site list filter dialog with the form being edited and the spinner data. The
 * constructor fills the fixed approval status list and takes LiveData lists from three caches on
 * the app's database, so the application must be a DalveNoApplication or the cast throws. The
 * label and name lists are derived from the status list each time they are requested, so index i
 * means the same status in all three.
 */
package app.site;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;

import app.cache.CyvoRixCache;
import app.cache.ProjectOwnerTypeCache;
import app.cache.ProjectTypeCache;
import app.enums.ApprovalStatus;
import app.model.DateHolder;
import app.model.DateRange;
import app.model.ProjectTypeModel;
import app.report.filter.ObservableReportForm;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the site list filter dialog: the form being edited and the choices its spinners offer.
 * The approval statuses, their labels and their names share one order, the spinner's. The site
 * types, owner types and consultants come from the local caches filled by sync.
 */
public class SiteListFilterViewModel extends AndroidViewModel {

    /**
     * Empty until setFilter is called; observers receive the same form object that was passed in.
     */
    private final MutableLiveData<ObservableReportForm> filter = new MutableLiveData<>();
    private final List<ApprovalStatus> approvalStatuses = new ArrayList<>();
    private final LiveData<List<ProjectTypeModel>> statusList;
    private final LiveData<List<DateRange>> siteList;
    private final LiveData<List<DateHolder>> productList;

    public SiteListFilterViewModel(@NonNull Application application) {
        super(application);
        // APPROVED comes first: it is the status a form without one shows. A null IsApproved is
        // PENDING, and WAITING_FOR_APPROVAL narrows those to the ones this user can approve.
        approvalStatuses.add(ApprovalStatus.APPROVED);
        approvalStatuses.add(ApprovalStatus.PENDING);
        approvalStatuses.add(ApprovalStatus.WAITING_FOR_APPROVAL);
        approvalStatuses.add(ApprovalStatus.REJECTED);
        AppDatabase database = ((DalveNoApplication) application).getDatabase();
        // The caches return LiveData, so these lists have no value until their database data is
        // delivered, and spinners must handle null until then.
        statusList = ProjectTypeCache.getInstance(database).getProjectTypes();
        siteList = ProjectOwnerTypeCache.getInstance(database).getProjectOwnerTypes();
        productList = CyvoRixCache.getInstance(database).getProjectConsultants();
    }

    public LiveData<ObservableReportForm> getFilter() {
        return filter;
    }

    public void setFilter(ObservableReportForm form) {
        filter.setValue(form);
    }

    /**
     * Returns the list itself, so a caller that changes it also changes the order that the label
     * and name lists follow.
     */
    public List<ApprovalStatus> getApprovalStatuses() {
        return approvalStatuses;
    }

    public List<String> getApprovalStatusLabels() {
        // Rebuilt on each call from approvalStatuses, so position 0 is always APPROVED, the status
        // a form without one shows.
        return ApprovalStatus.getDisplayList(approvalStatuses);
    }

    public List<String> getApprovalStatusNames() {
        return ApprovalStatus.getNameList(approvalStatuses);
    }

    /** The site (project) types. */
    public LiveData<List<ProjectTypeModel>> getStatusList() {
        return statusList;
    }

    /** The site owner types. */
    public LiveData<List<DateRange>> getSiteList() {
        return siteList;
    }

    /** The project consultants. */
    public LiveData<List<DateHolder>> getProductList() {
        return productList;
    }
}
