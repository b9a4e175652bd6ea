/*
 * Shows stored mosaic events as pages of a ViewPager, each page a fragment chosen by view type,
 * and shows the selected event's description, date and address in three text views. initActivity
 * reads the extras and starts a background load; onEventsLoaded fills mEvents, finds the tapped
 * event and only then sets the adapter, so every method that indexes mEvents runs after that load.
 * A Handler posting mNextPage drives play mode, and setPlaying is the one place that starts or
 * stops it. The options menu reads mEvents, mPlaying and mSpeed, so each change to them is
 * followed by invalidateOptionsMenu.
 */
package com.quarotor.ui.mosaic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.dal.MosaicEvent;
import com.dornevan.mycarbase.database.helper.MainDataHelper;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.zenverio.R;
import com.quarotor.ui.mosaic.enums.MosaicViewTypeEnum;
import com.quarotor.ui.mosaic.enums.PlayingSpeedEnum;
import com.quarotor.ui.mosaic.ui.fragments.DetailsFragment;
import com.quarotor.ui.mosaic.ui.fragments.MapDetailsFragment;
import com.quarotor.ui.mosaic.ui.fragments.MosaicDetailsBaseFragment;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The events of the mosaic one page each, starting at the one tapped ("mosaicEventLocationId"),
 * in the mosaic's order: the photo in the photo view type, otherwise the map. The events are read
 * back from the stored mosaic events. "Play" turns the pages by itself at the chosen speed.
 */
public class MosaicDetailViewPagerActivity extends QuatenusFlatActivity {

    /**
     * Intent extra keys; the view type extra carries a MosaicViewTypeEnum id, read back through
     * byId.
     */
    public static final String EXTRA_LOCATION_ID = "mosaicEventLocationId";
    public static final String EXTRA_THUMB_IMAGE_PATH = "thumbImagePath";
    public static final String EXTRA_VIEW_TYPE = "viewType";

    /**
     * Bundle key of the play speed, saved by enum name so it survives recreation; play itself
     * always starts stopped.
     */
    private static final String STATE_SPEED = "speed";

    private ViewPager mViewPager;
    private ProgressBar mProgressBar;
    private TextView mDescription;
    private TextView mDate;
    private TextView mAddress;

