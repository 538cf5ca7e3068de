package vellanix.ezcx.net.apublic.model.entity;

/**
 * Answer of order/getpaymentamount.
 */
public class PayMentAmountBean extends BaseBean {
}
