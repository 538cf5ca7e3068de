package vellanix.ezcx.net.apublic.model.entity;

/**
 * EventBus event with one text the WebSocket received.
 */
public class EventData {
    public String data;

    public EventData(String data) {
        this.data = data;
    }
}
