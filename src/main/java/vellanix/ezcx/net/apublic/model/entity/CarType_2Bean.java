package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * Answer of service/serviceTypeId: the titles of the service tabs, in order.
 */
public class CarType_2Bean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public List<String> serviceID;
    }
}
