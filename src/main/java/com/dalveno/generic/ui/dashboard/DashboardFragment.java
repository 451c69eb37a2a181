/*
 * Drives the home dashboard screen. It wires click handlers that navigate to profile, attendance,
 * notifications, sync and settings, then runs a fixed chain of start-up checks: sync reminder,
 * notice badge and dialog, attendance status, app update, developer mode, battery exemption,
 * location upload and tracking service. Network work goes through task objects given this fragment
 * as their listener, and onResult routes each reply by its request code into preference updates
 * and UI refreshes. The flags updateDeclined, noticeShown and finishing, plus trackedUntil and
 * several preference flags, carry state between these steps. onAttach must run first because it
 * captures the context and callbacks and reads the flag that makes the view methods bail out.
 */
package com.dalveno.generic.ui.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.DashboardViewModel;
import app.dashboard2.AttendanceBaseBinding;
import app.attendance.AttendanceListTask;
import app.firebase.UserApprover;
import app.sites.dao.CustomerRepository;
import app.sites.dao.DistributorRepository;
import app.sites.dao.LocationServiceStarter;
import app.sites.dao.TrackingLocationRepository;
import app.tracking.TrackingLocationTask;
import app.common.CircleTransformation;
import app.common.CommonUtils;
import app.common.DateUtils;
import app.common.DeveloperModeChecker;
import app.common.PrefsHelper;
import app.common.UiHelper;
import app.core.AttendancePrefs;
import app.core.NotificationUpdatePrefs;
import app.core.PermissionChecker;
import app.core.PrefsStore;
import app.core.TokenPrefs;
import app.core.UserPrefs;
import app.network.Message;
import app.network.Result;
import app.network.ResultListener;
import noticeboard.NoticeBoardUpdateCheckTask;
import enums.Permission;
import enums.TrackingEvent;
import app.enums.VisitType;
import home.HomeCallback;

import com.dalveno.generic.dto.ApproveDTO;
import com.dalveno.generic.dto.OrganizationDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;
import com.dalveno.generic.dto.TrackingLocationDTO;
import com.dalveno.generic.dto.TrackingLocationListDTO;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.customer.CustomerDetailsActivity;
import com.dalveno.generic.ui.distributor.DistributorDetailsActivity;
import com.dalveno.generic.ui.settings.SettingsActivity;
import com.dalveno.generic.ui.sync.SyncActivity;
import com.dalveno.generic.ui.task.TodaysTaskFragment;
import com.dalveno.linnex.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the ResultListener for every task it starts, so all replies come back through the single
 * onResult method at the end of the class.
 */
public class DashboardFragment extends Fragment implements ResultListener {
    /**
     * Both callbacks are cast from the host activity in onAttach. If the first cast throws,
     * neither is assigned; if only the second throws, just attendanceCallback stays null.
     * onTaskUpdated checks callback for null before use.
     */
    private HomeCallback callback;
    private app.core.ResultListener attendanceCallback;

    // context
    private Context context;

    // bindings
    private AttendanceBaseBinding binding;
    private DashboardViewModel viewModel;

    // rest
    private boolean updateDeclined = false;
    /**
     * Limits the new-notice dialog to one showing per onActivityCreated pass; it is reset to false
     * there, just before refreshDashboard.
     */
    private boolean noticeShown = false;
    /**
     * Copied from HomeActivity.middlewareMode in onAttach. When true, onCreateView returns no view
     * and onActivityCreated finishes the activity before any binding is used.
     */
    private boolean finishing = false;
    /**
     * Holds the most recent visit reminder only; each showVisitReminder call replaces it, and
     * onStop and onDestroy dismiss whichever one it holds.
     */
    private Snackbar visitSnackbar;
    /** The time of the latest tracked position sent; the server's answer drops those up to it. */
    private long trackedUntil;

    /**
     * Starts the last step of the logout chain. The UserApprover reply arrives in onResult under
     * UserApprover.requestId, and a non-Message reply leads to onTaskUpdated and the host's
     * onLogout.
     */
    private void submitDeviceToken(String mToken) {
        UserApprover task = new UserApprover(context, this);
        task.setToken(mToken);
        task.approveUser();
    }

