package vellanix.ezcx.net.apublic.model.entity;

/**
 * Answer of order/orderDriverInfo.
 */
public class DriverInfoBeans extends BaseBean {
}
