/*
 * Appends timestamped entries to a size-capped log file and rotates it into numbered backups. Each
 * writeLogToFile call makes sure the directory and file exist, calls rollOver if the file already
 * exceeds maxFileSize, then appends one entry. rollOver shifts fileName.1 through
 * fileName.(maxBackupIndex-1) up by one, drops the oldest and moves the live file to fileName.1.
 * The public static settings are read on every call, so changes apply to the next write. With the
 * defaults, at most six files of roughly 100 KB each exist at once.
 */
package com.common.log;

import com.common.format.TimestampUtil;
import tech.mirovel.dove.util.BaseLocalConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public class RollingFileAppender {



	/**
	 * Base name of the live file; backups add a numeric suffix, e.g. log.txt.1 is the newest and
	 * log.txt.5 the oldest.
	 */
	public static String fileName = "log.txt";// 文件名
	/**
	 * Number of backups kept; at 0 or below rollOver does nothing, so the live file keeps growing
	 * past maxFileSize.
	 */
	public static int maxBackupIndex = 5;// 最大的备份文档索引
	/**
	 * 102400 bytes, compared with a strict greater-than, so a file of exactly that size is not yet
	 * rolled.
	 */
	public static long maxFileSize = 100 * 1024;// 文件的大小。现在设置成100k
	/**
	 * Read once from BaseLocalConfig when this class initializes; all paths below use this field,
	 * so reassigning it redirects later writes.
	 */
	public static String DEAFULT_LOG_DIR = BaseLocalConfig.DEAFULT_LOG_DIR;

	public static void writeLogToFile(String tag, String msg) {
		try {
			File LogDir = new File(DEAFULT_LOG_DIR);
			if (!LogDir.exists()) {
				LogDir.mkdirs();
			}
			File logFile = new File(DEAFULT_LOG_DIR, fileName);
			if (!logFile.exists()) {
				logFile.createNewFile();
			}
			// Size is checked before writing, so the entry that crosses the limit still lands in
			// the current file: at 100000 bytes, a 5000-byte entry makes it 105000, and the next
			// call rolls it over.
			if (logFile.length() > maxFileSize) {// 超出文件大小，则备份
				System.out.println("rollover");
				rollOver();
				// The old file now sits at fileName.1; this points at the empty file rollOver
				// created at the base name.
				logFile = new File(DEAFULT_LOG_DIR, fileName);// roll之后，重新获取新建的日志文件
			}
			// Each entry is a dashed timestamp header line followed by tag:msg; the message may
			// itself span several lines.
			String text = "----- " + TimestampUtil.getTimeStamp("yyyy-MM-dd HH:mm:ss") + " -----\n";
			msg = new StringBuilder().append(text).append(tag).append(":")
					.append(msg).toString();
			// Append mode, so earlier entries stay.
			FileWriter writer = new FileWriter(logFile, true);
			BufferedWriter bufferedWriter = new BufferedWriter(writer);
			try {
				bufferedWriter.write(msg);
				// Two line breaks leave a blank line between entries.
				bufferedWriter.newLine();
				bufferedWriter.newLine();
				bufferedWriter.flush();
			} finally {
				// Closing in finally releases the handle even when write fails, before a later
				// call may rename the file.
				bufferedWriter.close();
			}
		} catch (Exception e) {
			// Every exception is logged under WriteFileError and swallowed, so a logging failure
			// does not reach the caller.
			android.util.Log.e("WriteFileError", e.getMessage(), e);
		}
	}

	/**
	 * 备份文件
	 */
	public static void rollOver() {
		// With the default 5: delete log.txt.5, rename 4 to 5, 3 to 4, 2 to 3, 1 to 2, then
		// log.txt to log.txt.1, and create a new empty log.txt.
		if (maxBackupIndex > 0) {
			File file = new File(DEAFULT_LOG_DIR, fileName + "." + maxBackupIndex);
			//通过限定备份的总数，把历史备份中最老的那个删掉
			if (file.exists()) {
				// Frees the highest slot so the rename from maxBackupIndex-1 has somewhere to go.
				file.delete();
			}
			// Runs from the highest index down so each rename targets a slot already vacated;
			// ascending order would collide with backups not yet moved.
			for (int i = maxBackupIndex - 1; i >= 1; i--) {
				File target = new File(DEAFULT_LOG_DIR, fileName + "." + i);
				if (target.exists()) {
					target.renameTo(new File(DEAFULT_LOG_DIR, fileName + "." + (i + 1)));
				}
			}
			// 当前日志
			File targetFile = new File(DEAFULT_LOG_DIR, fileName + ".1");
			File currentFile = new File(DEAFULT_LOG_DIR, fileName);
			// Frees the base name so a fresh file can be created there.
			currentFile.renameTo(targetFile);
			// 重新建立日志
			File logFile = new File(DEAFULT_LOG_DIR, fileName);
			// Leaves an empty live file so the caller's append starts from zero bytes.
			if (!logFile.exists()) {
				try {
					logFile.createNewFile();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Manual driver that appends 1000 copies of a long multi-line sample message to exercise size
	 * checks and rotation in the configured log directory.
	 */
	public static void main(String[] args) {
		
		for(int i=0;i<1000;i++){
			writeLogToFile("hello", 
					 "java.net.ConnectException: failed to connect to /127.0.0.1 (port 2515) after 60000ms: isConnected failed: ECONNREFUSED (Connection refused)\n" + 
			           "            at libcore.io.IoBridge.isConnected(IoBridge.java:223)\n" + 
			          "            at libcore.io.IoBridge.connectErrno(IoBridge.java:161)\n" + 
			          "            at libcore.io.IoBridge.connect(IoBridge.java:112)\n" + 
			          "            at java.net.PlainSocketImpl.connect(PlainSocketImpl.java:192)\n" + 
			          "            at java.net.PlainSocketImpl.connect(PlainSocketImpl.java:459)\n" + 
			          "            at java.net.Socket.connect(Socket.java:842)\n" + 
			          "            at libcore.net.http.HttpConnection.<init>(HttpConnection.java:76)\n" + 
			          "            at libcore.net.http.HttpConnection.<init>(HttpConnection.java:50)\n" + 
			          "            at libcore.net.http.HttpConnection$Address.connect(HttpConnection.java:340)\n" + 
			          "            at libcore.net.http.HttpConnectionPool.get(HttpConnectionPool.java:87)\n" + 
			          "            at libcore.net.http.HttpConnection.connect(HttpConnection.java:98)\n" + 
			          "            at libcore.net.http.HttpEngine.openSocketConnection(HttpEngine.java:316)\n" + 
			          "            at libcore.net.http.HttpEngine.connect(HttpEngine.java:311)\n" + 
			          "            at libcore.net.http.HttpEngine.sendSocketRequest(HttpEngine.java:290)\n" + 
			          "            at libcore.net.http.HttpEngine.sendRequest(HttpEngine.java:240)\n" + 
			          "            at libcore.net.http.HttpURLConnectionImpl.connect(HttpURLConnectionImpl.java:81)\n" + 
			          "            at libcore.net.http.HttpURLConnectionImpl.getOutputStream(HttpURLConnectionImpl.java:197)\n" + 
			          "            at fq.router2.utils.HttpUtils.post(HttpUtils.java:30)\n" + 
			          "            at fq.router2.utils.HttpUtils.post(HttpUtils.java:12)\n" + 
			          "            at fq.router2.ConnectivityChangeReceiver.clearStates(ConnectivityChangeReceiver.java:37)\n" + 
			          "            at fq.router2.ConnectivityChangeReceiver.access$000(ConnectivityChangeReceiver.java:13)\n" + 
			          "            at fq.router2.ConnectivityChangeReceiver$1.run(ConnectivityChangeReceiver.java:24)\n" + 
			          "            at java.lang.Thread.run(Thread.java:841)\n" + 
			          "     Caused by: libcore.io.ErrnoException: isConnected failed: ECONNREFUSED (Connection refused)\n" + 
			          "            at libcore.io.IoBridge.isConnected(IoBridge.java:208)\n" + 
			          "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0at libcore.io.IoBridge.connectErrno(IoBridge.java:161)\n" + 
			          "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0at libcore.io.IoBridge.connect(IoBridge.java:112)\n" + 
			          "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0at java.net.PlainSocketImpl.connect(PlainSocketImpl.java:192)\n" + 
			          "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0at java.net.PlainSocketImpl.connect(PlainSocketImpl.java:459)\n" + 
			          "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0at java.net.Socket.connect(Socket.java:842)\n" + 
			          "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0at libcore.net.http.HttpConnection.<init>(HttpConnection.java:76)\n" + 
			          "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0at libcore.net.http.HttpConnection.<init>(HttpConnection.java:50)\n" + 
			          "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0at libcore.net.http.HttpConnection$Address.connect(HttpConnection.java:340)\n" + 
			          "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0at libcore.net.http.HttpConnectionPool.get(HttpConnectionPool.java:87)\n" + 
			          "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0at libcore.net.http.HttpConnection.connect(HttpConnection.java:98)\n" + 
			          "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0at libcore.net.http.HttpEngine.openSocketConnection(HttpEngine.java:316)\n" + 
			          "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0at libcore.net.http.HttpEngine.connect(HttpEngine.java:311)\n" + 
			          "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0at libcore.net.http.HttpEngine.sendSocketRequest(HttpEngine.java:290)\n" + 
			          "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0at libcore.net.http.HttpEngine.sendRequest(HttpEngine.java:240)\n" + 
			          "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0at libcore.net.http.HttpURLConnectionImpl.connect(HttpURLConnectionImpl.java:81)\n" + 
			          "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0at libcore.net.http.HttpURLConnectionImpl.getOutputStream(HttpURLConnectionImpl.java:197)\n" + 
			          "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0at fq.router2.utils.HttpUtils.post(HttpUtils.java:30)\n" + 
			          "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0at fq.router2.utils.HttpUtils.post(HttpUtils.java:12)\n" + 
			          "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0at fq.router2.ConnectivityChangeReceiver.clearStates(ConnectivityChangeReceiver.java:37)\n" + 
			          "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0at fq.router2.ConnectivityChangeReceiver.access$000(ConnectivityChangeReceiver.java:13)\n" + 
			          "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0at fq.router2.ConnectivityChangeReceiver$1.run(ConnectivityChangeReceiver.java:24)\n" + 
			          "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0at java.lang.Thread.run(Thread.java:841)");
		}
	}

	
	
}
