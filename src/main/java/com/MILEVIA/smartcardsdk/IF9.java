/*
 * Drives a smart card through a single shared IF9 instance that wraps an APDU transceiver. Each
 * operation builds a hex command string from a fixed header constant, parameter bytes rendered by
 * getApduPart and caller-supplied hex data, sends it, and maps the response's trailing status word
 * (9000 is treated as success) to an int code, null, JSON text or bytes. Callers connect first
 * with ConnectDev, then open applications and containers, and end with DisConnectDev, which also
 * closes the channel. Payloads longer than one command are split into numbered packets with a
 * last-packet flag. Results longer than one response are fetched with repeated requests and
 * concatenated.
 */
package com.MILEVIA.smartcardsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 智能卡接口实现类
 *
 */
public class IF9 {

	/**
	 * Every command goes through this transceiver; it is chosen once, in the two-argument
	 * constructor.
	 */
	private IApduTransciver _apduTransciver = null;

	/**
	 * Created by the first getInstance call and reused for the life of the process.
	 */
	private static IF9 instance;

	private IF9() {
	}

	/** When set (before the first getInstance), the card transceiver used instead of the device's. */
	public static IApduTransciver transciver;

	private IF9(Context context,String readerName) {
		// The static override is still checked with isAvailable, so an override that reports
		// unavailable is replaced by the Open Mobile API transceiver, just as the telephony
		// default would be.
		this._apduTransciver = transciver != null ? transciver : new TelephonyTransciver(context,readerName);
		if (!this._apduTransciver.isAvailable()) {
			this._apduTransciver = new OpenMobileApiService(context,readerName);
		}
	}

	/**
	 * Only the first call's context and readerName take effect; later calls return the existing
	 * instance and ignore their arguments, so assigning transciver after that call changes
	 * nothing.
	 */
	public static IF9 getInstance(Context context, String readerName) {
		if (instance == null) {
			instance = new IF9(context, readerName);
		}
		return instance;
	}

	/**
	 * Each constant is the leading hex of a command; the longer ones already include their length
	 * byte, while the shorter ones leave the remaining header bytes to the calling method.
	 */
	private static String FUNC_101 = "8001000000";// 设备连接
	private static String FUNC_102 = "8002000000";// 断开连接
	private static String FUNC_103 = "8003000000";// 获取设备信息
	private static String FUNC_104 = "800400";// 设备认证
	private static String FUNC_105 = "800500";// 验证PIN
	private static String FUNC_106 = "800600";// 获取PIN码状态
	private static String FUNC_107 = "800700";// 修改PIN码
	private static String FUNC_108 = "8008";// 解锁PIN码
	private static String FUNC_109 = "80090000";// 创建应用
	private static String FUNC_110 = "8010000002";// 删除应用
	private static String FUNC_111 = "8011000002";// 打开应用
	private static String FUNC_112 = "8012000000";// 关闭应用
	private static String FUNC_113 = "8013000000";// 枚举应用
	private static String FUNC_114 = "8014000000";// 枚举文件
	private static String FUNC_115 = "801500";// 创建容器
	private static String FUNC_116 = "801600";// 删除容器
	private static String FUNC_117 = "8017000002";// 打开容器
	private static String FUNC_118 = "8018000000";// 关闭容器
	private static String FUNC_119 = "8019";// 导入证书
	private static String FUNC_120 = "8020";// 导出证书
	private static String FUNC_122 = "8022";// 生成签名密钥
	private static String FUNC_123 = "8023";// 导入加密密钥
	private static String FUNC_124 = "8024";// 导出公钥
	private static String FUNC_125 = "8025";// 签名运算
	private static String FUNC_126 = "8026";// 私钥解密
	private static String FUNC_127 = "8027000000";// 获取CTPass信息
	private static String FUNC_128 = "802800000A";// 获取ICCID
	private static String FUNC_129_1 = "8029000008";// 获取8字节随机数
	private static String FUNC_129_2 = "8029000108";// 获取8字节随机数
	private static String FUNC_130 = "80300000";// 清除安全状态
	private static String FUNC_131 = "80080100";// 重置PIN码

	private static String ERROR_6985 = "6985"; // 应用处于打开状态的错误号

	/**
	 * 设备连接
	 * 
	 * @return 0:成功 1:失败
	 * @throws Exception
	 */
	public int ConnectDev() throws Exception {
		// If connectToCard returns anything but 0, 1 is returned and no command is sent.
		if (this._apduTransciver.connectToCard() != 0) {
			return 1;
		}	
		byte[] recvData = this._apduTransciver.sendAPDU(FUNC_101);
		String respStr = Utils.Bytes2HexString(recvData);
		// This is an exact match, so a response that carries data before the status word also
		// counts as failure.
		if (respStr.equals("9000"))
			return 0;
		else
			return 1;
	}

	/**
	 * 断开设备，释放连接
	 * 
	 * @throws Exception
	 *             返回状态码
	 */
	public void DisConnectDev() throws Exception {
		byte[] recvData;
		try {
			recvData = this._apduTransciver.sendAPDU(FUNC_102);
		} finally {
			// The channel is closed even when sendAPDU throws, and the status check below runs
			// only after closing, so a non-9000 reply is thrown as an Exception whose message is
			// the hex response, with the channel already closed.
			this._apduTransciver.closeChannel();
		}
		String respStr = Utils.Bytes2HexString(recvData);
		if (!respStr.equals("9000")) {
			throw new Exception(respStr);
		}
	}

