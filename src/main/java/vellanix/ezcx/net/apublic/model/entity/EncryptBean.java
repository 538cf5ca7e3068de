/*
 * Response entity whose nested data object holds string settings; set_tim starts as an empty
 * string and the other fields stay null until assigned.
 */
package vellanix.ezcx.net.apublic.model.entity;

public class EncryptBean extends BaseBean{

    public DataBean data;

    public static class DataBean {

        public String set_tim="";
        public String face_recognition;
        public String encrypt_state;
        public String phone;
        public String dialing_hidden;
        public String customer_service_site;
        public String automatic_account;
    }
}
