/*
 * Backend stand-in (test scope, never part of the app): the answers for the face platform and the account-opening e-sign calls (issue 21).
 * StandInServer registers them at its start.
 */
package backend;

final class FaceArea {

    private FaceArea() {
    }

    static void register(StandInServer server) {
    }
}