	/**
	 * 获取设备信息
	 * 
	 * @return 格式为json数据
	 * @throws Exception
	 *             返回状态码
	 */
	public String GetDevInfo() throws Exception {
		byte[] recvData = this._apduTransciver.sendAPDU(FUNC_103);
		String respStr = Utils.Bytes2HexString(recvData);
		// The last four hex characters are the status word; a reply shorter than two bytes makes
		// substring throw.
		String retStr = respStr.substring(respStr.length() - 4);
		// 122 hex characters are 61 bytes: 59 bytes of fields followed by the 2-byte status word.
		if (!retStr.equals("9000") || respStr.length() != 122) {
			throw new Exception(respStr.substring(respStr.length() - 4));
		}

		Map<String, String> mapData = new HashMap<String, String>();
		// The fields are left as hex text and are not decoded. Their widths in bytes are 2, 12,
		// 12, 12, 10, 2, 1, 4 and 4, which end at hex index 118, just before the status word.
		mapData.put("Version", respStr.substring(0, 4));
		mapData.put("Manufacturer", respStr.substring(4, 28));
		mapData.put("Issuer", respStr.substring(28, 52));
		mapData.put("Label", respStr.substring(52, 76));
		mapData.put("SerialNumber", respStr.substring(76, 96));
		mapData.put("HWVersion", respStr.substring(96, 100));
		mapData.put("AlgFlag", respStr.substring(100, 102));
		mapData.put("TotalSpace", respStr.substring(102, 110));
		mapData.put("FreeSpace", respStr.substring(110, 118));
		JSONObject jsonObject = new JSONObject(mapData);
		return jsonObject.toString();
	}

	/**
	 * 设备认证
	 * 
	 * @param inAuthData
	 *            用户输入的认证数据
	 * @param flag
	 *            0：默认数据 1：数据由用户输入
	 * @return 0:成功 1:失败
	 * @throws Exception
	 */
	public int DevAuth(byte[] inAuthData, int flag) throws Exception {
		// transfer int to byte
		// flag becomes P1, and the data length becomes the one-byte Lc. Data longer than 255 bytes
		// would wrap the length byte.
		byte byte1 = (byte) flag;
		// transfer int to byte

		byte[] data = null;

		// A null input returns 1 without contacting the card.
		if (inAuthData == null) {
			return 1;
		} else {
			data = inAuthData;
		}

		byte[] byteData = { byte1, (byte) data.length };
		// Example: flag 1 with 16 bytes of data gives "800400" + "01" + "10" + 32 hex characters
		// of data.
		String apdu = FUNC_104 + Utils.Bytes2HexString(byteData)
				+ Utils.Bytes2HexString(data);
		byte[] recvData = this._apduTransciver.sendAPDU(apdu);
		String respStr = Utils.Bytes2HexString(recvData);
		if (!respStr.equals("9000")) {
			return 1;
		}
		return 0;
	}

	/**
	 * 验证PIN码
	 * 
	 * @param PINID
	 *            需要验证的PINID
	 * @param PIN
	 *            验证PIN码
	 * @return 0:成功 1:失败
	 * @throws Exception
	 */
	public int VerifyPIN(int PINID, String PIN) throws Exception {
		// The PIN is hex text. Anything over 32 characters (16 bytes) is rejected, and shorter
		// PINs are padded with F up to 32.
		int inlen = PIN.length();

		if (inlen > 32)
			return 1;

		if (inlen < 32) {
			StringBuilder stringBuilder = new StringBuilder(PIN);
			for (int i = 0; i < 32 - inlen; i++) {
				stringBuilder.append("F");
			}

			PIN = stringBuilder.toString();
		}

		if (PIN.length() % 2 != 0) {
			return 1;
		}

		// PINID is truncated to one byte. The length byte is 16 (0x10), because the padded PIN is
		// always 32 hex characters.
		byte[] byteData = { (byte) PINID, (byte) (PIN.length() / 2) };
		String apdu = FUNC_105 + Utils.Bytes2HexString(byteData) + PIN;
		byte[] recvData = this._apduTransciver.sendAPDU(apdu);
		if (!Utils.checkApduResp(recvData, "9000")) {
			return 1;
		}
		return 0;
	}

	/**
	 * 获取PIN码状态
	 * 
	 * @param PINID
	 *            需要获取状态的PINID
	 * @return 返回PINID的对应信息 {Maximum retry times(2) Remaining retry times(2)
	 *         whether PIN code is default value or not(2) }
	 * @throws Exception
	 */
	public String GetPINInfo(int PINID) throws Exception {
		// The PIN ID goes in as one byte and the second byte is 0; no data follows.
		byte[] byteData = { (byte) PINID, (byte) 0 };
		String apdu = FUNC_106 + Utils.Bytes2HexString(byteData);
		byte[] recvData = this._apduTransciver.sendAPDU(apdu);
		String respStr = Utils.Bytes2HexString(recvData);

		if (respStr.length() < 4) {
			return null;
		}

		String retStr = respStr.substring(respStr.length() - 4);
		// The response must be exactly 5 bytes: three one-byte fields plus the status word. Any
		// other shape gives null instead of an exception.
		if (!retStr.equals("9000") || respStr.length() != 10) {
			return null;
		}

		/** 解析出来的数据放到map里 */
		Map<String, String> mapData = new HashMap<String, String>();
		mapData.put("MaxRetryCount", respStr.substring(0, 2));
		mapData.put("RemainRetryCount", respStr.substring(2, 4));
		mapData.put("isDefaultPIN", respStr.substring(4, 6));
		JSONObject jsonObject = new JSONObject(mapData);
		return jsonObject.toString();
	}

