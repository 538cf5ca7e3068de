package vellanix.ezcx.net.apublic.model.entity;

/**
 * Answer of order/strokesharelink.
 */
public class StrokesharelinkBean extends BaseBean {
}
