// Part of the stand-in for the app's backend server, which can't be had here (see BackendServer).
package backend;

/**
 * One endpoint of the backend: reads the call, does the work on the store and returns the data
 * of a status-200 answer, or throws Failure with the app's error status.
 */
interface Handler {
    Object handle(Call call) throws Failure;
}
