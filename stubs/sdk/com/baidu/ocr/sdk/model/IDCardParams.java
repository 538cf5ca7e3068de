// Stand-in for the Baidu OCR SDK (com.baidu.ocr), which no registry serves: only the members the app calls.
package com.baidu.ocr.sdk.model;

import java.io.File;

/**
 * 身份证识别的参数
 */
public class IDCardParams {

    public static final String ID_CARD_SIDE_FRONT = "front";

    private File imageFile;
    private String idCardSide;
    private boolean detectDirection;
    private int imageQuality;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public void setIdCardSide(String idCardSide) {
        this.idCardSide = idCardSide;
    }

    public void setDetectDirection(boolean detectDirection) {
        this.detectDirection = detectDirection;
    }

    public void setImageQuality(int imageQuality) {
        this.imageQuality = imageQuality;
    }
}
