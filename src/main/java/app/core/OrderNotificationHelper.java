/*
 * Polls eight order lists in the background, primary, secondary, GalriMex and
 * retailer-to-GalriMex, each in a pending and an approved state, and posts a notification when a
 * poll returns order ids missing from the previous poll. Each fetch method checks a permission,
 * builds a ReportCriteria for the current date, and starts a presenter or task whose callback
 * hands the Result to the matching notify method. The notify method diffs the returned ids against
 * a comma-separated id list in preferences, notifies about the difference, then overwrites that
 * list through the matching save method. Separately, it recalculates order line quantities and
 * amounts, formats quantities and volumes, and queues orders for sync through OrderSyncClient.
 */
package app.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.dalveno.generic.dto.GalriMexDTO;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.dto.OrderDetailsBaseDTO;
import com.dalveno.generic.dto.PrimaryOrderDTO;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.dto.RetailerToGalriMexDTO;
import com.dalveno.generic.dto.SecondaryOrderDTO;
import com.dalveno.generic.response.GalriMexListResponseData;
import com.dalveno.generic.response.RetailerToGalriMexListResponseData;
import com.dalveno.generic.ui.order.OrderListActivity;
import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.enums.ApprovalStatus;
import enums.Permission;
import constant.PriceFormula;
import app.enums.QuantityType;
import app.report.filter.ReportCriteria;
import app.sites.dao.OrderSyncClient;
import app.galrimex.GalriMexListPresenter;
import menu.OrderDraft;
import app.log.Logger;
import app.network.Message;
import app.network.Result;
import app.primaryorder.PrimaryOrderListPresenter;
import app.retailer.task.RetailerOrderListTask;
import app.order.SecondaryOrderListTask;
import app.common.CommonUtils;
import app.common.DateUtils;
import app.common.PrefsHelper;
import app.common.UiHelper;

/**
 * Polls order lists in the background and notifies about orders not seen on the previous poll;
 * also recalculates order detail amounts and formats order quantities.
 */
public class OrderNotificationHelper {

