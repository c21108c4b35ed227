/*
 * Backend stand-in (test scope, never part of the app): the answers for home and services tabs, the scan (issues 9, 11).
 * StandInServer registers them at its start.
 */
package backend;

final class HomeArea {

    private HomeArea() {
    }

    static void register(StandInServer server) {
    }
}
