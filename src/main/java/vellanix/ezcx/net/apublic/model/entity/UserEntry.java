/*
 * Carries the signed-in user's session as the account calls return it: data holds the user
 * profile, the session token, the user_sig string and a count of emergency contacts. UserBean
 * mirrors the profile keys with plain getters and setters, and its common_address list nests
 * CommonAddressBean entries. Nothing here checks or converts values, so every range, code and null
 * case is up to the code that reads the bean.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * Answer of sign-in, registration, password reset and profile calls: the user, token and IM signature.
 */
public class UserEntry extends BaseBean {
    /**
     * Null until set, so check it before reading user, token or the contact count.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private UserBean user;
        /**
         * Other requests, such as the emergency call and the geofence place lookup, send a token
         * read from SPUtils under "token" together with uid.
         */
        private String token;
        private String user_sig;
        /**
         * Public with no accessor, unlike its neighbours, so it is read and written directly as a
         * field; it is 0 until set.
         */
        public int emergency_contacts_num;

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUser_sig() {
            return user_sig;
        }

        public void setUser_sig(String user_sig) {
            this.user_sig = user_sig;
        }

        /**
         * The signed-in user as the server sends it and SPUtils keeps it under "user".
         */
        public static class UserBean {
            /**
             * An int id; the requests shown elsewhere read uid from SPUtils with a default of 0,
             * so 0 is what they send when nothing was saved.
             */
            private int id;
            private String nickname;
            private String mobile_phone;
            private String avatar;
            /**
             * gender, grade and age are ints with no range checked here, and each is 0 when the
             * answer omits it.
             */
            private int gender;
            private int grade;
            private int age;
            /**
             * birthday and job have getters but no setters, so code outside this class can read
             * them but cannot assign them through its methods.
             */
            private String birthday;
            private String job;
            /**
             * signature, hometown and hobby are free text that stays null when absent; check for
             * null before showing or measuring them.
             */
            private String signature;
            private String hometown;
            private String hobby;
            /**
             * The WeChat and Alipay fields (wx_openid, ali_userid and the two nicknames) are
             * strings that stay null when absent; check for null or empty before treating one as
             * present.
             */
            private String wx_openid;
            private String ali_userid;
            private String ali_nickname;
            private String wx_nickname;
            /**
             * Balance is text, not a number, so display can use it as is while arithmetic must
             * parse it first and handle null.
             */
            private String balance;
            /**
             * May be null when the answer omits it; the getter returns the held list itself, so
             * adding to or removing from it changes this bean.
             */
            private List<CommonAddressBean> common_address;
            /**
             * The shared_* ints carry no codes defined in this class; each is 0 until set, so a
             * caller cannot tell an absent key from a real 0.
             */
            private int shared_certify;
            private int shared_certify_pay_state;
            private int shared_certify_zm_state;
            private int shared_free_appointment_count;
            /**
             * shared_identity_card and shared_real_name hold personal identity details as plain
             * text in this bean.
             */
            private String shared_identity_card;
            private int shared_is_recharge_appointment;
            /**
             * shared_order_id is an int, the same type as the order_id the emergency call sends.
             */
            private int shared_order_id;
            private int shared_order_state;
            private int shared_order_type;
            private String shared_real_name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getMobile_phone() {
                return mobile_phone;
            }

            public void setMobile_phone(String mobile_phone) {
                this.mobile_phone = mobile_phone;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getGrade() {
                return grade;
            }

            public void setGrade(int grade) {
                this.grade = grade;
            }

            public int getAge() {
                return age;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getJob() {
                return job;
            }

            /**
             * setAge sits after the birthday and job getters; member order has no effect on
             * reading or writing.
             */
            public void setAge(int age) {
                this.age = age;
            }

            public String getSignature() {
                return signature;
            }

            public void setSignature(String signature) {
                this.signature = signature;
            }

            public String getHometown() {
                return hometown;
            }

            public void setHometown(String hometown) {
                this.hometown = hometown;
            }

            public String getHobby() {
                return hobby;
            }

            public void setHobby(String hobby) {
                this.hobby = hobby;
            }

            public String getWx_openid() {
                return wx_openid;
            }

            public void setWx_openid(String wx_openid) {
                this.wx_openid = wx_openid;
            }

            public String getAli_userid() {
                return ali_userid;
            }

            public void setAli_userid(String ali_userid) {
                this.ali_userid = ali_userid;
            }

            public String getAli_nickname() {
                return ali_nickname;
            }

            public void setAli_nickname(String ali_nickname) {
                this.ali_nickname = ali_nickname;
            }

            public String getWx_nickname() {
                return wx_nickname;
            }

            public void setWx_nickname(String wx_nickname) {
                this.wx_nickname = wx_nickname;
            }

            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public List<CommonAddressBean> getCommon_address() {
                return common_address;
            }

            public void setCommon_address(List<CommonAddressBean> common_address) {
                this.common_address = common_address;
            }

            public int getShared_certify() {
                return shared_certify;
            }

            public void setShared_certify(int shared_certify) {
                this.shared_certify = shared_certify;
            }

            public int getShared_certify_pay_state() {
                return shared_certify_pay_state;
            }

            public void setShared_certify_pay_state(int shared_certify_pay_state) {
                this.shared_certify_pay_state = shared_certify_pay_state;
            }

            public int getShared_certify_zm_state() {
                return shared_certify_zm_state;
            }

            public void setShared_certify_zm_state(int shared_certify_zm_state) {
                this.shared_certify_zm_state = shared_certify_zm_state;
            }

            public int getShared_free_appointment_count() {
                return shared_free_appointment_count;
            }

            public void setShared_free_appointment_count(int shared_free_appointment_count) {
                this.shared_free_appointment_count = shared_free_appointment_count;
            }

            public String getShared_identity_card() {
                return shared_identity_card;
            }

            public void setShared_identity_card(String shared_identity_card) {
                this.shared_identity_card = shared_identity_card;
            }

            public int getShared_is_recharge_appointment() {
                return shared_is_recharge_appointment;
            }

            public void setShared_is_recharge_appointment(int shared_is_recharge_appointment) {
                this.shared_is_recharge_appointment = shared_is_recharge_appointment;
            }

            public int getShared_order_id() {
                return shared_order_id;
            }

            public void setShared_order_id(int shared_order_id) {
                this.shared_order_id = shared_order_id;
            }

            public int getShared_order_state() {
                return shared_order_state;
            }

            public void setShared_order_state(int shared_order_state) {
                this.shared_order_state = shared_order_state;
            }

            public int getShared_order_type() {
                return shared_order_type;
            }

            public void setShared_order_type(int shared_order_type) {
                this.shared_order_type = shared_order_type;
            }

            public String getShared_real_name() {
                return shared_real_name;
            }

            public void setShared_real_name(String shared_real_name) {
                this.shared_real_name = shared_real_name;
            }
        }
    }
}
