/*
 * Shows the splash image and starts the user connection asynchronously. After a fixed delay it
 * opens either the login or the home activity supplied by the registered
 * IApplicationMetaProperties service, then closes itself.
 */
package com.dornevan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.ColorUtils;
import com.dornevan.web.QuatenusUserConnection;

public class SplashScreen extends Activity {

    /**
     * Delay in milliseconds, counted after the one-second sleep below, so the next screen appears
     * about six seconds after onCreate starts.
     */
    private final static int SPLASH_DISPLAY_LENGHT = 5000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);

        // Blocks onCreate on the main thread for 1000 ms; any exception, including an
        // interruption, is swallowed.
        try{
            Thread.sleep(1000);}
        catch (Exception e){}

        ImageView splashScreen = findViewById(R.id.splashscreenid);
        if(splashScreen!=null) {
            splashScreen.setBackgroundColor(Color.YELLOW);
            splashScreen.setImageDrawable(ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, getApplicationContext()).getApplictionSplashImage());
        }
        QuatenusUserConnection.startConnectionAsync(getApplicationContext());

        /* New Handler to start the next activity
        * and close this Splash-Screen after some seconds.*/
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                /* Create an Intent that will start the login or home activity. */
                ColorUtils.getSafeColor();
                IApplicationMetaProperties metaProperties = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, getApplicationContext());
                Intent mainIntent;

                // An empty stored user name selects the login class; any other value selects the
                // home class.
                if(ApplicationPreferences.getInstance(getApplicationContext()).getUserName().equals(""))
                    mainIntent = new Intent(SplashScreen.this, metaProperties.getLoginClass());
                else
                    mainIntent = new Intent(SplashScreen.this, metaProperties.getHomeClass());
                SplashScreen.this.startActivity(mainIntent);
                // Finishing removes the splash screen from the back stack, so pressing Back on the
                // next screen does not return here.
                SplashScreen.this.finish();
            }
        }, SPLASH_DISPLAY_LENGHT);
	}
}