    private void finishActivity() {
        requireActivity().finish();
    }

    /**
     * Splits the stored preference on commas, so a value of "A,42" becomes ["A", "42"].
     * showVisitReminder reads element 0 as the visit type and element 1 as the record id. Returns
     * null when the preference is absent.
     */
    private List<String> getEngagementList() {
        String engagement = PrefsHelper.getString(context, "PREF_ENGAGEMENT", null);
        if (engagement != null) {
            return Arrays.asList(engagement.split(","));
        }
        return null;
    }

    /**
     * onActivityCreated sets updateDeclined to true at its end, so this check runs only on the
     * first pass for a given fragment instance, or until the update dialog sets the flag.
     */
    private void fetchServerSettings() {
        if (!updateDeclined) syncUserData();
    }


    /**
     * Needs API 23 or later. If the app is already exempt, nothing is shown; otherwise the system
     * exemption prompt is opened for this package through a "package:" URI.
     */
    private void requestBatteryOptimizationExemption() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent();
            String packageName = context.getPackageName();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                startActivity(intent);
            }
        }
    }

    /**
     * The developer-mode warning cannot be cancelled, so its OK button, which lands here, is the
     * only way past it, and it closes the activity.
     */
    private void onDeveloperModeAck(DialogInterface dialog, int which) {
        finishActivity();
    }

    /**
     * Each of these click handlers ignores the clicked view and forwards to one navigation method,
     * so the profile views and the attendance views each share a single target.
     */
    private void onProfileCardClick(View view) {
        openProfileInfo();
    }

    private void onProfileNameClick(View view){
        openProfileInfo();
    }

    private void onProfileImageClick(View view) {
        openProfileInfo();
    }

    private void onAttendanceCardClick(View view) {
        openAttendanceAdd();
    }
    private void onAttendanceTextClick(View view) {
        openAttendanceAdd();
    }

    private void onAttendanceChipClick(View view) {
        openAttendanceAdd();
    }
    private void onAttendanceButtonClick(View view) {
        openAttendanceAdd();
    }

    private void onNoticeClick(View view) {
        openNotifications();
    }

    private void onSyncClick(View view){
        openSync();
    }

    private void onAttendanceDialogConfirm(DialogInterface dialog, int which) {
        openAttendanceAdd();
    }

    private void onNoticeDialogConfirm(DialogInterface dialog, int which) {
        openNotifications();
    }

    /**
     * Closes the update dialog without touching updateDeclined; it is used by the cancel button,
     * which stays visible only for a non-forced update.
     */
    private static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Wired to the install button of the update dialog. It sets updateDeclined so later update and
     * notice checks are skipped, closes the dialog, and reports true to the host's attendance
     * callback.
     */
    private void onUpdateDeferred(AlertDialog dialog, View v) {
        updateDeclined = true;
        dialog.dismiss();
        attendanceCallback.onResult(true);
    }

    /**
     * Looks the items up in the menu of the todayTaskLayout root view. Each listener returns
     * false, so the click is not reported as consumed; logout runs only after the yes/no dialog is
     * confirmed.
     */
    private void bindMenuItems() {
        binding.todayTaskLayout.getRoot().getMenu().findItem(R.id.about).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                openSettings();
                return false;
            }
        });

        binding.todayTaskLayout.getRoot().getMenu().findItem(R.id.logout).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            private void confirmLogout(DialogInterface dialog, int which) {
                logout();
            }

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                UiHelper.showYesNoDialogRes(context, R.string.dialog_title_warning, R.string.dashboard_logout_message, (dialog, which) -> this.confirmLogout(dialog, which), null);
                return false;
            }
        });

        binding.todayTaskLayout.getRoot().getMenu().findItem(R.id.profile_info).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                openProfileInfo();
                return false;
            }
        });
    }


    /**
     * Finds the NavController through the activity's nav host view by casting context to Activity.
     * This relies on the context passed to onAttach being the host activity, as it is for an
     * attached fragment.
     */
    private void openAttendanceAdd() {
        NavController navController = Navigation.findNavController(((Activity) context).findViewById(R.id.my_nav_host_fragment));
        navController.navigate(R.id.dest_attendance_add);
    }

    /**
     * Picks the tab from two preference flags. With only a notice update pending (notice true,
     * notification false), it clears the update flag, hides the badge and opens tab 1. In every
     * other case it clears the notification flag and opens tab 0; for example, with both pending,
     * tab 0 opens and the notice flag is left as it was.
     */
    private void openNotifications() {
        Bundle args = new Bundle();
        if (NotificationUpdatePrefs.hasNoticeUpdate(context) && !NotificationUpdatePrefs.hasNotificationUpdate(context)) {
            NotificationUpdatePrefs.setHasUpdate(context, false);
            binding.todayTaskLayout.tvNoticeBadge.setVisibility(View.GONE);
            args.putInt("TAB_CURRENT_ITEM_POSITION", 1);
        } else {
            NotificationUpdatePrefs.setNotificationUpdate(context, false);
            args.putInt("TAB_CURRENT_ITEM_POSITION", 0);
        }
        NavController navController = Navigation.findNavController(((Activity) context).findViewById(R.id.my_nav_host_fragment));
        navController.navigate(R.id.dest_notification_holder, args);
    }

    /*
     * opening profile info
     */
    private void openProfileInfo() {
        NavController navController = Navigation.findNavController(((Activity) context).findViewById(R.id.my_nav_host_fragment));
        navController.navigate(R.id.dest_profile_info);
    }

    private void openSettings() {
        startActivity(new Intent(getActivity(), com.dalveno.generic.ui.settings.SettingsActivity.class));
    }

    /**
     * Logout does not end here; it ends when UserApprover answers and onTaskUpdated calls the
     * host's onLogout.
     */
    private void logout() {
        clearPushToken();
    }

    // clear google firebase push notification token
    private void clearPushToken() {
        // Turns off automatic token creation, then asks for the current token asynchronously. Only
        // a successful fetch passes the token on to submitDeviceToken; a failed fetch returns
        // silently, so the logout chain stops and onLogout is never called.
        FirebaseMessaging.getInstance().setAutoInitEnabled(false);
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        String token = task.getResult();
                        submitDeviceToken(token);
                    }
                });
        FirebaseMessaging.getInstance().deleteToken();
    }

    /**
     * Runs from onResult once the UserApprover reply is not a Message, and hands logout to the
     * host when the host implements HomeCallback.
     */
    private void onTaskUpdated() {
        if (callback != null) {
            callback.onLogout();
        }
    }

    /**
     * Works in two passes. If today's attendance is not marked as loaded, it only requests it, and
     * the AttendanceListTask reply in onResult saves the list, sets the loaded flag and calls this
     * method again. On that pass a user with submit permission who is not checked in gets a dialog
     * leading to the attendance form; "Later" just closes it.
     */
    private void checkAttendanceSubmission() {
        if (CommonUtils.isBooleanTrue(AttendancePrefs.isAttendanceLoaded(context))) {
            if (!PermissionChecker.hasPermission(context, Permission.SUBMIT_ATTENDANCE))
                return;

            boolean isInToday = AttendancePrefs.isCheckedIn(context);
            viewModel.setPrimaryFlag(isInToday);
            if (!isInToday) {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.dialog_title_message)
                        .setMessage(R.string.attendance_submit_request)
                        .setCancelable(true)
                        .setPositiveButton(R.string.action_dialog_ok, this::onAttendanceDialogConfirm)
                        .setNegativeButton(R.string.action_dialog_later, null)
                        .create().show();
            }
        } else {
            loadTodaysAttendance();
        }
    }

    /**
     * Draws the profile picture as a circle, with ic_profile shown while loading and again if the
     * load fails.
     */
    private void loadProfileImage(String imageUrl) {
        Picasso.get().load(CommonUtils.normalizeText(imageUrl))
                .placeholder(getResources().getDrawable(R.drawable.ic_profile))
                .error(getResources().getDrawable(R.drawable.ic_profile))
                .transform(new CircleTransformation()).into(binding.todayTaskLayout.ivUserProfile);
    }

    // attendance updates
    private void updateAttendanceStatus() {
        // Users without attendance-submit permission get none of these updates, so the attendance
        // texts and flags keep their view-model defaults.
        if (!PermissionChecker.hasPermission(context, Permission.SUBMIT_ATTENDANCE))
            return;

        // text updates
        viewModel.loadCountText();
        viewModel.loadFooterText();
        viewModel.loadHintText();
        // attendance view visibility updates
        viewModel.setPrimaryFlag(AttendancePrefs.isCheckedIn(context));
        // The primary flag tracks check-in and the secondary flag tracks check-out, both read from
        // the attendance preferences the attendance reply stores.
        viewModel.setSecondaryFlag(AttendancePrefs.isOutToday(context));
    }

    /*
     * show new notice available
     */
    private void updateNoticeBadge() {
        // Shows the badge while either kind of update is pending; openNotifications clears one
        // flag at a time, so the badge can stay visible after a visit.
        if (NotificationUpdatePrefs.hasNoticeUpdate(context) || NotificationUpdatePrefs.hasNotificationUpdate(context)) {
            binding.todayTaskLayout.tvNoticeBadge.setVisibility(View.VISIBLE);
        } else {
            binding.todayTaskLayout.tvNoticeBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Called at start-up and again when the notice-board reply arrives. If the reply sets the
     * update flag and no dialog has been shown since onActivityCreated, the dialog appears then.
     */
    private void showNewNoticeDialog() {
        updateNoticeBadge();
        if (NotificationUpdatePrefs.hasNoticeUpdate(context) && !noticeShown) {
            UiHelper.showYesNoDialogRes(context, R.string.dialog_title_message, R.string.new_notice_available, (dialog, which) -> this.onNoticeDialogConfirm(dialog, which), null);
            noticeShown = true;
        }
    }

    /**
     * Lays the view-model items out in a vertical grid of three columns; refreshDashboard rebuilds
     * the adapter on each call.
     */
    private void setupTaskList() {
        RecyclerView rv = binding.recyclerView;
        GridLayoutManager glm = new GridLayoutManager(context, 3);
        glm.setOrientation(GridLayoutManager.VERTICAL);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(glm);
        DashboardAdapter adapter = new DashboardAdapter(context, viewModel.getItems());
        rv.setAdapter(adapter);
    }

    /**
     * Shows an indefinite snackbar only while the engagement preference has entries. The VIEW
     * action reads the preference again at click time, so it follows the current value rather than
     * the one seen when the snackbar was made.
     */
    private void showVisitReminder() {
        if (CommonUtils.isNotEmptyCollection(getEngagementList())) {
            visitSnackbar = Snackbar.make(binding.getRoot(), getResources().getText(R.string.snackbar_visit_remaining), Snackbar.LENGTH_INDEFINITE)
                    .setAction("VIEW", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<String> engagement = getEngagementList();
                            String visitFor = engagement.get(0);
                            Long visitForId = Long.valueOf(engagement.get(1));
                            // Customer and distributor engagements open their details activity
                            // with the record loaded by id, and do nothing if no record is found.
                            // Project engagements navigate to site details with the id as
                            // "site_id". Any other type does nothing.
                            if (CommonUtils.isMatchingText(visitFor, VisitType.VISIT_FOR_CUSTOMER.getName())) {
                                CustomerRepository rep = new CustomerRepository(getContext());
                                ApproveDTO customerDTO = rep.findById(visitForId);
                                if (customerDTO == null) return;
                                Intent intent = new Intent(getContext(), CustomerDetailsActivity.class);
                                intent.putExtra("CUSTOMER_DETAILS_KEY", customerDTO);
                                startActivity(intent);
                            } else if (CommonUtils.isMatchingText(visitFor, VisitType.VISIT_FOR_DISTRIBUTOR.getName())) {
                                DistributorRepository rep = new DistributorRepository(getContext());
                                ApproveDTO dto = rep.findById(visitForId);
                                if (dto == null) return;
                                Intent intent = new Intent(getContext(), DistributorDetailsActivity.class);
                                intent.putExtra("DISTRIBUTOR_DETAILS_KEY", dto);
                                startActivity(intent);
                            } else if (CommonUtils.isMatchingText(visitFor, VisitType.VISIT_FOR_PROJECT.getName())) {
                                Bundle args = new Bundle();
                                args.putLong("site_id", visitForId);
                                NavController navController = Navigation.findNavController(((Activity) context).findViewById(R.id.my_nav_host_fragment));
                                navController.navigate(R.id.dest_site_details, args);
                            }
                        }
                    });
            visitSnackbar.show();
        }
    }

    /**
     * Replaces, rather than adds, the child fragment in the todays_task container, so a repeated
     * call leaves one TodaysTaskFragment and not a stack.
     */
    private void showTodaysTask() {

        if (viewModel.isViewTourPlanAllowed()) {
            TodaysTaskFragment fragment = TodaysTaskFragment.newInstance();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.todays_task, fragment);
            fragmentTransaction.commit();
        }
    }


    /**
     * Resets both chips to a white background, then rebuilds the list and updates notices and
     * attendance. Attendance status is refreshed before the submission check, and the update check
     * runs only while updateDeclined is false.
     */
    private void refreshDashboard() {
        binding.chipStatus.setChipBackgroundColor(ColorStateList.valueOf(context.getResources().getColor(R.color.colorWhite)));
        binding.chipFilter.setChipBackgroundColor(ColorStateList.valueOf(context.getResources().getColor(R.color.colorWhite)));
        setupTaskList();
        showNewNoticeDialog();
        updateNoticeBadge();
        updateAttendanceStatus();
        checkAttendanceSubmission();
        if (!updateDeclined) checkAppUpdate();
        binding.todayTaskLayout.tvName.setText(viewModel.getUserName().getValue());
    }

    /**
     * Needs the stored organization plus a non-empty server version and download URL. The dialog
     * appears only when comparing the server version with "2.29.1" gives 1. The minimum version
     * falls back to "2.29.1" when absent, which compares as not 1, so that case gives the normal
     * message with a cancel button. For example, with a server version of 2.30.0 and a minimum of
     * 2.30.0, if both comparisons return 1, the forced message is shown and cancel is hidden.
     */
    private void checkAppUpdate() {
        OrganizationDTO dto = UserPrefs.getOrganization(context);
        if (dto == null) return;
        String minimumAppVersion = dto.getMinimumAndroidAppVersion() == null ? "2.29.1" : dto.getMinimumAndroidAppVersion();
        String androidAppVersion = dto.getAndroidAppVersion();
        if (CommonUtils.isEmptyString(androidAppVersion) || CommonUtils.isEmptyString(dto.getAndroidAppUrl()))
            return;
        int compareCurrentVersion = CommonUtils.compareVersions(androidAppVersion, "2.29.1");
        if (compareCurrentVersion == 1) {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setView(R.layout.app_update_alert_dialog)
                    .setCancelable(false)
                    .create();
            dialog.show();
            // set data into app update dialog
            Button btnInstall = dialog.findViewById(R.id.btn_install);
            Button btnCancel = dialog.findViewById(R.id.btn_cancel);
            TextView tvBody = dialog.findViewById(R.id.tv_body);
            int compareMinimumVersion = CommonUtils.compareVersions(minimumAppVersion, "2.29.1");
            boolean isMinVersion = compareMinimumVersion == 1;
            if (isMinVersion) {
                if (tvBody != null)
                    tvBody.setText(getResources()
                            .getString(R.string.app_update_message_force));
                if (btnCancel != null)
                    btnCancel.setVisibility(View.GONE);
            } else if (tvBody != null)
                tvBody.setText(getResources().getString(R.string.app_update_message_normal));
            if (btnCancel != null)
                btnCancel.setOnClickListener(v -> dismissDialog(dialog, v));
            if (btnInstall != null)
                btnInstall.setOnClickListener(v -> onUpdateDeferred(dialog, v));
        }
    }

    /**
     * Requests the current user's attendance between the start and end of today as computed by
     * DateUtils; the reply comes back to onResult under AttendanceListTask.REQUEST_ID.
     */
    private void loadTodaysAttendance() {
        AttendanceListTask task = new AttendanceListTask(context, this);
        SearchCriteriaDTO searchCriteria = new SearchCriteriaDTO();
        searchCriteria.setUserId(UserPrefs.getUserId(context));
        Calendar calendar = Calendar.getInstance();
        searchCriteria.setFromDateTime(DateUtils.getStartOfDay(calendar));
        searchCriteria.setToDateTime(DateUtils.getEndOfDay(calendar));
        task.fetchAttendanceList(searchCriteria);
    }

    /*
     * upload tracking location data
     */
    private void uploadTrackingLocations() {
        //Check permission
        if (!PermissionChecker.hasPermission(context, Permission.ADD_LOCATION))
            return;

        // The upload is skipped only when both tokens are empty; either token alone is enough to
        // go on.
        if (CommonUtils.isEmptyString(TokenPrefs.getAccessToken(context)) && CommonUtils.isEmptyString(TokenPrefs.getRefreshToken(context)))
            return;
        TrackingLocationListDTO locationListDTO = new TrackingLocationListDTO();
        TrackingLocationRepository rep = new TrackingLocationRepository(context);
        List<TrackingLocationDTO> locations = rep.getAll();

        if (locations != null) {
            // Tags each stored location as USER_TRACKING, parses its time as epoch milliseconds,
            // raises trackedUntil to the largest value seen and rewrites the time as formatted
            // text. For example, times "1000" and "3000" leave trackedUntil at 3000. A time that
            // does not parse is logged, left as it was and not counted.
            for (TrackingLocationDTO location : locations) {
                if (location != null) {
                    location.setEvent(TrackingEvent.USER_TRACKING.name());
                    long timeInMillis = 0;
                    try {
                        timeInMillis = Long.parseLong(location.getLocationTime());
                        trackedUntil = Math.max(trackedUntil, timeInMillis);
                        location.setLocationTime(DateUtils.formatMillis("yyyy-MM-dd HH:mm:ss", timeInMillis));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Sends only when there is at least one stored location; trackedUntil is kept for the
        // reply handler in onResult.
        if (CommonUtils.isNotEmptyCollection(locations)) {
            locationListDTO.setTrackingLocationList(locations);
            TrackingLocationTask task = new TrackingLocationTask(context, this);
            task.sendLocation(locationListDTO);
        }
    }

    /**
     * The reply arrives in onResult under NoticeBoardUpdateCheckTask.eventId and may set the
     * notice update flag.
     */
    private void syncUserData() {
        NoticeBoardUpdateCheckTask task = new NoticeBoardUpdateCheckTask(context, this);
        task.fetchHasUpdate();
    }

    /**
     * Builds a non-cancelable warning, so the given OK listener is the only way to close it.
     */
    private void showWarningDialog(int textId, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_title_warning)
                .setCancelable(false)
                .setMessage(textId)
                .setPositiveButton(R.string.ok, onClickListener)
                .create()
                .show();
    }

    /**
     * Always opens the sync screen with IS_FIRST_SYNC set to true.
     */
    private void openSync(){
        Intent intent = new Intent(context, SyncActivity.class);
        intent.putExtra("IS_FIRST_SYNC", true);
        startActivity(intent);
    }

    /**
     * Reads HomeActivity.middlewareMode once and clears it at once, so only this attach sees a
     * true value. Cast failures are logged and leave the callbacks unassigned.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        finishing = HomeActivity.middlewareMode;
        // reset middleware mode
        HomeActivity.middlewareMode = false;
        //init callbacks to get result from fragment if attached
        try {
            callback = (HomeCallback) context;
            attendanceCallback = (app.core.ResultListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // Returning no view here leaves binding unset, which is why onActivityCreated checks
        // finishing before touching binding.
        if (finishing) return null;

        // create view
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard, container, false);
        binding.setLifecycleOwner(this);
        setHasOptionsMenu(true);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (finishing) {
            requireActivity().finish();
            return;
        }

        // The view model is scoped to this fragment. It must exist before showMorningReminder,
        // observeProfileImage and refreshDashboard, which all read from it.
        viewModel = new ViewModelProvider(this).get(DashboardViewModel.class);
        binding.setViewModel(viewModel);
        viewModel.init();

        // setting listeners
        binding.todayTaskLayout.ivUserProfile.setOnClickListener(v -> onProfileCardClick(v));
        binding.todayTaskLayout.tvName.setOnClickListener(v -> onProfileNameClick(v));
        binding.todayTaskLayout.llProfile.setOnClickListener(v -> onProfileImageClick(v));
        binding.getRoot().findViewById(R.id.ll_attendance_section).setOnClickListener(v -> onAttendanceCardClick(v));
        binding.getRoot().findViewById(R.id.tv_attendance_title).setOnClickListener(v -> onAttendanceTextClick(v));
        binding.chipStatus.setOnClickListener(v -> onAttendanceChipClick(v));
        binding.chipFilter.setOnClickListener(v -> onAttendanceButtonClick(v));
        binding.todayTaskLayout.ivNotification.setOnClickListener(v -> onNoticeClick(v));
        binding.todayTaskLayout.ivSync.setOnClickListener(v->onSyncClick(v));
        bindMenuItems();
        showMorningReminder();
        observeProfileImage();
        // noticeShown is reset before refreshDashboard so the notice dialog can show once in this
        // pass. updateDeclined is set to true only after the update and notice checks have run.
        noticeShown = false;
        refreshDashboard();
        fetchServerSettings();
        requestBatteryOptimizationExemption();
        updateNoticeBadge();
        showVisitReminder();
        checkDeveloperMode();
        uploadTrackingLocations();
        showTodaysTask();
        startTrackingService();
        updateDeclined = true;
    }

    /**
     * Hides the support action bar again on destroy; Objects.requireNonNull throws if the host has
     * no support action bar.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            Objects.requireNonNull(actionBar).hide();
        }
        if (CommonUtils.isNotEmptyCollection(getEngagementList()) && visitSnackbar != null) {
            visitSnackbar.dismiss();
        }
    }

    /**
     * A finishing instance has no binding, so it returns before any view work. The cast to
     * HomeActivity assumes that host, and the action bar is hidden while the dashboard is in
     * front.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (finishing) return;
        // reset toolbar
        ((HomeActivity) requireActivity()).resetToolbar();
        updateAttendanceStatus();
        if (getActivity() != null) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            Objects.requireNonNull(actionBar).hide();
        }
        if (CommonUtils.isNotEmptyCollection(getEngagementList()))
            showVisitReminder();
    }

    /**
     * Undoes onResume: it dismisses the visit reminder and shows the action bar again for the
     * screen that comes next.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (CommonUtils.isNotEmptyCollection(getEngagementList()) && visitSnackbar != null)
            visitSnackbar.dismiss();
        if (getActivity() != null) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            Objects.requireNonNull(actionBar).show();
        }
    }

    /*
     * observe home profile image
     */
    private void observeProfileImage() {
        // The returned LiveData is observed for the lifetime of the view, so each new image URL
        // redraws the profile picture.
        LiveData<String> imageUrl = viewModel.getProfileImageUrl();
        observeImageUrl(imageUrl);
    }

    /**
     * Uses the view's lifecycle owner, so the observer is removed when the view is destroyed and a
     * recreated view gets a fresh one.
     */
    private void observeImageUrl(LiveData<String> imageUrl) {
        // observe
        imageUrl.observe(getViewLifecycleOwner(), imageUrlData -> loadProfileImage(imageUrlData));
    }

    /*
     * check developer mode on
     */
    private void checkDeveloperMode() {
        // The warning's OK leads to onDeveloperModeAck, which finishes the activity.
        if (DeveloperModeChecker.isDeveloperModeOn(context)) {
            showWarningDialog(R.string.developer_mode_on_alert_dialog, (dialog, which) -> onDeveloperModeAck(dialog, which));
        }
    }

    // opens settings when the last sync was before 7 AM today and it is now 7 AM or later
    private void showMorningReminder() {
        // Does nothing without a valid stored sync time. If the time fails to parse, calSync stays
        // at now; it is then before 7 AM only when the current hour is too, so no reminder opens.
        // Example: a last sync at 6:30 today or at 20:00 yesterday, with the current time 9:00,
        // opens settings.
        if (viewModel.isSyncReminderEnabled()) {
            Calendar calSync = Calendar.getInstance();
            Calendar calCurrent = Calendar.getInstance();
            Calendar calMorning = Calendar.getInstance();
            calMorning.set(Calendar.HOUR_OF_DAY, 7);
            calMorning.set(Calendar.MINUTE, 0);
            calMorning.set(Calendar.SECOND, 0);
            if (CommonUtils.isValidText(PrefsStore.getLastSyncTime(context))) {
                Long timeInMilliSeconds = DateUtils.parseDateTimeToMillis(PrefsStore.getLastSyncTime(context));
                if (timeInMilliSeconds != null) {
                    calSync.setTimeInMillis(timeInMilliSeconds);
                }
                if (calSync.before(calMorning) && calCurrent.get(Calendar.HOUR_OF_DAY) >= 7) {
                    openSettings();
                }
            }
        }
    }

    @Override
    public void onResult(Result result) {
        // A null result is ignored. For every code, a Message payload counts as
        // failure: throwing jumps to the catch, which only logs and skips every state update
        // below.
        if (result == null)
            return;
        try {

            // A Boolean true sets the notice update flag; false or another type leaves it
            // unchanged. The dialog check then runs in every non-Message case.
            if (CommonUtils.isIntegerEqual(result.getCode(), NoticeBoardUpdateCheckTask.eventId)) {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                if (result.getData() instanceof Boolean) {
                    final boolean hasUpdate = (boolean) result.getData();
                    if (CommonUtils.isBooleanTrue(hasUpdate))
                        NotificationUpdatePrefs.setHasUpdate(context, true);
                }
                showNewNoticeDialog();
            } else if (CommonUtils.isIntegerEqual(result.getCode(), UserApprover.requestId)) {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                onTaskUpdated();
            } else if (CommonUtils.isIntegerEqual(result.getCode(), AttendanceListTask.REQUEST_ID)) {
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                // The list is stored and marked loaded before the status refresh, so the
                // submission check that follows reads today's data instead of asking the server
                // again.
                final List list = (List) result.getData();
                AttendancePrefs.saveAttendanceList(context, list);
                AttendancePrefs.setAttendanceLoaded(context, true);
                updateAttendanceStatus();
                checkAttendanceSubmission();
            } else if (CommonUtils.isIntegerEqual(result.getCode(), TrackingLocationTask.requestKey)) {
                // the positions sent are dropped once the server has them, and kept for the next upload otherwise
                if (result.getData() instanceof Message) {
                    throw new Exception();
                }
                // Passes trackedUntil, the largest parsed time from uploads so far, to the
                // repository's delete-up-to call.
                TrackingLocationRepository rep = new TrackingLocationRepository(context);
                rep.deleteUpTo(trackedUntil);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The started flag is saved only after start() returns without throwing. If starting fails,
     * the flag stays false and the next onActivityCreated tries again.
     */
    private void startTrackingService() {
        if (!PrefsStore.isLocationServiceStarted(context)) {
            try {
                LocationServiceStarter serviceStarter = new LocationServiceStarter(context);
                serviceStarter.start();
                PrefsStore.setLocationServiceStarted(context, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
