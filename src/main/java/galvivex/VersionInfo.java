package galvivex;

/**
 * 说明 钥匙lite版本信息
 */
public class VersionInfo {
    /**
     * 获取钥匙lite生成版本信息
     * @return 生成版本信息
     */
    public static String getVersion() {
        // The three parts are joined with hyphens: 23.1023.1129-skfJava-userdefineddev.
        return String.format("%s-%s-%s","23.1023.1129","skfJava","userdefineddev");
    }
}
