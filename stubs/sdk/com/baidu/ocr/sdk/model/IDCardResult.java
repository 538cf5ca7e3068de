// Stand-in for the Baidu OCR SDK (com.baidu.ocr), which no registry serves: only the members the app calls.
package com.baidu.ocr.sdk.model;

/**
 * 身份证识别结果：姓名与号码
 */
public class IDCardResult {

    private final Word name;
    private final Word idNumber;

    public IDCardResult(String name, String idNumber) {
        this.name = new Word(name);
        this.idNumber = new Word(idNumber);
    }

    public Word getName() {
        return name;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    @Override
    public String toString() {
        return "IDCardResult{name=" + name + ", idNumber=" + idNumber + "}";
    }
}
