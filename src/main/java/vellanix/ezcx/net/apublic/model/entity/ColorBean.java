package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * Answer of car/vehiclecolor: the car colours.
 */
public class ColorBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean {
    }
}
