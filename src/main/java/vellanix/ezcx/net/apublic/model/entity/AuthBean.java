package vellanix.ezcx.net.apublic.model.entity;

/**
 * Answer of the driving licence and permit certification calls.
 */
public class AuthBean extends BaseBean {
}
