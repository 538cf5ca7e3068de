package vellanix.ezcx.net.apublic.model.entity;

/**
 * Answer of user/autonym.
 */
public class RelanameAuthBean extends BaseBean {
}
