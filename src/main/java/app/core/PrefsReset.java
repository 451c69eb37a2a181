/*
 * Calls eight order fetches, pending before approved, across primary, dealer, secondary and
 * retailer-to-dealer orders, and then a pending expense-claim check, all with the same context.
 */
package app.core;

import android.content.Context;

public class PrefsReset {

  /** Runs the order and expense-claim helper routines in a fixed order. */
  public static void resetAllPrefs(Context context) {
    OrderNotificationHelper.fetchPendingPrimaryOrders(context);
    OrderNotificationHelper.fetchPendingDealerOrders(context);
    OrderNotificationHelper.fetchPendingSecondaryOrders(context);
    OrderNotificationHelper.fetchPendingRetailerToDealerOrders(context);
    OrderNotificationHelper.fetchApprovedPrimaryOrders(context);
    OrderNotificationHelper.fetchApprovedDealerOrders(context);
    OrderNotificationHelper.fetchApprovedSecondaryOrders(context);
    OrderNotificationHelper.fetchApprovedRetailerToDealerOrders(context);
    // The expense-claim check is called last, after every order fetch call.
    ExpenseClaimNotifier.checkPendingClaims(context);
  }
}
