// Stand-in for the Baidu OCR demo helper com.baidu.utils.RecognizeService, which comes with the OCR SDK no registry serves.
package com.baidu.utils;

import android.util.Log;

/**
 * 驾驶证识别。没有百度云，识别不会完成：只记日志，不回调（回调只能带完整的 DrivingLicenseEntity JSON）
 */
public class RecognizeService {

    /** 识别结果（JSON 串，形如 DrivingLicenseEntity） */
    public interface ServiceListener {
        void onResult(String result);
    }

    private RecognizeService() {
    }

    public static void recDrivingLicense(String filePath, ServiceListener listener) {
        Log.i("RecognizeService", "OCR unavailable, driving licence not recognized: " + filePath);
    }
}