	/**
	 * 修改PIN码
	 * 
	 * @param PINID
	 *            需要修改的PINID
	 * @param old_PIN
	 *            旧PIN码
	 * @param new_PIN
	 *            新PIN码
	 * @return 错误码
	 * @throws Exception
	 */
	public int ChangePIN(int PINID, String old_PIN, String new_PIN)
			throws Exception {
		// Both PINs are checked and F-padded to 32 hex characters independently. pinlen is
		// therefore always 32, and the data is the old PIN followed by the new one.
		int inlen1 = old_PIN.length();
		int inlen2 = new_PIN.length();
		if (inlen1 > 32) {
			return 1;
		}
		if (inlen1 < 32) {
			for (int i = 0; i < 32 - inlen1; i++) {
				old_PIN += "F";
			}
		}
		if (inlen2 > 32) {
			return 1;
		}
		if (inlen2 < 32) {
			for (int i = 0; i < 32 - inlen2; i++) {
				new_PIN += "F";
			}
		}
		int pinlen = (old_PIN.length() + new_PIN.length()) / 2;

		String apdu = FUNC_107
				+ getApduPart((byte) PINID, (byte) pinlen) + old_PIN + new_PIN;
		byte[] recvData = this._apduTransciver.sendAPDU(apdu);
		if (!Utils.checkApduResp(recvData, "9000")) {
			return 1;
		}
		return 0;
	}

	/**
	 * 解锁PIN码
	 * 
	 * @param pinID_1
	 *            需要重置的PINID
	 * @param pin_1
	 *            重置后的PIN密码
	 * @param pinID_2
	 *            验证管理员的AdminPINID
	 * @param pin_2
	 *            管理员密码
	 * @return 错误码
	 * @throws Exception
	 */
	public int UnblockPIN(int pinID_1, String pin_1, int pinID_2, String pin_2)
			throws Exception {
		// Only pin_1 is padded; pin_2 is appended exactly as given.
		int inlen = pin_1.length();
		if (inlen > 32) {
			return 1;
		}
		if (inlen < 32) {
			for (int i = 0; i < 32 - inlen; i++) {
				pin_1 += "F";
			}
		}
		// 0000001c,pin1id,pin1,pin2id,pin2
		String apdu = FUNC_108
				+ getApduPart((byte) 0x00, (byte) 0x00, (byte) 0x1c)
				+ getApduPart((byte) (pinID_1 >> 24 & 0xff),
						(byte) (pinID_1 >> 16 & 0xff),
						(byte) (pinID_1 >> 8 & 0xff), (byte) (pinID_1 & 0xff))
				+ pin_1
				+ getApduPart((byte) (pinID_2 >> 24 & 0xff),
						(byte) (pinID_2 >> 16 & 0xff),
						(byte) (pinID_2 >> 8 & 0xff), (byte) (pinID_2 & 0xff))
				+ pin_2;
		// Both IDs are sent as 4 big-endian bytes, so ID 1 becomes 00000001. The fixed length 0x1C
		// (28) equals 4 + 16 + 4 bytes plus pin_2, so it matches only when pin_2 is 8 hex
		// characters.
		byte[] recvData = this._apduTransciver.sendAPDU(apdu);
		if (!Utils.checkApduResp(recvData, "9000")) {
			return 1;
		}
		return 0;
	}

	/**
	 * 创建应用
	 * 
	 * @param DFID
	 *            新建应用号
	 * @param AdminPIN
	 *            管理员密码
	 * @param PINs
	 *            在新应用中创建几个普通用户（PIN1、PIN2）
	 * @return 错误码
	 * @throws Exception
	 */
	public int CreateApplication(String DFID, String AdminPIN, int PINs)
			throws Exception {

		int inlen = AdminPIN.length();
		if (inlen > 32) {
			return 1;
		}
		if (inlen < 32) {
			for (int i = 0; i < 32 - inlen; i++) {
				AdminPIN += "F";
			}
		}
		// The length counts DFID bytes, 16 AdminPIN bytes and 1 byte for PINs. Example: DFID
		// "3F01" gives 2 + 16 + 1 = 19 (0x13). DFID must be even-length hex.
		int l = (DFID.length() + AdminPIN.length()) / 2 + 1;

		String apdu = FUNC_109 + getApduPart((byte) l) + DFID + AdminPIN
				+ getApduPart((byte) PINs);
		byte[] recvData = this._apduTransciver.sendAPDU(apdu);

		if (!Utils.checkApduResp(recvData, "9000")) {
			return 1;
		}
		return 0;
	}

	/**
	 * 删除应用
	 * 
	 * @param DFID
	 *            需要删除的应用ID
	 * @return 错误码
	 * @throws Exception
	 */
	public int DeleteApplication(String DFID) throws Exception {
		// The header already ends with length 2, so DFID must be exactly 4 hex characters. The
		// same holds for OpenApplication and OpenApplication2.
		String apdu = FUNC_110 + DFID;
		byte[] recvData = this._apduTransciver.sendAPDU(apdu);
		if (!Utils.checkApduResp(recvData, "9000")) {
			return 1;
		}
		return 0;
	}

	/**
	 * 打开应用
	 * 
	 * @param DFID
	 *            需要打开的应用ID
	 * @return 0：成功 1：失败 2：卡片返回6A82
	 * @throws Exception
	 */
	public int OpenApplication(String DFID) throws Exception {
		String apdu = FUNC_111 + DFID;
		byte[] recvData = this._apduTransciver.sendAPDU(apdu);
		// endsWith allows data in front of the status word, and upper-casing lets lowercase hex
		// still match 6A82.
		String retStr = Utils.Bytes2HexString(recvData).toUpperCase();

		// Every status other than 9000 and 6A82 gives 1, including 6985. OpenApplication2 returns
		// the raw hex so a caller can tell that case apart.
		if (retStr.endsWith("9000"))
			return 0;
		else if (retStr.endsWith("6A82"))
			return 2;
		else
			return 1;
	}

