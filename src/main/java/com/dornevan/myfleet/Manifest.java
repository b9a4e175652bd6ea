package com.dornevan.myfleet;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest
{
    /**
     * Holds the custom permission name required for C2D messages.
     */
    public static final class permission
    {
        public static final String C2D_MESSAGE=
                "com.dornevan.myfleet.permission.C2D_MESSAGE";
    }
}
