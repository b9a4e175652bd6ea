/*
 * Contract for filling a QuatenusSosInfo from context and LocationManager.
 */
package com.talvovik.dal;

import android.content.Context;
import android.location.LocationManager;

public interface IQuatenusSosInfoLoader {
	void loader(Context context,QuatenusSosInfo sosInfo,LocationManager locMgr);
}