	/**
	 * 打开应用
	 * 
	 * @param DFID
	 *            需要打开的应用ID
	 * @return 返回状态信息，0x9000 ： 成功 0x6A82 ： 失败 0x6985 ： 重复打开
	 * @throws Exception
	 */
	public String OpenApplication2(String DFID) throws Exception {
		String apdu = FUNC_111 + DFID;
		byte[] recvData = this._apduTransciver.sendAPDU(apdu);
		// No status check is done here; the whole response, data and status word together, is
		// returned as hex.
		return Utils.Bytes2HexString(recvData);
	}

	/**
	 * 关闭应用
	 * 
	 * @throws Exception
	 */
	public void CloseApplication() throws Exception {
		// The response is ignored, so only an exception from sendAPDU reports a failure.
		// CloseContainer behaves the same way.
		this._apduTransciver.sendAPDU(FUNC_112);
	}

	/**
	 * 枚举应用
	 * 
	 * @return 返回枚举结果，null为失败
	 * @throws Exception
	 */
	public List<String> EnumApplication() throws Exception {

		byte[] recvData = this._apduTransciver.sendAPDU(FUNC_113);
		String respStr = Utils.Bytes2HexString(recvData);

		if (respStr.length() < 4) {
			return null;
		}

		String retStr = respStr.substring(respStr.length() - 4);
		if (!retStr.equals("9000")) {
			return null;
		}

		List<String> files = new ArrayList<String>();
		try {
			// The first byte is the entry count, and each entry is 2 bytes (4 hex characters)
			// starting at hex index 2. Example: "023F013F029000" yields 3F01 and 3F02. The byte is
			// signed, so counts above 127 give an empty list. A count larger than the data makes
			// substring throw, which is caught and returns null.
			int fileNumber = recvData[0];
			for (int i = 0; i < fileNumber; i++) {
				int index = 2 + i * 4;
				String file = respStr.substring(index, index + 4);
				files.add(file);
			}
		} catch (Exception ex) {
			return null;
		}

		return files;
	}

	/**
	 * 枚举文件
	 * 
	 * @return 返回枚举结果，null为失败
	 * @throws Exception
	 */
	public List<String> EnumConFID() throws Exception {
		byte[] recvData = this._apduTransciver.sendAPDU(FUNC_114);
		String respStr = Utils.Bytes2HexString(recvData);

		if (respStr.length() < 4) {
			return null;
		}

		String retStr = respStr.substring(respStr.length() - 4);
		if (!retStr.equals("9000")) {
			return null;
		}

		List<String> files = new ArrayList<String>();
		try {
			int fileNumber = recvData[0];
			for (int i = 0; i < fileNumber; i++) {
				// Same layout as EnumApplication, but each entry is 3 bytes (6 hex characters).
				// Example: "01A1B2C39000" yields A1B2C3.
				int index = 2 + i * 6;
				String file = respStr.substring(index, index + 6);
				files.add(file);
			}
		} catch (Exception ex) {
			return null;
		}

		return files;
	}

	/**
	 * 创建容器
	 * 
	 * @param cName
	 *            容器名，ASCII 码
	 * @param ConFID
	 *            文件ID，两个字节
	 * @param cType
	 *            容器类型（0-RSA, 1 –ECC）
	 * @return 0：成功 1：失败
	 * @throws Exception
	 */
	public int CreateContainer(String cName, String ConFID, int cType)
			throws Exception {

		// cType becomes P1 and the length is fixed at 4. cName and ConFID are appended as text
		// directly after the header, so together they must be 8 hex characters.
		String apdu = FUNC_115 + getApduPart((byte) cType, (byte) 4) + cName
				+ ConFID;
		byte[] recvData = this._apduTransciver.sendAPDU(apdu);

		if (!Utils.checkApduResp(recvData, "9000")) {
			return 1;
		}
		return 0;
	}

	/**
	 * 删除容器
	 * 
	 * @param ConFID
	 * @return 0：成功 1：失败
	 * @throws Exception
	 */
	public int DeleteContainer(String ConFID, int cType) throws Exception {
		// The length is fixed at 2, so ConFID must be 4 hex characters; cType goes in as P1.
		String apdu = FUNC_116
				+ getApduPart((byte) cType, (byte) 2) + ConFID;
		byte[] recvData = this._apduTransciver.sendAPDU(apdu);

		if (!Utils.checkApduResp(recvData, "9000")) {
			return 1;
		}
		return 0;
	}

	/**
	 * 打开容器
	 * 
	 * @param ConFID
	 * @return 0:成功 1:失败 2:已打开符合条件的容器
	 * @throws Exception
	 */
	public int OpenContainer(String ConFID) throws Exception {
		String apdu = FUNC_117 + ConFID;

		byte[] recvData = this._apduTransciver.sendAPDU(apdu);
		String retStr = Utils.Bytes2HexString(recvData);

		// Unlike OpenApplication, the whole response must equal the status, so any returned data
		// gives 1.
		switch (retStr) {
		case "6A82":
			return 2;
		case "9000":
			return 0;
		default:
			return 1;
		}

	}

	/**
	 * 关闭容器
	 * 
	 * @throws Exception
	 */
	public void CloseContainer() throws Exception {
		this._apduTransciver.sendAPDU(FUNC_118);
	}

