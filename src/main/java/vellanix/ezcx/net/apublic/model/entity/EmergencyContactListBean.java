/*
 * Carries the emergency contact list inside a data object; each contact exposes its id, name and
 * checked flag through getters and setters that read and write the fields directly.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * Answer of user/emergencycontactlists: the user's emergency contacts.
 */
public class EmergencyContactListBean extends BaseBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Returned by reference, so a list edited through getEmergency_contact stays edited in
         * this bean.
         */
        private List<EmergencyContactBean> emergency_contact;

        public List<EmergencyContactBean> getEmergency_contact() {
            return emergency_contact;
        }

        public void setEmergency_contact(List<EmergencyContactBean> emergency_contact) {
            this.emergency_contact = emergency_contact;
        }

        /**
         * One contact; checked 1 means it is told of the user's trips.
         */
        public static class EmergencyContactBean {
            private int id;
            private String contact_name;
            /**
             * Public, unlike the other fields, so it can be set directly as well as through
             * setChecked; both reach the same int, which reads 0 until set.
             */
            public int checked;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getContact_name() {
                return contact_name;
            }

            public void setContact_name(String contact_name) {
                this.contact_name = contact_name;
            }

            public int getChecked() {
                return checked;
            }

            public void setChecked(int checked) {
                this.checked = checked;
            }
        }
    }
}
