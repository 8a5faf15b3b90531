/*
 * Callback that reports whether a Bluetooth connection attempt succeeded.
 */
package com.telvivo.yzw.interfaces;

public interface OABlueToothListener {
	void onBluetoothConnected(boolean success);
}