	/**
	 * 导入证书
	 * 
	 * @param bKey
	 *            签名证书为1，加密证书为0
	 * @param encCert
	 *            证书数据
	 * @param secret
	 *            是否安全,0不安全，1安全
	 * @return 0：成功 1：失败
	 * @throws Exception
	 */
	public int ImportCertificate(boolean bKey, byte[] encCert, int secret)
			throws Exception {

		// The 2 extra bytes are the big-endian certificate length, sent only in packet 0. j counts
		// full 255-byte packets and k holds the remaining bytes.
		int i = 0;
		int cerLenTemp = encCert.length + 2;
		int j = cerLenTemp / 255;
		int k = cerLenTemp % 255;
		int x = 0;

		String certificateStr = Utils.Bytes2HexString(encCert);

		// P1 flags: 2 marks a signing certificate, 1 the secret option, and 0x80, added later, the
		// last packet. The packet index goes in P2.
		int bData = 0;
		if (bKey)
			bData |= 2;
		if (secret == 1)
			bData |= 1;

		// Example: a 600-byte certificate gives 602 = 2×255 + 92. Packet 0 carries the length plus
		// certificate bytes 0–252 (506 hex characters). Packet 1 carries bytes 253–507. A final
		// flagged packet then carries the 92 remaining bytes.
		for (i = 0; i < j; i++) {
			// When the total divides evenly by 255, the last full packet carries the end flag and
			// no partial packet follows.
			if (k == 0) {
				if (i == j - 1) {
					bData |= 0x80;
				}
			}
			String apdu = "";
			if (i == 0) {
				apdu = FUNC_119
						+ getApduPart((byte) bData, (byte) i, (byte) 0xff)
						+ getApduPart((byte) (encCert.length >> 8 & 0xff),
								(byte) (encCert.length & 0xff))
						+ certificateStr.substring(0, 506);
			} else {
				apdu = FUNC_119
						+ getApduPart((byte) bData, (byte) i, (byte) 0xff)
						+ certificateStr.substring((i - 1) * 510 + 506,
								(i - 1) * 510 + 506 + 510);
			}
			// Sending stops at the first packet the card rejects, which returns 1. Packets already
			// accepted are not undone.
			byte[] recvData = this._apduTransciver.sendAPDU(apdu);
			if (!Utils.checkApduResp(recvData, "9000")) {
				return 1;
			}
			x = i;
		}
		if (j > 0) {
			// 最后一包
			if (k > 0) {
				x = x + 1;
				bData |= 0x80;
				// With x = j, the offset (x-1)*510+506 resumes right after the last full packet;
				// k*2 hex characters cover the k remaining bytes.
				String apdu = FUNC_119
						+ getApduPart((byte) bData, (byte) x, (byte) k)
						+ certificateStr.substring((x - 1) * 510 + 506,
								(x - 1) * 510 + 506 + k * 2);

				byte[] recvData = this._apduTransciver.sendAPDU(apdu);
				if (!Utils.checkApduResp(recvData, "9000")) {
					return 1;
				}
			}
		} else {
			if (k > 0) {
				bData |= 0x80;
				// For fewer than 255 total bytes, a single flagged packet carries the length
				// prefix and the whole certificate, with length k; a 100-byte certificate gives k
				// = 102.
				String apdu = FUNC_119
						+ getApduPart((byte) bData, (byte) 0x00, (byte) k)
						+ getApduPart((byte) (encCert.length >> 8 & 0xff),
								(byte) (encCert.length & 0xff))
						+ certificateStr;
				byte[] recvData = this._apduTransciver.sendAPDU(apdu);
				if (!Utils.checkApduResp(recvData, "9000")) {
					return 1;
				}
			}
		}
		return 0;
	}

	/**
	 * 导出证书
	 * 
	 * @param bKey
	 *            签名证书为1，加密证书为0
	 * @param secret
	 *            是否安全,0不安全，1安全
	 * @return 证书数据，失败返回null
	 * @throws Exception
	 */
	public byte[] exportCertificate(boolean bKey, int secret) throws Exception {

		int i = 0;
		StringBuilder certBuilder = new StringBuilder();

		int bData = 0;
		if (bKey)
			bData |= 2;
		if (secret == 1)
			bData |= 1;
		// 0x80 marks the first read. Its response starts with a 2-byte big-endian certificate
		// length, which is stripped below together with the status word.
		bData |= 0x80;

		String apdu = FUNC_120
				+ getApduPart((byte) bData, (byte) 0, (byte) 0x00);
		byte[] recvData = this._apduTransciver.sendAPDU(apdu);
		if (!Utils.checkApduResp(recvData, "9000")) {
			return null;
		}

		// The total counts those 2 length bytes and is read in 256-byte responses. Example: length
		// 600 gives 602, so j = 2 and k = 90, remainingCount is 3, and the loop makes 2 more
		// requests.
		int cerLenth = ((recvData[0] & 0xff) << 8) | (recvData[1] & 0xff);
		cerLenth = cerLenth + 2;
		int currLen = 256;
		int j = cerLenth / currLen;
		int k = cerLenth % currLen;

		String strResp = Utils.Bytes2HexString(recvData);
		certBuilder.append(strResp.substring(4, strResp.length() - 4));

		// Further responses are requested only when the total is more than 256 bytes.
		if (k > 0 || j > 1) {
			if (j > 0) {
				int remainingCount = k > 0 ? j + 1 : j;
				for (i = 1; i < remainingCount; i++) {
					// Follow-up requests clear the first-read flag but keep the certificate-type
					// bits. Only the status word is stripped from them.
					bData &= 0x7f;
					apdu = FUNC_120
							+ getApduPart((byte) bData, (byte) 0, (byte) 0x00);

					recvData = this._apduTransciver.sendAPDU(apdu);
					if (!Utils.checkApduResp(recvData, "9000")) {
						return null;
					}

					strResp = Utils.Bytes2HexString(recvData);
					certBuilder.append(strResp.substring(0,
							strResp.length() - 4));
				}
			}
		}
		strResp = certBuilder.toString();
		return Utils.hexStringToBytes(strResp);
	}

