/*
 * Backend stand-in (test scope, never part of the app): the answers for payment code, bus code, cashier, credit-card repayment (issues 12, 13, 14).
 * StandInServer registers them at its start.
 */
package backend;

final class PayArea {

    private PayArea() {
    }

    static void register(StandInServer server) {
    }
}
