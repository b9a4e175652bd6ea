/*
 * Runs a 4x1 home-screen widget that shows one configured user's stored state: name and notes,
 * state descriptions, state date and time, last sync time, photo and a gradient background tinted
 * by the state colour. Each lifecycle callback first sets the shared context and resources fields,
 * builds fresh RemoteViews from the layout, wires the click broadcasts and then renders. Refresh
 * broadcasts show a wait icon, disable the sync button and start UserStateLoadAsyncTask; its
 * finish_loading broadcast re-renders from storage. The static lastUserState keeps the last valid
 * state across provider instances, and every render ends by pushing the views through
 * AppWidgetManager.
 */
package com.dornevan.userstate;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.dornevan.IContextApplicationMetaProperties;
import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ContextInstantiator;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.userstate.contract.IUserChangeState;
import com.dornevan.userstate.dataobj.UserStateApplicationObserver;
import com.dornevan.userstate.dataobj.UserStateInfo;
import com.dornevan.userstate.dataobj.WidgetType;
import com.dornevan.userstate.tasks.UserStateLoadAsyncTask;
import com.dornevan.userstate.utils.UserStateUtils;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.DateUtils;
import com.dornevan.utils.ImageUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Receives the widget lifecycle callbacks plus its own click and timer broadcasts, all routed
 * through onReceive.
 */
@SuppressLint("NewApi")
public class QWidget extends AppWidgetProvider {
	
	
    
    private static final String LOG_TAG = "QWidget";
    
    /**
     * Action of the broadcast sent by tapping syncLayout; it asks for a manual reload.
     */
    private static final String BUTTON_REFRESH = "com.dornevan.userstates.button_refresh";
    /**
     * Action sent by tapping middleLayout or the photo; it starts a user state change.
     */
    private static final String MIDDLE_LAYOUT = "com.dornevan.userstates.middle_layout";

    
    /**
     * Created lazily by updateScreen and reused by later pushes from this instance.
     */
    private ComponentName thisWidget;   
    private Resources resources;
    /**
     * Set at the start of each callback; the private helpers read it, so it must be assigned
     * before they run.
     */
    private Context context;
    
    /**
     * Static, so it survives across provider instances in the same process. It holds the latest
     * valid state, or the first invalid one read while no valid state has been cached.
     */
    private static UserStateInfo lastUserState;      
    
	private void log(String message){
		Log.d(LOG_TAG, message);
	}
	
