/*
 * Part of the stand-in for the app's server: the endpoints of sign-in, home, dashboard reports, notices, settings, profile, background work, sync
 * that the common shapes in Resources do not cover. Its data starts in seed-session.json.
 */
package standin;

final class SessionJobs {

    private SessionJobs() {
    }

    static void register(StandInServer server) {
    }
}
