// Stand-in for the Baidu OCR SDK (com.baidu.ocr), which no registry serves: only the members the app calls.
package com.baidu.ocr.sdk.model;

/**
 * OCR 访问令牌
 */
public class AccessToken {
}
