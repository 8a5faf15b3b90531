package com.mirovel.sec.libciss.ciss.seseal;

/**
 * 规范中常量
 */
public final class SealConstant {

    /** 公章  */
    public static final int ESPROPERTY_INFO_TYPE_COMPANY = 1;
    /** 个人用章  */
    public static final int ESPROPERTY_INFO_TYPE_PERSONAL = 2;

    /**
     * 印章图片数据格式
     * <pre>
     * BMP = bmp文件格式
     * JPG = jpg文件格式
     * PNG = png文件格式
     * GIF = gif文件格式
     * </pre>
     */
    public static final String ESPICTURE_TYPE_BMP = "BMP";
    public static final String ESPICTURE_TYPE_JPG = "JPG";
    public static final String ESPICTURE_TYPE_PNG = "PNG";
    public static final String ESPICTURE_TYPE_GIF = "GIF";

    /**
     * 国密签名算法OID
     */
    public static final String SM2_SIGNATURE_ALGORITHMID = "1.2.156.10197.1.501";
}
