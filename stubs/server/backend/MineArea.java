/*
 * Backend stand-in (test scope, never part of the app): the answers for life payment, social-security card, Mine tab and settings (issues 15, 16).
 * StandInServer registers them at its start.
 */
package backend;

final class MineArea {

    private MineArea() {
    }

    static void register(StandInServer server) {
    }
}
