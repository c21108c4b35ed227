/*
 * Backend stand-in (test scope, never part of the app): the answers for the service pages' JS-API calls (issue 10).
 * StandInServer registers them at its start.
 */
package backend;

final class JsApiArea {

    private JsApiArea() {
    }

    static void register(StandInServer server) {
    }
}
