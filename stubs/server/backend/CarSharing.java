// Part of the stand-in for the app's backend server, which can't be had here (see BackendServer).
package backend;

/**
 * What the outside world does to car sharing, driven by tests and runs as a person or a car would:
 * the review staff decide on identity materials, a deposit is paid from the wallet, the car in use
 * is driven, the traffic police record a violation, time passes. Each step is done on the server's
 * state as the share endpoints do theirs; a step the state does not allow throws
 * IllegalStateException.
 */
public class CarSharing {

    private ShareEndpoints endpoints;

    /** The share endpoints this acts on, set when they are registered. */
    void bind(ShareEndpoints endpoints) {
        this.endpoints = endpoints;
    }

    /** Accepts the identity materials the user sent for review: shared_certify becomes 1. */
    public void approveIdentity(int uid) {
        synchronized (endpoints.store) {
            run(() -> endpoints.approveIdentity(uid));
        }
    }

    /** Refuses the identity materials the user sent for review: shared_certify becomes 2. */
    public void rejectIdentity(int uid) {
        synchronized (endpoints.store) {
            run(() -> endpoints.rejectIdentity(uid));
        }
    }

    /** Takes the deposit from the user's wallet (the app itself offers only WeChat and Alipay for it). */
    public void payDeposit(int uid) {
        synchronized (endpoints.store) {
            run(() -> endpoints.payDeposit(uid));
        }
    }

    /** The car of the order in use is driven km kilometres to (lat, lng) and parked there. */
    public void drive(int orderId, double km, double lat, double lng) {
        synchronized (endpoints.store) {
            run(() -> endpoints.drive(orderId, km, lat, lng));
        }
    }

    /** The traffic police record a violation against the plate, at the share clock's now. */
    public void recordViolation(String plateNumber, String location, String reason, int fine, int points) {
        synchronized (endpoints.store) {
            endpoints.recordViolation(plateNumber, location, reason, fine, points);
        }
    }

    /** Moves the share clock on: free holds run out, billed minutes grow, refunds fall due. */
    public void passMinutes(int minutes) {
        synchronized (endpoints.store) {
            endpoints.passMinutes(minutes);
        }
    }

    private interface Step {
        void run() throws Failure;
    }

    private static void run(Step step) {
        try {
            step.run();
        } catch (Failure f) {
            throw new IllegalStateException("refused: " + f.getMessage(), f);
        }
    }
}
