/*
 * Wraps the address list in a data object, so callers reach each entry through
 * getData().getCommon_address(), and either step can be null until set.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * Answer of user/getcommonaddress: the user's common addresses.
 */
public class CommonAddressEntity extends BaseBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Stored and returned by reference, so changes made to the list are seen through this
         * bean.
         */
        private List<CommonAddressBean> common_address;

        public List<CommonAddressBean> getCommon_address() {
            return common_address;
        }

        public void setCommon_address(List<CommonAddressBean> common_address) {
            this.common_address = common_address;
        }
    }
}
