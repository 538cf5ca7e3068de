package vellanix.ezcx.net.apublic.model.entity;

/**
 * EventBus event: the network came back or changed.
 */
public class NetWorkChangeBean {
}
