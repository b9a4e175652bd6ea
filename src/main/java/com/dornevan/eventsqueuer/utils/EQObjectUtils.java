/*
 * Serializes an object with standard Java serialization into a byte array; non-serializable
 * objects make writeObject throw.
 */
package com.dornevan.eventsqueuer.utils;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

public class EQObjectUtils {

    public static byte[] toBytes(Object object) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(object);
        oos.flush();
        oos.close();
        return bos.toByteArray();
    }
}
