package com.dornevan.qosd.command;

import android.content.Context;

/**
 * Interface for QosdCommand
 *
 */
public interface QOSDCommand {

	/**
	 * get the type of this QOSD
	 */
	String getType();

	/**
	 * create the related executor
	 */
	QOSDCommandExecutor getExecutor(Context context);
}
