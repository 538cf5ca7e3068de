// Stand-in for the Baidu OCR SDK (com.baidu.ocr), which no registry serves: only the members the app calls.
package com.baidu.ocr.sdk.exception;

/**
 * OCR 请求失败
 */
public class OCRError extends Exception {

    public OCRError(String message) {
        super(message);
    }
}
