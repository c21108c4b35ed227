/*
 * Backend stand-in (test scope, never part of the app): the answers for account, login and passwords (issues 5, 6).
 * StandInServer registers them at its start.
 */
package backend;

final class AccountArea {

    private AccountArea() {
    }

    static void register(StandInServer server) {
    }
}