	/**
	 * Registers the observer and ImageManager factories with ServiceFactory, and does so again
	 * each time a provider instance is created.
	 */
	public QWidget()
	{		
		ServiceFactory.getInstance().addService(IContextApplicationMetaProperties.class,
				new ContextInstantiator<>(UserStateApplicationObserver.class));
		
		ServiceFactory.getInstance().addService(ImageManager.class,
				new ContextInstantiator<>(ImageManager.class));
	}  
	
 
    @SuppressLint("NewApi")
	@Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    	
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        
        log("onUpdate: " + appWidgetIds.length);
        // Must run before registerButtonListeners and updateUserState, which build intents and
        // read resources from this field.
        this.context = context;
        this.resources = this.context.getResources();
        
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.quserstate_widget4x1_layout);
        
        // Set button listeners
        registerButtonListeners(remoteViews);
        // Shows the stored state at once; the background load that follows uses refresh=false
        // because this is not a manual tap.
        updateUserState(remoteViews);
        executeAsyncTask(context, false);        
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onReceive(Context context, Intent intent) {
    	super.onReceive(context, intent);
    	    	
		log("QWidget onReceive: " + intent.toString());		
                
        // Ignore broadcasts while no widget instance is placed
        if (!isWidgetPlacedOnHomeScreen(context)) {
            return;
        }
        
        this.context = context;
        this.resources = this.context.getResources();
        
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.quserstate_widget4x1_layout);
        
        // Set button and timer listeners...
        registerButtonListeners(remoteViews);
        
        // A button tap, an interval timer tick and a refresh-all broadcast all lead to the same
        // reload path.
        if ((intent.getAction().equals(BUTTON_REFRESH)) || (intent.getAction().equals("com.dornevan.userstates.update_interval")) || (intent.getAction().equals("com.dornevan.userstates.ws_refresh_all"))) {
        	// Set sync button image to a loading bitmap
            remoteViews.setImageViewResource(R.id.syncImage, R.drawable.ic_popup_wait);
            
            // disable all buttons when refreshing
            toggleButtonListeners(remoteViews, false);                
            // Pushes the wait icon and the disabled sync button before any loading starts, so the
            // user sees the busy state straight away.
            updateScreen(remoteViews);
            
            // A manual refresh requires valid credentials
            if (intent.getAction().equals(BUTTON_REFRESH) && !ApplicationPreferences.getInstance(context).isValid(context, false, false))
            {
            	Toast.makeText(context, this.context.getResources().getString(R.string.invalid_credencials_please), Toast.LENGTH_LONG).show();
            }
            else
            	{
				log("finish updateScreen and start executeAsyncTask");
                
                // The refresh flag is true only for a manual tap, which lets the task tell a user
                // request apart from a timed one.
                executeAsyncTask(context, intent.getAction().equals(BUTTON_REFRESH));
            	}
        } 
        // Changing of the preferences
        else if (intent.getAction().equals("com.dornevan.userstates.update_interval_changed")) {

        	// Restart the preferences timer
            log("preferencias alteradas");
        	// Cancelling before starting leaves one preferences timer, which then runs with the
        	// newly saved interval.
        	UserStateUtils.cancelPreferencesTimer(context);
        	UserStateUtils.startPreferencesTimer(context);
        }
		else if (intent.getAction().equals(MIDDLE_LAYOUT)) 
        {
			// The third isValid argument is true here, while the refresh path passes false.
			if (!ApplicationPreferences.getInstance(context).isValid(context, false, true)){
            	Toast.makeText(context, this.context.getResources().getString(R.string.invalid_credencials_please), Toast.LENGTH_LONG).show();
            	return;
			}
			
			if (ApplicationPreferences.getInstance(context).isValid(context, false, true))
        	{
        		// Starts the state change through the IUserChangeState service with a null first
        		// argument, as started from the widget.
        		ServiceFactory.getInstance().getService(IUserChangeState.class, context).onStartUserStateChange(null, IUserChangeState.STARTUP_WIDGET);
        	}	
        }
        // Fired when loading of the user state has finished
        else if (intent.getAction().equals("com.dornevan.userstates.widget4x1.finish_loading"))
        {        	        	
        	// refresh interface
        	updateUserState(remoteViews);
        }    				
        else if (intent.getAction().equals("com.dornevan.userstates.update_clock"))
        {
        	// refresh interface
        	updateUserState(remoteViews);
        	// Pushes again because updateUserState returns without pushing when no stored state
        	// exists.
        	updateScreen(remoteViews);
        }
    }   
    

    @SuppressLint("NewApi")
	@Override
    public void onEnabled(Context context) {
        super.onEnabled(context);        
        this.context = context;
        log("onEnabled()");                
        
        // Starts the clock timer and the preferences timer when the first widget instance is
        // added.
        UserStateUtils.startWidget4x1TimerClock(this.context);
        UserStateUtils.startPreferencesTimer(this.context);
    }        
    
  
    @SuppressLint("NewApi")
	@Override
    public void onDisabled(Context context) {
        super.onDisabled(context);        
        log("onDisabled(): Widget Provider disabled. Turning off timer");        
  
        // Only the clock timer is cancelled here; the preferences timer is left running.
        UserStateUtils.cancelWidget4x1TimerClock(context);
    }
    

	@SuppressLint("NewApi")
	private void updateUserState(RemoteViews remoteViews)
	{
		log("QWidget : updateUserState");
		
		// Reads the persisted state for the user id held in the preferences; a null result means
		// nothing is stored yet.
		UserStateInfo userStateInfo = UserStateUtils.readLastUserState(this.context, ApplicationPreferences.getInstance(context).getUserId());
		
		// With no stored state the sync button is only re-enabled in these views; the caller
		// decides whether to push them.
		if (userStateInfo == null)
		{
            toggleButtonListeners(remoteViews, true);
            return;
		}
		log("onTaskCompleted: " + userStateInfo.getUserName());
		        
        // A valid read always replaces the cache, and an invalid read is used only when the cache
        // is empty. Example: valid state A is cached, then an invalid state B is read, and the
        // widget keeps showing A.
        if (userStateInfo.isValid()){
        	lastUserState = userStateInfo;
        }else{
	        if (lastUserState == null ) lastUserState = userStateInfo;
        }

        remoteViews.setImageViewResource(R.id.bgImageView, context.getResources().getColor(R.color.quatenus_orange));

        Date bestDate = DateUtils.convertEpochToDate(lastUserState.getUserStateUTCDateEpoch(), false);

		// Formats as two-digit day and abbreviated month, such as "05 Mar", in the default locale
		// and time zone; the time uses the locale's short style.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM", Locale.getDefault());			
		DateFormat timeFormat = DateFormat.getTimeInstance(
			SimpleDateFormat.SHORT, Locale.getDefault());
		
		dateFormat.setTimeZone(TimeZone.getDefault());
		timeFormat.setTimeZone(TimeZone.getDefault());		
		
        // MicroState
		remoteViews.setInt(R.id.state_color, "setBackgroundColor", ColorUtils.stringColorToRGB(lastUserState.getUserStateColor()));
		// Notes are added only when non-empty and not "N/A", giving text like "Name (notes)".
		if (lastUserState.getNotes() != null && lastUserState.getNotes().length() > 0 && !lastUserState.getNotes().equals("N/A")){
			remoteViews.setTextViewText(R.id.edit_text_name, String.format("%s (%s)", lastUserState.getUserName(), lastUserState.getNotes()));
		}
		else{
			remoteViews.setTextViewText(R.id.edit_text_name, lastUserState.getUserName());	
		}		
		
		remoteViews.setTextViewText(R.id.edit_text_macro_state, lastUserState.getBestUserStateDescription());
		remoteViews.setTextViewText(R.id.edit_text_state, lastUserState.getUserMacroStateDescription());

		// An epoch of zero leaves the date and time views with the values from the layout.
		if (lastUserState.getUserStateUTCDateEpoch() != 0)
		{
			remoteViews.setTextViewText(R.id.edit_text_date, dateFormat.format(bestDate));
			remoteViews.setTextViewText(R.id.edit_text_time, timeFormat.format(bestDate));
		}
		
		// An invalid state replaces the date and time with the default strings even when an epoch
		// was set, and shows the nulo string as the sync time.
		if (!lastUserState.isValid())
		{										
			remoteViews.setTextViewText(R.id.edit_text_date, context.getResources().getString(R.string.textview_default_date));
			remoteViews.setTextViewText(R.id.edit_text_time, context.getResources().getString(R.string.textview_default_time));
			
			remoteViews.setTextViewText(R.id.edit_text_sync_date, context.getResources().getString(R.string.nulo));
		}
		else
		{					
	        // The sync date is passed to the Date constructor, so it is read as milliseconds since
	        // the epoch.
	        Date refreshDate = new Date(lastUserState.getSyncDate());
	        DateFormat sdf = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT, Locale.getDefault());
			remoteViews.setTextViewText(R.id.edit_text_sync_date, sdf.format(refreshDate));
		}
		
		
		// The photo view is only set when a photo exists, so otherwise the layout's own image
		// stays.
		if (lastUserState.getPhoto() != null)
		{			    		
			remoteViews.setBitmap(R.id.photo, "setImageBitmap", ImageUtils.drawableToBitmap(lastUserState.getPhoto()));			
		}
        
		// Update clock
		UserStateUtils.updateClock(remoteViews, userStateInfo, context, R.id.edit_current_state_time);
        
		// Update background
		updateBackground(resources.getDimensionPixelSize(R.dimen.ww4x1), resources.getDimensionPixelSize(R.dimen.wh4x1), remoteViews, ColorUtils.stringColorToRGB(lastUserState.getUserMacroStateColor()));
        
		// The user should be able to make more requests
        toggleButtonListeners(remoteViews, true);                        
        
        updateScreen(remoteViews);                
        // Restarts the clock timer after every successful render.
        UserStateUtils.startWidget4x1TimerClock(this.context);        
	}

	/**
	 * Returns true when at least one widget id is bound to this provider.
	 */
	private boolean isWidgetPlacedOnHomeScreen(Context context) {

		AppWidgetManager gm = AppWidgetManager.getInstance(context);
		int[] ids = gm.getAppWidgetIds(new ComponentName(context, QWidget.class));

		if (ids.length == 0) {
			return false;
		}

		return true;
	}

	/**
	 * Synchronized on this provider instance. It builds a one-element list holding the configured
	 * user id and starts the background load for the 4x1 widget.
	 */
	private synchronized void executeAsyncTask(Context context, boolean refresh) {
		
		log("QWidget : executeAsyncTask");
		
		List<Integer> userList = new ArrayList<Integer>();
		userList.add(ApplicationPreferences.getInstance(context).getUserId());
		
		log(userList.get(0).toString());

		// Load the state of the configured user in the background
		new UserStateLoadAsyncTask(context, userList, refresh, WidgetType.Widget4x1).execute();


	}

    /**
     * Tapping syncLayout sends BUTTON_REFRESH; middleLayout and the photo both send MIDDLE_LAYOUT.
     * Because those two intents have the same action, component and request code 0, they resolve
     * to the same PendingIntent.
     */
    private void registerButtonListeners(RemoteViews remoteViews){
    	
    	log("QWidget : setButtonListeners"); 
    	    	    	
        //selectIntent for syncLayout
        Intent intent = new Intent(context, QWidget.class);
        intent.setAction(BUTTON_REFRESH);
        PendingIntent selectPendingIntent = PendingIntent.getBroadcast(context,
        		0/*no requestCode*/, intent, 0/* no flags */);
        remoteViews.setOnClickPendingIntent(R.id.syncLayout, selectPendingIntent);
        

        //selectIntent for middleLayout
        Intent intent1 = new Intent(context, QWidget.class);
        intent1.setAction(MIDDLE_LAYOUT);
        PendingIntent selectPendingIntent1 = PendingIntent.getBroadcast(context,
        		0/*no requestCode*/, intent1, 0/* no flags */);
        remoteViews.setOnClickPendingIntent(R.id.middleLayout, selectPendingIntent1);
        
        //selectIntent for photo
        Intent intent2 = new Intent(context, QWidget.class);
        intent2.setAction(MIDDLE_LAYOUT);
        PendingIntent selectPendingIntent2 = PendingIntent.getBroadcast(context,
        		0/*no requestCode*/, intent2, 0/* no flags */);
        remoteViews.setOnClickPendingIntent(R.id.photo, selectPendingIntent2);
        
        
    }            
    
	/**
	 * Draws a w by h bitmap: a white rounded rectangle over the whole area, then, inset 2 px, a
	 * rounded rectangle with a vertical gradient from colorLightner(corBase) at the top to corBase
	 * at the bottom. The corner radius is h/18, so h=90 gives 5 px.
	 */
	private void updateBackground(int w, int h, RemoteViews remoteViews, int corBase) {
		
		
		log("QWidget : updateBackground");
		
    	Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

    	Canvas canvas = new Canvas(bitmap);
    	Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	Paint backgroundPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);

    	Paint paintWhite = new Paint();

    	paintWhite.setAlpha(255);
    	paintWhite.setStyle(Paint.Style.FILL_AND_STROKE);

    	paintWhite.setColor(Color.WHITE);
    	paintWhite.setStrokeWidth(0);
    	

    	Paint paint = new Paint();
    	paint.setAlpha(255);

    	paint.setStyle(Paint.Style.FILL_AND_STROKE);
    	paint.setColor(corBase);
    	paint.setStrokeWidth(0);
    	paint.setShader(new LinearGradient(0, 0, 0, h,
    			colorLightner(corBase), corBase, Shader.TileMode.CLAMP));

    	
    	RectF roundedWhiteRect = new RectF(0, 0, w, h);
    	float rr = h/18.0f;
    	RectF roundedDegRect = new RectF(2, 2, w - 2, h - 2);
    	canvas.drawRoundRect(roundedWhiteRect, rr, rr, paintWhite);
    	canvas.drawRoundRect(roundedDegRect, rr, rr, paint);
                
        remoteViews.setBitmap(R.id.bgImageView, "setImageBitmap", Bitmap.createBitmap(bitmap));
        
        // The sync icon and the four text colours all follow the same black or white contrast
        // choice for corBase.
        setSyncImage(remoteViews, corBase);
        
        // toHexString of an opaque ARGB value gives eight digits, and substring(2) drops the alpha
        // byte. Example: 0xFFFF8800 becomes "FFFF8800", then "FF8800".
        int contrastColor = contrastColorWithRGBCriteria(Integer.toHexString(corBase).toUpperCase(Locale.US).substring(2));
        
        remoteViews.setInt(R.id.edit_text_sync_date, "setTextColor", contrastColor);        		        	
        remoteViews.setInt(R.id.edit_text_state, "setTextColor", contrastColor);        	
        remoteViews.setInt(R.id.edit_text_macro_state, "setTextColor", contrastColor);        		        
        remoteViews.setInt(R.id.edit_text_name, "setTextColor", contrastColor);        		        
		
    }		 
	
	private void setSyncImage(RemoteViews remoteViews, int corBase) {
		
		// A white contrast colour means a dark background, so the light sync icon is used;
		// otherwise the black one.
		if (contrastColorWithRGBCriteria(Integer.toHexString(corBase).toUpperCase(Locale.US).substring(2)) == Color.WHITE)
		{
			remoteViews.setInt(R.id.syncImage, "setImageResource", R.drawable.ic_popup_sync);
		}
		else
		{
			remoteViews.setInt(R.id.syncImage, "setImageResource", R.drawable.ic_popup_sync_black);
		}
			
	}
	
    /**
     * Returns white when the HSV value is at most 0.80, otherwise black; for example a value of
     * 0.5 gives white.
     */
    public int contrastColorWithHSVCriteria(int backgroundColor){
		
    	float[] hsv = new float[3];
    	android.graphics.Color.colorToHSV(backgroundColor, hsv);
    	
    	log("QWidget : contrastColorWithHSVCriteria: "+ backgroundColor + ":" + hsv[2]);
		
		// If the brightness of the color is above 80%, then we will cover it with a black color.
		// If the brightness is below 80%, we will cover it with white.
		// 80% is an empirical value. You can change it if black/white doesn't look good against certain colors.    
    	
    	return (hsv[2] <= 0.80) ? Color.WHITE : Color.BLACK;
    }
    
    /**
     * Takes "RRGGBB" with an optional leading '#'. Any other length returns black, and non-hex
     * digits make parseInt throw.
     */
    public int contrastColorWithRGBCriteria(String backgroundColor){
    	
    	log("QWidget : contrastColorWithRGBCriteria:"+ backgroundColor);
    	
    	int red;
    	int green;
    	int blue;
    	int tres;
    	
    	if (backgroundColor.length() < 6 || backgroundColor.length() > 7)
    		return Color.BLACK;

    	int iniciaEm = backgroundColor.substring(0,1).equals("#") ? 1 : 0;

    	// Only the high hex digit of each channel is used
    	tres = iniciaEm + 1;
    	// The offsets pick characters 0, 2 and 4 after the optional '#', so each channel ranges 0
    	// to 15. Example "FF8800": red 15, green 8, blue 0, brightness 4.485 + 4.696 = 9.181,
    	// which is above 9, so the result is black.
    	red = Integer.parseInt(backgroundColor.substring(iniciaEm, tres),16); //hexadecimal
    	green = Integer.parseInt(backgroundColor.substring(tres+1, tres+2),16);//hexadecimal
    	blue = Integer.parseInt(backgroundColor.substring(tres+3, tres+4),16);//hexadecimal

    	double brightness = 0.299*red + 0.587*green + 0.114*blue;

    	return brightness > 9 ? Color.BLACK : Color.WHITE;

    }     
  
    /**
     * Keeps hue, saturation and value but sets alpha to 130 of 255. Drawn over the white fill, it
     * gives the lighter top of the gradient.
     */
    public int colorLightner(int backgroundColor){
    	float[] hsv = new float[3];
    	android.graphics.Color.colorToHSV(backgroundColor, hsv);
    	return android.graphics.Color.HSVToColor(130, hsv);
    }

    private void toggleButtonListeners(RemoteViews remoteViews, boolean enable) {
        log("QWidget : toggleButtonListeners(" + String.valueOf(enable) + ")");
            	        	
    	// Only syncLayout is enabled or disabled; the middle layout and photo stay clickable.
    	remoteViews.setBoolean(R.id.syncLayout, "setEnabled", enable);
    	
    	
    }    
    
    /**
     * Requires context to be set. updateAppWidget with the ComponentName applies these views to
     * every placed instance of this provider.
     */
    private void updateScreen(RemoteViews remoteViews){
    	
    	log("QWidget : updateScreen");
    	
    	if (thisWidget == null){
			thisWidget = new ComponentName(context, QWidget.class);    		
    	}
		
        // Push the views to the widget
        AppWidgetManager appWidgetManager = AppWidgetManager
    			.getInstance(context);
    	
        appWidgetManager.updateAppWidget(thisWidget, remoteViews);
    }
    

}
