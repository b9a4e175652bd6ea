/*
 * Helpers for the user state widgets. They send implicit broadcasts that ask for a refresh or
 * report that loading has finished. They read the last saved user state together with the user's
 * photo and turn its age into compact text. They also schedule and cancel repeating AlarmManager
 * broadcasts for the preferences refresh and for the two widget clocks. Each start method first
 * cancels the PendingIntent for the same action, so calling it again replaces the alarm instead of
 * adding a second one. The preferences timer also keeps a static flag under a mutex, so it is
 * scheduled once until cancelPreferencesTimer clears the flag.
 */
package com.dornevan.userstate.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.dal.ImageTargetType;
import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.userstate.R;
import com.dornevan.userstate.contract.IUserStatePreference;
import com.dornevan.userstate.dataobj.UserStateInfo;
import com.dornevan.userstate.dataobj.WidgetType;
import com.dornevan.utils.DateUtils;
import com.dornevan.utils.IntentUtils;
import com.dornevan.utils.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class UserStateUtils {
	
	public static final  boolean DBG = false;
	
	private static final String LOG_TAG = "UserStateUtils";
	
	public static DateFormat dateFormatLocal = new SimpleDateFormat("dd MMM",  Locale.getDefault());
	
	public static DateFormat timeFormatLocal =  SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT, Locale.getDefault());

	/**
	 * Built in the default time zone; it becomes UTC only once the constructor below has run.
	 */
	public static DateFormat dateFormatUTC = new SimpleDateFormat("dd MMM",  Locale.getDefault());

	public static DateFormat timeFormatUTC =  SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT, Locale.getDefault());
	
	
	/**
	 * The four formats are static and shared, so every construction sets their time zones again
	 * for all callers.
	 */
	public UserStateUtils() {
		dateFormatLocal.setTimeZone(TimeZone.getDefault());
		timeFormatLocal.setTimeZone(TimeZone.getDefault());
		
		dateFormatUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
		timeFormatUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	public static void broadcastToRefresh(Context context) {
		Intent intent = new Intent();
		intent.setAction(UserStateConstants.REFRESH_BROADCAST);
		IntentUtils.sendImplicitBroadcast(context,intent);
	}
	
	/**
	 * Sends one broadcast per widget covered by type: two for Both and one for a single widget.
	 * Any other value, including null, sends nothing, because only == comparisons are used.
	 */
	public static void broadcastFinishLoading(Context context, WidgetType type) {
		ArrayList<String> widgets = new ArrayList<String>();
		if (type == WidgetType.Both){
			widgets.add(UserStateConstants.FINISH_LOADING_4x1_WIDGET);
			widgets.add(UserStateConstants.FINISH_LOADING_4x4_WIDGET);
		}
		else if (type == WidgetType.Widget4x1) {
			widgets.add(UserStateConstants.FINISH_LOADING_4x1_WIDGET);
		}
		else if (type == WidgetType.Widget4x4) {
			widgets.add(UserStateConstants.FINISH_LOADING_4x4_WIDGET);
		}
		
		for(String message : widgets) {
			Intent intent = new Intent();
			intent.setAction(message);
			IntentUtils.sendImplicitBroadcast(context,intent);
		}
	}

	/**
	 * Returns null when no state is saved for userId. Otherwise it attaches the photo from
	 * ImageManager, keyed by the stored state's own user id, and leaves the photo unchanged when
	 * no image is found.
	 */
	public static UserStateInfo readLastUserState(Context context, int userId) {

		UserStateInfo ret = UserStateInfo.readFromSharedPreferences(context, userId);
		
		if (ret != null) {
			     
			ImageManager imageManager = ServiceFactory.getInstance().getService(ImageManager.class, context);

			Drawable photo = imageManager.getImage(0, ret.getUserId(), ImageTargetType.USER);
			
			if (photo != null) {
				ret.setPhoto(photo);
			}			
		}

		
		return ret;
	}

	/**
	 * Builds a compact elapsed time text such as "5s", "4m" or "1h".
	 * Returns an empty string when either date is 0.
	 * @param context
	 * @param createDateLong
	 * @param currentDateLong
	 * @param addElapsedLabelInTheText
	 * @return
	 */
	public static String getElappsedString(Context context, long createDateLong, long currentDateLong, boolean addElapsedLabelInTheText) {
		
		String ret = "";
		
		if (createDateLong != 0 && currentDateLong != 0) {
			
			long dateUTCMillis = createDateLong;
			long currentDateMillis = currentDateLong;
			
			// Compares whole seconds and never gets a negative value: a create time of 10,000 ms
			// and a current time of 4,000 ms give max(4 - 10, 0) = 0.
			long dateDiffSeconds = getElapsedTimeInSeconds(currentDateMillis / 1000, dateUTCMillis / 1000);
						
			if (dateDiffSeconds < 0) {
				dateUTCMillis = currentDateMillis;
				dateDiffSeconds = 0;
			}
			
			//Transforma a data de criacao do userstate no horario local do usuario (apenas a hora fica correta)
			Calendar createDateCalendar = Calendar.getInstance(TimeZone.getDefault());
			createDateCalendar.setTime(new Date(dateUTCMillis));
			
			Calendar currentCalendar = Calendar.getInstance(TimeZone.getDefault());
			currentCalendar.setTime(new Date(currentDateMillis));
									
			//DateDiff no Fuso Horario do Usuario
			if (dateDiffSeconds < (60*5)) {
				ret = DateUtils                 
						.dateDiffInSeconds(context,	createDateCalendar.getTime(), currentCalendar.getTime(), 2, 3)
						.replace(" ", "");
			} else {
				ret = DateUtils                 
						.dateDiffInMinutes(context,	createDateCalendar.getTime(), currentCalendar.getTime(), 2, 3)
						.replace(" ", "");
			}
			
			if (ret.length() > 0) {
					
				// Only the first character is checked, so an input of "05s" becomes "5s" and "0"
				// becomes empty.
				if (ret.substring(0, 1).equals("0")) {
					ret = ret.substring(1, ret.length());
				}
				
				//Drops the trailing letter when the text holds more than one letter
				if (StringUtils.countLetters(ret) > 1)
					if (Character.isLetter(ret.charAt(ret.length() - 1)))
					{
						ret = ret.substring(0, ret.length() - 1);
					}
			}
		
			// Empty happens when DateUtils returned nothing or when the trimming above removed
			// everything, as with "0".
			if (ret.length() == 0) {
				ret = "0s";
			}
			
			//add the elapsed label before the numbers
			if (addElapsedLabelInTheText) {
				// Puts the localized R.string.elapsed label and a colon in front, giving label +
				// ": 5s".
				ret = context.getResources().getString(R.string.elapsed)	+ ": " + ret;			
			}
		}
		
		return ret;
	}
	
	
	//TIMER
	
	private static boolean timerPrefAlreadyScheduled = false;
	/**
	 * Lock for the flag's getter and setter. It is a different lock from the class monitor held by
	 * the static synchronized start and cancel methods.
	 */
	private static Object mutex = new Object();
	
	/**
	 * The interval is read on every call, but it is used only while the flag is false. An interval
	 * of 0, from preference 0 or an unmapped index, leaves both the alarm and the flag unset.
	 */
	public static synchronized void startPreferencesTimer(Context context) {
		
		log("startPreferencesTimer");
		long timerInterval = lerPreferenciasRefreshInterval(context);
		
		if (!isTimerPrefAlreadyScheduled()) {
		
			if (timerInterval != 0) {
				
				setTimerPrefAlreadyScheduled(true);
				
				log("startTimer(): Starting timer to update widget");

				//get a reference to the system so we can setup the repeating queue.
				AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				
				// The same action with request code 0 matches the earlier PendingIntent, which is
				// why the cancel below removes the previous alarm.
				PendingIntent intent = createPreferencesIntent(context);
				
				//Cancel an already scheduled update.
				alarm.cancel(intent);

				//Adjust the time datetime to today + 1 segundo
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(System.currentTimeMillis());
				cal.add(Calendar.SECOND, 1);
				long time = cal.getTimeInMillis();

				//schedule the time next update based off the current time (which is now)
				alarm.setRepeating(AlarmManager.RTC, time, timerInterval, intent);
			}
			else {
				log("startTimer(): Refresh Interval is Disabled");
			}
		} 
	}

	/**
	 * Cancels through an equal PendingIntent and then clears the flag, so the next
	 * startPreferencesTimer schedules again. Calling it when nothing is scheduled only clears the
	 * flag.
	 */
	public static synchronized void cancelPreferencesTimer(Context context) {
		
		log("cancelPreferencesTimer");
		
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(createPreferencesIntent(context));
		setTimerPrefAlreadyScheduled(false);
	}

	/**
	 * Request code 0 with a fixed action makes every call match the same PendingIntent, so start
	 * and cancel act on one alarm.
	 */
	public static PendingIntent createPreferencesIntent(Context context) {

		Intent iniciarTimer = new Intent();
		iniciarTimer.setAction(UserStateConstants.WIDGET_UPDATE_INTERVAL_PREFERENCES);
		return PendingIntent.getBroadcast(context, 0, iniciarTimer, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Returns milliseconds. Any preferences object that does not implement IUserStatePreference,
	 * null included, gets the 20-minute default of 1,200,000 ms.
	 */
	public static long lerPreferenciasRefreshInterval(Context context) {
        
		long timerInterval = 0;
        
		ServiceFactory serviceFactory = ServiceFactory.getInstance();
		
		IApplicationMetaProperties appProperties = serviceFactory.getService(
				IApplicationMetaProperties.class, context);
		
		Object objPref = appProperties.getApplicationPreferences();

        if (!(objPref instanceof IUserStatePreference))
        	
        	timerInterval = 1000*60*20;		//20 mins is the default refresh time
        	
        else {
        	
        	IUserStatePreference prefs = (IUserStatePreference)objPref;
    		// For example, index 2 gives 600,000 ms.
    		timerInterval =	convertePreferenciasEmMillis(prefs.getRefreshInterval());
        }

		return timerInterval;
    }
	
	
	////////////////////////////////////////////////
	///
	///	Check and works with the AlreadyScheduled
	///
	///////////////////////////////////////////////
	public static boolean isTimerPrefAlreadyScheduled() {
		
		boolean result = false;
		
		synchronized (mutex) {
			result = timerPrefAlreadyScheduled;			
		}
		
		log("isTimerPrefAlreadyScheduled: " + String.valueOf(result));
		
		return 	result;
	}
	
	public static void setTimerPrefAlreadyScheduled(boolean st) {

		log("setTimerPrefAlreadyScheduled: " + String.valueOf(st));
		
		synchronized (mutex) {
			timerPrefAlreadyScheduled = st;
		}		
	}
	
	
	//TIMERCLOCK

	public static void updateClock(RemoteViews remoteViews,
			UserStateInfo localUserStateInfo, Context context, int textViewId) {

		long now = System.currentTimeMillis();

		// The stored epoch is in seconds and is scaled to milliseconds, so 1,700,000,000 becomes
		// 1,700,000,000,000. A stored 0 stays 0, and getElappsedString then returns empty text.
		long createDate = localUserStateInfo.getUserStateUTCDateEpoch() * 1000;

		String strValue = getElappsedString(context, createDate, now, false); 

		remoteViews.setTextViewText(textViewId, strValue);
	}
	
	/**
	 * Same elapsed text as the RemoteViews overload, written directly into tv.
	 */
	public static void updateClock(TextView tv,
			UserStateInfo localUserStateInfo, Context context, int textViewId) {

		long now = System.currentTimeMillis();

		long createDate = localUserStateInfo.getUserStateUTCDateEpoch() * 1000;
		
		String strValue = getElappsedString(context, createDate, now, false); 

		tv.setText(strValue);
	}	
	
	
	/**
	 * The tick is chosen once, from the state's age at this moment, so it only grows when this
	 * method runs again. The age in seconds compares DateUtils.getCurrentDateInEpoch() divided by
	 * 1000 with the stored state epoch.
	 */
	public static void startWidget4x1TimerClock(Context context) {
		
		UserStateInfo localUserStateInfo = readLastUserState(context, AppPrefs.get().getUserId());

		//Descobre o tempo decorrido na api nesta hora
		long elapsedTimeInSeconds = DateUtils
				.getElapsedTimeInSeconds(DateUtils.getCurrentDateInEpoch() / 1000,
						localUserStateInfo.getUserStateUTCDateEpoch());
		
		//Descobre o timerTick da atualizacao do estado abaixo do tempo atual
		long timerTickSecondsToChange = calcTimerTick(elapsedTimeInSeconds);

		// get a reference to the system so we can setup the repeating queue.
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		PendingIntent intent = criarIntentClock(context, UserStateConstants.WIDGET4x1_UPDATE_CLOCK);
		
		// Cancel an already scheduled update.
		alarm.cancel(intent);

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		// The first alarm fires one tick from now. A state 10 minutes old gives a 60 s tick, so
		// the first broadcast comes 60 s later and then repeats every 60,000 ms.
		cal.add(Calendar.SECOND, (int)timerTickSecondsToChange);
		
		long timerInterval = 1000 * timerTickSecondsToChange;
		long time = cal.getTimeInMillis();
		
		alarm.setRepeating(AlarmManager.RTC, time, timerInterval, intent);
	}

	/**
	 * Needs no saved state: it replaces any previous 4x4 clock alarm with one whose interval does
	 * not depend on the state's age.
	 */
	public static void startWidget4x4TimerClock(Context context) {
		
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		PendingIntent intent = criarIntentClock(context, UserStateConstants.WIDGET4x4_UPDATE_CLOCK);

		// Cancel an already scheduled update.
		alarm.cancel(intent);

		// RTC trigger times are epoch milliseconds, so the one added below is a single
		// millisecond.
		long time = System.currentTimeMillis();
		
		//First tick right away, then repeats every minute (60 seconds)
		time = time + 1;
		long timerInterval = 1000 * 60;
		
		alarm.setRepeating(AlarmManager.RTC, time, timerInterval, intent);
	}

	/**
	 * Picks the clock refresh interval, in seconds, from the elapsed time:
	 * under 5 minutes it ticks every 5 seconds,
	 * under 1 day every minute,
	 * otherwise every 5 minutes.
	 * */
	private static long calcTimerTick(long elapsedTimeInSeconds) {
		//Descobre o timerTick da atualizacao do estado abaixo do tempo atual
		long timerTickSecondsToChange = 5;	//5 segundos	
		
		// Boundaries are exclusive: 299 s gives 5, 300 s gives 60, 86,399 s gives 60 and 86,400 s
		// gives 300.
		if (elapsedTimeInSeconds < (60*5))
		{
			timerTickSecondsToChange = 5;
		}
		else if (elapsedTimeInSeconds < (60*60*24))
		{
			timerTickSecondsToChange = 60;
		}
		else
		{
			timerTickSecondsToChange = (60*5);
		}
			
		return timerTickSecondsToChange;
	}

    /**
     * Cancels only the 4x1 clock; the 4x4 alarm has another action and is left running.
     */
    public static void cancelWidget4x1TimerClock(Context context) {
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(criarIntentClock(context, UserStateConstants.WIDGET4x1_UPDATE_CLOCK));
    }

    public static void cancelWidget4x4TimerClock(Context context) {
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(criarIntentClock(context, UserStateConstants.WIDGET4x4_UPDATE_CLOCK));
    }


	/**
	 * Both clocks use request code 0 and differ only by action, which is enough for AlarmManager
	 * to keep them as separate alarms.
	 */
	private static PendingIntent criarIntentClock(Context context, String action) {

		Intent intent = new Intent();
		intent.setAction(action);
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}	
	
	
	//Preferences

	private static long convertePreferenciasEmMillis(int prefs) {
		
		// Indexes 1 to 5 map to 5, 10, 20, 30 and 60 minutes in milliseconds. Index 0, or any
		// other value whether negative or above 5, gives 0, which startPreferencesTimer treats as
		// disabled.
		long ret = 0;
		
		switch (prefs) {
		case 0:
			ret = 0;
			break;
		
		case 1:
			ret = 1000 * 5 * 60;	//1000*60*5 (5 minutes)
			break;
		case 2:
			ret = 1000 * 10 * 60;	//1000*60*10 (10 minutes)
			break;
		case 3:
			ret = 1000 * 20 * 60;	//1000*60*20 (20 minutes)
			break;
			
		case 4:
			ret = 1000 * 30 * 60;	//1000*60*30 (30 minutes)
			break;
			
		case 5:
			ret = 1000 * 60 * 60;	//1000*60*60 (60 minutes)
			break;
			
		}
		
		return ret;
	}
	
	/**
	 * Clamps to 0 instead of going negative, so (100, 40) gives 60 and (40, 100) gives 0. The
	 * units are whatever the caller passes.
	 */
	public static long getElapsedTimeInSeconds(long dateLeft, long dateRight) {
		
		if (dateLeft < dateRight)
			return 0;
		else
			return dateLeft - dateRight;
	}

	/**
	 * Discards every message, so the log calls throughout this class produce no output.
	 */
	private static void log(String msg) {
	}
}
