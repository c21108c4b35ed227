/*
 * Backend stand-in (test scope, never part of the app): the answers for the quick-pay plug-in's socket protocol (issues 17, 18).
 * StandInServer registers them at its start.
 */
package backend;

final class PpPayBackend {

    private PpPayBackend() {
    }

    static void register(StandInServer server) {
    }
}
