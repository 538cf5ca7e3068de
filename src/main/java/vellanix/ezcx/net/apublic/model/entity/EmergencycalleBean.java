/*
 * Holds the number as one String two levels down, read as getData().getEmergency_calling(); data
 * and the number are both null until set.
 */
package vellanix.ezcx.net.apublic.model.entity;

/**
 * Answer of user/emergencycalling: the emergency phone number.
 */
public class EmergencycalleBean extends BaseBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Public and also wrapped by a getter and setter; both reach the same field.
         */
        public String emergency_calling;

        public String getEmergency_calling() {
            return emergency_calling;
        }

        public void setEmergency_calling(String emergency_calling) {
            this.emergency_calling = emergency_calling;
        }
    }
}
