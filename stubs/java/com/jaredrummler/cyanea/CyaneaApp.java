// Stand-in for the Cyanea theme library (com.jaredrummler.cyanea): the Application base that starts Cyanea.
package com.jaredrummler.cyanea;

import android.app.Application;

public class CyaneaApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Cyanea.init(this);
    }
}
