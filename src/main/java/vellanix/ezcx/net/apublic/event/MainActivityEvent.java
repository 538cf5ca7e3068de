package vellanix.ezcx.net.apublic.event;

/**
 * EventBus event that tells the car-sharing home screen what to show or reload.
 */
public class MainActivityEvent {

    public enum EventType {
        HIDDEN_CONTINUE_BTN, SHOW_CONTINUE_BTN, HIDDEN_CAR_INFO, REFRESH_CAR_DATA
    }

    private final EventType type;

    public MainActivityEvent(EventType type) {
        this.type = type;
    }

    public EventType getType() {
        return type;
    }
}
