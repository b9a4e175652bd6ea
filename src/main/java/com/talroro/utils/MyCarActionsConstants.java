/*
 * Lock action codes, plus the intent extra key that carries one of them to ActionsLock.
 */
package com.talroro.utils;

public class MyCarActionsConstants {

    public static final int LOCK_TYPE_LOCK = 1;
    public static final int LOCK_TYPE_UNLOCK = 2;
    public static final int LOCK_TYPE_STATUS = 3;

     public static final String INTENT_ACTIONS_LOCK_TYPE = "_INTENT_LOCK_TYPE";
	 
}
