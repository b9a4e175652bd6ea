/*
 * Shows the tracker tile, and uses an internal mode built on the local event queue when
 * isTrackerInstalled reports no tracker. Each override checks isTrackerInstalled first and hands
 * off to DashboardTrackerFragment when it returns true. Otherwise it counts the not-sent events
 * through BaseAsyncTask, wraps that count in a TrackerInfo with the preference URL used for both
 * server slots, and refreshes the tile. In that mode locationUpdateRun reposts itself on the
 * parent's mHandler, so the call from initTrackerInfo starts a loop that repeats every
 * UPDATE_FREQUENCY.
 */
package com.bravaren.dashboard.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatImageView;

import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.eventsqueuer.database.helper.EQEventHelper;
import com.dornevan.eventsqueuer.ui.EQPendingEventsActivity;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.utils.TrackerInfo;
import com.bravaren.R;

public class DashboardEQTrackerFragment extends DashboardTrackerFragment {

	public DashboardEQTrackerFragment() {
		// Required empty public constructor
	}

	public static DashboardEQTrackerFragment newInstance() {
		final Bundle args = new Bundle();
		final DashboardEQTrackerFragment fragment = new DashboardEQTrackerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void pendingLocationsClick(final Context context) {
		if (isTrackerInstalled(context)) {
			super.locationUpdateRun();
		} else {
			final String url = AppPrefs.get(context).getUrl();
			BaseAsyncTask.execSimple(this, fragment -> new TrackerInfo(EQEventHelper.getNotSentCount(), url, url),
					info -> {
						// The callback runs later. The isAdded check drops the result if the
						// fragment was detached by then, so info and the views are touched only
						// while it is attached.
						if (isAdded()) {
							this.info = info;
							updatePendingLocations(this.info.getPendingLocations());
						}
					});
		}
	}

	@Override
	protected void setTrackerIcon(final AppCompatImageView clickableImageView) {
		if (isTrackerInstalled(getContext().getApplicationContext())) {
			super.setTrackerIcon(clickableImageView);
		} else {
			final int resIdLogo = getResources()
					.getIdentifier("ic_icon_tracker_wrapper", "drawable", clickableImageView.getContext().getPackageName());
			// getIdentifier returns 0 when no drawable has that name, and the application logo is
			// then used instead.
			clickableImageView.setImageResource((resIdLogo != 0) ? resIdLogo : clickableImageView.getContext()
					.getApplicationInfo().logo);
		}
	}

	@Override
	protected void initTrackerInfo() {
		// Setup is skipped while mDrawablesMap is empty or the fragment has no context.
		if (!mDrawablesMap.isEmpty()) {
			final Context context = getContext();
			if (context != null) {
				if (isTrackerInstalled(context)) {
					super.initTrackerInfo();
				} else {
					trackerVersionLive.setValue(getString(R.string.eq_internal_mode));
					hasTrackerLive.setValue(true);
					locationUpdateRun();
				}
			}
		}
	}

	@Override
	public void openTracker(final Context context) {
		if (isTrackerInstalled(context)) {
			super.openTracker(context);
		} else {
			final Intent intent = new Intent(context, EQPendingEventsActivity.class);
			// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the given context is not an
			// Activity, such as an application context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	@Override
	protected void locationUpdateRun() {
		final Context context = getContext();
		if (context != null) {
			if (isTrackerInstalled(context)) {
				super.locationUpdateRun();
			} else {
				final String url = AppPrefs.get(context).getUrl();
				BaseAsyncTask.execSimple(this, fragment -> new TrackerInfo(EQEventHelper.getNotSentCount(), url, url),
						info -> {
							if (isAdded()) {
								this.info = info;
								updateServer1();
								updateServer2();
								updatePendingLocations(this.info.getPendingLocations());
								// Removing the runnable before posting it again keeps a single
								// pending copy. Repeated calls from clicks or initTrackerInfo
								// therefore do not stack parallel loops.
								mHandler.removeCallbacks(mLocationUpdateRunnable);
								mHandler.postDelayed(mLocationUpdateRunnable, UPDATE_FREQUENCY);
							}
						});
			}
		}
	}

}