    /**
     * Result callback for fetchApprovedPrimaryOrders. It expects the data to be a list of
     * OrderBaseDTO and compares its ids against the stored approved primary list. On every run
     * that reaches the end, it replaces the stored list with the ids seen now. For example, stored
     * [1, 2] and returned [2, 3] leaves {3}, so one notification reads "1 new Approved Primary
     * Order" and [2, 3] is saved.
     */
    private static void notifyNewApprovedPrimaryOrders(Context context, Result result) {
        try {
            // A Message payload means the request returned an error rather than a list. Throwing
            // jumps straight to the catch, so the save at the end is skipped and the next
            // successful poll still compares against the older stored ids.
            if (result.getData() instanceof Message) throw new Exception();
            // Unchecked cast: only the shown primary order presenter feeds this method, and any
            // other payload type fails here and lands in the catch without saving.
            List<OrderBaseDTO> dataList = (List<OrderBaseDTO>) result.getData();
            List<Long> list = new ArrayList<>();
            // An empty or missing response yields an empty id list, which is still saved below and
            // so clears the stored ids for this kind.
            if (CommonUtils.isNotEmptyCollection(dataList)) {
                for (OrderBaseDTO dto : dataList) {
                    // Entries without a usable id are dropped, so they can never trigger or
                    // suppress a notification.
                    if (dto == null) continue;
                    if (dto.getId() == null) continue;
                    list.add(dto.getId());
                }
            }
            // keep only the ids that were not stored on the previous poll
            Set<Long> set = new HashSet<>(list);
            // When nothing has been stored yet, no ids are removed and every current id counts as
            // new, so the first poll notifies about the whole list.
            List<Long> oldIds = getPrimaryApprovedOrderIds(context);
            if (CommonUtils.isNotEmptyCollection(oldIds)) {
                for (Long id : oldIds) {
                    set.remove(id);
                }
            }
            // The count is logged even when it is zero, which makes empty polls visible in the
            // log.
            Logger.log("new primary approved order: " + set.size());
            // No notification is built when nothing is new, but the current ids are still saved
            // below.
            if (!set.isEmpty()) {
                Intent resultIntent = new Intent(context, OrderListActivity.class);
                // NEW_TASK is required to start an activity from a non-activity context such as a
                // background poll. CLEAR_TASK replaces any existing task, so tapping opens a fresh
                // order list.
                resultIntent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK
                );
                // These extras select which list OrderListActivity shows. Here they request the
                // approved history of primary orders.
                resultIntent.putExtra("IS_PRIMARY_ORDER", true);
                resultIntent.putExtra("ORDER_TYPE", "APPROVED_ORDER_HISTORY");
                int flag = PendingIntent.FLAG_UPDATE_CURRENT;
                // From Android 12 (API 31) a PendingIntent must declare mutability, so IMMUTABLE
                // is added there. Older versions keep UPDATE_CURRENT alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                }
                // Each notify method uses its own request code, 3003 to 3010. Keeping them
                // distinct stops FLAG_UPDATE_CURRENT from overwriting another kind's extras on a
                // matching PendingIntent.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 3005, resultIntent, flag);
                String channelId = "BACKGROUND_PULLER";
                // The same "BACKGROUND_PULLER" channel id is used by all eight notify methods.
                // setPriority(0) is the default priority and setAutoCancel removes the
                // notification once tapped.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(R.drawable.outline_notifications_24)
                        .setContentTitle("Approved Primary Order")
                        .setContentText(set.size() + " new Approved Primary Order")
                        .setPriority(0)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
                // The channel is set up right before posting. On Android 8.0 and later, a
                // notification posted to a channel that does not exist is not shown.
                NotificationChannels.createBackgroundChannel(context);
                // The notification id comes from the current time truncated to int, so successive
                // polls usually add a new notification instead of replacing the previous one.
                NotificationManagerCompat.from(context).notify((int) System.currentTimeMillis(), builder.build());
            }
            // The full current list is saved, not only the new ids. An id that leaves the list and
            // later returns is reported again.
            savePrimaryApprovedOrderIds(context, list);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Result callback for fetchApprovedRetailerToDealerOrders. The payload is a paged response
     * whose content holds the orders. The diff, notification and save steps match
     * notifyNewApprovedPrimaryOrders, using the retailer-to-dealer approved key.
     */
    private static void notifyNewApprovedRetailerToDealerOrders(Context context, Result result) {
        try {
            if (result.getData() instanceof Message) throw new Exception();
            // A payload of any other type throws ClassCastException, which the catch absorbs, so
            // the stored ids stay unchanged.
            RetailerToGalriMexListResponseData responseData = (RetailerToGalriMexListResponseData) result.getData();
            // Only the content page of the response is read. Orders outside that page take no part
            // in the diff.
            List<RetailerToGalriMexDTO> dataList = responseData.getContent();
            List<Long> list = new ArrayList<>();
            if (CommonUtils.isNotEmptyCollection(dataList)) {
                for (RetailerToGalriMexDTO dto : dataList) {
                    if (dto == null) continue;
                    if (dto.getId() == null) continue;
                    list.add(dto.getId());
                }
            }
            Set<Long> set = new HashSet<>(list);
            // Stored ids come from the retailer-to-dealer approved key, which
            // saveRetailerToDealerApprovedOrderIds below writes.
            List<Long> oldIds = getRetailerToDealerApprovedOrderIds(context);
            if (CommonUtils.isNotEmptyCollection(oldIds)) {
                for (Long id : oldIds) {
                    set.remove(id);
                }
            }
            Logger.log("new Approved Retailer To Dealer order: " + set.size());
            if (!set.isEmpty()) {
                Intent resultIntent = new Intent(context, OrderListActivity.class);
                resultIntent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK
                );
                // The IS_PRIMARY_ORDER false and FOR_DEALER_ORDER true pair, with the approved
                // history type, selects the retailer-to-dealer approved list.
                resultIntent.putExtra("IS_PRIMARY_ORDER", false);
                resultIntent.putExtra("FOR_DEALER_ORDER", true);
                resultIntent.putExtra("ORDER_TYPE", "APPROVED_ORDER_HISTORY");
                int flag = PendingIntent.FLAG_UPDATE_CURRENT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                }
                // Request code 3010 is unique to this kind of notification.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 3010, resultIntent, flag);
                String channelId = "BACKGROUND_PULLER";
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(R.drawable.outline_notifications_24)
                        .setContentTitle("Approved Retailer To Dealer Order")
                        .setContentText(set.size() + " new Approved Retailer To Dealer Order")
                        .setPriority(0)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
                NotificationChannels.createBackgroundChannel(context);
                NotificationManagerCompat.from(context).notify((int) System.currentTimeMillis(), builder.build());
            }
            // Saving after notifying means a failure while posting skips the save, and the same
            // ids are reported again on the next poll.
            saveRetailerToDealerApprovedOrderIds(context, list);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Result callback for fetchApprovedSecondaryOrders. It reads a plain list of OrderBaseDTO like
     * the primary callbacks, and diffs against the secondary approved key.
     */
    private static void notifyNewApprovedSecondaryOrders(Context context, Result result) {
        try {
            // An error Message leaves the stored secondary approved ids untouched.
            if (result.getData() instanceof Message) throw new Exception();
            List<OrderBaseDTO> dataList = (List<OrderBaseDTO>) result.getData();
            List<Long> list = new ArrayList<>();
            if (CommonUtils.isNotEmptyCollection(dataList)) {
                for (OrderBaseDTO dto : dataList) {
                    if (dto == null) continue;
                    if (dto.getId() == null) continue;
                    list.add(dto.getId());
                }
            }
            Set<Long> set = new HashSet<>(list);
            // A duplicated id in the response collapses into one entry of the set, so it counts
            // once in the notification text. The saved list keeps the duplicate.
            List<Long> oldIds = getSecondaryApprovedOrderIds(context);
            if (CommonUtils.isNotEmptyCollection(oldIds)) {
                for (Long id : oldIds) {
                    set.remove(id);
                }
            }
            Logger.log("new secondary approved order: " + set.size());
            if (!set.isEmpty()) {
                Intent resultIntent = new Intent(context, OrderListActivity.class);
                resultIntent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK
                );
                // IS_PRIMARY_ORDER false with no FOR_DEALER_ORDER extra selects the secondary
                // order history.
                resultIntent.putExtra("IS_PRIMARY_ORDER", false);
                resultIntent.putExtra("ORDER_TYPE", "APPROVED_ORDER_HISTORY");
                int flag = PendingIntent.FLAG_UPDATE_CURRENT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                }
                // Request code 3006 is unique to this kind of notification.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 3006, resultIntent, flag);
                String channelId = "BACKGROUND_PULLER";
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(R.drawable.outline_notifications_24)
                        .setContentTitle("Approved Secondary Order")
                        .setContentText(set.size() + " new Approved Secondary Order")
                        .setPriority(0)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
                NotificationChannels.createBackgroundChannel(context);
                NotificationManagerCompat.from(context).notify((int) System.currentTimeMillis(), builder.build());
            }
            // Overwrites the stored secondary approved ids with this poll's list, even when
            // nothing new was found.
            saveSecondaryApprovedOrderIds(context, list);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Result callback for fetchPendingDealerOrders. It reads the content of a
     * GalriMexListResponseData and diffs against the GalriMex pending key. Its extras open the
     * pending history with both IS_PRIMARY_ORDER and FOR_DEALER_ORDER set to true.
     */
    private static void notifyNewPendingDealerOrders(Context context, Result result) {
        try {
            if (result.getData() instanceof Message) throw new Exception();
            // Any payload other than GalriMexListResponseData fails this cast and is absorbed by
            // the catch, so nothing is saved.
            GalriMexListResponseData responseData = (GalriMexListResponseData) result.getData();
            List<GalriMexDTO> dataList = responseData.getContent();
            List<Long> list = new ArrayList<>();
            if (CommonUtils.isNotEmptyCollection(dataList)) {
                for (GalriMexDTO dto : dataList) {
                    if (dto == null) continue;
                    if (dto.getId() == null) continue;
                    list.add(dto.getId());
                }
            }
            Set<Long> set = new HashSet<>(list);
            // Reads the list written by savePendingGalriMexIds. The two methods share the same
            // preference key string.
            List<Long> oldIds = getPendingGalriMexIds(context);
            if (CommonUtils.isNotEmptyCollection(oldIds)) {
                for (Long id : oldIds) {
                    set.remove(id);
                }
            }
            Logger.log("new pending dealer order: " + set.size());
            if (!set.isEmpty()) {
                Intent resultIntent = new Intent(context, OrderListActivity.class);
                resultIntent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK
                );
                resultIntent.putExtra("IS_PRIMARY_ORDER", true);
                resultIntent.putExtra("FOR_DEALER_ORDER", true);
                // PENDING_ORDER_HISTORY, instead of the approved type, makes the activity open the
                // pending list.
                resultIntent.putExtra("ORDER_TYPE", "PENDING_ORDER_HISTORY");
                int flag = PendingIntent.FLAG_UPDATE_CURRENT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                }
                // Request code 3007 is unique to this kind of notification.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 3007, resultIntent, flag);
                String channelId = "BACKGROUND_PULLER";
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(R.drawable.outline_notifications_24)
                        .setContentTitle("Pending Dealer Order")
                        .setContentText(set.size() + " new Pending Dealer Order")
                        .setPriority(0)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
                NotificationChannels.createBackgroundChannel(context);
                NotificationManagerCompat.from(context).notify((int) System.currentTimeMillis(), builder.build());
            }
            // Replaces the stored pending GalriMex ids with the ids returned now.
            savePendingGalriMexIds(context, list);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Result callback for fetchPendingPrimaryOrders. It reads a plain list of OrderBaseDTO and
     * diffs against the primary pending key. Ids found in the pending list are tracked separately
     * from the approved list, so one order can be reported once while pending and again once
     * approved.
     */
    private static void notifyNewPendingPrimaryOrders(Context context, Result result) {
        try {
            if (result.getData() instanceof Message) throw new Exception();
            List<OrderBaseDTO> dataList = (List<OrderBaseDTO>) result.getData();
            List<Long> list = new ArrayList<>();
            if (CommonUtils.isNotEmptyCollection(dataList)) {
                for (OrderBaseDTO dto : dataList) {
                    if (dto == null) continue;
                    if (dto.getId() == null) continue;
                    list.add(dto.getId());
                }
            }
            Set<Long> set = new HashSet<>(list);
            // Stored pending primary ids from the previous successful poll.
            List<Long> oldIds = getPrimaryPendingOrderIds(context);
            if (CommonUtils.isNotEmptyCollection(oldIds)) {
                for (Long id : oldIds) {
                    set.remove(id);
                }
            }
            Logger.log("new primary pending order: " + set.size());
            if (!set.isEmpty()) {
                Intent resultIntent = new Intent(context, OrderListActivity.class);
                resultIntent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK
                );
                // Opens the pending history of primary orders.
                resultIntent.putExtra("IS_PRIMARY_ORDER", true);
                resultIntent.putExtra("ORDER_TYPE", "PENDING_ORDER_HISTORY");
                int flag = PendingIntent.FLAG_UPDATE_CURRENT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                }
                // Request code 3003 is unique to this kind of notification.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 3003, resultIntent, flag);
                String channelId = "BACKGROUND_PULLER";
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(R.drawable.outline_notifications_24)
                        .setContentTitle("Pending Primary Order")
                        .setContentText(set.size() + " new Pending Primary Order")
                        .setPriority(0)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
                NotificationChannels.createBackgroundChannel(context);
                NotificationManagerCompat.from(context).notify((int) System.currentTimeMillis(), builder.build());
            }
            // Saves the current pending primary ids for the next comparison.
            savePrimaryPendingOrderIds(context, list);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Result callback for fetchPendingRetailerToDealerOrders. It reads the content page of a
     * RetailerToGalriMexListResponseData and diffs against the retailer-to-dealer pending key.
     */
    private static void notifyNewPendingRetailerToDealerOrders(Context context, Result result) {
        try {
            if (result.getData() instanceof Message) throw new Exception();
            RetailerToGalriMexListResponseData responseData = (RetailerToGalriMexListResponseData) result.getData();
            List<RetailerToGalriMexDTO> dataList = responseData.getContent();
            List<Long> list = new ArrayList<>();
            if (CommonUtils.isNotEmptyCollection(dataList)) {
                // Here every entry's id is added as returned, with no null filtering before the
                // set is built.
                for (RetailerToGalriMexDTO dto : dataList) {
                    list.add(dto.getId());
                }
            }
            Set<Long> set = new HashSet<>(list);
            // Stored pending retailer-to-dealer ids, written by
            // saveRetailerToDealerPendingOrderIds.
            List<Long> oldIds = getRetailerToDealerPendingOrderIds(context);
            if (CommonUtils.isNotEmptyCollection(oldIds)) {
                for (Long id : oldIds) {
                    set.remove(id);
                }
            }
            Logger.log("new Retailer To Dealer pending order: " + set.size());
            if (!set.isEmpty()) {
                Intent resultIntent = new Intent(context, OrderListActivity.class);
                resultIntent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK
                );
                // IS_PRIMARY_ORDER false and FOR_DEALER_ORDER true, with the pending type, select
                // the retailer-to-dealer pending list.
                resultIntent.putExtra("IS_PRIMARY_ORDER", false);
                resultIntent.putExtra("FOR_DEALER_ORDER", true);
                resultIntent.putExtra("ORDER_TYPE", "PENDING_ORDER_HISTORY");
                int flag = PendingIntent.FLAG_UPDATE_CURRENT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                }
                // Request code 3009 is unique to this kind of notification.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 3009, resultIntent, flag);
                String channelId = "BACKGROUND_PULLER";
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(R.drawable.outline_notifications_24)
                        .setContentTitle("Pending Retailer To Dealer Order")
                        .setContentText(set.size() + " new Pending Retailer To Dealer Order")
                        .setPriority(0)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
                NotificationChannels.createBackgroundChannel(context);
                NotificationManagerCompat.from(context).notify((int) System.currentTimeMillis(), builder.build());
            }
            // Replaces the stored pending retailer-to-dealer ids with this poll's list.
            saveRetailerToDealerPendingOrderIds(context, list);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Result callback for fetchPendingSecondaryOrders. It reads a plain OrderBaseDTO list and
     * diffs against the secondary pending key, with the same notify-then-save order as the other
     * callbacks.
     */
    private static void notifyNewPendingSecondaryOrders(Context context, Result result) {
        try {
            if (result.getData() instanceof Message) throw new Exception();
            List<OrderBaseDTO> dataList = (List<OrderBaseDTO>) result.getData();
            List<Long> list = new ArrayList<>();
            if (CommonUtils.isNotEmptyCollection(dataList)) {
                for (OrderBaseDTO dto : dataList) {
                    if (dto == null) continue;
                    if (dto.getId() == null) continue;
                    list.add(dto.getId());
                }
            }
            Set<Long> set = new HashSet<>(list);
            // Stored pending secondary ids from the previous successful poll.
            List<Long> oldIds = getSecondaryPendingOrderIds(context);
            if (CommonUtils.isNotEmptyCollection(oldIds)) {
                for (Long id : oldIds) {
                    set.remove(id);
                }
            }
            Logger.log("new secondary pending order: " + set.size());
            if (!set.isEmpty()) {
                Intent resultIntent = new Intent(context, OrderListActivity.class);
                resultIntent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK
                );
                // Opens the pending history of secondary orders.
                resultIntent.putExtra("IS_PRIMARY_ORDER", false);
                resultIntent.putExtra("ORDER_TYPE", "PENDING_ORDER_HISTORY");
                int flag = PendingIntent.FLAG_UPDATE_CURRENT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                }
                // Request code 3004 is unique to this kind of notification.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 3004, resultIntent, flag);
                String channelId = "BACKGROUND_PULLER";
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(R.drawable.outline_notifications_24)
                        .setContentTitle("Pending Secondary Order")
                        .setContentText(set.size() + " new Pending Secondary Order")
                        .setPriority(0)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
                NotificationChannels.createBackgroundChannel(context);
                NotificationManagerCompat.from(context).notify((int) System.currentTimeMillis(), builder.build());
            }
            // Saves the current pending secondary ids for the next comparison.
            saveSecondaryPendingOrderIds(context, list);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the approved GalriMex ids as one comma-joined string. getApprovedGalriMexIds parses
     * the same key back, so both must keep the identical key string.
     */
    public static void saveApprovedGalriMexIds(Context context, List<Long> list) {
        PrefsHelper.saveString(
                context,
                "pref_dealer_order_approved_id_list_csv",
                CommonUtils.joinCommaSeparated(list)
        );
    }

    /**
     * Stores pending GalriMex ids under the key read by getPendingGalriMexIds.
     */
    public static void savePendingGalriMexIds(Context context, List<Long> list) {
        PrefsHelper.saveString(
                context,
                "pref_dealer_order_pending_id_list_csv",
                CommonUtils.joinCommaSeparated(list)
        );
    }

    /**
     * Stores approved primary ids under the key read by getPrimaryApprovedOrderIds.
     */
    public static void savePrimaryApprovedOrderIds(Context context, List<Long> list) {
        PrefsHelper.saveString(
                context,
                "pref_primary_order_approved_id_list_csv",
                CommonUtils.joinCommaSeparated(list)
        );
    }

    /**
     * Stores pending primary ids under the key read by getPrimaryPendingOrderIds.
     */
    public static void savePrimaryPendingOrderIds(Context context, List<Long> list) {
        PrefsHelper.saveString(
                context,
                "pref_primary_order_pending_id_list_csv",
                CommonUtils.joinCommaSeparated(list)
        );
    }

    /**
     * Stores approved retailer-to-dealer ids under the key read by
     * getRetailerToDealerApprovedOrderIds.
     */
    public static void saveRetailerToDealerApprovedOrderIds(Context context, List<Long> list) {
        PrefsHelper.saveString(
                context,
                "pref_retailer_to_dealer_order_approved_id_list_csv",
                CommonUtils.joinCommaSeparated(list)
        );
    }

    /**
     * Stores pending retailer-to-dealer ids under the key read by
     * getRetailerToDealerPendingOrderIds.
     */
    public static void saveRetailerToDealerPendingOrderIds(Context context, List<Long> list) {
        PrefsHelper.saveString(
                context,
                "pref_retailer_to_dealer_order_pending_id_list_csv",
                CommonUtils.joinCommaSeparated(list)
        );
    }

    /**
     * Stores approved secondary ids under the key read by getSecondaryApprovedOrderIds.
     */
    public static void saveSecondaryApprovedOrderIds(Context context, List<Long> list) {
        PrefsHelper.saveString(
                context,
                "pref_secondary_order_approved_id_list_csv",
                CommonUtils.joinCommaSeparated(list)
        );
    }

    /**
     * Stores pending secondary ids under the key read by getSecondaryPendingOrderIds.
     */
    public static void saveSecondaryPendingOrderIds(Context context, List<Long> list) {
        PrefsHelper.saveString(
                context,
                "pref_secondary_order_pending_id_list_csv",
                CommonUtils.joinCommaSeparated(list)
        );
    }

    /**
     * Starts a background poll of approved GalriMex orders. It returns immediately without a
     * request when the user lacks VIEW_DEALER_ORDER. The presenter calls
     * notifyNewApprovedDealerOrders with its Result, so no notification or save happens until the
     * request finishes.
     */
    public static void fetchApprovedDealerOrders(Context context) {
        if (!PermissionChecker.hasPermission(context, Permission.VIEW_DEALER_ORDER)) return;
        ReportCriteria filter = new ReportCriteria();
        // The filter name carries the approval status. Here it is APPROVED, which separates this
        // poll from fetchPendingDealerOrders.
        filter.setName(ApprovalStatus.APPROVED.getName());
        // Start and end are both the current moment, so the request covers the current date.
        filter.setStartDate(Calendar.getInstance());
        filter.setEndDate(Calendar.getInstance());
        // The approved fetches set a row limit from the user id, while the pending fetches set
        // enabled instead.
        filter.setRowLimit(UserPrefs.getUserId(context));
        GalriMexListPresenter presenter = new GalriMexListPresenter(context, result -> notifyNewApprovedDealerOrders(context, result));
        presenter.setFilter(filter);
        // Progress is turned off because these polls run without a visible screen to show it on.
        presenter.setShowProgress(false);
        presenter.loadDealerOrders();
    }

    /**
     * Starts a background poll of approved primary orders, gated on VIEW_PRIMARY_ORDER. The result
     * goes to notifyNewApprovedPrimaryOrders.
     */
    public static void fetchApprovedPrimaryOrders(Context context) {
        if (!PermissionChecker.hasPermission(context, Permission.VIEW_PRIMARY_ORDER)) return;
        ReportCriteria filter = new ReportCriteria();
        filter.setName(ApprovalStatus.APPROVED.getName());
        filter.setStartDate(Calendar.getInstance());
        filter.setEndDate(Calendar.getInstance());
        filter.setRowLimit(UserPrefs.getUserId(context));
        // The lambda captures context so the callback can read and write preferences and post the
        // notification after the load completes.
        PrimaryOrderListPresenter presenter = new PrimaryOrderListPresenter(context, result -> notifyNewApprovedPrimaryOrders(context, result));
        presenter.setFilter(filter);
        presenter.setShowProgress(false);
        presenter.loadPrimaryOrders();
    }

    /**
     * Starts a background poll of approved retailer-to-dealer orders, gated on
     * VIEW_RETAILER_TO_DEALER_ORDER. It uses RetailerOrderListTask.load rather than a presenter.
     */
    public static void fetchApprovedRetailerToDealerOrders(Context context) {
        if (!PermissionChecker.hasPermission(context, Permission.VIEW_RETAILER_TO_DEALER_ORDER))
            return;
        ReportCriteria filter = new ReportCriteria();
        filter.setName(ApprovalStatus.APPROVED.getName());
        filter.setStartDate(Calendar.getInstance());
        filter.setEndDate(Calendar.getInstance());
        filter.setRowLimit(UserPrefs.getUserId(context));
        // The task's Result arrives at notifyNewApprovedRetailerToDealerOrders, which expects a
        // RetailerToGalriMexListResponseData payload.
        RetailerOrderListTask task = new RetailerOrderListTask(context, result -> notifyNewApprovedRetailerToDealerOrders(context, result));
        task.setFilter(filter);
        task.setShowProgress(false);
        task.load();
    }

    /**
     * Starts a background poll of approved secondary orders, gated on VIEW_SECONDARY_ORDER. It
     * uses SecondaryOrderListTask.requestList.
     */
    public static void fetchApprovedSecondaryOrders(Context context) {
        if (!PermissionChecker.hasPermission(context, Permission.VIEW_SECONDARY_ORDER)) return;
        ReportCriteria filter = new ReportCriteria();
        filter.setName(ApprovalStatus.APPROVED.getName());
        filter.setStartDate(Calendar.getInstance());
        filter.setEndDate(Calendar.getInstance());
        filter.setRowLimit(UserPrefs.getUserId(context));
        // The Result goes to notifyNewApprovedSecondaryOrders, which casts the payload to a list
        // of OrderBaseDTO.
        SecondaryOrderListTask task = new SecondaryOrderListTask(context, result -> notifyNewApprovedSecondaryOrders(context, result));
        task.setFilter(filter);
        task.setShowProgress(false);
        task.requestList();
    }

    /**
     * Starts a background poll of pending GalriMex orders. It shares VIEW_DEALER_ORDER and the
     * presenter type with the approved variant, but filters on PENDING.
     */
    public static void fetchPendingDealerOrders(Context context) {
        if (!PermissionChecker.hasPermission(context, Permission.VIEW_DEALER_ORDER)) return;
        ReportCriteria filter = new ReportCriteria();
        filter.setName(ApprovalStatus.PENDING.getName());
        filter.setStartDate(Calendar.getInstance());
        filter.setEndDate(Calendar.getInstance());
        // Pending fetches set enabled to true and do not set the row limit used by the approved
        // fetches.
        filter.setEnabled(true);
        GalriMexListPresenter presenter = new GalriMexListPresenter(context, result -> notifyNewPendingDealerOrders(context, result));
        presenter.setFilter(filter);
        presenter.setShowProgress(false);
        presenter.loadDealerOrders();
    }

    /**
     * Starts a background poll of pending primary orders, gated on VIEW_PRIMARY_ORDER. The result
     * goes to notifyNewPendingPrimaryOrders.
     */
    public static void fetchPendingPrimaryOrders(Context context) {
        if (!PermissionChecker.hasPermission(context, Permission.VIEW_PRIMARY_ORDER)) return;
        ReportCriteria filter = new ReportCriteria();
        filter.setName(ApprovalStatus.PENDING.getName());
        filter.setStartDate(Calendar.getInstance());
        filter.setEndDate(Calendar.getInstance());
        filter.setEnabled(true);
        PrimaryOrderListPresenter presenter = new PrimaryOrderListPresenter(context, result -> notifyNewPendingPrimaryOrders(context, result));
        presenter.setFilter(filter);
        presenter.setShowProgress(false);
        presenter.loadPrimaryOrders();
    }

    /**
     * Starts a background poll of pending retailer-to-dealer orders, gated on
     * VIEW_RETAILER_TO_DEALER_ORDER. The result goes to notifyNewPendingRetailerToDealerOrders.
     */
    public static void fetchPendingRetailerToDealerOrders(Context context) {
        if (!PermissionChecker.hasPermission(context, Permission.VIEW_RETAILER_TO_DEALER_ORDER)) return;
        ReportCriteria filter = new ReportCriteria();
        filter.setName(ApprovalStatus.PENDING.getName());
        filter.setStartDate(Calendar.getInstance());
        filter.setEndDate(Calendar.getInstance());
        filter.setEnabled(true);
        RetailerOrderListTask task = new RetailerOrderListTask(context, result -> notifyNewPendingRetailerToDealerOrders(context, result));
        task.setFilter(filter);
        task.setShowProgress(false);
        task.load();
    }

    /**
     * Starts a background poll of pending secondary orders, gated on VIEW_SECONDARY_ORDER. The
     * result goes to notifyNewPendingSecondaryOrders.
     */
    public static void fetchPendingSecondaryOrders(Context context) {
        if (!PermissionChecker.hasPermission(context, Permission.VIEW_SECONDARY_ORDER)) return;
        ReportCriteria filter = new ReportCriteria();
        filter.setName(ApprovalStatus.PENDING.getName());
        filter.setStartDate(Calendar.getInstance());
        filter.setEndDate(Calendar.getInstance());
        filter.setEnabled(true);
        SecondaryOrderListTask task = new SecondaryOrderListTask(context, result -> notifyNewPendingSecondaryOrders(context, result));
        task.setFilter(filter);
        task.setShowProgress(false);
        task.requestList();
    }

    /**
     * Recomputes one order line in place and returns the same object. Unit, pack and volume come
     * from the entered quantity, then subtotal, discount, VAT and total follow. For example: PACK
     * quantity 2, pack size 12 and unit volume 0.5 give unit 24 and volume 12. With UNIT_X_PRICE
     * at price 10 the subtotal is 240. A 5 percent rate discount is 12, which subtracted leaves
     * 228. VAT on total at 15 is 34.2, for a total of 262.2.
     */
    public static OrderDetailsBaseDTO recalculateOrderDetails(
            OrderDetailsBaseDTO details,
            boolean isDistributor,
            boolean isDealer,
            boolean isDiscountRate,
            boolean isVatOnTotal,
            boolean isVatOnNet,
            boolean isSubtractDiscount,
            boolean isDetailValue
    ) {
        // A null line returns null, and a line without a product is returned unchanged, since
        // every conversion needs pack size and unit volume.
        if (details == null) return null;
        ProductDTO product = details.getProduct();
        if (product == null) return details;
        try {
            Double price;
            Double vatRate;
            String quantityType;
            String priceFormula;
            // With isDetailValue, price, VAT, quantity type and formula come from the line itself
            // rather than the product's current values.
            if (isDetailValue) {
                price = details.getPrice();
                vatRate = details.getVat();
                quantityType = details.getQuantityType();
                priceFormula = details.getPriceFormula();
                // Copies the line's stored pack size and unit volume onto the product object. This
                // changes the product held by the line, so the conversions below use the stored
                // values.
                product.setPackSize(details.getPackSize());
                product.setUnitVolume(details.getUnitVolume());
            } else {
                // isDealer and isDistributor choose among dealer, trade and retailer prices.
                // Whenever isDistributor is false, the retailer values apply regardless of
                // isDealer, and the same pattern repeats for VAT, quantity type and price formula.
                if (isDealer) {
                    if (isDistributor) price = product.getDealerPrice();
                    else price = product.getRetailerPrice();
                } else {
                    if (isDistributor) price = product.getTradePrice();
                    else price = product.getRetailerPrice();
                }
                if (isDealer) {
                    if (isDistributor) vatRate = product.getDealerVat();
                    else vatRate = product.getRPVat();
                } else {
                    if (isDistributor) vatRate = product.getVat();
                    else vatRate = product.getRPVat();
                }
                if (isDealer) {
                    if (isDistributor) quantityType = product.getGalriMexQuantityType();
                    else quantityType = product.getRetailerOrderQuantity();
                } else {
                    if (isDistributor) quantityType = product.getDistributorOrderQuantity();
                    else quantityType = product.getRetailerOrderQuantity();
                }
                if (isDealer) {
                    if (isDistributor) priceFormula = product.getDealerPriceFormula();
                    else priceFormula = product.getRetailerPriceFormula();
                } else {
                    if (isDistributor) priceFormula = product.getDistributorPriceFormula();
                    else priceFormula = product.getRetailerPriceFormula();
                }
            }
            // Missing price or VAT count as zero, so a product without a price yields a zero
            // subtotal rather than an exception.
            if (price == null) price = 0.0;
            if (vatRate == null) vatRate = 0.0;
            Double quantity = details.getQuantity();
            if (quantity == null) quantity = 0.0;
            // Only the field named by the quantity type takes the entered quantity, and the other
            // two are derived from it. If the type matches none of UNIT, PACK or VOLUME, unit,
            // pack and volume keep their earlier values.
            if (CommonUtils.isMatchingName(quantityType, QuantityType.UNIT.getName())) {
                details.setUnit(quantity);
                details.setPack(details.getUnit() / product.getPackSize());
                details.setVolume(details.getUnit() * product.getUnitVolume());
            } else if (CommonUtils.isMatchingName(quantityType, QuantityType.PACK.getName())) {
                details.setPack(quantity);
                details.setUnit(details.getPack() * product.getPackSize());
                details.setVolume(details.getPack() * product.getPackSize() * product.getUnitVolume());
            } else if (CommonUtils.isMatchingName(quantityType, QuantityType.VOLUME.getName())) {
                details.setVolume(quantity);
                details.setUnit(details.getVolume() / product.getUnitVolume());
                // A volume is turned into packs by dividing by the volume of one pack. For
                // example, volume 12 with unit volume 0.5 and pack size 12 gives 2 packs.
                details.setPack(details.getVolume() / (product.getUnitVolume() * product.getPackSize()));
            }
            // The subtotal stays null when the formula matches none of the three cases. The
            // discount step then throws, the catch absorbs it, and the line is returned with only
            // the fields set so far updated.
            Double subTotal = null;
            if (CommonUtils.isMatchingName(priceFormula, PriceFormula.UNIT_X_PRICE.getName())) {
                subTotal = price * details.getUnit();
            } else if (CommonUtils.isMatchingName(priceFormula, PriceFormula.PACK_X_PRICE.getName())) {
                subTotal = price * details.getPack();
            } else if (CommonUtils.isMatchingName(priceFormula, PriceFormula.VOLUME_X_PRICE.getName())) {
                subTotal = price * details.getVolume();
            }
            details.setSubTotal(subTotal);
            Double discountTotal = null;
            // With isDiscountRate, the discount field is a percentage of the subtotal. Otherwise
            // it is an amount per unit, pack or volume, matching the price formula, so the
            // discount scales with the same quantity as the price.
            if (isDiscountRate) {
                discountTotal = (details.getSubTotal() * details.getDiscount()) / 100;
            } else {
                if (CommonUtils.isMatchingName(priceFormula, PriceFormula.UNIT_X_PRICE.getName())) {
                    discountTotal = details.getDiscount() * details.getUnit();
                } else if (CommonUtils.isMatchingName(priceFormula, PriceFormula.PACK_X_PRICE.getName())) {
                    discountTotal = details.getDiscount() * details.getPack();
                } else if (CommonUtils.isMatchingName(priceFormula, PriceFormula.VOLUME_X_PRICE.getName())) {
                    discountTotal = details.getDiscount() * details.getVolume();
                }
            }
            details.setDiscountTotal(discountTotal);
            // When isSubtractDiscount is set, the stored subtotal becomes net of discount. The VAT
            // and total steps below read this reduced value.
            if (isSubtractDiscount) details.setSubTotal(details.getSubTotal() - details.getDiscountTotal());
            Double vatTotal = 0.0;
            // VAT on total takes the subtotal as it stands at this point. VAT on net subtracts the
            // discount total from it. If neither flag is set, VAT stays zero.
            if (isVatOnTotal) vatTotal = (details.getSubTotal() * vatRate) / 100;
            else if (isVatOnNet)
                vatTotal = ((details.getSubTotal() - details.getDiscountTotal()) * vatRate) / 100;
            details.setVatTotal(vatTotal);
            Double totalAmount = 0.0;
            // Without isSubtractDiscount, the discount comes off only in the total. For example,
            // subtotal 240, VAT 34.2 and discount 12 give 262.2, the same result as the subtracted
            // path in the earlier example.
            if (isSubtractDiscount) {
                totalAmount = details.getSubTotal() + details.getVatTotal();
            } else {
                totalAmount = details.getSubTotal() + details.getVatTotal() - details.getDiscountTotal();
            }
            details.setTotalAmount(totalAmount);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return details;
    }

    /**
     * Queues a status update for one order. The given draft is copied into a new OrderDraft that
     * carries the order id, the confirmed and cancelled flags, and the current date formatted as
     * its reference. The update is added to a fresh OrderSyncClient and sync is started on it.
     */
    public static void sendOrderUpdate(Context context, OrderDraft draft, Long orderId, boolean isConfirmed, boolean isCancelled) {
        OrderDraft draft2 = new OrderDraft(draft);
        draft2.setOrderId(orderId);
        // The reference holds the current date formatted by DateUtils.
        draft2.setReference(DateUtils.formatDate(Calendar.getInstance()));
        draft2.setConfirmed(isConfirmed);
        draft2.setCancelled(isCancelled);
        OrderSyncClient client = new OrderSyncClient(context);
        client.addOrder(draft2);
        client.sync();
    }

    /**
     * Turns a list of fetched orders into OrderDrafts and hands them to a new OrderSyncClient.
     * reset runs first with isReset passed through. No sync call is made here, unlike
     * sendOrderUpdate.
     */
    public static void sendOrders(Context context, List<? extends OrderBaseDTO> list, boolean isReset) {
        OrderSyncClient client = new OrderSyncClient(context);
        client.reset(false, isReset);
        List<OrderDraft> draftList = new ArrayList<>();
        if (CommonUtils.isNotEmptyCollection(list)) {
            for (OrderBaseDTO dto : list) {
                // Null entries are skipped, so the draft list can be shorter than the input.
                if (dto == null) continue;
                OrderDraft draft = new OrderDraft();
                draft.setOrderId(dto.getId());
                draft.setDistributor(dto.getDistributor());
                // The concrete order type decides which party fields are copied and how the
                // confirmed and cancelled flags are set. An instance of any other subclass gets
                // only the common fields below, with its flags left as the new draft has them.
                if (dto instanceof PrimaryOrderDTO) {
                    draft.setConfirmed(true);
                    draft.setCancelled(false);
                } else if (dto instanceof SecondaryOrderDTO) {
                    draft.setCustomer(((SecondaryOrderDTO) dto).getCustomer());
                    draft.setConfirmed(false);
                    draft.setCancelled(false);
                } else if (dto instanceof GalriMexDTO) {
                    draft.setDealer(((GalriMexDTO) dto).getDealer());
                    draft.setConfirmed(true);
                    draft.setCancelled(true);
                } else if (dto instanceof RetailerToGalriMexDTO) {
                    RetailerToGalriMexDTO order = (RetailerToGalriMexDTO) dto;
                    draft.setCustomer(order.getCustomer());
                    draft.setDealer(order.getDealer());
                    draft.setConfirmed(false);
                    draft.setCancelled(true);
                }
                // The order's total amount is stored as the draft's tax amount, and its creation
                // time as the reference.
                draft.setTaxAmount(dto.getTotalAmount());
                draft.setReference(dto.getCreatedAt());
                draftList.add(draft);
            }
        }
        client.addOrders(draftList);
    }

    /**
     * Formats a volume with the volume_double_tv string resource, and returns null for a null
     * volume so callers can tell that no value is present.
     */
    public static String formatVolume(Context context, Double volume) {
        if (volume == null) {
            return null;
        }
        return String.format(context.getString(R.string.volume_double_tv), volume);
    }

    /**
     * Parses the comma-joined approved GalriMex ids written by saveApprovedGalriMexIds. The
     * default of null is passed through when the key has never been written.
     */
    public static List<Long> getApprovedGalriMexIds(Context context) {
        return CommonUtils.parseLongList(
                PrefsHelper.getString(
                        context,
                        "pref_dealer_order_approved_id_list_csv",
                        null
                )
        );
    }

    /**
     * Parses the pending GalriMex ids that notifyNewPendingDealerOrders compares against.
     */
    public static List<Long> getPendingGalriMexIds(Context context) {
        return CommonUtils.parseLongList(
                PrefsHelper.getString(
                        context,
                        "pref_dealer_order_pending_id_list_csv",
                        null
                )
        );
    }

    /**
     * Returns the line total after a full recalculation using product values, since isDetailValue
     * is false. A null line returns 0.0. Like recalculateOrderDetails, this writes new unit, pack,
     * volume and amount values into the line passed in.
     */
    public static double getOrderTotalAmount(
            OrderDetailsBaseDTO details,
            boolean isDistributor,
            boolean isDealer,
            boolean isDiscountRate,
            boolean isVatOnTotal,
            boolean isVatOnNet,
            boolean isSubtractDiscount
    ) {
        if (details == null) return 0.0;
        details = recalculateOrderDetails(
                details,
                isDistributor,
                isDealer,
                isDiscountRate,
                isVatOnTotal,
                isVatOnNet,
                isSubtractDiscount,
                false
        );
        // The boxed total is unboxed to a primitive here, so the result depends on the
        // recalculation having set it.
        return details.getTotalAmount();
    }

    /**
     * Returns the quantity in the line's own quantity type. For PACK with pack 2.0, the result is
     * 2.0 whatever the raw quantity field holds. An unrecognised type falls back to the raw
     * quantity, and a missing value becomes 0.0. The line must not be null.
     */
    public static double getOrderQuantity(OrderDetailsBaseDTO details) {
        String quantityType = details.getQuantityType();
        Double quantity = details.getQuantity();
        if (CommonUtils.isMatchingName(quantityType, QuantityType.UNIT.getName())) {
            quantity = details.getUnit();
        } else if (CommonUtils.isMatchingName(quantityType, QuantityType.PACK.getName())) {
            quantity = details.getPack();
        } else if (CommonUtils.isMatchingName(quantityType, QuantityType.VOLUME.getName())) {
            quantity = details.getVolume();
        }
        if (quantity == null) quantity = 0.0;
        return quantity;
    }


    /**
     * Builds the display string for a line's quantity in its own type. The number is formatted as
     * a whole number when isInt is true and as a decimal otherwise, then a space and the product's
     * unit name for that type are appended. For an unrecognised type or a missing product, no unit
     * name is appended.
     */
    public static String formatOrderQuantity(Context context, OrderDetailsBaseDTO details, boolean isInt) {
        String quantityType = details.getQuantityType();
        ProductDTO product = details.getProduct();
        Double quantity = details.getQuantity();
        String unitName = null;
        if (CommonUtils.isMatchingName(quantityType, QuantityType.UNIT.getName())) {
            quantity = details.getUnit();
            if (product != null) unitName = product.getMeasurementUnitForUnit();
        } else if (CommonUtils.isMatchingName(quantityType, QuantityType.PACK.getName())) {
            quantity = details.getPack();
            if (product != null) unitName = product.getMeasurementUnitForPack();
        } else if (CommonUtils.isMatchingName(quantityType, QuantityType.VOLUME.getName())) {
            quantity = details.getVolume();
            if (product != null) unitName = product.getMeasurementUnit();
        }
        // A missing value shows as the formatted zero rather than throwing.
        if (quantity == null) quantity = 0.0;
        String quantityStr;
        if (isInt) quantityStr = UiHelper.formatDoubleAsInt(context, quantity);
        else quantityStr = UiHelper.formatDouble(context, quantity);
        // The unit name is appended only when isValidText accepts it, which keeps blank names from
        // leaving a trailing space.
        if (CommonUtils.isValidText(unitName)) quantityStr += " " + unitName;
        return quantityStr;
    }

    /**
     * Returns the label for a line's quantity type. isRawType returns the type stored on the line.
     * Otherwise ProductHelper derives it from the product and the role flags, which are passed
     * through as boxed Booleans. A null line returns null.
     */
    public static String getOrderQuantityLabel(
            OrderDetailsBaseDTO details,
            Boolean isDealer,
            Boolean isDistributor,
            boolean isRawType
    ) {
        if (details == null) return null;
        if (!isRawType) {
            ProductDTO product = details.getProduct();
            return ProductHelper.getOrderQuantityType(product, isDealer, isDistributor);
        } else {
            return details.getQuantityType();
        }
    }

    /**
     * Builds the volume text for a line: the volume formatted by formatVolume, followed by the
     * product's measurement unit when that unit is not blank. A null line gives null.
     */
    public static String getVolumeLabel(Context context, OrderDetailsBaseDTO details) {
        String volumeLabel;
        if (details == null) {
            volumeLabel = null;
        } else {
            volumeLabel = formatVolume(context, details.getVolume());
            ProductDTO product = details.getProduct();
            if (product != null) {
                String unitName = product.getMeasurementUnit();
                if (CommonUtils.isNotBlankString(unitName)) {
                    volumeLabel += " " + unitName;
                }
            }
        }
        return volumeLabel;
    }

    /**
     * Parses the approved primary ids that notifyNewApprovedPrimaryOrders compares against.
     */
    public static List<Long> getPrimaryApprovedOrderIds(Context context) {
        return CommonUtils.parseLongList(
                PrefsHelper.getString(
                        context,
                        "pref_primary_order_approved_id_list_csv",
                        null
                )
        );
    }

    /**
     * Parses the pending primary ids that notifyNewPendingPrimaryOrders compares against.
     */
    public static List<Long> getPrimaryPendingOrderIds(Context context) {
        return CommonUtils.parseLongList(
                PrefsHelper.getString(
                        context,
                        "pref_primary_order_pending_id_list_csv",
                        null
                )
        );
    }

    /**
     * Parses the approved retailer-to-dealer ids that notifyNewApprovedRetailerToDealerOrders
     * compares against.
     */
    public static List<Long> getRetailerToDealerApprovedOrderIds(Context context) {
        return CommonUtils.parseLongList(
                PrefsHelper.getString(
                        context,
                        "pref_retailer_to_dealer_order_approved_id_list_csv",
                        null
                )
        );
    }

    /**
     * Parses the pending retailer-to-dealer ids that notifyNewPendingRetailerToDealerOrders
     * compares against.
     */
    public static List<Long> getRetailerToDealerPendingOrderIds(Context context) {
        return CommonUtils.parseLongList(
                PrefsHelper.getString(
                        context,
                        "pref_retailer_to_dealer_order_pending_id_list_csv",
                        null
                )
        );
    }

    /**
     * Parses the approved secondary ids that notifyNewApprovedSecondaryOrders compares against.
     */
    public static List<Long> getSecondaryApprovedOrderIds(Context context) {
        return CommonUtils.parseLongList(
                PrefsHelper.getString(
                        context,
                        "pref_secondary_order_approved_id_list_csv",
                        null
                )
        );
    }

    /**
     * Parses the pending secondary ids that notifyNewPendingSecondaryOrders compares against.
     */
    public static List<Long> getSecondaryPendingOrderIds(Context context) {
        return CommonUtils.parseLongList(
                PrefsHelper.getString(
                        context,
                        "pref_secondary_order_pending_id_list_csv",
                        null
                )
        );
    }

    /**
     * Result callback for fetchApprovedDealerOrders. It reads the content of a
     * GalriMexListResponseData, diffs against the approved GalriMex ids, and notifies with request
     * code 3008 before saving the current list.
     */
    private static void notifyNewApprovedDealerOrders(Context context, Result result) {
        try {
            if (result.getData() instanceof Message) throw new Exception();
            GalriMexListResponseData responseData = (GalriMexListResponseData) result.getData();
            List<GalriMexDTO> dataList = responseData.getContent();
            List<Long> list = new ArrayList<>();
            if (CommonUtils.isNotEmptyCollection(dataList)) {
                for (GalriMexDTO dto : dataList) {
                    // Ids are taken from every entry as returned, with no null filtering.
                    list.add(dto.getId());
                }
            }
            Set<Long> set = new HashSet<>(list);
            // Reads the list written by saveApprovedGalriMexIds on the previous successful poll.
            List<Long> oldIds = getApprovedGalriMexIds(context);
            if (CommonUtils.isNotEmptyCollection(oldIds)) {
                for (Long id : oldIds) {
                    set.remove(id);
                }
            }
            Logger.log("new Approved Dealer order: " + set.size());
            if (!set.isEmpty()) {
                Intent resultIntent = new Intent(context, OrderListActivity.class);
                resultIntent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK
                );
                // Both flags true with the approved history type open the approved dealer list.
                resultIntent.putExtra("IS_PRIMARY_ORDER", true);
                resultIntent.putExtra("FOR_DEALER_ORDER", true);
                resultIntent.putExtra("ORDER_TYPE", "APPROVED_ORDER_HISTORY");
                int flag = PendingIntent.FLAG_UPDATE_CURRENT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                }
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 3008, resultIntent, flag);
                String channelId = "BACKGROUND_PULLER";
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(R.drawable.outline_notifications_24)
                        .setContentTitle("Approved Dealer Order")
                        .setContentText(set.size() + " new Approved Dealer Order")
                        .setPriority(0)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);
                NotificationChannels.createBackgroundChannel(context);
                NotificationManagerCompat.from(context).notify((int) System.currentTimeMillis(), builder.build());
            }
            // Replaces the stored approved GalriMex ids so the next poll reports only ids added
            // after this one.
            saveApprovedGalriMexIds(context, list);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
