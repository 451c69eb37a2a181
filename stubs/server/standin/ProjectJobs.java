/*
 * Part of the stand-in for the app's server: the endpoints of targets, sites and project demands, sample requisitions, report menus, label printing
 * that the common shapes in Resources do not cover. Its data starts in seed-projects.json.
 */
package standin;

final class ProjectJobs {

    private ProjectJobs() {
    }

    static void register(StandInServer server) {
    }
}
