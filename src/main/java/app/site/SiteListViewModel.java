/*
 * Supplies a live list of sites for a search form and a live site count, both drawn from the
 * shared ProjectCache. The count is fetched once at construction. The list is a mediator whose
 * single source is swapped each time updateSiteApproval runs. A page index is also kept for the
 * screen to restore.
 */
package app.site;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.dalveno.generic.DalveNoApplication;

import app.cache.ProjectCache;

import java.util.List;

import app.enums.ApprovalStatus;

import app.common.CommonUtils;

import app.model.Site;

import app.report.filter.ObservableReportForm;

public class SiteListViewModel extends AndroidViewModel {

    /**
     * Lives with the ViewModel, so it survives configuration changes; only setPageIndex changes
     * it.
     */
    private int pageIndex = 0;

    private final ProjectCache repository;

    private MediatorLiveData<List<Site>> sites =new MediatorLiveData<>();
    private LiveData<List<Site>> siteSource;
    private final LiveData<Integer> siteCount;

    public LiveData<List<Site>> getSites() {
            return sites;
    }


    public SiteListViewModel(@NonNull Application application) {
        super(application);
        // The application must be a DalveNoApplication, or this cast throws.
        repository = ProjectCache.getInstance(((DalveNoApplication) getApplication()).getDatabase());
        siteCount = repository.getProjectCount();
    }

    public LiveData<Integer> getSiteCount() {
        return siteCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * A null form runs no query. Missing parts of the form are passed on as null ids. Each call
     * replaces the previous search source on sites, so only the latest search reaches sites.
     */
    public void updateSiteApproval(ObservableReportForm site) {
        if (site != null) {
            // The form's name carries the approval status name, and both the approved flag and the
            // waiting-for-approval flag are derived from it.
            String approvalStatusName = site.getName();
            Boolean isApproved = ApprovalStatus.getIsApprovedFromApprovalStatus(approvalStatusName);
            Boolean isWaitingForApproval = CommonUtils.isMatchingName(approvalStatusName, ApprovalStatus.WAITING_FOR_APPROVAL.name());
            Long reportCriteria = site.getReportCriteria() != null ? site.getReportCriteria().getId() : null;
            Long dateRangeId = site.getDateRange() != null ? site.getDateRange().getId() : null;
            Long dateCustomerId = site.getDateHolder() != null ? site.getDateHolder().getId() : null;
            Long marketId = site.getMarketSelection() != null ? site.getMarketSelection().getMarketId() : null;
            if (siteSource != null) {
                sites.removeSource(siteSource);
            }
            siteSource = repository.searchProjects(isApproved, isWaitingForApproval, reportCriteria, dateRangeId, dateCustomerId, marketId);
            // Query results are forwarded with postValue, so they reach observers on the main
            // thread.
            sites.addSource(siteSource,sites::postValue);
        }
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
