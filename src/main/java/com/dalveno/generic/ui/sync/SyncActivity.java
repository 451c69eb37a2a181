/*
 * Downloads the signed-in user's reference data from the server into local repositories, caches
 * and preferences. It shows one status row per data set and an overall percentage, then opens the
 * home screen. The run is a chain: the user's own profile is fetched first, then organization
 * settings, and only then does startDataSync start one request for each data set the user's
 * permissions allow. Results come back either through Retrofit callbacks handled by the
 * handle…Response methods or through onResult, which routes each Result by its code. All these
 * paths share pendingCount, totalCount and completedCount: each successful data set calls
 * onTaskCompleted, and when pendingCount drops to zero the end time is saved and the activity
 * moves on.
 */
package com.dalveno.generic.ui.sync;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.ModularSettingsDTO;
import com.dalveno.generic.dto.OrganizationDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.TourPlanDetailCustomerDTO;
import com.dalveno.generic.dto.TourPlanDetailDTO;
import com.dalveno.generic.dto.UserAttendanceDTO;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.response.AttendanceListResponse;
import com.dalveno.generic.response.AttendanceListResponseData;
import com.dalveno.generic.response.CustomerListResponseData;
import com.dalveno.generic.response.DistributorListResponse;
import com.dalveno.generic.response.DistributorListResponseData;
import com.dalveno.generic.response.MarketListResponse;
import com.dalveno.generic.response.MarketListResponseData;
import com.dalveno.generic.response.OrganizationSettingsListResponse;
import com.dalveno.generic.response.OrganizationSettingsListResponseData;
import com.dalveno.generic.response.ProductListResponseData;
import com.dalveno.generic.response.UserSelfResponse;
import com.dalveno.generic.response.UserSelfResponseData;
import com.dalveno.generic.ui.DalveNoBaseActivity;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.dashboard.DashboardActivity;
import com.dalveno.generic.ui.login.LoginActivity;
import com.dalveno.linnex.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import app.api.AttendanceApi;
import app.api.DistributorApi;
import app.api.MarketApi;
import app.api.OrganizationSettingsApi;
import app.api.UserApi;

import app.cache.ItemCache;
import app.cache.MarketCache;
import app.cache.ProjectCache;
import app.cache.CyvoRixCache;
import app.cache.BrareZaDocumentTypeCache;
import app.cache.ProjectOwnerTypeCache;
import app.cache.ProjectStatusCache;
import app.cache.ProjectTypeCache;
import app.cache.UserCache;
import app.cache.VisitStatusCache;
import app.cache.VisitTypeGroupCache;

import enums.Permission;
import app.enums.SettingKey;
import app.enums.UserType;

import app.core.ApiFactory;
import app.core.AttendancePrefs;
import app.core.PermissionChecker;
import app.core.PrefsStore;
import app.core.SettingsPrefs;
import app.core.UserPrefs;

import creditoption.CreditOptionListPresenter;
import app.customer.CustomerListTask;
import app.claims.DailyShiftListPresenter;

import app.sites.dao.CreditOptionRepository;
import app.sites.dao.CustomerCache;
import app.sites.dao.CustomerRepository;
import app.sites.dao.DailyShiftRepository;
import app.sites.dao.DealerRepository;
import app.sites.dao.DistributorRepository;
import dao.DistributorTypeRepository;
import app.sites.dao.MarketLevelRepository;
import dao.MarketRepository;
import app.sites.dao.OrderRepository;
import app.sites.dao.ProductBrandDao;
import app.sites.dao.ProductGroupRepository;
import dao.ProductLineRepository;
import app.sites.dao.ProductRepository;
import dao.TourPlanRepository;
import app.sites.dao.TransportModeRepository;

import databinding.SyncListItemBinding;
import app.dealer.task.DealerListTask;
import app.distributor2.DistributorTypePresenter;
import app.error.MissingFieldException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import market.MarketLevelLoader;

import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import app.network.SessionManager;

import app.organization.OrganizationInfoPresenter;
import app.product.ProductListLoader;
import productbrand.ProductBrandPresenter;
import app.product2.ProductGroupPresenter;
import lists.ProductLineListPresenter;
import app.cyvorix.CyvoRixLoadTask;
import projectdemanddocumenttype.BrareZaDocumentTypePresenter;
import app.projectstatus.ProjectStatusListTask;
import site.SiteListTask;
import app.siteowner.SiteOwnerTypePresenter;
import sitetype.SiteTypeListTask;
import tourplan.TourPlanSyncTask;
import transportmode.TransportModePresenter;
import app.user.request.UserListTask;

import app.common.CommonUtils;
import app.common.DateUtils;
import util.DialogUtils;
import util.LoginUtils;

import visitstatus.VisitStatusListPresenter;
import visittype.VisitTypeListPresenter;

/**
 * Acts as the ResultListener for every presenter and task it creates, since it passes itself as
 * both constructor arguments, so their results all arrive in onResult. Each data set owns one
 * SyncListItemBinding row, and a row is added to llStatus only when that data set's sync starts.
 * Rows for data sets the user lacks permission for therefore never appear.
 */
public class SyncActivity extends DalveNoBaseActivity implements ResultListener {
    /**
     * Container the status rows are appended to, in the order the sync methods run. It must be
     * bound before any sync method is called, because every one of them except syncTourPlan adds a
     * view to it.
     */
    private LinearLayout llStatus;
    private SyncListItemBinding userDataBinding;
    private SyncListItemBinding organizationSettingsBinding;
    private SyncListItemBinding distributorBinding;
    private SyncListItemBinding distributorTypeBinding;
    private SyncListItemBinding dealerBinding;
    private SyncListItemBinding customerBinding;
    private SyncListItemBinding productBinding;
    private SyncListItemBinding productLineBinding;
    private SyncListItemBinding productBrandBinding;
    private SyncListItemBinding productGroupBinding;
    private SyncListItemBinding marketBinding;
    private SyncListItemBinding dailyShiftBinding;
    private SyncListItemBinding creditOptionBinding;
    private SyncListItemBinding siteBinding;
    private SyncListItemBinding siteTypeBinding;
    private SyncListItemBinding siteOwnerTypeBinding;
    private SyncListItemBinding projectStatusBinding;
    private SyncListItemBinding cyvoRixBinding;
    private SyncListItemBinding demandDocumentTypeBinding;
    private SyncListItemBinding attendanceBinding;
    private SyncListItemBinding transportModeBinding;
    private SyncListItemBinding marketLevelBinding;
    private SyncListItemBinding userListBinding;
    private SyncListItemBinding visitTypeBinding;
    private SyncListItemBinding visitStatusBinding;
    /**
     * Row for the organization information fetch, which startDataSync runs for every user without
     * a permission check.
     */
    private SyncListItemBinding appUpdateInfoBinding;
    private TextView tvPercentage;
    private LinearProgressIndicator progressBar;
    /**
     * Application database, used here only to empty the market table on a background thread before
     * the market download starts.
     */
    private AppDatabase database;
    /**
     * Kept as a field because paging continues from onResult, where each product page result calls
     * loadNextProductPage on this same loader until the last page arrives. customerListTask below
     * is kept for the same reason.
     */
    private ProductListLoader productListLoader;
    private CustomerListTask customerListTask;
    private ProductRepository productRepository;
    private CustomerRepository customerRepository;
    private CustomerCache customerCache;
    // number of sync tasks still running
    private int pendingCount = 0;
    /**
     * Denominator of the percentage, set once at the end of startDataSync. It is 0 until then, and
     * onTaskCompleted checks for 0 before dividing.
     */
    private int totalCount = 0;
    /**
     * Number of onTaskCompleted calls so far, including the one startDataSync makes for the
     * organization settings step.
     */
    private int completedCount = 0;
    /**
     * Read from the launching intent's extras. When true, clearLocalData also empties the item
     * cache.
     */
    private boolean isFirstSync = false;

