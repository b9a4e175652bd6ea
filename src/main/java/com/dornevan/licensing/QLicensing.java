/*
 * Immutable record of one licensing entry: id, version, last update and expiry times, set once by
 * the constructor and exposed through getters.
 */
package com.dornevan.licensing;

public class QLicensing {



    public QLicensing(int licensingId, int version, long lastUpdateDateEpochUTC, long expireDateEpochUTC) {
        mLicensingId = licensingId;
        mVersion = version;
        mLastUpdateDateEpochUTC = lastUpdateDateEpochUTC;
        mExpireDateEpochUTC = expireDateEpochUTC;
    }

    private int mLicensingId;
    public int getLicensingId() { return mLicensingId; }

    private int mVersion;
    public int getVersion() { return mVersion; }

    private long mLastUpdateDateEpochUTC;
    public long getLastUpdateDateEpochUTC() { return mLastUpdateDateEpochUTC; }

    private long mExpireDateEpochUTC;
    public long getExpireDateEpochUTC() { return mExpireDateEpochUTC; }

    /**
     * Compares against System.currentTimeMillis, so expiry must be in epoch milliseconds; at
     * exactly the expiry instant it is already invalid.
     */
    public boolean isValid() {
        return System.currentTimeMillis() < mExpireDateEpochUTC;
    }


}
