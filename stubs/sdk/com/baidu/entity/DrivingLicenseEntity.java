// Stand-in for the Baidu OCR demo bean com.baidu.entity.DrivingLicenseEntity, which comes with the OCR SDK no registry serves.
package com.baidu.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 驾驶证识别结果（Gson 解析）
 */
public class DrivingLicenseEntity {

    private WordsResultBean words_result;

    public WordsResultBean getWords_result() {
        return words_result;
    }

    /** 各识别项 */
    public static class WordsResultBean {

        @SerializedName("初次领证日期")
        private WordsBean firstGetLicenseBean;

        @SerializedName("至")
        private WordsBean endDateBean;

        @SerializedName("准驾车型")
        private WordsBean canDriveTypeBean;

        public WordsBean getFirstGetLicenseBean() {
            return firstGetLicenseBean;
        }

        public WordsBean getEndDateBean() {
            return endDateBean;
        }

        public WordsBean getCanDriveTypeBean() {
            return canDriveTypeBean;
        }
    }

    /** 一项识别出的文字 */
    public static class WordsBean {

        private String words;

        public String getWords() {
            return words;
        }
    }
}
