/*
 * Holds the device and card details returned by the CTPass service: version strings, free and
 * total space, ICCID, manufacturer, a result code, a sync flag and three algorithm-support flags.
 * Every field has a plain getter and setter with no validation.
 */
package com.jalnovia.sec.cisss.sdk.entity.aidlresp;

public class GetCtpassInfo {
    private String CapVersion;
    /**
     * The space values are kept as strings, so callers must parse them before comparing or doing
     * arithmetic.
     */
    private String FreeSpace;
    private String HWVersion;
    private String ICCID;
    /**
     * The RSA-1024, RSA-2048 and SM2 flags default to false, so a flag that is never set reads as
     * unsupported.
     */
    private boolean IsRSA1024Enable;
    private boolean IsRSA2048Enable;
    private boolean IsSM2Enable;
    private String Manufacturer;
    /**
     * Defaults to 0 when never set, so an unfilled object cannot be told apart from a result that
     * is really 0.
     */
    private int ResultCode;
    private String SycFlag;
    private String TotalSpace;

    public String getCapVersion(){
        return this.CapVersion;
    }

    public String getFreeSpace(){
        return this.FreeSpace;
    }

    public String getHWVersion(){
        return this.HWVersion;
    }

    public String getICCID(){
        return this.ICCID;
    }

    public boolean isIsRSA1024Enable(){
        return this.IsRSA1024Enable;
    }

    public boolean isIsRSA2048Enable(){
        return this.IsRSA2048Enable;
    }

    public boolean isIsSM2Enable(){
        return this.IsSM2Enable;
    }

    public String getManufacturer(){
        return this.Manufacturer;
    }

    public int getResultCode(){
        return this.ResultCode;
    }

    public String getSycFlag(){
        return this.SycFlag;
    }

    public String getTotalSpace(){
        return this.TotalSpace;
    }

    public void setCapVersion(String CapVersion){
        this.CapVersion = CapVersion;
    }

    public void setFreeSpace(String FreeSpace){
        this.FreeSpace = FreeSpace;
    }

    public void setHWVersion(String HWVersion){
        this.HWVersion = HWVersion;
    }

    public void setICCID(String ICCID){
        this.ICCID = ICCID;
    }

    public void setIsRSA1024Enable(boolean IsRSA1024Enable){
        this.IsRSA1024Enable = IsRSA1024Enable;
    }

    public void setIsRSA2048Enable(boolean IsRSA2048Enable){
        this.IsRSA2048Enable = IsRSA2048Enable;
    }

    public void setIsSM2Enable(boolean IsSM2Enable){
        this.IsSM2Enable = IsSM2Enable;
    }

    public void setManufacturer(String Manufacturer){
        this.Manufacturer = Manufacturer;
    }

    public void setResultCode(int ResultCode){
        this.ResultCode = ResultCode;
    }

    public void setSycFlag(String SycFlag){
        this.SycFlag = SycFlag;
    }

    public void setTotalSpace(String TotalSpace){
        this.TotalSpace = TotalSpace;
    }

}
