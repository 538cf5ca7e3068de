/*
 * Holds the identity and driving-licence details gathered step by step during verification: name
 * and ID number, four photo fields, licence dates as yyyyMMdd text and the permitted vehicle
 * class. Every field starts null and stays null until its step calls the setter. The class only
 * stores and returns values; nothing here checks the ID number, the date text or the photo fields.
 */
package cn.seldenor.share.model.entity;

/**
 * 身份认证过程中各步收集的资料
 */
public class AuthInfoBean {

    private String idName;
    private String idNumber;
    /**
     * The four photo fields are plain strings, and nothing here checks that they point to
     * anything.
     */
    private String idCardFrontPath;
    private String idCardBackPath;
    private String licenceFrontPath;
    private String licenceBackPath;
    /** yyyyMMdd */
    private String firstGetDate;
    /** yyyyMMdd */
    private String endDate;
    /** 准驾车型 */
    private String carType;

    public String getIdName() {
        return idName;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getIdCardFrontPath() {
        return idCardFrontPath;
    }

    public void setIdCardFrontPath(String idCardFrontPath) {
        this.idCardFrontPath = idCardFrontPath;
    }

    public String getIdCardBackPath() {
        return idCardBackPath;
    }

    public void setIdCardBackPath(String idCardBackPath) {
        this.idCardBackPath = idCardBackPath;
    }

    public String getLicenceFrontPath() {
        return licenceFrontPath;
    }

    public void setLicenceFrontPath(String licenceFrontPath) {
        this.licenceFrontPath = licenceFrontPath;
    }

    public String getLicenceBackPath() {
        return licenceBackPath;
    }

    public void setLicenceBackPath(String licenceBackPath) {
        this.licenceBackPath = licenceBackPath;
    }

    public String getFirstGetDate() {
        return firstGetDate;
    }

    public void setFirstGetDate(String firstGetDate) {
        this.firstGetDate = firstGetDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }
}
