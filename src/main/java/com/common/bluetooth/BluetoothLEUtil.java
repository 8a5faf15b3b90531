package com.common.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.ParcelUuid;

import com.common.audio.AudioPlayer;
import tech.mirovel.dove.security.HexStringConvert;
import com.common.log.Log;
import tech.mirovel.dove.util.ParamsEmptyChecker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 使用ble 蓝牙 发送数据
 */
public class BluetoothLEUtil {
	private static final String TAG = "BluetoothLEUtil";
	private BluetoothGatt mBluetoothGatt;
	private BluetoothDevice device;
	/**
	 * Service UUID mapped to characteristic UUID for each characteristic written in the first
	 * session. The map lives as long as this object; while it is not empty, later connections
	 * skip the search. A service with several written characteristics keeps only its last one here.
	 */
	private Map<UUID, UUID> gattServiceCharacteristicMap = null;
	/**
	 * Every service and characteristic UUID pair written in the first session, in write order.
	 * Later connections write these same pairs.
	 */
	private final List<UUID[]> gattWriteTargets = new ArrayList<>();
	/**
	 * Characteristics still to be written in the current session, one at a time.
	 */
	private final List<BluetoothGattCharacteristic> pendingWrites = new ArrayList<>();
	/**
	 * Whether the last sendData call issued a write that a write callback will answer.
	 */
	private boolean mWriteIssued = false;
	private byte[] data;
	private Object syncObj=new Object();
	/**
	 * Set by connectAndSendData and cleared only when the disconnected state arrives. While it is
	 * set, further sends are ignored.
	 */
	private boolean mIsSendingData=false;
	private WeakReference<Context> weakContext;
	private int mSendCount=0;
	/**
	 * 主线程 Handler,用于延时关闭连接
	 */
	private Handler handler = null;
	/**
	 * 连接后,搜索得到的回调函数
	 */
	private final BluetoothGattCallback mGattFindWriteCallback = new BluetoothGattCallback()
	{

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
											int newState)
		{
			if (newState == BluetoothProfile.STATE_CONNECTED)
			{
				Log.i(TAG, "Connected to GATT server.");
				// Discovery is started from the connected callback; the data is written later, in
				// onServicesDiscovered.
				Log.i(TAG, "Attempting to start service discovery:"
						+ gatt.discoverServices());
				//获取已有的 UUID 列表
				StringBuilder sb=new StringBuilder();
				sb.append(",uuid:[");
				ParcelUuid[] uuids=device.getUuids();
				if(uuids!=null){
					for(int i=0;i< uuids.length;i++){
						sb.append(uuids[i].getUuid().toString());
						sb.append(",");
					}
				}
				sb.append("]");
				Log.d(TAG,sb.toString());
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED)
			{
				// Every disconnect closes the client, whether it came from closeRunnable, release
				// or the device. Clearing the flag afterwards lets the next connectAndSendData
				// start.
				Log.i(TAG, "Disconnected from GATT server.");
				gatt.close();
				synchronized (syncObj){
					mIsSendingData=false;
				}
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status)
		{
			if (status == BluetoothGatt.GATT_SUCCESS)
			{
				Log.w(TAG,"onServicesDiscovered");
				// 首次发送时:CY_EG 设备写入 UUID 以 0000fff1 开头的特征,
				// 其他设备写入可写的特征
				if(!gattServiceCharacteristicMap.isEmpty())
				{
					// 已写过一次UUID,后续重复写
					for (UUID[] target : gattWriteTargets)
					{
						Log.d(TAG, "from map");
						UUID serviceUuidKey = target[0];
						// 获取之前写过的特征的UUID
						UUID Characteristic_uuid = target[1];
						// 根据服务UUID以及特征UUID写入数据

						BluetoothGattCharacteristic service_Characteristic = gatt
								.getService(serviceUuidKey).getCharacteristic(
										Characteristic_uuid);
						pendingWrites.add(service_Characteristic);
					}

				} else
				{
					String name =device.getName();
					if(!ParamsEmptyChecker.isEmpty(name)&&name.startsWith("CY_EG"))
					{
						// 第一次发送数据
						List<BluetoothGattService> gattServices = gatt.getServices();
						// 寻找 UUID 以 0000fff1 开头的特征并写入
						for (int i = 0; i < gattServices.size(); i++)
						{
							// 获取服务
							BluetoothGattService bleService = gattServices.get(i);
							List<BluetoothGattCharacteristic> characteristics = bleService
									.getCharacteristics();
							for (int j = 0; j < characteristics.size(); j++)
							{
								BluetoothGattCharacteristic Characteristic = characteristics
										.get(j);
								readCharacterisricValue(Characteristic);
								// Every matching characteristic in every service is recorded and
								// written, so one discovery can lead to several writes.
								if(Characteristic.getUuid().toString().startsWith("0000fff1"))
								{
									//填入 指定发送
									gattServiceCharacteristicMap.put(
											bleService.getUuid(),
											Characteristic.getUuid());
									gattWriteTargets.add(new UUID[]{
											bleService.getUuid(), Characteristic.getUuid()});
									pendingWrites.add(Characteristic);
								}

							}
						}
					}else
					{
						// 第一次发送数据
						List<BluetoothGattService> gattServices = gatt.getServices();
						// 寻找可写的特征并全部写入
						for (int i = 0; i < gattServices.size(); i++)
						{
							// 获取服务
							BluetoothGattService bleService = gattServices.get(i);
							List<BluetoothGattCharacteristic> characteristics = bleService
									.getCharacteristics();
							for (int j = 0; j < characteristics.size(); j++)
							{
								BluetoothGattCharacteristic Characteristic = characteristics
										.get(j);
								readCharacterisricValue(Characteristic);
								int property = Characteristic.getProperties();
								// Characteristics that allow writing are
								// recorded and written without response.
								if ((property & (BluetoothGattCharacteristic.PROPERTY_WRITE
										| BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) > 0)
								{
									Log.d(TAG, "write found");
									gattServiceCharacteristicMap.put(
											bleService.getUuid(),
											Characteristic.getUuid());
									gattWriteTargets.add(new UUID[]{
											bleService.getUuid(), Characteristic.getUuid()});


									Characteristic.setWriteType(
											BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

									pendingWrites.add(Characteristic);
								}
							}
						}
					}
				}
				if(!writeNext(gatt)){
					handler.post(closeRunnable);
				}
			}else
			{
				Log.w(TAG, "onServicesDiscovered received: " + status);
				handler.post(closeRunnable);
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status)
		{
			if (status == BluetoothGatt.GATT_SUCCESS)
			{
				Log.d(TAG, "onCharacteristicRead ");
				readCharacterisricValue(characteristic);
			}

		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status)
		{
			// Counts every write callback whatever its status; a failed write also moves on to
			// the next one.
			mSendCount++;
			switch (status)
			{
				case BluetoothGatt.GATT_SUCCESS:
					Log.d(TAG, "write data success");
					break;

				case BluetoothGatt.GATT_FAILURE:
					Log.d(TAG, "write data failed");
					break;

				case BluetoothGatt.GATT_WRITE_NOT_PERMITTED:
					Log.d(TAG, "write not permitted");
					break;
			}

			// The session ends once no write is left to issue. With 2 pairs, the sound plays
			// after the second callback and the disconnect is posted 1000 ms later on the main
			// thread.
			if(!writeNext(gatt)){
				//只播放一次语音
				AudioPlayer.play(weakContext.get(),"opendoor.mp3",null,null,0,true);
				handler.postDelayed(closeRunnable,1000);
			}
		}

		/**
		 * 蓝牙 发送给设备以后，返回消息
		 * @param gatt
		 * @param characteristic
		 */
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
		{
			super.onCharacteristicChanged(gatt, characteristic);
			readCharacterisricValue(characteristic);
		}
	};

	private OnBluetoothDataSendFinished onBluetoothDataSendFinished;
	public BluetoothLEUtil(Context context, BluetoothDevice device,OnBluetoothDataSendFinished onBluetoothDataSendFinished) {
		handler=new Handler(context.getMainLooper());
		this.device = device;
		this.weakContext=new WeakReference<>(context);
		this.gattServiceCharacteristicMap = new HashMap<>();
		this.onBluetoothDataSendFinished=onBluetoothDataSendFinished;
	}



	/**
	 * 连接并且发送数据
	 *
	 * @param data
	 */
	public void connectAndSendData(Context context,byte[] data)
	{

		// Check and set happen under one lock so two callers cannot both start a connection.
		// mSendCount is reset for the new session.
		synchronized (syncObj){
			if(mIsSendingData){
				return;
			}else{
				mIsSendingData=true;
				mSendCount=0;
				pendingWrites.clear();
			}
		}
		// Stored before connecting because onServicesDiscovered reads it when writing.
		this.data = data;
		mBluetoothGatt=connect(context,false,mGattFindWriteCallback);
	}

	public BluetoothGatt connect(Context context,boolean autoConnect,BluetoothGattCallback callback){
		return device.connectGatt(context,autoConnect , callback);
	}

	private void sendData(
			BluetoothGattCharacteristic Characteristic,
			BluetoothGatt bluetoothGatt,
			byte[] data)
	{
		boolean sendSuccess=false;
		// Only 1 to 20 bytes are written, the payload that fits the default ATT MTU of 23 bytes
		// less its 3-byte header. Null, empty or longer data is not sent.
		if (data != null&&data.length>0&&data.length<21)
		{
			boolean result=Characteristic.setValue(data)
					&& bluetoothGatt.writeCharacteristic(Characteristic);

			if(result)
			{
				sendSuccess=true;
				Log.d(TAG, "send data OK,"+ HexStringConvert.parseByte2HexStr(data)+"");
			}else
			{
				Log.w(TAG, "send data fail");
			}
		}else
		{
			Log.e(TAG, "data length wrong");
		}
		mWriteIssued=sendSuccess;
		// Reported once per sendData call, so once per characteristic written. A rejected length
		// reports false as well.
		if(onBluetoothDataSendFinished!=null) {
			onBluetoothDataSendFinished.onSendDataFinished(sendSuccess);
		}

	}

	private boolean writeNext(BluetoothGatt gatt)
	{
		while (!pendingWrites.isEmpty())
		{
			sendData(pendingWrites.remove(0), gatt, data);
			if (mWriteIssued)
			{
				return true;
			}
		}
		return false;
	}

	public void release(){
		// A pending delayed close is cancelled before disconnecting now, so it cannot fire later
		// against a newer connection.
		handler.removeCallbacks(closeRunnable);
		close();
	}

	private Runnable closeRunnable=new Runnable() {
		@Override
		public void run() {
			close();
		}
	};

	public void close(){
		close(mBluetoothGatt);
	}

	public static void close(BluetoothGatt bluetoothGatt){
		// Null when no connection has been made yet.
		if(bluetoothGatt==null){
			return;
		}
		bluetoothGatt.disconnect();
	}


	/**
	 * 读取特征数据
	 *
	 * @param characteristic
	 */
	private void readCharacterisricValue(
			BluetoothGattCharacteristic characteristic)
	{
		try
		{
			StringBuilder sDebug = new StringBuilder("0x");
			sDebug.append(characteristic.getUuid());
			sDebug.append(",");
			byte[] buffArray = characteristic.getValue();
			if (buffArray != null)
			{
				for (byte byteChar : buffArray)
				{
					// Bytes are appended without padding or separators, so {0x0A, 0x05} logs as
					// "a5".
					sDebug.append(Integer.toHexString(byteChar & 0xFF));
				}
			}
			Log.d(TAG, "readCharacterisric:" + sDebug.toString());
		} catch (Exception e)
		{
			Log.d(TAG, "read data: " + "null");
		}
	}

	/**
	 * Check if BLE is supported on the device.
	 * @param context
	 * @return
	 */
	public static boolean isBLESupported(Context context) {
		// 小于18 一定不支持
		if(android.os.Build.VERSION.SDK_INT<18){
			// The BLE central APIs need API level 18 or higher.
			return false;
		}
		// Use this check to determine whether BLE is supported on the device.  Then you can
		// selectively disable BLE-related features.
		if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			return false;
		}
		return true;
	}


}