	public String GenSignKeyPair(String pin, int pinFlag, int flag)
			throws Exception {
		// pinFlag and flag become P1 and P2, and the length is fixed at 2, so pin must be 4 hex
		// characters. The data part of the response is returned as hex without the status word.
		String apdu = FUNC_122
				+ getApduPart((byte) pinFlag, (byte) flag, (byte) 0x02) + pin;
		byte[] recvData = this._apduTransciver.sendAPDU(apdu);
		String strResp = Utils.Bytes2HexString(recvData);

		if (strResp.length() < 4) {
			return null;
		}

		String status = strResp.substring(strResp.length() - 4);
		if (!status.equals("9000")) {
			return null;
		}

		return strResp.substring(0, strResp.length() - 4);
	}

	public int ImportEncryptKeyPair(String pin, int pinFlag, int flag,
			String cipherKey, String cipher, int secret) throws Exception {

		int i = 0;
		// The length counts pinFlag and flag (1 byte each), a 2-byte key length plus the key, a
		// 2-byte cipher length plus the cipher, and the PIN bytes. Example: 2-byte pin, 128-byte
		// key and 32-byte cipher give 168, which goes in one flagged packet of length 0xA8.
		int keyLenTemp = 1 + 1 + 2 + cipherKey.length() / 2 + 2
				+ cipher.length() / 2 + pin.length() / 2;
		int j = keyLenTemp / 255;
		int k = keyLenTemp % 255;
		int x = 0;

		// The data order is pin, pinFlag, flag, key length, key, cipher length, cipher; both
		// lengths are big-endian byte counts of the hex strings.
		String keyStr = pin + getApduPart((byte) pinFlag, (byte) flag)
				+ getApduPart(
						(byte) (cipherKey.length() / 2 >> 8 & 0xff),
						(byte) (cipherKey.length() / 2 & 0xff))
				+ cipherKey
				+ getApduPart((byte) (cipher.length() / 2 >> 8 & 0xff),
						(byte) (cipher.length() / 2 & 0xff)) + cipher;

		int bData = 0;
		if (secret == 1)
			bData |= 1;

		// This uses the same packet numbering and end flag as ImportCertificate, but keyStr has
		// no separate total-length prefix, so every full packet carries 255 bytes of it.
		for (i = 0; i < j; i++) {
			if (k == 0) {
				if (i == j - 1) {
					bData |= 0x80;
				}
			}
			String apdu = "";
			if (i == 0) {
				apdu = FUNC_123
						+ getApduPart((byte) bData, (byte) i, (byte) 0xff)
						+ keyStr.substring(0, 510);
			} else {
				apdu = FUNC_123
						+ getApduPart((byte) bData, (byte) i, (byte) 0xff)
						+ keyStr.substring(i * 510, i * 510 + 510);
			}
			byte[] recvData = this._apduTransciver.sendAPDU(apdu);
			if (!Utils.checkApduResp(recvData, "9000")) {
				return 1;
			}
			x = i;
		}
		if (j > 0) {
			// 最后一包
			if (k > 0) {
				x = x + 1;
				bData |= 0x80;
				String apdu = FUNC_123
						+ getApduPart((byte) bData, (byte) x, (byte) k)
						+ keyStr.substring(x * 510, x * 510 + k * 2);
				byte[] recvData = this._apduTransciver.sendAPDU(apdu);
				if (!Utils.checkApduResp(recvData, "9000")) {
					return 1;
				}
			}
		} else {
			if (k > 0) {
				bData |= 0x80;
				String apdu = FUNC_123
						+ getApduPart((byte) bData, (byte) 0x00, (byte) k)
						+ keyStr;
				byte[] recvData = this._apduTransciver.sendAPDU(apdu);
				if (!Utils.checkApduResp(recvData, "9000")) {
					return 1;
				}
			}
		}

		return 0;
	}

	public byte[] ExportPublicKey(String pwd, boolean cert, int verifyFlag)
			throws Exception {
		// P1 is 1 when cert is true and 0 otherwise, P2 is verifyFlag, and the fixed length 2
		// requires pwd to be 4 hex characters.
		String apdu = FUNC_124
				+ getApduPart((byte) (cert ? 1 : 0), (byte) verifyFlag,
						(byte) 0x02) + pwd;

		byte[] recvData = this._apduTransciver.sendAPDU(apdu);
		if (!Utils.checkApduResp(recvData, "9000")) {
			return null;
		}

		String respStr = Utils.Bytes2HexString(recvData);
		return Utils.hexStringToBytes(respStr.substring(0,
				respStr.length() - 4));
	}

	public byte[] SignHash(String pwd, int digAlgo, byte[] hash)
			throws Exception {
		// The length byte is the password bytes plus the hash bytes. Example: pwd "1234" with a
		// 32-byte hash gives 34 (0x22). Totals above 255 wrap when cast to a byte.
		int hashlen = pwd.length() / 2 + hash.length;
		String apdu = FUNC_125
				+ getApduPart((byte) digAlgo, (byte) 0x00, (byte) hashlen)
				+ pwd + Utils.Bytes2HexString(hash);

		byte[] recvData = this._apduTransciver.sendAPDU(apdu);
		// A reply of fewer than 2 bytes has no status word, so null is returned before the status
		// check.
		if (recvData.length < 2) {
			return null;
		}

		String respStr = Utils.Bytes2HexString(recvData);
		if (!Utils.checkApduResp(recvData, "9000")) {
			return null;
		}

		return Utils.hexStringToBytes(respStr.substring(0,
				respStr.length() - 4));
	}

