package vellanix.ezcx.net.apublic.presenter.view;

/**
 * Callback of the emergency call: the server took the call for help.
 */
public interface EmergencyView {
    void callPoliceSuccess();
}
