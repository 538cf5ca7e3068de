package vellanix.ezcx.net.apublic.model.entity;

/**
 * EventBus event that stops the location service.
 */
public class EventStopBean {
}