	public byte[] PrivatekeyDecrypt(String pwd, int digAlgo, byte[] content,
			boolean bExtIV, int symAlgo) throws Exception {

		// Reading starts only after every packet of the input was accepted. Both helpers turn
		// exceptions into a failure value, so this method reports errors only as null.
		if (sendEncryptData(pwd, digAlgo, content, bExtIV, symAlgo) == 1)
			return null;

		return receiveDecryptData();
	}

	// 获取CTPass信息
	public String GetCTPassInfo() throws Exception {
		byte[] recvData = this._apduTransciver.sendAPDU(FUNC_127);
		String respStr = Utils.Bytes2HexString(recvData);
		if (respStr.length() < 4) {
			return null;
		}
		String retStr = respStr.substring(respStr.length() - 4);
		if (!retStr.equals("9000")) {
			return null;
		}

		// At least 8 data bytes are required. The fields are 1, 2, 2, 2 and 1 bytes, taken as hex,
		// and any extra data is ignored.
		String realResult = respStr.substring(0, respStr.length() - 4);
		if (realResult.length() < 16) {
			return null;
		}
		/** 解析出来的数据放到map里 */
		Map<String, String> mapData = new HashMap<String, String>();
		mapData.put("Result", realResult.substring(0, 2));
		mapData.put("Version", realResult.substring(2, 6));
		mapData.put("SpaceInfo", realResult.substring(6, 10));
		mapData.put("SycFlag", realResult.substring(10, 14));
		mapData.put("AlgFlag", realResult.substring(14, 16));
		JSONObject jsonObject = new JSONObject(mapData);
		return jsonObject.toString();
	}

	// 获取ICCID
	public String GetICCID() throws Exception {
		byte[] recvData = this._apduTransciver.sendAPDU(FUNC_128);
		String respStr = Utils.Bytes2HexString(recvData);
		if (!Utils.checkApduResp(recvData, "9000")) {
			return null;
		}
		// The data part is returned as hex without the status word, with no length check.
		return respStr.substring(0, respStr.length() - 4);
	}

	// 获取8字节随机数
	public String GetRand() throws Exception {
		byte[] recvData = this._apduTransciver.sendAPDU(FUNC_129_1);
		if (!Utils.checkApduResp(recvData, "9000")) {
			return null;
		}
		String respStr = Utils.Bytes2HexString(recvData);
		// The first 16 hex characters are the 8 data bytes. The two random commands differ only in
		// their P1 byte.
		return respStr.substring(0, 16);
	}

	// 获取8字节随机数
	public String GetRandom() throws Exception {
		byte[] recvData = this._apduTransciver.sendAPDU(FUNC_129_2);
		if (!Utils.checkApduResp(recvData, "9000")) {
			return null;
		}
		String respStr = Utils.Bytes2HexString(recvData);
		return respStr.substring(0, 16);
	}

	// 清除安全状态
	public void ClearSecureState(int pinId) throws Exception {
		// After the fixed header, 02 is the data length and pinId's low 16 bits follow big-endian,
		// so pinId 1 gives 0001. The response is ignored.
		String apdu = FUNC_130
				+ getApduPart((byte) 2, (byte) (pinId >> 8 & 0xff),
						(byte) (pinId & 0xff));
		this._apduTransciver.sendAPDU(apdu);
	}

	// 辅助接口
	private String getApduPart(byte... byteData) {
		// Each argument is already cast to a byte, so only its low 8 bits appear; 0x1C becomes one
		// two-character hex pair.
		return Utils.Bytes2HexString(byteData);
	}

	/**
	 * 私钥解密发送
	 * 
	 * @param pwd
	 *            用户密码
	 * @param digAlgo
	 *            密钥标识0x01 密钥交换时的临时公钥标识
	 * @param content
	 *            加密内容
	 * @param bExtIV
	 *            0-IV自动产生,1-IV由外部产生
	 * @param symAlgo
	 *            0-DES,1-3DES
	 * @return 错误码
	 */
	private int sendEncryptData(String pwd, int digAlgo, byte[] content,
			boolean bExtIV, int symAlgo) {

		int i = 0;
		// The length counts one byte for digAlgo, a two-byte content length, the password bytes
		// and the content. Packets are numbered and flagged as in ImportCertificate, but keyStr
		// has no length prefix, so every full packet carries 255 bytes of it.
		int keyLenTemp = 1 + 2 + pwd.length() / 2 + content.length;
		int j = keyLenTemp / 255;
		int k = keyLenTemp % 255;
		int x = 0;

		// The data order is pwd, one digAlgo byte, a 2-byte big-endian content length, then the
		// content.
		String keyStr = pwd + getApduPart((byte) digAlgo)
				+ getApduPart((byte) (content.length >> 8 & 0xff),
						(byte) (content.length & 0xff))
				+ Utils.Bytes2HexString(content);

		// P1 flags: 2 when the IV comes from outside, 1 for symAlgo 1, and 0x80 on the last
		// packet.
		int bData = 0;
		if (bExtIV)
			bData |= 2;
		if (symAlgo == 1)
			bData |= 1;

		try {

			for (i = 0; i < j; i++) {
				if (k == 0) {
					if (i == j - 1) {
						bData |= 0x80;
					}
				}
				String apdu = "";
				if (i == 0) {
					apdu = FUNC_126
							+ getApduPart((byte) bData, (byte) i, (byte) 0xff)
							+ keyStr.substring(0, 510);
				} else {
					apdu = FUNC_126
							+ getApduPart((byte) bData, (byte) i, (byte) 0xff)
							+ keyStr.substring(i * 510, i * 510
									+ 510);
				}
				byte[] recvData = this._apduTransciver.sendAPDU(apdu);
				if (!Utils.checkApduResp(recvData, "9000")) {
					return 1;
				}
				x = i;
			}
			if (j > 0) {
				// 最后一包
				if (k > 0) {
					x = x + 1;
					bData |= 0x80;
					String apdu = FUNC_126
							+ getApduPart((byte) bData, (byte) x, (byte) k)
							+ keyStr.substring(x * 510, x * 510
									+ k * 2);
					byte[] recvData = this._apduTransciver.sendAPDU(apdu);
					if (!Utils.checkApduResp(recvData, "9000")) {
						return 1;
					}
				}
			} else {
				if (k > 0) {
					bData |= 0x80;
					String apdu = FUNC_126
							+ getApduPart((byte) bData, (byte) 0x00, (byte) k)
							+ keyStr;
					byte[] recvData = this._apduTransciver.sendAPDU(apdu);
					if (!Utils.checkApduResp(recvData, "9000")) {
						return 1;
					}
				}
			}

			// 0 means every packet got 9000; any exception while sending becomes 1.
			return 0;
		} catch (Exception e) {
			return 1;
		}

	}

