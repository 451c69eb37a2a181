/*
 * Part of the stand-in for the app's server: the endpoints of team and users, customers, dealers, distributors and their stock, products
 * that the common shapes in Resources do not cover. Its data starts in seed-parties.json.
 */
package standin;

final class PartyJobs {

    private PartyJobs() {
    }

    static void register(StandInServer server) {
    }
}
