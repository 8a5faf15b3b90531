package galvivex;

/**
 * Connection contract: address, status and version queries, APDU exchange and close.
 */
public interface ApduSender {

    /**
     * @return 返回连接地址
     */
    String getAddress();

    /**
     * Exchanges one APDU as a string; failures surface as exceptions.
     */
    String transmit(String apdu) throws Exception;


    /**
     * @return 返回通道状态
     */
    int getStatus();

    /**
     * @return 获取版本号
     */
    String getVersion();

    void close();
}
