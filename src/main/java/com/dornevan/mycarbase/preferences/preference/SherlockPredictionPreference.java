/*
 * Shows a diagnostic popup about the next predicted user state when the preference row is clicked.
 * A click starts BaseAsyncTask.execSimple with buildMessage as the producer and showMessage as the
 * consumer of its result. The task field allows only one build at a time, and showMessage clears
 * it. buildMessage asks the prediction repository for predictions and turns weekday and
 * minute-of-day slots into timestamps with toEpoch. It then uses isStateValid to compare the last
 * stored user state against the predicted one through the company's state grid.
 */
package com.dornevan.mycarbase.preferences.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.sherlock.room.entity.UserStatePrediction;
import com.dornevan.sherlock.room.entity.UserStateType;
import com.dornevan.sherlock.room.rep.UserStatePredictionRepository;
import com.dornevan.userstate.dataobj.UserStateGrid;
import com.dornevan.userstate.dataobj.UserStateInfo;
import com.dornevan.userstate.ticket.loaders.QuatenusCompanyUserStateGridTicketLoader;
import com.dornevan.utils.ViewUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

class SherlockPredictionPreference extends Preference {

	public SherlockPredictionPreference(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public SherlockPredictionPreference(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SherlockPredictionPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SherlockPredictionPreference(Context context) {
		super(context);
	}

	private BaseAsyncTask task = null;
	private View mView;
	
	@Override
	protected void onClick() {
		super.onClick();
		// The bound view is needed as the popup anchor. While a build is pending, task is
		// non-null, so repeated clicks are ignored until showMessage runs.
		if(mView!=null && task==null){
			task = BaseAsyncTask.execSimple(getContext(), context -> buildMessage(context), message -> showMessage(message));
		}
	}
	
	@Override
	protected void onBindView(View view) {
		// Keeps the last bound view so showMessage can anchor its popup on it.
		mView = view;
		super.onBindView(view);
	}
	
	private String buildMessage(Context context){
		StringBuilder sb = new StringBuilder();
		final int userId = AppPrefs.get().getUserId();
		final int companyId = AppPrefs.get().getCompanyId();
		final double minConfidence = MyCarApplicationPreferences.getInstance(getContext()).getSherlockUserStateMinConfidence();
		UserStatePredictionRepository predictionRepo = UserStatePredictionRepository.get(getContext());
		UserStatePrediction[] predictions = predictionRepo.getPredictNext(userId, companyId, minConfidence);
		// Any result other than exactly three predictions, including null, produces only "No
		// prediction at <minConfidence>". Index 0 is never read.
		if(predictions!=null && predictions.length==3){
			UserStatePrediction historic = predictions[1];
			UserStatePrediction notify = predictions[2];
			long historicEpoch = toEpoch(historic);
			long notifyEpoch = toEpoch(notify);
			UserStateType type = predictionRepo.getStateType(companyId, historic.getStateTypeId());
			DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
			boolean isValid = isStateValid(getContext(), companyId, userId, historic.getStateTypeId(), historicEpoch);
			sb.append("Min confidence at ");
			sb.append(minConfidence);
			sb.append("\n\n");
			sb.append("Notify at ");
			sb.append(df.format(notifyEpoch));
			sb.append("\n");
			sb.append("with ");
			// Rounds to two decimals. For example, 0.8567 becomes 85.67, which rounds to 86 and
			// then to 0.86.
			sb.append((Math.round(notify.getConfidence()*100.0))/100d);
			sb.append(" confidence");
			sb.append("\n\n");
			sb.append("Missing state");
			sb.append("\n");
			sb.append(type.getUserState().getStateDescription());
			sb.append("[");
			sb.append(type.getUserState().getUserStateConfigurationId());
			sb.append("]");
			sb.append("\n");
			sb.append("At ");
			sb.append(df.format(historicEpoch));
			sb.append("\n");
			sb.append("with ");
			sb.append((Math.round(historic.getConfidence()*100.0))/100d);
			sb.append(" confidence");
			sb.append("\n\n");
			sb.append("Is it valid ? ");
			if(isValid){
				sb.append("Yes");
				sb.append("\n\n");
			}else{
				sb.append("No");
				sb.append("\n\n");
			}
			sb.append("Last known user state");
			sb.append("\n");
			
			// Reads the stored state again, separately from the read inside isStateValid, to print
			// its description and configuration id.
			UserStateInfo info = UserStateInfo.readFromSharedPreferences(context, userId);
			
			if(info == null || !info.isValid()){
				sb.append("None");
			}else{
				sb.append(info.getUserStateDescription());
				sb.append(" [");
				sb.append(info.getUserStateConfigurationId());
				sb.append("]");
			}
			
		}else{
			sb.append("No prediction at "+minConfidence);
		}
		
		return sb.toString();
	}

	private void showMessage(String message){
		// Cleared before the empty check, so a later click can start a new build even when nothing
		// was shown.
		task = null;
		if(message != null && message.length()>0){
			ViewUtils.showSimpleTextPopup(mView, message);
		}
	}
	
	/**
	 * Starts from the current UTC time and moves forward one day at a time until DAY_OF_WEEK
	 * matches. A slot on today's weekday therefore resolves to today, even if that time has
	 * already passed. The hour and minute come from the midnight offset: 615 gives 10:15.
	 */
	private long toEpoch(UserStatePrediction prediction){
		final int day = prediction.getDayOfWeek();
		final int hour = (prediction.getMidnightOffsetMinute() / 60);
		final int min = (prediction.getMidnightOffsetMinute()%60);
		final int userStateTypeId = prediction.getStateTypeId();
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		while(cal.get(Calendar.DAY_OF_WEEK) != day){
			cal.add(Calendar.DAY_OF_YEAR, 1);
		}
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, min);
		cal.set(Calendar.SECOND, 0);
		return cal.getTimeInMillis();
	}
	
	/**
	 * Returns false when there is no valid stored state or when the stored state is not earlier
	 * than historicPredictedDate. Otherwise it finds both states in the company grid and decides
	 * by the predicted state's super and start flags, as traced in the branches below.
	 */
	public boolean isStateValid(Context context, int companyCoreId, long userId, int pradictedStateTypeId, long historicPredictedDate){
		UserStateInfo userStateInfo = UserStateInfo.readFromSharedPreferences(context, (int)userId);
		if(userStateInfo == null || !userStateInfo.isValid() || userStateInfo.getUserStateUTCDateEpoch()>=historicPredictedDate){
			return false;
		}
		
		QuatenusCompanyUserStateGridTicketLoader stateGride = new QuatenusCompanyUserStateGridTicketLoader(companyCoreId);
		ArrayList<UserStateGrid> gridStates = stateGride.load(context, ApplicationPreferences.getInstance(), true, true, true, null);
		if(gridStates.isEmpty()){
			return false;
		}
		// Indexes grid rows by configuration id. A later row with the same id replaces an earlier
		// one.
		SparseArray<UserStateGrid> userStateGrids = new SparseArray<>();
		for (UserStateGrid userStateGrid : gridStates) {
			userStateGrids.put(userStateGrid.getUserStateConfigurationId(), userStateGrid);
		}
		
		final UserStateGrid currentState = userStateGrids.get(userStateInfo.getUserStateConfigurationId());
		// The predicted id is looked up with the same configuration-id key as the current state.
		final UserStateGrid predictionState = userStateGrids.get(pradictedStateTypeId);
		
		if(predictionState == null || currentState == null){
			return false;
		}else if(predictionState.isSuperState()){
			if(predictionState.isStartState()){/*check parent and timeout*/
				// A predicted super start state counts as valid at once when it is the parent of
				// the current state.
				boolean isValid = predictionState.getUserStateConfigurationId() == currentState.getParentId();
				if(isValid){
					return isValid;
				}
				
				// Integer division truncates. For example, a stored state at 09:00 and a
				// prediction at 10:30 give 90 minutes. That is valid when the current state's max
				// duration is 60, and not valid when it is 120.
				long durationS = ((historicPredictedDate-userStateInfo.getUserStateUTCDateEpoch())/1000);
				long durationMin = durationS/60;
				
				/*within max duration*/
				if(currentState.getMaxDuration()>=durationMin){
					return false;
				}else{/*above max duration*/
					return true;
				}
			}else{/*check different state*/
				// For a super state that is not a start state, it is valid whenever the current
				// state is a different state.
				return (predictionState.getUserStateConfigurationId() != currentState.getUserStateConfigurationId());
			}
		}else{
			if(predictionState.isStartState()){/*check endstate or super start state*/
				// For a predicted plain start state, a current super state must itself be a start
				// state, and a current plain state must be an end state.
				if(currentState.isSuperState()){
					return currentState.isStartState();
				}else{
					return currentState.isEndState();
				}
			}else{/*check under same super state */
				// For a plain state that is not a start state, it is valid only when the current
				// state is its parent.
				return (predictionState.getParentId() == currentState.getUserStateConfigurationId());
			}
		}
	}
}
