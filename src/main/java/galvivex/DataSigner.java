package galvivex;

public interface DataSigner {
    /**
     * 对数据进行签名
     *
     * @param originData     原文
     * @param readerInstance Reader 实例
     * @param isCiss
     */
    String signData(String originData, ReaderController readerInstance, boolean isCiss);

    /**
     * 对数据进行签名
     *
     * @param originData     原文
     * @param readerInstance Reader 实例
     * @param isCiss
     * @param signType
     */
    String signDataWithType(String originData, ReaderController readerInstance, boolean isCiss, int signType);
}
