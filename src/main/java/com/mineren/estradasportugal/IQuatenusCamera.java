/*
 * Implementers turn a camera's stored URL into the URL to open.
 */
package com.mineren.estradasportugal;

import android.content.Context;

public interface IQuatenusCamera {
     String createUrlForCamera(Context context, String inputUrl);
}
