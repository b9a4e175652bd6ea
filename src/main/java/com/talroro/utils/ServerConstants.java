/*
 * Relative service paths; QuatenusSecurityStatusLoader appends the status path to the configured
 * server URL.
 */
package com.talroro.utils;

public class ServerConstants {
	public static final String srv_security_lock ="/Quatenus10/QDats/SrvCommunicationsSet.svc/LockDevice";
    public static final String srv_security_unlock ="/Quatenus10/QDats/SrvCommunicationsSet.svc/UnlockDevice";
    public static final String srv_security_status ="/Quatenus10/QDats/SrvCommunicationsGet.svc/LockingDeviceStatus";
}