    /**
     * Adds the dealer row and starts the dealer download. Its result reaches onResult under
     * DealerListTask.taskId, where the stored dealers are deleted and replaced with the downloaded
     * list.
     */
    private void syncDealers() {
        llStatus.addView(dealerBinding.getRoot());
        updateStatus(dealerBinding, R.string.sync_downloading, R.string.sync_dealer);
        DealerListTask task = new DealerListTask(this, this);
        task.setShowProgress(false);
        task.load();
    }

    /**
     * Distributor types come back in onResult under DistributorTypePresenter.requestId, where
     * DistributorTypeRepository is cleared and refilled.
     */
    private void syncDistributorTypes() {
        llStatus.addView(distributorTypeBinding.getRoot());
        updateStatus(distributorTypeBinding, R.string.sync_downloading, R.string.sync_distributor_type);
        DistributorTypePresenter presenter = new DistributorTypePresenter(this, this);
        presenter.setShowProgress(false);
        presenter.load();
    }

    /**
     * Requests only active distributors, calling Retrofit directly instead of going through a
     * presenter. Its outcome is therefore handled by handleDistributorResponse, not by onResult.
     */
    private void syncDistributors() {
        Retrofit client = ApiFactory.createApi(this);
        updateStatus(distributorBinding, R.string.sync_downloading, R.string.sync_distributor);
        llStatus.addView(distributorBinding.getRoot());
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(Boolean.TRUE);
        client.create(DistributorApi.class).getList(criteria).enqueue(new Callback<DistributorListResponse>() {
            @Override
            public void onFailure(Call<DistributorListResponse> call, Throwable t) {
                // A transport failure shows the network error dialog and marks the row failed,
                // without calling onTaskCompleted.
                DialogUtils.showDialog(SyncActivity.this, R.string.dialog_title_error,
                        R.string.common_network_error_message);
                updateStatus(distributorBinding, R.string.sync_download_failed, R.string.sync_distributor);
            }

            @Override
            public void onResponse(Call<DistributorListResponse> call, Response<DistributorListResponse> response) {
                // On HTTP 401 the session token is refreshed and a message shown, then the
                // callback returns without touching the row or the counters. An exception from the
                // refresh is only printed.
                if (response.code() == 401) {
                    try {
                        SessionManager.refreshToken(context);
                        showTitledMessageRes(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // A 2xx status or any non-null body goes straight to the handler, which checks it
                // with checkResponse and its own null checks. Only a failed status with no body
                // falls through to the error body below.
                if (response.isSuccessful() || response.body() != null) {
                    handleDistributorResponse(response.body());
                    return;
                }
                try {
                    // Otherwise the error body text is parsed with Jackson into the same response
                    // type and passed to the same handler. If parsing throws, the stack trace is
                    // printed, the error is shown and the row stays in downloading state.
                    String errorBody = response.errorBody().string();
                    DistributorListResponse errorResponse = new ObjectMapper()
                            .readValue(errorBody, DistributorListResponse.class);
                    handleDistributorResponse(errorResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                    showTitledMessage(R.string.dialog_title_error, e.getMessage());
                }
            }
        });
    }

    /**
     * Second link of the startup chain, called only from handleUserSelfResponse once the user is
     * saved. The handler for this response decides whether the data sync runs at all.
     */
    private void syncOrganizationSettings() {
        Retrofit client = ApiFactory.createApi(this);
        updateStatus(organizationSettingsBinding, R.string.sync_downloading, R.string.sync_organization_settings);
        llStatus.addView(organizationSettingsBinding.getRoot());
        // An empty SearchCriteriaDTO is sent, so no filter is set on the settings list.
        client.create(OrganizationSettingsApi.class).getList(new SearchCriteriaDTO())
                .enqueue(new Callback<OrganizationSettingsListResponse>() {
            @Override
            public void onFailure(Call<OrganizationSettingsListResponse> call, Throwable t) {
                DialogUtils.showDialog(SyncActivity.this, R.string.dialog_title_error,
                        R.string.common_network_error_message);
                updateStatus(organizationSettingsBinding, R.string.sync_download_failed,
                        R.string.sync_organization_settings);
            }

            @Override
            public void onResponse(Call<OrganizationSettingsListResponse> call,
                          Response<OrganizationSettingsListResponse> response) {
                if (response.code() == 401) {
                    try {
                        SessionManager.refreshToken(context);
                        showTitledMessageRes(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                if (response.isSuccessful() || response.body() != null) {
                    handleOrganizationSettingsResponse(response.body());
                    return;
                }
                try {
                    String errorBody = response.errorBody().string();
                    OrganizationSettingsListResponse errorResponse = new ObjectMapper()
                            .readValue(errorBody, OrganizationSettingsListResponse.class);
                    handleOrganizationSettingsResponse(errorResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                    showTitledMessage(R.string.dialog_title_error, e.getMessage());
                }
            }
        });
    }

    /**
     * First network call of every run, started by startSync. The user it saves is read by
     * handleOrganizationSettingsResponse to check the user type, so organization settings must not
     * be requested before this call succeeds.
     */
    private void syncUserData() {
        Retrofit client = ApiFactory.createApi(this);
        updateStatus(userDataBinding, R.string.sync_downloading, R.string.sync_user_data);
        llStatus.addView(userDataBinding.getRoot());
        client.create(UserApi.class).getSelf().enqueue(new Callback<UserSelfResponse>() {
            @Override
            public void onFailure(Call<UserSelfResponse> call, Throwable t) {
                DialogUtils.showDialog(SyncActivity.this, R.string.dialog_title_error,
                        R.string.common_network_error_message);
                updateStatus(userDataBinding, R.string.sync_download_failed, R.string.sync_user_data);
            }

            @Override
            public void onResponse(Call<UserSelfResponse> call, Response<UserSelfResponse> response) {
                if (response.code() == 401) {
                    try {
                        SessionManager.refreshToken(context);
                        showTitledMessageRes(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                if (response.isSuccessful() || response.body() != null) {
                    handleUserSelfResponse(response.body());
                    return;
                }
                try {
                    String errorBody = response.errorBody().string();
                    UserSelfResponse errorResponse = new ObjectMapper().readValue(errorBody, UserSelfResponse.class);
                    handleUserSelfResponse(errorResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                    showTitledMessage(R.string.dialog_title_error, e.getMessage());
                }
            }
        });
    }

    /**
     * Market levels come back in onResult under MarketLevelLoader.requestTag, where
     * MarketLevelRepository is cleared and refilled.
     */
    private void syncMarketLevels() {
        llStatus.addView(marketLevelBinding.getRoot());
        updateStatus(marketLevelBinding, R.string.sync_downloading, R.string.sync_market_level);
        MarketLevelLoader loader = new MarketLevelLoader(this, this);
        loader.setShowProgress(false);
        loader.load();
    }

    /**
     * Reached through runOnUiThread after clearMarketsAndSync has emptied the market table in the
     * background. It asks for active markets with both the market level and parent market filters
     * left null.
     */
    private void syncMarkets() {
        Retrofit client = ApiFactory.createDefaultApi(this);
        updateStatus(marketBinding, R.string.sync_downloading, R.string.sync_market);
        llStatus.addView(marketBinding.getRoot());
        MarketApi marketApi = client.create(MarketApi.class);
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setActive(Boolean.TRUE);
        criteria.setMarketLevelId(null);
        criteria.setParentMarketId(null);
        marketApi.getList(criteria).enqueue(new Callback<MarketListResponse>() {
            @Override
            public void onFailure(Call<MarketListResponse> call, Throwable t) {
                DialogUtils.showDialog(SyncActivity.this, R.string.dialog_title_error,
                        R.string.common_network_error_message);
                updateStatus(marketBinding, R.string.sync_download_failed, R.string.sync_market);
            }

            @Override
            public void onResponse(Call<MarketListResponse> call, Response<MarketListResponse> response) {
                if (response.code() == 401) {
                    try {
                        SessionManager.refreshToken(context);
                        showTitledMessageRes(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                if (response.isSuccessful() || response.body() != null) {
                    handleMarketResponse(response.body());
                    return;
                }
                try {
                    String errorBody = response.errorBody().string();
                    MarketListResponse errorResponse = new ObjectMapper().readValue(errorBody, MarketListResponse.class);
                    handleMarketResponse(errorResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                    showTitledMessage(R.string.dialog_title_error, e.getMessage());
                }
            }
        });
    }

    /**
     * Runs on every data sync with no permission check, and the final ++pendingCount in
     * startDataSync accounts for it. The organization code comes from UserPrefs, and the result
     * arrives in onResult under OrganizationInfoPresenter.requestTag, where it is saved with
     * UserPrefs.setOrganization.
     */
    private void syncAppUpdateInfo() {
        llStatus.addView(appUpdateInfoBinding.getRoot());
        updateStatus(appUpdateInfoBinding, R.string.sync_downloading, R.string.sync_app_update_info);
        new OrganizationInfoPresenter(this, this).fetchOrganization(UserPrefs.getOrganizationCode(this));
    }

    /**
     * Product brands come back in onResult under ProductBrandPresenter.TAG, where ProductBrandDao
     * is emptied with clearAll and refilled.
     */
    private void syncProductBrands() {
        llStatus.addView(productBrandBinding.getRoot());
        updateStatus(productBrandBinding, R.string.sync_downloading, R.string.sync_product_brand);
        ProductBrandPresenter presenter = new ProductBrandPresenter(this, this);
        presenter.setShowProgress(false);
        presenter.load();
    }

    /**
     * Product groups come back in onResult under ProductGroupPresenter.requestTag, where
     * ProductGroupRepository is cleared and refilled.
     */
    private void syncProductGroups() {
        llStatus.addView(productGroupBinding.getRoot());
        updateStatus(productGroupBinding, R.string.sync_downloading, R.string.sync_product_group);
        ProductGroupPresenter presenter = new ProductGroupPresenter(this, this);
        presenter.setShowProgress(false);
        presenter.load();
    }

    /**
     * Unlike the other presenters this one loads through loadProductLines with empty criteria. The
     * result is matched in onResult by ProductLineListPresenter.requestTag.
     */
    private void syncProductLines() {
        llStatus.addView(productLineBinding.getRoot());
        updateStatus(productLineBinding, R.string.sync_downloading, R.string.sync_product_line);
        ProductLineListPresenter presenter = new ProductLineListPresenter(this, this);
        presenter.setShowProgress(false);
        presenter.loadProductLines(new SearchCriteriaDTO());
    }

    /**
     * Moves the loader's page forward before each load, which is why syncProducts sets the page to
     * -1 first: the first call moves it one step forward before anything is requested. onResult
     * calls this again for every page not flagged as last.
     */
    private void loadNextProductPage() {
        productListLoader.incrementPage();
        productListLoader.load();
    }

    /**
     * The result comes back under CyvoRixLoadTask.requestId and is added to CyvoRixCache, which is
     * not emptied first.
     */
    private void syncProjectConsultants() {
        llStatus.addView(cyvoRixBinding.getRoot());
        updateStatus(cyvoRixBinding, R.string.sync_downloading, R.string.sync_project_consultant);
        CyvoRixLoadTask task = new CyvoRixLoadTask(this, this);
        task.setShowProgress(false);
        task.load();
    }

    /**
     * The result comes back under BrareZaDocumentTypePresenter.TAG and is added to
     * BrareZaDocumentTypeCache.
     */
    private void syncDemandDocumentTypes() {
        llStatus.addView(demandDocumentTypeBinding.getRoot());
        updateStatus(demandDocumentTypeBinding, R.string.sync_downloading,
                R.string.sync_project_demand_document_type);
        BrareZaDocumentTypePresenter presenter = new BrareZaDocumentTypePresenter(this, this);
        presenter.setShowProgress(false);
        presenter.load();
    }

    /**
     * The result comes back under ProjectStatusListTask.requestId and is added to
     * ProjectStatusCache.
     */
    private void syncProjectStatuses() {
        llStatus.addView(projectStatusBinding.getRoot());
        updateStatus(projectStatusBinding, R.string.sync_downloading, R.string.sync_project_status);
        ProjectStatusListTask task = new ProjectStatusListTask(this, this);
        task.setShowProgress(false);
        task.load();
    }

    /**
     * Sites are matched in onResult by SiteListTask.TAG and added to ProjectCache. This sync is
     * gated by VIEW_PROJECT.
     */
    private void syncSites() {
        llStatus.addView(siteBinding.getRoot());
        updateStatus(siteBinding, R.string.sync_downloading, R.string.sync_site);
        SiteListTask task = new SiteListTask(this, this);
        task.setShowProgress(false);
        task.load();
    }

    /**
     * Matched by SiteOwnerTypePresenter.TAG and added to ProjectOwnerTypeCache. This sync is gated
     * by VIEW_PROJECT_OWNER_TYPE.
     */
    private void syncSiteOwnerTypes() {
        llStatus.addView(siteOwnerTypeBinding.getRoot());
        updateStatus(siteOwnerTypeBinding, R.string.sync_downloading, R.string.sync_site_owner_type);
        SiteOwnerTypePresenter presenter = new SiteOwnerTypePresenter(this, this);
        presenter.setShowProgress(false);
        presenter.load();
    }

    /**
     * Matched by SiteTypeListTask.eventId and added to ProjectTypeCache. This sync is gated by
     * VIEW_PROJECT_TYPE.
     */
    private void syncSiteTypes() {
        llStatus.addView(siteTypeBinding.getRoot());
        updateStatus(siteTypeBinding, R.string.sync_downloading, R.string.sync_site_type);
        SiteTypeListTask task = new SiteTypeListTask(this, this);
        task.setShowProgress(false);
        task.load();
    }

    /**
     * Started only from onResult after the last customer page, and only when no last sync date is
     * stored and the user has VIEW_TOUR_PLAN. It requests the current user's plan for the current
     * date. No status row is added, so its progress shows only through the counters.
     */
    private void syncTourPlan() {
        TourPlanSyncTask task = new TourPlanSyncTask(this, this);
        task.setShowProgress(false);
        task.setUserId(UserPrefs.getUserId(this));
        task.setDate(Calendar.getInstance());
        task.load();
    }

    /**
     * Transport modes come back under TransportModePresenter.TAG, where TransportModeRepository is
     * cleared and refilled.
     */
    private void syncTransportModes() {
        llStatus.addView(transportModeBinding.getRoot());
        updateStatus(transportModeBinding, R.string.sync_downloading, R.string.sync_transport_mode);
        TransportModePresenter presenter = new TransportModePresenter(this, this);
        presenter.setShowProgress(false);
        presenter.load();
    }

    /**
     * The user list comes back under UserListTask.requestTag and is added to UserCache.
     */
    private void syncUserList() {
        llStatus.addView(userListBinding.getRoot());
        updateStatus(userListBinding, R.string.sync_downloading, R.string.sync_user_list);
        UserListTask task = new UserListTask(this, this);
        task.setShowProgress(false);
        task.load();
    }

    /**
     * Visit statuses come back under VisitStatusListPresenter.TAG and are added to
     * VisitStatusCache.
     */
    private void syncVisitStatuses() {
        llStatus.addView(visitStatusBinding.getRoot());
        updateStatus(visitStatusBinding, R.string.sync_downloading, R.string.sync_visit_status_list);
        VisitStatusListPresenter presenter = new VisitStatusListPresenter(this, this);
        presenter.setShowProgress(false);
        presenter.load();
    }

    /**
     * Visit types come back under VisitTypeListPresenter.TAG and are added to VisitTypeGroupCache.
     */
    private void syncVisitTypes() {
        llStatus.addView(visitTypeBinding.getRoot());
        updateStatus(visitTypeBinding, R.string.sync_downloading, R.string.sync_visit_type_list);
        VisitTypeListPresenter presenter = new VisitTypeListPresenter(this, this);
        presenter.setShowProgress(false);
        presenter.load();
    }

    /**
     * Deletes all stored tour plan data, so the references saved next replace the previous plan
     * instead of adding to it.
     */
    private void clearTourPlanData() {
        new TourPlanRepository(this).deleteAll();
    }

    private void goToHome() {
        new Intent(this, DashboardActivity.class);
        Intent intent = new Intent(this, HomeActivity.class);
        // NEW_TASK together with CLEAR_TASK makes HomeActivity the root of a fresh task, so back
        // navigation cannot return to this sync screen. finish() then closes this activity as
        // well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Used only from the unauthorised-user alert. LoginUtils.logout has already run before that
     * alert is shown.
     */
    private void goToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Runs once organization settings are accepted. Each permission check that passes adds one to
     * pendingCount before starting its sync, so the count includes every started data set.
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    private void startDataSync() {
        // Starts at 1 for the organization settings step, which is already complete and is counted
        // off by the onTaskCompleted call at the end of this method.
        pendingCount = 1;
        if (PermissionChecker.hasPermission(this, Permission.VIEW_PRODUCT)) {
            pendingCount++;
            syncProducts();
        }
        if (PermissionChecker.hasPermission(this, Permission.VIEW_DISTRIBUTOR)) {
            pendingCount++;
            syncDistributors();
        }
        if (PermissionChecker.hasPermission(this, Permission.VIEW_DISTRIBUTOR_TYPE)) {
            pendingCount++;
            syncDistributorTypes();
        }
        if (PermissionChecker.hasPermission(this, Permission.VIEW_DEALER)) {
            pendingCount++;
            syncDealers();
        }
        if (PermissionChecker.hasPermission(this, Permission.VIEW_CUSTOMER)) {
            pendingCount++;
            syncCustomers();
        }
        if (PermissionChecker.hasPermission(this, Permission.VIEW_MARKET)) {
            pendingCount++;
            // Markets are cleared on an IO-scheduler thread first. clearMarketsAndSync then posts
            // the download to the UI thread, so the market row can appear after rows added later
            // in this method.
            Observable.just(database).subscribeOn(Schedulers.io()).subscribe(appDatabase -> clearMarketsAndSync(appDatabase));
        }
        // Daily shifts need both permissions. With only one of them, neither the count nor the row
        // is added.
        if (PermissionChecker.hasPermission(this, Permission.VIEW_DAILY_SHIFT)
                && PermissionChecker.hasPermission(this, Permission.SUBMIT_ATTENDANCE)) {
            pendingCount++;
            syncDailyShifts();
        }
        if (PermissionChecker.hasPermission(this, Permission.VIEW_CREDIT_OPTION)) {
            pendingCount++;
            syncCreditOptions();
        }
        if (PermissionChecker.hasPermission(this, Permission.VIEW_PRODUCT_LINE)) {
            pendingCount++;
            syncProductLines();
        }
        if (PermissionChecker.hasPermission(this, Permission.VIEW_PRODUCT_BRAND)) {
            pendingCount++;
            syncProductBrands();
        }
        if (PermissionChecker.hasPermission(this, Permission.VIEW_PRODUCT_GROUP)) {
            pendingCount++;
            syncProductGroups();
        }
        if (PermissionChecker.hasPermission(this, Permission.VIEW_PROJECT)) {
            pendingCount++;
            syncSites();
        }
        if (PermissionChecker.hasPermission(this, Permission.VIEW_PROJECT_TYPE)) {
            pendingCount++;
            syncSiteTypes();
        }
        if (PermissionChecker.hasPermission(this, Permission.VIEW_PROJECT_OWNER_TYPE)) {
            pendingCount++;
            syncSiteOwnerTypes();
        }
        if (PermissionChecker.hasPermission(this, Permission.VIEW_PROJECT_STATUS)) {
            pendingCount++;
            syncProjectStatuses();
        }
        if (PermissionChecker.hasPermission(this, Permission.VIEW_PROJECT_CONSULTANT)) {
            pendingCount++;
            syncProjectConsultants();
        }
        if (PermissionChecker.hasPermission(this, Permission.VIEW_PROJECT_DEMAND_DOCUMENT_TYPE)) {
            pendingCount++;
            syncDemandDocumentTypes();
        }
        if (PermissionChecker.hasPermission(this, Permission.VIEW_ATTENDANCE)) {
            pendingCount++;
            syncAttendance();
        }
        if (PermissionChecker.hasPermission(this, Permission.VIEW_TRANSPORT_MODE)) {
            pendingCount++;
            syncTransportModes();
        }
        if (PermissionChecker.hasPermission(this, Permission.VIEW_MARKET_LEVEL)) {
            pendingCount++;
            syncMarketLevels();
        }
        if (PermissionChecker.hasPermission(this, Permission.VIEW_USER)) {
            pendingCount++;
            syncUserList();
        }
        if (PermissionChecker.hasPermission(this, Permission.VIEW_VISIT_TYPE)) {
            pendingCount++;
            syncVisitTypes();
        }
        if (PermissionChecker.hasPermission(this, Permission.VIEW_VISIT_STATUS)) {
            pendingCount++;
            syncVisitStatuses();
        }
        // Not counted here: the ++pendingCount on the next line covers it.
        syncAppUpdateInfo();
        // the extra step counts the already finished organization settings download
        totalCount = ++pendingCount;
        // Example with three permitted data sets: pendingCount goes 1, 2, 3, 4, then 5 on the next
        // line, so totalCount is 5. This call leaves pendingCount at 4 and shows 1 * 100 / 5 =
        // 20%, and the three data sets plus the organization info bring it to 0.
        onTaskCompleted();
    }

    /**
     * Entry point from onCreate. The start time is written before anything is deleted.
     * clearLocalData empties the main tables so each data set is rebuilt from the server, and the
     * chain then begins with the user profile.
     */
    private void startSync() {
        saveSyncStartTime();
        clearLocalData();
        syncUserData();
    }

    /**
     * Collects the distinct market and customer ids referenced by the tour plan details and saves
     * each set only when it is non-empty. The HashSets drop duplicates, so two details pointing at
     * market 7 store a single "7". Market ids are stored as strings and customer ids as getId()
     * returns them. A null or empty list saves nothing, and details without a market or customers,
     * or customer entries without a customer, are skipped.
     */
    private void saveTourPlanReferences(List<TourPlanDetailDTO> list) {
        Set marketIds = new HashSet<>();
        Set customerIds = new HashSet<>();
        TourPlanRepository repository = new TourPlanRepository(this);
        if (CommonUtils.isNotEmptyCollection(list)) {
            for (TourPlanDetailDTO detail : list) {
                if (detail.getMarket() != null) {
                    marketIds.add(String.valueOf(detail.getMarket().getId()));
                }
                if (CommonUtils.isNotEmptyCollection(detail.getCustomerList())) {
                    for (TourPlanDetailCustomerDTO detailCustomer : detail.getCustomerList()) {
                        if (detailCustomer.getCustomer() != null) {
                            customerIds.add(detailCustomer.getCustomer().getId());
                        }
                    }
                }
            }
        }
        if (!marketIds.isEmpty()) {
            repository.saveMarketIds(new ArrayList<>(marketIds));
        }
        if (!customerIds.isEmpty()) {
            repository.saveCustomerIds(new ArrayList<>(customerIds));
        }
    }

    /**
     * Stores the given calendar as the tour plan sync date. onResult calls it with the current
     * time right after the references are saved.
     */
    private void saveTourPlanSyncDate(Calendar calendar) {
        new TourPlanRepository(this).saveSyncDate(calendar);
    }

    /**
     * Stored as a string of milliseconds since the epoch. Written only from onTaskCompleted once
     * pendingCount reaches zero.
     */
    private void saveSyncEndTime() {
        PrefsStore.setLastSyncEndTime(this, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Same format as the end time. Written at the start of every run, before local data is
     * cleared.
     */
    private void saveSyncStartTime() {
        PrefsStore.setLastSyncStartTime(this, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Sets the row text from the title resource, then switches the spinner and icons by comparing
     * status with string resource ids. Downloading shows the spinner and hides both icons.
     * Completed hides the spinner, shows the tick and hides the failure icon. Failed hides the
     * spinner and tick and shows the failure icon. Any other id changes only the text.
     */
    private void updateStatus(SyncListItemBinding binding, int status, int titleRes) {
        String text = String.format("%s: %s", getString(titleRes),
                getString(R.string.sync_downloading_with_dots));
        binding.textStatus.setText(text);
        if (status == R.string.sync_downloading) {
            binding.progressDownloading.setVisibility(View.VISIBLE);
            binding.iconCompleted.setVisibility(View.GONE);
        } else {
            // Failed and unknown statuses return inside this branch, so they never reach the
            // shared line below that hides the failure icon.
            if (status != R.string.sync_download_completed) {
                if (status == R.string.sync_download_failed) {
                    binding.progressDownloading.setVisibility(View.GONE);
                    binding.iconCompleted.setVisibility(View.GONE);
                    binding.iconFailed.setVisibility(View.VISIBLE);
                }
                return;
            }
            binding.progressDownloading.setVisibility(View.GONE);
            binding.iconCompleted.setVisibility(View.VISIBLE);
        }
        binding.iconFailed.setVisibility(View.GONE);
    }

    /**
     * Runs at the start of every run, before any download. The item cache is cleared only on a
     * first sync, and the other caches that onResult fills are not cleared here.
     */
    private void clearLocalData() {
        new DistributorRepository(this).deleteAll();
        new CustomerRepository(this).deleteAll();
        new CustomerCache(this).clear();
        new ProductRepository(this).deleteAll();
        new OrderRepository(this).clear();
        new MarketRepository(this).deleteAll();
        new DailyShiftRepository(this).deleteAll();
        new DealerRepository(this).deleteAll();
        if (isFirstSync) {
            clearItemCache();
        }
    }

    /**
     * Only reached when isFirstSync is true. It empties the item cache tied to the application's
     * database.
     */
    private void clearItemCache() {
        ItemCache.getInstance(((DalveNoApplication) getApplication()).getDatabase()).clear();
    }

    /**
     * Customers load in pages of 100. The table and the customer cache are emptied again before
     * the first page, since every page is only appended with insertAll. The page starts at -1
     * because loadNextCustomerPage advances it before each request.
     */
    private void syncCustomers() {
        llStatus.addView(customerBinding.getRoot());
        updateStatus(customerBinding, R.string.sync_downloading, R.string.sync_customer);
        customerListTask = new CustomerListTask(this, this);
        customerListTask.setShowProgress(false);
        customerListTask.setPage(-1);
        customerListTask.setPageSize(100);
        customerRepository.deleteAll();
        customerCache.clear();
        loadNextCustomerPage();
    }

    /**
     * Products load in pages of 300. The repository is emptied before the first page because every
     * later page is only appended in onResult.
     */
    private void syncProducts() {
        llStatus.addView(productBinding.getRoot());
        updateStatus(productBinding, R.string.sync_downloading, R.string.sync_product);
        productListLoader = new ProductListLoader(this, this);
        productListLoader.setShowProgress(false);
        productListLoader.setPage(-1);
        productListLoader.setPageSize(300);
        productRepository.deleteAll();
        loadNextProductPage();
    }

    /**
     * Stores the current day's attendance list in AttendancePrefs, so an empty list is kept as is.
     * Null data or a null list throws MissingFieldException, whose message is shown while the row
     * is left unchanged. onTaskCompleted runs before the row is marked completed, so the row
     * update still runs even when that call has already started the home screen.
     */
    private void handleAttendanceResponse(AttendanceListResponse response) {
        try {
            checkResponse(response);
            AttendanceListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException("Data");
            }
            List<UserAttendanceDTO> content = data.getContent();
            if (content == null) {
                throw new MissingFieldException("Attendance List");
            }
            AttendancePrefs.saveAttendanceList(this, content);
            onTaskCompleted();
            updateStatus(attendanceBinding, R.string.sync_download_completed, R.string.sync_attendance);
        } catch (Exception e) {
            showTitledMessage(R.string.dialog_title_error, e.getMessage());
        }
    }

    /**
     * Checks the response, then replaces all stored distributors with the downloaded list. Any
     * exception, including MissingFieldException for missing data or list, shows its message and
     * marks the row failed instead of completing.
     */
    private void handleDistributorResponse(DistributorListResponse response) {
        try {
            checkResponse(response);
            DistributorListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException("Data");
            }
            List<DistributorDTO> content = data.getContent();
            if (content == null) {
                throw new MissingFieldException("Distributor List");
            }
            DistributorRepository repository = new DistributorRepository(this);
            repository.deleteAll();
            repository.insertAll(content);
            onTaskCompleted();
            updateStatus(distributorBinding, R.string.sync_download_completed, R.string.sync_distributor);
        } catch (Exception e) {
            showTitledMessage(R.string.dialog_title_error, e.getMessage());
            updateStatus(distributorBinding, R.string.sync_download_failed, R.string.sync_distributor);
        }
    }

    /**
     * Saves the settings list to UserPrefs, then reads the distributor-user setting through
     * SettingsPrefs. A user whose type equals DISTRIBUTOR_USER, ignoring case, while that setting
     * is true is logged out and shown an alert that leads to login. Any other user gets the row
     * marked completed and the data sync started. An exception shows its message and stops the
     * chain, with no data sync and the row unchanged.
     */
    private void handleOrganizationSettingsResponse(OrganizationSettingsListResponse response) {
        try {
            checkResponse(response);
            OrganizationSettingsListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException("Data");
            }
            List<ModularSettingsDTO> content = data.getContent();
            UserPrefs.saveSettings(this, content);
            if (content == null) {
                throw new MissingFieldException("Settings List");
            }
            if (CommonUtils.isEqualIgnoreCase(UserPrefs.getUser(this).getUserType(),
                    UserType.DISTRIBUTOR_USER.getName())
                    && SettingsPrefs.getBooleanSetting(this, SettingKey.DO_NOT_ALLOW_DISTRIBUTOR_USER_IS_SFA_APP)) {
                LoginUtils.logout(this);
                updateStatus(organizationSettingsBinding, R.string.sync_download_failed, R.string.sync_user_data);
                showAlertDialog(getResources().getString(R.string.alert_dialog_user_not_authorised),
                        (dialog, which) -> onUnauthorisedDialogClick(dialog, which));
            } else {
                updateStatus(organizationSettingsBinding, R.string.sync_download_completed,
                        R.string.sync_organization_settings);
                startDataSync();
            }
        } catch (Exception e) {
            showTitledMessage(R.string.dialog_title_error, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Checks the response, saves the user to UserPrefs, marks the row completed and requests
     * organization settings. Missing data or user throws MissingFieldException; its message is
     * shown, the row is marked failed and the chain stops here.
     */
    private void handleUserSelfResponse(UserSelfResponse response) {
        try {
            checkResponse(response);
            UserSelfResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException("Data");
            }
            UserDTO user = data.getUser();
            if (user == null) {
                throw new MissingFieldException("User");
            }
            UserPrefs.saveUser(this, user);
            updateStatus(userDataBinding, R.string.sync_download_completed, R.string.sync_user_data);
            syncOrganizationSettings();
        } catch (Exception e) {
            showTitledMessage(R.string.dialog_title_error, e.getMessage());
            updateStatus(userDataBinding, R.string.sync_download_failed, R.string.sync_user_data);
        }
    }

    /**
     * Replaces the stored markets and adds the same list to MarketCache. The market DAO was
     * already emptied in clearMarketsAndSync, and MarketRepository is emptied once more here
     * before the insert.
     */
    private void handleMarketResponse(MarketListResponse response) {
        try {
            checkResponse(response);
            MarketListResponseData data = response.getData();
            if (data == null) {
                throw new MissingFieldException("Data");
            }
            List<MarketDTO> content = data.getContent();
            if (content == null) {
                throw new MissingFieldException("Market List");
            }
            MarketRepository repository = new MarketRepository(this);
            repository.deleteAll();
            repository.insertAll(content);
            MarketCache.getInstance(((DalveNoApplication) getApplication()).getDatabase()).insertAll(content);
            onTaskCompleted();
            updateStatus(marketBinding, R.string.sync_download_completed, R.string.sync_market);
        } catch (Exception e) {
            showTitledMessage(R.string.dialog_title_error, e.getMessage());
            updateStatus(marketBinding, R.string.sync_download_failed, R.string.sync_market);
        }
    }

    /**
     * The dialog and button arguments are ignored, so any button of the alert leads to the login
     * screen.
     */
    private void onUnauthorisedDialogClick(DialogInterface dialog, int which) {
        goToLogin();
    }

    /**
     * Runs on the IO scheduler from startDataSync, so the delete happens off the main thread.
     * syncMarkets is posted back with runOnUiThread because it adds a view to llStatus and updates
     * row views, which Android allows only on the main thread.
     */
    private void clearMarketsAndSync(AppDatabase appDatabase) {
        appDatabase.getMarketDao().deleteAll();
        runOnUiThread(this::syncMarkets);
    }

    /**
     * Called once for each data set that finishes successfully, plus once by startDataSync. The
     * percentage uses integer division, so 2 of 3 shows 66. While totalCount is still 0 the bar is
     * set to 100 and the text is left as it was. When pendingCount falls to zero or below, the end
     * time is saved and the home screen opened.
     */
    private void onTaskCompleted() {
        pendingCount--;
        int completed = ++completedCount;
        int total = this.totalCount;
        if (total == 0) {
            progressBar.setProgress(100);
        } else {
            int percentage = completed * 100 / total;
            progressBar.setProgress(percentage);
            String text = percentage + getResources().getString(R.string.common_percentage);
            tvPercentage.setText(text);
        }
        if (pendingCount <= 0) {
            saveSyncEndTime();
            goToHome();
        }
    }

    /**
     * Requests the current user's attendance between the start and end of the current day. Unlike
     * the other direct Retrofit calls, both callbacks call hideProgress first.
     */
    private void syncAttendance() {
        Retrofit client = ApiFactory.createApi(this);
        updateStatus(attendanceBinding, R.string.sync_downloading, R.string.sync_attendance);
        llStatus.addView(attendanceBinding.getRoot());
        SearchCriteriaDTO criteria = new SearchCriteriaDTO();
        criteria.setUserId(UserPrefs.getUserId(this));
        Calendar calendar = Calendar.getInstance();
        criteria.setFromDateTime(DateUtils.getStartOfDay(calendar));
        criteria.setToDateTime(DateUtils.getEndOfDay(calendar));
        client.create(AttendanceApi.class).list(criteria).enqueue(new Callback<AttendanceListResponse>() {
            @Override
            public void onFailure(Call<AttendanceListResponse> call, Throwable t) {
                hideProgress();
                DialogUtils.showDialog(SyncActivity.this, R.string.dialog_title_error,
                        R.string.common_network_error_message);
                updateStatus(attendanceBinding, R.string.sync_download_failed, R.string.sync_attendance);
            }

            @Override
            public void onResponse(Call<AttendanceListResponse> call, Response<AttendanceListResponse> response) {
                hideProgress();
                if (response.code() == 401) {
                    try {
                        SessionManager.refreshToken(context);
                        showTitledMessageRes(R.string.dialog_title_error, R.string.common_refresh_token_updated);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                if (response.isSuccessful() || response.body() != null) {
                    handleAttendanceResponse(response.body());
                    return;
                }
                try {
                    String errorBody = response.errorBody().string();
                    AttendanceListResponse errorResponse = new ObjectMapper()
                            .readValue(errorBody, AttendanceListResponse.class);
                    handleAttendanceResponse(errorResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                    showTitledMessage(R.string.dialog_title_error, e.getMessage());
                }
            }
        });
    }

    /**
     * Credit options come back under CreditOptionListPresenter.TAG, where CreditOptionRepository
     * is cleared and refilled.
     */
    private void syncCreditOptions() {
        llStatus.addView(creditOptionBinding.getRoot());
        updateStatus(creditOptionBinding, R.string.sync_downloading, R.string.sync_credit_option);
        CreditOptionListPresenter presenter = new CreditOptionListPresenter(this, this);
        presenter.setShowProgress(false);
        presenter.load();
    }

    /**
     * Advances the page before each request, like the product loader, but loads through loadList.
     * It is called once from syncCustomers and then from onResult for each page not flagged as
     * last.
     */
    private void loadNextCustomerPage() {
        customerListTask.incrementPage();
        customerListTask.loadList();
    }

    /**
     * setActiveOnly(false) requests daily shifts without limiting them to active ones. The result
     * comes back under DailyShiftListPresenter.requestTag.
     */
    private void syncDailyShifts() {
        llStatus.addView(dailyShiftBinding.getRoot());
        updateStatus(dailyShiftBinding, R.string.sync_downloading, R.string.sync_daily_shift);
        DailyShiftListPresenter presenter = new DailyShiftListPresenter(this, this);
        presenter.setActiveOnly(false);
        presenter.setShowProgress(false);
        presenter.loadDailyShifts();
    }

    @Override
    protected void initializeScreen() {
        // Adds nothing to the base implementation.
        super.initializeScreen();
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        // Without extras, or without the IS_FIRST_SYNC key, isFirstSync stays false. The value
        // must be read before startSync, because clearLocalData checks it.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isFirstSync = extras.getBoolean("IS_FIRST_SYNC", false);
        }
    }

    /**
     * The repositories and cache created here are used by syncProducts, syncCustomers and the
     * paging branches of onResult, so they must exist before startSync runs.
     */
    @Override
    protected void initDependencies() {
        super.initDependencies();
        productRepository = new ProductRepository(this);
        database = ((DalveNoApplication) getApplication()).getDatabase();
        customerRepository = new CustomerRepository(this);
        customerCache = new CustomerCache(this);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        llStatus = findViewById(R.id.ll_status);
        progressBar = findViewById(R.id.sync_progress_bar);
        tvPercentage = findViewById(R.id.tv_percentage);
        // Each row is inflated with no parent and attachToRoot false, so it stays detached until
        // its sync method adds it to llStatus. Android refuses to add a view that already has a
        // parent, so each sync method can run only once per activity instance.
        LayoutInflater inflater = LayoutInflater.from(this);
        userDataBinding = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        organizationSettingsBinding = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        distributorBinding = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        distributorTypeBinding = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        dealerBinding = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        customerBinding = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        productBinding = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        productBrandBinding = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        productGroupBinding = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        marketBinding = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        dailyShiftBinding = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        creditOptionBinding = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        siteBinding = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        siteTypeBinding = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        siteOwnerTypeBinding = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        projectStatusBinding = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        cyvoRixBinding = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        demandDocumentTypeBinding = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        attendanceBinding = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        transportModeBinding = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        marketLevelBinding = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        userListBinding = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        productLineBinding = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        visitTypeBinding = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        visitStatusBinding = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
        appUpdateInfoBinding = DataBindingUtil.inflate(inflater, R.layout.sync_list_item, null, false);
    }

    /**
     * Routes each result by its code to the matching data set. Data of type Message, or any
     * exception while casting or storing, leads to the catch block of that branch, which sets
     * binding and titleRes so the last line marks the row failed. Successful branches store the
     * data, call onTaskCompleted, mark the row completed and return. Codes that match no branch
     * return with no change.
     */
    @Override
    public void onResult(Result result) {
        // A null result is ignored, leaving every row and counter as it was.
        if (result == null) {
            return;
        }
        int titleRes;
        SyncListItemBinding binding;
        if (CommonUtils.isIntegerEqual(result.getCode(), DailyShiftListPresenter.requestTag)) {
            titleRes = R.string.sync_daily_shift;
            try {
                // Throwing a plain Exception here sends a Message result into the same catch block
                // as a storage error.
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                // The raw List cast is unchecked. Data that is not a List raises
                // ClassCastException, which the catch block handles as a failure.
                List list = (List) result.getData();
                DailyShiftRepository repository = new DailyShiftRepository(this);
                repository.deleteAll();
                repository.insertAll(list);
                onTaskCompleted();
                updateStatus(dailyShiftBinding, R.string.sync_download_completed, R.string.sync_daily_shift);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                binding = dailyShiftBinding;
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), CreditOptionListPresenter.TAG)) {
            titleRes = R.string.sync_credit_option;
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                List list = (List) result.getData();
                CreditOptionRepository repository = new CreditOptionRepository(this);
                repository.deleteAll();
                repository.insertAll(list);
                onTaskCompleted();
                updateStatus(creditOptionBinding, R.string.sync_download_completed, R.string.sync_credit_option);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                binding = creditOptionBinding;
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), ProductLineListPresenter.requestTag)) {
            titleRes = R.string.sync_product_line;
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                List list = (List) result.getData();
                ProductLineRepository repository = new ProductLineRepository(this);
                repository.deleteAll();
                repository.insertAll(list);
                onTaskCompleted();
                updateStatus(productLineBinding, R.string.sync_download_completed, R.string.sync_product_line);
                return;
            } catch (Exception e) {
                binding = productLineBinding;
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), ProductBrandPresenter.TAG)) {
            titleRes = R.string.sync_product_brand;
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                List list = (List) result.getData();
                ProductBrandDao repository = new ProductBrandDao(this);
                repository.clearAll();
                repository.insertAll(list);
                onTaskCompleted();
                updateStatus(productBrandBinding, R.string.sync_download_completed, R.string.sync_product_brand);
                return;
            } catch (Exception e) {
                binding = productBrandBinding;
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), ProductGroupPresenter.requestTag)) {
            titleRes = R.string.sync_product_group;
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                List list = (List) result.getData();
                ProductGroupRepository repository = new ProductGroupRepository(this);
                repository.deleteAll();
                repository.insertAll(list);
                onTaskCompleted();
                updateStatus(productGroupBinding, R.string.sync_download_completed, R.string.sync_product_group);
                return;
            } catch (Exception e) {
                binding = productGroupBinding;
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), SiteListTask.TAG)) {
            titleRes = R.string.sync_site;
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                List list = (List) result.getData();
                // The cache branches call insertAll without clearing first. Of the caches, only
                // the item cache is emptied, in clearLocalData on a first sync.
                ProjectCache.getInstance(((DalveNoApplication) getApplication()).getDatabase()).insertAll(list);
                onTaskCompleted();
                updateStatus(siteBinding, R.string.sync_download_completed, R.string.sync_site);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                binding = siteBinding;
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), SiteTypeListTask.eventId)) {
            titleRes = R.string.sync_site_type;
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                List list = (List) result.getData();
                ProjectTypeCache.getInstance(((DalveNoApplication) getApplication()).getDatabase()).insertAll(list);
                onTaskCompleted();
                updateStatus(siteTypeBinding, R.string.sync_download_completed, R.string.sync_site_type);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                binding = siteTypeBinding;
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), SiteOwnerTypePresenter.TAG)) {
            titleRes = R.string.sync_site_owner_type;
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                List list = (List) result.getData();
                ProjectOwnerTypeCache.getInstance(((DalveNoApplication) getApplication()).getDatabase())
                        .insertAll(list);
                onTaskCompleted();
                updateStatus(siteOwnerTypeBinding, R.string.sync_download_completed,
                        R.string.sync_site_owner_type);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                binding = siteOwnerTypeBinding;
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), ProjectStatusListTask.requestId)) {
            titleRes = R.string.sync_project_status;
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                List list = (List) result.getData();
                ProjectStatusCache.getInstance(((DalveNoApplication) getApplication()).getDatabase())
                        .insertAll(list);
                onTaskCompleted();
                updateStatus(projectStatusBinding, R.string.sync_download_completed, R.string.sync_project_status);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                binding = projectStatusBinding;
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), CyvoRixLoadTask.requestId)) {
            titleRes = R.string.sync_project_consultant;
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                List list = (List) result.getData();
                CyvoRixCache.getInstance(((DalveNoApplication) getApplication()).getDatabase())
                        .insertAll(list);
                onTaskCompleted();
                updateStatus(cyvoRixBinding, R.string.sync_download_completed,
                        R.string.sync_project_consultant);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                binding = cyvoRixBinding;
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), BrareZaDocumentTypePresenter.TAG)) {
            titleRes = R.string.sync_project_demand_document_type;
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                List list = (List) result.getData();
                BrareZaDocumentTypeCache.getInstance(((DalveNoApplication) getApplication()).getDatabase())
                        .insertAll(list);
                onTaskCompleted();
                updateStatus(demandDocumentTypeBinding, R.string.sync_download_completed,
                        R.string.sync_project_demand_document_type);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                binding = demandDocumentTypeBinding;
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), DistributorTypePresenter.requestId)) {
            titleRes = R.string.sync_distributor_type;
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                List list = (List) result.getData();
                DistributorTypeRepository repository = new DistributorTypeRepository(this);
                repository.deleteAll();
                repository.insertAll(list);
                onTaskCompleted();
                updateStatus(distributorTypeBinding, R.string.sync_download_completed,
                        R.string.sync_distributor_type);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                binding = distributorTypeBinding;
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), TransportModePresenter.TAG)) {
            titleRes = R.string.sync_transport_mode;
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                List list = (List) result.getData();
                TransportModeRepository repository = new TransportModeRepository(this);
                repository.deleteAll();
                repository.insertAll(list);
                onTaskCompleted();
                updateStatus(transportModeBinding, R.string.sync_download_completed, R.string.sync_transport_mode);
                return;
            } catch (Exception e) {
                binding = transportModeBinding;
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), ProductListLoader.tag)) {
            titleRes = R.string.sync_product;
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                // Product results arrive one page at a time. Each page's content is appended to
                // the repository. A null data object returns with the row still showing
                // downloading and no further page requested.
                ProductListResponseData data = (ProductListResponseData) result.getData();
                if (data != null) {
                    List<ProductDTO> content = data.getContent();
                    productRepository.insertAll(content);
                    if (CommonUtils.isBooleanTrue(data.getLast())) {
                        onTaskCompleted();
                        updateStatus(productBinding, R.string.sync_download_completed, R.string.sync_product);
                        return;
                    }
                    // When the page is not flagged as last, the next page is requested, and this
                    // repeats until a page reports last as true. Only then is the product data set
                    // counted, once.
                    loadNextProductPage();
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                binding = productBinding;
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), MarketLevelLoader.requestTag)) {
            titleRes = R.string.sync_market_level;
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                List list = (List) result.getData();
                MarketLevelRepository repository = new MarketLevelRepository(this);
                repository.deleteAll();
                repository.insertAll(list);
                onTaskCompleted();
                updateStatus(marketLevelBinding, R.string.sync_download_completed, R.string.sync_market_level);
                return;
            } catch (Exception e) {
                binding = marketLevelBinding;
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), DealerListTask.taskId)) {
            titleRes = R.string.sync_dealer;
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                List list = (List) result.getData();
                DealerRepository repository = new DealerRepository(this);
                repository.deleteAll();
                repository.insertAll(list);
                onTaskCompleted();
                updateStatus(dealerBinding, R.string.sync_download_completed, R.string.sync_dealer);
                return;
            } catch (Exception e) {
                binding = dealerBinding;
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), UserListTask.requestTag)) {
            titleRes = R.string.sync_user_list;
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                List list = (List) result.getData();
                UserCache.getInstance(((DalveNoApplication) getApplication()).getDatabase()).insertAll(list);
                onTaskCompleted();
                updateStatus(userListBinding, R.string.sync_download_completed, R.string.sync_user_list);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                binding = userListBinding;
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), VisitTypeListPresenter.TAG)) {
            titleRes = R.string.sync_visit_type_list;
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                List list = (List) result.getData();
                VisitTypeGroupCache.getInstance(((DalveNoApplication) getApplication()).getDatabase())
                        .insertAll(list);
                onTaskCompleted();
                updateStatus(visitTypeBinding, R.string.sync_download_completed, R.string.sync_visit_type_list);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                binding = visitTypeBinding;
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), VisitStatusListPresenter.TAG)) {
            titleRes = R.string.sync_visit_status_list;
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                List list = (List) result.getData();
                VisitStatusCache.getInstance(((DalveNoApplication) getApplication()).getDatabase())
                        .insertAll(list);
                onTaskCompleted();
                updateStatus(visitStatusBinding, R.string.sync_download_completed,
                        R.string.sync_visit_status_list);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                binding = visitStatusBinding;
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), CustomerListTask.requestCode)) {
            titleRes = R.string.sync_customer;
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                // Each customer page goes to both the repository and the customer cache, which
                // syncCustomers emptied before the first page.
                CustomerListResponseData data = (CustomerListResponseData) result.getData();
                if (data != null) {
                    List<CustomerDTO> content = data.getContent();
                    customerRepository.insertAll(content);
                    customerCache.insertAll(content);
                    if (CommonUtils.isBooleanTrue(data.getLast())) {
                        // the tour plan sync is started once all customer pages are stored
                        if (CommonUtils.isEmptyString(PrefsStore.getLastSyncDate(this))
                                && PermissionChecker.hasPermission(this, Permission.VIEW_TOUR_PLAN)) {
                            // The increment comes before onTaskCompleted so the count cannot reach
                            // zero, and the screen cannot leave, before the tour plan result
                            // returns. Example: if customers were the last open data set,
                            // pendingCount goes from 1 to 2 here and back to 1 in onTaskCompleted,
                            // instead of dropping to 0.
                            pendingCount++;
                            syncTourPlan();
                        }
                        onTaskCompleted();
                        updateStatus(customerBinding, R.string.sync_download_completed, R.string.sync_customer);
                        return;
                    }
                    loadNextCustomerPage();
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                binding = customerBinding;
            }
        } else {
            // Besides returning for unknown codes, this branch handles two codes: the tour plan,
            // checked inside, and the organization info handled after this block.
            if (!CommonUtils.isIntegerEqual(result.getCode(), OrganizationInfoPresenter.requestTag)) {
                if (CommonUtils.isIntegerEqual(result.getCode(), TourPlanSyncTask.TAG)) {
                    try {
                        if (result.getData() instanceof Message) {
                            throw new Exception();
                        }
                        List list = (List) result.getData();
                        // Clearing before saving keeps only this run's plan references, and the
                        // sync date is written only after both steps succeed. A Message or
                        // exception returns without counting this step.
                        clearTourPlanData();
                        saveTourPlanReferences(list);
                        saveTourPlanSyncDate(Calendar.getInstance());
                        onTaskCompleted();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            }
            try {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                // The data is cast to OrganizationDTO and stored with UserPrefs.setOrganization; a
                // wrong type is caught like any other failure.
                UserPrefs.setOrganization(this, (OrganizationDTO) result.getData());
                onTaskCompleted();
                updateStatus(appUpdateInfoBinding, R.string.sync_download_completed, R.string.sync_app_update_info);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                binding = appUpdateInfoBinding;
                // This branch is the only one that sets titleRes inside its catch block, because
                // no title was assigned before its try.
                titleRes = R.string.sync_app_update_info;
            }
        }
        // Reached only from a catch block, which is why every one of them assigns binding and
        // every branch sets titleRes before this line.
        updateStatus(binding, R.string.sync_download_failed, titleRes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync);
        initializeScreen();
        startSync();
    }
}
