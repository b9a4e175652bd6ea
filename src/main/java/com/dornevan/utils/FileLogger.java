package com.dornevan.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This is the class that writes logs into the disk in order to be analyzed.
 */
public class FileLogger {

	// This is the internal writer that writes into a FileWriter
	private FileWriter writer;
	// This is the application's context
	private Context context;
	// This is the logger instance to be used statically
	private static FileLogger instance;

	/**
	 * This method prevents the creation of multiple instances of the logger.
	 */
	public static synchronized FileLogger getInstance() {
		// The instance is created lazily on first call; synchronized keeps two threads from each
		// creating one.
		if (instance == null)
			instance = new FileLogger();
		return instance;
	}

	// Prevent the creation of instances
	private FileLogger() {

	}

	/**
	 * This method initializes the logger. A file is created with the given
	 * name.
	 */
	public void init(Context context, String fileName) {
		this.context = context;
		// The file lands at the root of external storage, named by the start time, then '#', then
		// the given name, so every init starts a new file.
		File file = new File(Environment.getExternalStorageDirectory() + "/"
				+ getCurrentTimeStamp() + "#" + fileName);
		try {
			// Opened in append mode. On failure writer stays null, or keeps the writer of an
			// earlier init, and log only reports it to logcat.
			writer = new FileWriter(file, true);
		} catch (IOException e) {
			Log.d(FileLogger.class.getCanonicalName(), e.toString());
		}

	}

	// Generates a timestamp to be used on the logs
	@SuppressLint("SimpleDateFormat")
	private String getCurrentTimeStamp() {
		// Pattern uses "HH", a 24-hour clock, so 09:30 and 21:30 give different text.
		SimpleDateFormat sdfDate = new SimpleDateFormat("ddMMyyyyHHmmss");
		Date now = new Date();
		return sdfDate.format(now);
	}

	/**
	 * This method appends the message into the file. The messages are
	 * timestamped.
	 */
	public void log(String message) {
		if (writer == null) {
			Log.d(FileLogger.class.getCanonicalName(), "Logger not initialized");
		} else {
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					writer.append(getCurrentTimeStamp() + " | " + message
							+ System.lineSeparator());
				} else {
					writer.append(getCurrentTimeStamp() + " | " + message
							+ "\r\n");
				}
				// Flushing after every line keeps the file current if the process dies, at the
				// cost of one disk write per message.
				writer.flush();
			} catch (IOException e) {
				Log.d(FileLogger.class.getCanonicalName(), e.toString());
			}
		}
	}
}
