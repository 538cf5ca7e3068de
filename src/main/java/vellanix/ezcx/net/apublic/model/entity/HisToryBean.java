package vellanix.ezcx.net.apublic.model.entity;

/**
 * Answer of express/changeHistory.
 */
public class HisToryBean extends BaseBean {
}
