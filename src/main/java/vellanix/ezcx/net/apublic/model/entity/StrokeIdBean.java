package vellanix.ezcx.net.apublic.model.entity;

/**
 * Answer of order/getstrokrid.
 */
public class StrokeIdBean extends BaseBean {
}
