/*
 * Backend stand-in (test scope, never part of the app): the answers for the card bag: bank cards, certificates, virtual cards (issues 7, 8).
 * StandInServer registers them at its start.
 */
package backend;

final class CardArea {

    private CardArea() {
    }

    static void register(StandInServer server) {
    }
}