	/**
	 * 私钥解密接收数据
	 * 
	 * @return 数据内容
	 */
	private byte[] receiveDecryptData() {
		int i = 0;
		StringBuilder dataBuilder = new StringBuilder();
		try {
			int bData = 0;
			// 0xC0 marks the first read of the result and 0x40 each follow-up read. The result is
			// read like exportCertificate: a 2-byte length prefix, stripped from the first
			// response, and 256-byte chunks after that.
			bData |= 0xc0;

			String apdu = FUNC_126
					+ getApduPart((byte) bData, (byte) 0, (byte) 0x00);
			byte[] recvData = this._apduTransciver.sendAPDU(apdu);
			if (!Utils.checkApduResp(recvData, "9000")) {
				return null;
			}

			int cerLenth = ((recvData[0] & 0xff) << 8) | (recvData[1] & 0xff);
			cerLenth = cerLenth + 2;
			int currLen = 256;
			int j = cerLenth / currLen;
			int k = cerLenth % currLen;

			String strResp = Utils.Bytes2HexString(recvData);
			dataBuilder.append(strResp.substring(4, strResp.length() - 4));

			if (k > 0 || j > 1) {
				if (j > 0) {
					// The total includes the 2 prefix bytes. Example: 300 data bytes give 302 =
					// 256 + 46, so remainingCount is 2 and one follow-up request is sent.
					int remainingCount = k > 0 ? j + 1 : j;
					for (i = 1; i < remainingCount; i++) {
						bData = 0;
						bData |= 0x40;
						apdu = FUNC_126
								+ getApduPart((byte) bData, (byte) 0,
										(byte) 0x00);

						recvData = this._apduTransciver.sendAPDU(apdu);
						if (!Utils.checkApduResp(recvData, "9000")) {
							return null;
						}

						strResp = Utils.Bytes2HexString(recvData);
						dataBuilder.append(strResp.substring(0,
								strResp.length() - 4));
					}
				}
			}
			strResp = dataBuilder.toString();

			return Utils.hexStringToBytes(strResp);
		} catch (Exception e) {
			// Any exception, including a short first response, gives null.
			return null;
		}
	}

	/***
	 * 重置PIN码
	 * 
	 * @param adminPINID
	 *            　需要重置的PIN码的ADMIN_ID
	 * @param adminPIN
	 *            ADMIN_ID的密码
	 * @param pinID
	 *            需要进行重置的PINID
	 * @param newPIN
	 *            重置PIN码后的新密码
	 * @return　错误码
	 * @throws Exception
	 */
	public int ResetPIN(int adminPINID, String adminPIN, int pinID, String newPIN)
			throws Exception {
		// Only adminPIN is F-padded to 32 hex characters. newPIN is appended as given, so the
		// fixed length 0x1C (4 + 16 + 4 + 4 bytes) matches only when newPIN is 8 hex characters.
		int inlen = adminPIN.length();
		if (inlen > 32) {
			return 1;
		}
		if (inlen < 32) {
			for (int i = 0; i < 32 - inlen; i++) {
				adminPIN += "F";
			}
		}
		// 1c,adminpinid,adminpin,pinid,newpin
		String apdu = FUNC_131
				+ getApduPart((byte) 0x1c)
				+ getApduPart((byte) (adminPINID >> 24 & 0xff),
						(byte) (adminPINID >> 16 & 0xff),
						(byte) (adminPINID >> 8 & 0xff), (byte) (adminPINID & 0xff))
				+ adminPIN
				+ getApduPart((byte) (pinID >> 24 & 0xff),
						(byte) (pinID >> 16 & 0xff), (byte) (pinID >> 8 & 0xff),
						(byte) (pinID & 0xff)) + newPIN;
		// Both IDs are written as 4 big-endian bytes, the same layout UnblockPIN uses after its
		// own header.
		byte[] recvData = this._apduTransciver.sendAPDU(apdu);
		if (!Utils.checkApduResp(recvData, "9000")) {
			return 1;
		}
		return 0;
	}
}
