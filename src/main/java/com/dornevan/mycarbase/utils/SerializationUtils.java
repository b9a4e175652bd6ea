/*
 * Converts location and traffic records to and from byte arrays with standard Java object
 * serialization, with one serialize and one deserialize method per type. Errors are logged instead
 * of thrown. Serializing then returns whatever bytes were written before the failure, possibly an
 * empty array, and deserializing returns null.
 */
package com.dornevan.mycarbase.utils;

import android.content.Context;

import com.dornevan.mycarbase.dal.QuatenusLocation;
import com.dornevan.mycarbase.dal.QuatenusTraffic;
import com.dornevan.system.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializationUtils {

	public static byte[] serializeQuatenusLocation(Context cx, QuatenusLocation raw) {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream out = new ObjectOutputStream(bos);
			// The record and everything it references must be Serializable; otherwise writeObject
			// throws, the error is logged, and the partial stream is returned.
			out.writeObject(raw);
			out.flush();
			// Closing before toByteArray flushes buffered block data, so the array holds the
			// complete stream.
			out.close();

		} catch (Exception e) {
			Logger.Log("Quatenus Error", "SerializationUtils::serializeQuatenusLocation", e.toString(), e, Logger.LogType.ERROR);
		}
		return bos.toByteArray();
	}

	public static QuatenusLocation deserializeQuatenusLocation(Context cx, byte[] manyBytes) {
		// Null input returns null without logging; an empty or corrupt array fails in the
		// ObjectInputStream constructor or in readObject, is logged, and also yields null.
		if (manyBytes == null)
			return null;

		QuatenusLocation qLocation = null;
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(manyBytes);
			ObjectInputStream in = new ObjectInputStream(bis);
			// A stream holding another class makes this cast throw ClassCastException, which is
			// caught and logged like any other failure.
			qLocation = (QuatenusLocation) in.readObject();
			in.close();
		} catch (Exception e) {
			Logger.Log("Quatenus Error", "SerializationUtils::deserializeQuatenusLocation", e.toString(), e, Logger.LogType.ERROR);
		}

		return qLocation;
	}

	public static byte[] serializeQuatenusTraffic(Context cx, QuatenusTraffic raw) {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream out = new ObjectOutputStream(bos);
			out.writeObject(raw);
			out.flush();
			// Same close-then-copy order as the location method, for the same reason.
			out.close();

		} catch (Exception e) {
			Logger.Log("Quatenus Error", "SerializationUtils::serializeQuatenusTraffic", e.toString(), e, Logger.LogType.ERROR);
		}
		return bos.toByteArray();
	}

	public static QuatenusTraffic deserializeQuatenusTraffic(Context cx, byte[] manyBytes) {
		if (manyBytes == null)
			return null;

		QuatenusTraffic qTraffic = null;
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(manyBytes);
			ObjectInputStream in = new ObjectInputStream(bis);
			// Reading bytes produced by serializeQuatenusLocation here fails on the cast and
			// returns null.
			qTraffic = (QuatenusTraffic) in.readObject();
			in.close();
		} catch (Exception e) {
			Logger.Log("Quatenus Error", "SerializationUtils::deserializeQuatenusTraffic", e.toString(), e, Logger.LogType.ERROR);
		}

		return qTraffic;
	}

}
