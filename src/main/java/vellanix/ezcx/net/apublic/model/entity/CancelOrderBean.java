package vellanix.ezcx.net.apublic.model.entity;

/**
 * Answer of the express cancel calls.
 */
public class CancelOrderBean extends BaseBean {
}
