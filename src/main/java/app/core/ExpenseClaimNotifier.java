/*
 * Detects expense claims that have become pending since the last check and posts a notification
 * about them. checkPendingClaims first requires the expense-claim view permission flag. It then
 * builds a pending-status filter and starts an ExpenseClaimListTask whose callback is
 * onPendingClaimsFetched. That callback collects the non-null claim ids and removes the ids saved
 * by the previous run. If any ids remain, it posts a notification, and then it overwrites the
 * saved list with the current ids. The comma-separated id list under one preference key is the
 * only state kept between runs, so while it is empty every fetched claim counts as new.
 */
package app.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.approval.ExpenseClaimListTask;
import app.common.CommonUtils;
import app.common.PrefsHelper;
import app.enums.ApprovalStatus;
import enums.Permission;
import app.log.Logger;
import app.network.Message;
import app.network.Result;
import app.report.filter.DateRangeQuery;
import com.dalveno.generic.dto.ExpenseClaimDTO;
import com.dalveno.generic.ui.expenseClaim.ExpenseClaimMonthlyActivity;
import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * This class is responsible for monitoring pending expense claims.
 * It fetches the list and notifies the user about new pending claims.
 */
public class ExpenseClaimNotifier {

    // to get saved pending claim Ids
    public static List<Long> getPendingClaimIds(Context context) {
        // Returns the ids written by savePendingClaimIds, parsed back from the comma-separated
        // string stored under the same key.
        String savedCsv = PrefsHelper.getString(context, "pref_expense_claim_pending_id_list_csv", null);
        return CommonUtils.parseLongList(savedCsv);
    }


    private static void onPendingClaimsFetched(Context context, Result result) {
        try {
            // A Message payload is not a claim list. Throwing jumps to the catch, so no
            // notification is posted and the previously saved ids stay in place.
            if (result.getData() instanceof Message) throw new Exception();

            // Unchecked cast: a payload that is not a List throws here and ends in the catch
            // below.
            List<ExpenseClaimDTO> list = (List<ExpenseClaimDTO>) result.getData();

            List<Long> claimIds = new ArrayList<>();

            if (CommonUtils.isNotEmptyCollection(list)) {
                for (ExpenseClaimDTO dto : list) {
                    if (dto == null) continue;
                    // Null entries and null ids are skipped, so they neither count as new nor get
                    // saved.
                    if (dto.getId() == null) continue;
                    claimIds.add(dto.getId());
                }
            }

            // Compare with previously saved one
            Set<Long> newIds = new HashSet<>(claimIds);// copy of current list
            List<Long> savedList = getPendingClaimIds(context);

            // Example: the saved list is [1, 2] and the fetch returns [2, 3], so newIds becomes
            // {3}. The notification says "1 new Pending Expense Claim" and [2, 3] is then saved.
            // Because id 1 is dropped from the saved list, it would count as new again if it came
            // back as pending.
            if (CommonUtils.isNotEmptyCollection(savedList)) {
                for (Long id : savedList) {
                    newIds.remove(id);
                }
            }
            //log new pending claim
            Logger.log("new pending expense claim: " + newIds.size());
            // new pending found?
            if (!newIds.isEmpty()) {
                // configure notification
                Intent intent = new Intent(context, ExpenseClaimMonthlyActivity.class);
                // NEW_TASK lets the activity start from a non-activity context. CLEAR_TASK
                // replaces whatever task was already open.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("TYPE", "FIELD_FORCE_PENDING_EXPENSE_CLAIM");
                // Request code 0 with FLAG_UPDATE_CURRENT means every notification from here
                // shares one PendingIntent whose extras are replaced. From Android S onward a
                // mutability flag is mandatory, so IMMUTABLE is added there.
                PendingIntent pendingIntent = PendingIntent.getActivity(
                                context,
                                0,
                                intent,
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                                        ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                                        : PendingIntent.FLAG_UPDATE_CURRENT
                        );

                // The channel id must match the channel that
                // NotificationChannels.createBackgroundChannel creates just below.
                NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(context, "BACKGROUND_PULLER")
                                .setSmallIcon(R.drawable.outline_notifications_24)
                                .setContentTitle("Pending Expense Claim")
                                .setContentText(newIds.size() + " new "+"Pending Expense Claim")
                                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                .setContentIntent(pendingIntent)
                                .setAutoCancel(true);
                // On Android 8 and later a notification posted to a channel that does not exist is
                // not shown, so the channel is created before notify.
                NotificationChannels.createBackgroundChannel(context);

                // notify
                NotificationManagerCompat manager = NotificationManagerCompat.from(context);
                // The truncated current time gives each notification its own id, so a new one does
                // not replace an earlier one that is still showing.
                manager.notify((int) System.currentTimeMillis(), builder.build());

            }
            // save the current claim id list
            savePendingClaimIds(context, claimIds);
        } catch (Exception ex) {
            // Any failure is only printed. If it happens before the save, the stored id list is
            // left unchanged, so the same claims are compared again on the next check.
            ex.printStackTrace();
        }
    }

    // to save pending claim Ids
    public static void savePendingClaimIds(Context context, List<Long> idList) {
        // Stored as one comma-separated string, which getPendingClaimIds parses back into Long
        // ids.
        String csv = CommonUtils.joinCommaSeparated(idList);
        PrefsHelper.putString(context, "pref_expense_claim_pending_id_list_csv", csv);
    }

    // to check pending ids and notify if any
    public static void checkPendingClaims(Context context) {
        // Without the permission flag this returns silently, with no fetch and no change to the
        // saved ids.
        if (!PermissionChecker.hasPermission(context, Permission.VIEW_EXPENSE_CLAIM)) return;

        //build filter
        DateRangeQuery filter = new DateRangeQuery();
        // The filter carries the current user's id in maxId, the PENDING status name as keyword
        // and the current time as date.
        filter.setMaxId(UserPrefs.getUserId(context));
        filter.setKeyword(ApprovalStatus.PENDING.getName());
        filter.setDate(Calendar.getInstance());
        // invoke api

        ExpenseClaimListTask task = new ExpenseClaimListTask(context, result -> onPendingClaimsFetched(context, result));
        task.setFilter(filter);
        // No progress indicator, since this check has no screen of its own.
        task.setShowProgress(false);

        // The result reaches onPendingClaimsFetched through the callback given to the task above.
        task.load();
    }
}
