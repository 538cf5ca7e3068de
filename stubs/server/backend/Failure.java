// Part of the stand-in for the app's backend server, which can't be had here (see BackendServer).
package backend;

/**
 * An endpoint's refusal, answered as {"status": status, "data": {}} with one of the app's statuses.
 */
class Failure extends Exception {

    final int status;

    Failure(int status) {
        super("status " + status);
        this.status = status;
    }
}
