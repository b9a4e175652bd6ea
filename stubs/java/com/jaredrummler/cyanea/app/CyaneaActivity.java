// Stand-in for the Cyanea theme library (com.jaredrummler.cyanea): themed base for platform activities.
package com.jaredrummler.cyanea.app;

import android.app.Activity;

/** Base for platform activities; screens read the colours from {@link com.jaredrummler.cyanea.Cyanea}. */
public class CyaneaActivity extends Activity {
}
