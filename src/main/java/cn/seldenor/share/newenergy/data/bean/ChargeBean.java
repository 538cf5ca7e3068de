/*
 * Holds the payment parameters parsed from the charge JSON of the payment reply. datas carries the
 * fields needed to launch a WeChat payment: app id, partner id, prepay id, nonce, timestamp,
 * package and signature, all kept as text.
 */
package cn.seldenor.share.newenergy.data.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付参数（支付接口 charge 字段的 JSON）
 */
public class ChargeBean {

    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    /**
     * 调起微信支付所需参数
     */
    public static class DatasBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * Kept as a String rather than a number, so the value keeps its exact characters with no
         * numeric conversion or loss of precision.
         */
        private String timestamp;
        /** JSON 中为 package */
        @SerializedName("package")
        private String packageX;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        /**
         * Named packageX because package is a Java keyword; the SerializedName annotation on the
         * field maps it back to the JSON key, so Gson still fills it.
         */
        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
