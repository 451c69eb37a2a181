/*
 * Part of the stand-in for the app's server: the endpoints of payments and banks, deliveries, returns and refunds
 * that the common shapes in Resources do not cover. Its data starts in seed-money.json.
 */
package standin;

final class MoneyJobs {

    private MoneyJobs() {
    }

    static void register(StandInServer server) {
    }
}
