/*
 * Contract for a channel that exchanges hex-string APDUs, reports its connection state and finds
 * slots by name.
 */
package galvivex;

public interface CardChannel {

	/**
	 * 交换数据
	 *
	 * @param _sAPDUHex 数据，十六进制字符串
	 */
	public String transmit(String _sAPDUHex) throws Exception;

	/**
	 * 关闭通道
	 */
	public void close();

	public boolean isConnected();

	public int findSlot(String _sName);

}
