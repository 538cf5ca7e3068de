package vellanix.ezcx.net.apublic.model.entity;

/**
 * Answer of a payment call: the charge to hand to the pay SDK and its type.
 */
public class PayDataBean extends BaseBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String charge;
        private int type;

        public String getCharge() {
            return charge;
        }

        public void setCharge(String charge) {
            this.charge = charge;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
