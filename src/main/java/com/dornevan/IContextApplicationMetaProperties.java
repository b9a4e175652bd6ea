/*
 * Declares one callback that is handed a Context when called.
 */
package com.dornevan;

import android.content.Context;

public interface IContextApplicationMetaProperties {
    public void onSecureKeyClick(Context context);
}
