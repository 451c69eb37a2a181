/*
 * Part of the stand-in for the app's server: the endpoints of customer, retailer-to-dealer, distributor and dealer orders, summaries, invoices
 * that the common shapes in Resources do not cover. Its data starts in seed-orders.json.
 */
package standin;

final class OrderJobs {

    private OrderJobs() {
    }

    static void register(StandInServer server) {
    }
}
