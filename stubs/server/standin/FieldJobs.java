/*
 * Part of the stand-in for the app's server: the endpoints of visits and engagements, attendance, leave, expense and TA/DA claims, tour plans, training
 * that the common shapes in Resources do not cover. Its data starts in seed-field.json.
 */
package standin;

final class FieldJobs {

    private FieldJobs() {
    }

    static void register(StandInServer server) {
    }
}
