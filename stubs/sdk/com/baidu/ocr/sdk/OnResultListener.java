// Stand-in for the Baidu OCR SDK (com.baidu.ocr), which no registry serves: only the members the app calls.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

/**
 * OCR 请求的异步结果
 */
public interface OnResultListener<T> {

    void onResult(T result);

    void onError(OCRError error);
}