    /**
     * Filled once by onEventsLoaded and not changed after; pager positions are indexes into it.
     */
    private final List<MosaicEvent> mEvents = new ArrayList<>();
    private long mLocationId;
    private String mThumbImagePath;
    private MosaicViewTypeEnum mViewType;
    /**
     * Index in mEvents of the tapped event, -1 until found; it also marks the one page that gets
     * the thumbnail and the preload flag.
     */
    private int mStartPosition;
    /**
     * Fragment of the page on screen, set in setPrimaryItem; null until the pager first settles,
     * so share does nothing before then.
     */
    private MosaicDetailsBaseFragment mCurrentFragment;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread creating the
     * activity, the main thread, and mNextPage may touch views.
     */
    private final Handler mPlayHandler = new Handler();
    private boolean mPlaying = false;
    private PlayingSpeedEnum mSpeed = PlayingSpeedEnum._1X;
    /**
     * Turns one page and posts itself again after mSpeed's delay; with 5 events, from page 3 it
     * moves to 4 and reposts, then at 4 the next index 5 is not below 5, so play stops.
     */
    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            int next = mViewPager.getCurrentItem() + 1;
            if (next < mEvents.size()) {
                mViewPager.setCurrentItem(next, true);
                mPlayHandler.postDelayed(this, mSpeed.getSpeed());
            } else {
                // the last event: the play stops there
                setPlaying(false);
            }
        }
    };

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // A missing id becomes -1; an id that no loaded event carries makes onEventsLoaded finish
        // the activity.
        mLocationId = extras != null ? extras.getLong(EXTRA_LOCATION_ID, -1) : -1;
        mThumbImagePath = extras != null ? extras.getString(EXTRA_THUMB_IMAGE_PATH) : null;
        // If byId gives null, the check below falls back to the photo view type.
        mViewType = MosaicViewTypeEnum.byId(extras != null ? extras.getInt(EXTRA_VIEW_TYPE, MosaicViewTypeEnum.ONLY_FOTO.id()) : MosaicViewTypeEnum.ONLY_FOTO.id());
        if (mViewType == null) {
            mViewType = MosaicViewTypeEnum.ONLY_FOTO;
        }
        if (savedInstanceState != null) {
            // Restores the speed chosen before recreation; the saved name must be a
            // PlayingSpeedEnum constant for valueOf to accept it.
            mSpeed = PlayingSpeedEnum.valueOf(savedInstanceState.getString(STATE_SPEED, mSpeed.name()));
        }

        mViewPager = findViewById(R.id.activity_mosaic_detail_pager);
        mProgressBar = findViewById(R.id.activity_mosaic_detail_pager_progress);
        mDescription = findViewById(R.id.activity_mosaic_detail_event_desc);
        mDate = findViewById(R.id.activity_mosaic_detail_event_time);
        mAddress = findViewById(R.id.activity_mosaic_detail_event_address);

        // Every page change, by swipe or by play, refreshes the text views; the start page is
        // filled by onEventsLoaded directly.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showEventInfo(position);
            }
        });

        // Runs the query off the UI thread and hands the list to onEventsLoaded, sorted newest
        // first by locationDateEpoch, with the raw event numbers stored as excluded in preferences
        // left out.
        BaseAsyncTask.execSimple(getApplicationContext(), context -> {
            MyCarApplicationPreferences preferences = MyCarApplicationPreferences.getInstance(context);
            return MainDataHelper.MosaicEvents.getAll(context, "locationDateEpoch DESC", preferences.getExcludedMosaicRawEventsNumbers(context));
        }, this::onEventsLoaded);
    }

    private void onEventsLoaded(ArrayList<MosaicEvent> events) {
        // The load may finish after the activity is destroyed, so nothing is touched then.
        if (isActivityDestroyed()) {
            return;
        }
        mProgressBar.setVisibility(View.GONE);
        // Reset before the search, so a failed or empty load lands on the finish branch.
        mStartPosition = -1;
        if (events != null) {
            mEvents.addAll(events);
            // Linear search for the first event with the tapped location id; with duplicates the
            // earliest in the list, that is the newest, wins.
            for (int i = 0; i < mEvents.size(); i++) {
                if (mEvents.get(i).getLocationId() == mLocationId) {
                    mStartPosition = i;
                    break;
                }
            }
        }
        // the event is no longer stored: nothing to show
        if (mStartPosition < 0) {
            finish();
            return;
        }
        // The adapter is set only now, so getItem and getCount never see a partly filled list; the
        // jump to the start page is not animated.
        mViewPager.setAdapter(new EventsPagerAdapter());
        mViewPager.setCurrentItem(mStartPosition, false);
        showEventInfo(mStartPosition);
        // Rebuilds the menu, whose items stayed hidden while mEvents was empty.
        invalidateOptionsMenu();
    }

    private void showEventInfo(int position) {
        // Guards against positions outside the list, such as calls before the load.
        if (position < 0 || position >= mEvents.size()) {
            return;
        }
        MosaicEvent event = mEvents.get(position);
        String description = !TextUtils.isEmpty(event.getEventTypeDescription()) ? event.getEventTypeDescription()
                : getString(R.string.generic_not_available);
        // With a device name the text is the name, a hyphen, then the description, so A and B give
        // "A - B"; without one only the description shows.
        mDescription.setText(TextUtils.isEmpty(event.getDeviceName()) ? description : event.getDeviceName() + " - " + description);

        String date = "";
        // A date of zero or below leaves the text empty.
        if (event.getLocationDateInEpoch() > 0) {
            // the event dates hold the local time read as UTC
            DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            date = dateFormat.format(new Date(event.getLocationDateInEpoch()));
        }
        mDate.setText(date);

        // The nearest named geo object wins over the raw address; with both missing the text view
        // is emptied.
        String address = event.getNearestGeoObjectName();
        if (TextUtils.isEmpty(address)) {
            address = event.getLocationAddress();
        }
        mAddress.setText(TextUtils.isEmpty(address) ? "" : address);
    }

    // region Play

    private void setPlaying(boolean playing) {
        mPlaying = playing;
        // Any pending step is dropped first, so toggling or a speed change never leaves two posts
        // running at once, which would turn pages twice as often.
        mPlayHandler.removeCallbacks(mNextPage);
        if (playing) {
            // The first page turn comes one full delay after play starts.
            mPlayHandler.postDelayed(mNextPage, mSpeed.getSpeed());
        }
        invalidateOptionsMenu();
    }

    @Override
    protected void onPause() {
        // Play stops whenever the activity leaves the foreground, so the Handler keeps no posts
        // for a paused screen.
        setPlaying(false);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the speed is saved; play is already off after onPause.
        outState.putString(STATE_SPEED, mSpeed.name());
    }

    // endregion

    // region Menu

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_mosaic_detail_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Before the load finishes every item is hidden; onEventsLoaded rebuilds the menu
        // afterwards.
        boolean hasEvents = !mEvents.isEmpty();
        menu.findItem(R.id.action_mosaic_detail_play).setVisible(hasEvents)
                .setTitle(mPlaying ? R.string.mosaic_pause : R.string.mosaic_play);
        menu.findItem(R.id.action_mosaic_detail_speed).setVisible(hasEvents)
                .setTitle(getString(R.string.mosaic_speed) + " " + mSpeed.getName());
        menu.findItem(R.id.action_mosaic_detail_share).setVisible(hasEvents);
        menu.findItem(R.id.action_mosaic_detail_video).setVisible(hasEvents);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_mosaic_detail_play) {
            // One item toggles both ways; its title follows mPlaying in onPrepareOptionsMenu.
            setPlaying(!mPlaying);
            return true;
        } else if (id == R.id.action_mosaic_detail_speed) {
            // While playing, setPlaying(true) restarts the wait with the new delay, counted from
            // now; when stopped only the title changes.
            mSpeed = mSpeed.next();
            if (mPlaying) {
                setPlaying(true);
            } else {
                invalidateOptionsMenu();
            }
            return true;
        } else if (id == R.id.action_mosaic_detail_share) {
            if (mCurrentFragment != null) {
                mCurrentFragment.shareImage();
            }
            return true;
        } else if (id == R.id.action_mosaic_detail_video) {
            // Reached only with events loaded, since the item is hidden otherwise; the current
            // pager item indexes mEvents.
            MosaicEvent event = mEvents.get(mViewPager.getCurrentItem());
            Intent video = new Intent(this, MosaicVideoPlayer.class);
            video.putExtra(MosaicVideoPlayer.LOCATION_ID, event.getLocationId());
            // A null raw event number is sent as -1.
            video.putExtra(MosaicVideoPlayer.LOCATION_RAW_EVENT_NUMBER, event.getRawEventNumber() == null ? -1 : event.getRawEventNumber());
            startActivity(video);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // endregion

    /**
     * One fragment a stored event; the tapped one gets the thumbnail of its grid cell to show while
     * its photo loads.
     */
    private class EventsPagerAdapter extends FragmentStatePagerAdapter {

        EventsPagerAdapter() {
            // Only the page on screen is resumed; neighbours stay at most started, and off-screen
            // fragments are destroyed with their state kept.
            super(getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            MosaicEvent event = mEvents.get(position);
            // Only the tapped page gets the thumbnail path and the preload flag, so the other
            // pages start without them.
            boolean preload = position == mStartPosition;
            // The photo fragment needs both the photo view type and an event with a photo; any
            // other event shows the map, even in photo mode.
            if (mViewType == MosaicViewTypeEnum.ONLY_FOTO && event.isHasPhoto()) {
                return DetailsFragment.newInstance(event, preload ? mThumbImagePath : null, mViewType, preload);
            }
            return MapDetailsFragment.newInstance(event, mViewType, preload);
        }

        @Override
        public int getCount() {
            return mEvents.size();
        }

        /**
         * The page coming into view is drawn again with its event.
         */
        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            // setPrimaryItem runs on many layout passes; the identity check reloads only when the
            // page really changes, and getItem must return only MosaicDetailsBaseFragment
            // subclasses or the cast throws.
            if (object != mCurrentFragment) {
                mCurrentFragment = (MosaicDetailsBaseFragment) object;
                if (mCurrentFragment.getView() != null) {
                    mCurrentFragment.reload();
                }
            }
        }
    }

    @Override
    public void updateResultsInUi() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mosaic_detail_view_pager;
    }

    @Override
    public String getWindowTitle() {
        return getString(R.string.mosaic);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.mosaic);
    }

    @Override
    protected String getHeaderText(int position) {
        // Only header position 0 has a title.
        if (position == 0) {
            return getWindowTitle();
        }
        return null;
    }

    @Override
    public boolean showWaitDialog() {
        // The layout's own progress bar shows the load instead of a wait dialog.
        return false;
    }
}
