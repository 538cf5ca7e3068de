/*
 * Bundles the order id, user id and token in one constructor call. The public fields stay writable
 * afterwards.
 */
package vellanix.ezcx.net.specializecar.bean;

/**
 * 查询订单状态时发给socket的用户信息
 */
public class UserInfoBean {

    public int order_id;
    public int uid;
    public String token;

    public UserInfoBean(int order_id, int uid, String token) {
        this.order_id = order_id;
        this.uid = uid;
        this.token = token;
    }
}
