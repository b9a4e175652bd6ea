/*
 * Builds and queries per-user predictions of which state a user will be in at a given minute,
 * backed by a Room database. Queued state changes are read back and each is applied inside one
 * transaction. That transaction weights the prediction rows for the minutes around the change,
 * then fills the gaps between recorded entries for ordinary days and for holidays. Days are keyed
 * as year*1000+day-of-year, and the holiday table picks whether a day is stored under its weekday
 * or under weekday 0 with the holiday flag. The lookup side walks forward day by day from a start
 * time and returns the next prediction, the most confident one and where that state ends. The rest
 * are thin wrappers over the DAOs for holidays, state types, users and state images.
 */
package com.dornevan.sherlock.room.rep;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.SparseBooleanArray;

import com.dornevan.dal.ImageTargetType;
import com.dornevan.dal.QuatenusUser;
import com.dornevan.dal.UserState;
import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.sherlock.exception.SQLiteUpdateException;
import com.dornevan.sherlock.room.QMXSherlockRoomDatabase;
import com.dornevan.sherlock.room.dao.HolidaysDao;
import com.dornevan.sherlock.room.dao.QuatenusUserDao;
import com.dornevan.sherlock.room.dao.UserStateHistoryForPredictionDao;
import com.dornevan.sherlock.room.dao.UserStatePredictionDao;
import com.dornevan.sherlock.room.dao.UserStateTypeDao;
import com.dornevan.sherlock.room.entity.Holiday;
import com.dornevan.sherlock.room.entity.UserStateHistoryForPrediction;
import com.dornevan.sherlock.room.entity.UserStatePrediction;
import com.dornevan.sherlock.room.entity.UserStateType;
import com.dornevan.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public class UserStatePredictionRepository {
    /**
     * Created lazily by get and then shared by every caller in the process.
     */
    private static UserStatePredictionRepository INSTANCE;

    /**
     * Kept so updatePrediction can run its steps in one Room transaction.
     */
    private QMXSherlockRoomDatabase db;
    private final Context context;
    private UserStatePredictionDao mUserStatePredictionDao;
    private UserStateHistoryForPredictionDao mUserStateHistoryForPredictionDao;
    private HolidaysDao mHolidaysDao;
    private UserStateTypeDao mUserStateTypeDao;
    private QuatenusUserDao mQuatenusUserDao;

    /**
     * Held weakly so the image manager can be collected when no caller still uses it;
     * getImageManager rebuilds it on demand.
     */
    private WeakReference<ImageManager> mImageManager;

    /**
     * Double-checked lock: the second null test stops two threads that both passed the first test
     * from building two instances. The application context is stored, so a short-lived context
     * passed in is not retained.
     */
    public static UserStatePredictionRepository get(Context ctx) {
        if(INSTANCE == null) {
            synchronized (UserStatePredictionRepository.class) {
                if(INSTANCE == null) {
                    INSTANCE = new UserStatePredictionRepository(ctx.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * All DAOs are fetched once from the shared database. The weak reference starts empty, so the
     * first getImageManager call creates the manager.
     */
    private UserStatePredictionRepository(Context context) {
        db = QMXSherlockRoomDatabase.Companion.getDatabase(context);
        this.context = context;
        mUserStatePredictionDao = db.getUserStatePredictionDao();
        mUserStateHistoryForPredictionDao = db.getUserStateHistoryForPredictionDao();
        mHolidaysDao = db.getHolidaysDao();
        mUserStateTypeDao = db.getUserStateTypeDao();
        mQuatenusUserDao = db.getQuatenusUserDao();
        mImageManager = new WeakReference<ImageManager>(null);
    }

    /**
     * If the previous manager was collected, a new one is built and stored weakly again. The local
     * variable keeps it strongly reachable until it is returned.
     */
    public ImageManager getImageManager() {
        ImageManager imageManager = mImageManager.get();
        if(imageManager == null) {
            imageManager = new ImageManager(context);
            mImageManager = new WeakReference<>(imageManager);
        }
        return imageManager;
    }

    /**
     * Returns the row ids Room reports for the inserted rows, in list order.
     */
    public long[] insert(List<UserStateHistoryForPrediction> state) {
        return mUserStateHistoryForPredictionDao.insert(state);
    }

    public long update(UserStateHistoryForPrediction state) {
        return mUserStateHistoryForPredictionDao.update(state);
    }

    public boolean hasNotProcessedStates() {
        return mUserStateHistoryForPredictionDao.hasNotProcessedStates();
    }

    /**
     * The DAO value is scaled by 1000 before it is returned; null, meaning no stored state for the
     * user, is passed through unchanged.
     */
    public Long getLastStateEpochMillis(int userId) {
        Long dbDate = mUserStateHistoryForPredictionDao.getLastStateEpoch(userId);
        if(dbDate != null) {
            dbDate *= 1000;
        }
        return dbDate;
    }

    public List<UserStateHistoryForPrediction> getNotProcessedStates(int limit) {
        return mUserStateHistoryForPredictionDao.getNotProcessedStates(limit);
    }

    public int deleteOldProcessedStates(int maxDays) {
        return mUserStateHistoryForPredictionDao.deleteOldProcessed(maxDays);
    }

    /**
     * Returns true only when every step in the transaction succeeded. A false step throws inside
     * the transaction, so Room rolls back all prediction and processed-flag writes made for this
     * state.
     */
    public boolean updatePrediction(UserStateHistoryForPrediction state) {
        boolean ok = false;
        try {
            db.runInTransaction(() -> {
                if(!updatePredictionInTransaction(state)) {
                    throw new SQLiteUpdateException("updatePredictionInTransaction error");
                }
            });
            ok = true;
        } catch (SQLiteUpdateException e) {
        }
        return ok;
    }

    private boolean updatePredictionInTransaction(UserStateHistoryForPrediction state) {
        // The state's timestamp is placed on a UTC calendar; day keys are still read in the device
        // zone through getDayOffset.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(state.getUserStateDateEpochMillis());
        // Shared by the three steps below, so each day's holiday lookup hits the database at most
        // once per transaction.
        SparseBooleanArray holidayCache = new SparseBooleanArray();

        LogUtils.d("UserStatePrediction", "Repository :: updatePrediction :: " + state.getUserStateHistory().getUserStateHistoryId());

        boolean res = true;
        // Each step moves its calendar, so each gets its own clone of the state's time. The &=
        // form still runs all three steps even after one fails.
        res &= updateStatePrediction(state, (Calendar)calendar.clone(), holidayCache);
        res &= updateForNoState(state, (Calendar)calendar.clone(), holidayCache, false);
        res &= updateForNoState(state, (Calendar)calendar.clone(), holidayCache, true);
        return res;
    }

    /**
     * Fills the stretch between two recorded entries for one kind of day, holiday or not. The span
     * runs from the latest entry before the earliest last-updated one to the latest last-updated
     * one, and each day in it of the matching kind has its minutes updated through the DAO.
     * Returns true on every path, so only updateStatePrediction can fail the transaction.
     */
    private boolean updateForNoState(UserStateHistoryForPrediction state, Calendar calendar, SparseBooleanArray holidayCache, boolean holidayState) {
        LogUtils.d("UserStatePrediction", "Repository :: updateForNoState :: " + state.getUserStateHistory().getUserStateHistoryId());
        long started = System.currentTimeMillis();
        UserStatePrediction uspFirstLastUpdated = mUserStatePredictionDao.getFirstLastUpdated(state.getUserId(), holidayState);
        UserStatePrediction uspLastLastUpdated = mUserStatePredictionDao.getLastLastUpdated(state.getUserId(), holidayState);
        long elapsed = System.currentTimeMillis() - started;
        LogUtils.d("UserStatePrediction", String.format("Repository :: updateForNoState :: getFirstLastUpdated[%dms]", elapsed));
        // With no recorded entries for this kind of day there is no span to fill, and nothing is
        // written.
        if(uspFirstLastUpdated != null && uspLastLastUpdated != null) {
            started = System.currentTimeMillis();
            UserStatePrediction uspLastLastUpdatedBefore = mUserStatePredictionDao.getLastLastUpdatedBefore(
                    state.getUserId(),
                    holidayState,
                    uspFirstLastUpdated.getMidnightOffsetMinute(),
                    uspFirstLastUpdated.getProcessedDayOffsetWithTimezone());
            elapsed = System.currentTimeMillis() - started;
            LogUtils.d("UserStatePrediction", String.format("Repository :: updateForNoState :: getLastLastUpdated[%dms]", elapsed));
            if(uspLastLastUpdatedBefore != null) {
                TimeZone tz = calendar.getTimeZone();
                // Day keys are built in the device zone, so the calendar is switched to that zone
                // while a key is turned back into a date, then switched back to UTC.
                calendar.setTimeZone(TimeZone.getDefault());

                // The key is split back into its parts: key 5123 gives year 5 and day 123.
                int year = uspLastLastUpdated.getProcessedDayOffsetWithTimezone() / 1000;
                int day = uspLastLastUpdated.getProcessedDayOffsetWithTimezone() % 1000;
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.DAY_OF_YEAR, day);
                // The end point is taken at hour 0 of the last entry's day, so the loop's final
                // pass lands on that day.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.setTimeZone(tz);
                long toMillis = calendar.getTimeInMillis();

                tz = calendar.getTimeZone();
                calendar.setTimeZone(TimeZone.getDefault());

                year = uspLastLastUpdatedBefore.getProcessedDayOffsetWithTimezone() / 1000;
                day = uspLastLastUpdatedBefore.getProcessedDayOffsetWithTimezone() % 1000;
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.DAY_OF_YEAR, day);
                calendar.setTimeZone(tz);
                // The calendar now stands on the start day; the loop moves it forward from here.
                long fromMillis = calendar.getTimeInMillis();

                // A do-while always treats the start day, even when it is also the end day.
                do {
                    int dayOffset = getDayOffset(calendar);
                    // On the start day the range begins just after the earlier entry's minute; on
                    // the end day it stops just before the later entry's minute.
                    boolean isFirstDay = calendar.getTimeInMillis() <= fromMillis;
                    boolean isLastDay = calendar.getTimeInMillis() >= toMillis;

                    boolean isholiday = isHoliday(holidayCache,  state.getCompanyId(), dayOffset);
                    // Holiday days are only filled on the holiday pass and weekdays only on the
                    // other pass, so each day is touched by at most one of the two calls.
                    if(holidayState == isholiday) {
                        // Holidays use weekday 0. With start minute 600 and end minute 300, the
                        // first day covers 601 to 1440, middle days 0 to 1440, and the last day 0
                        // to 299.
                        int toUpdate = mUserStatePredictionDao.updateForNoState(
                                state.getUserId(),
                                holidayState ? 0 : calendar.get(Calendar.DAY_OF_WEEK),
                                holidayState,
                                isFirstDay ? uspLastLastUpdatedBefore.getMidnightOffsetMinute() + 1 : 0,
                                isLastDay ? uspLastLastUpdated.getMidnightOffsetMinute() - 1 : (60 * 24),
                                dayOffset,
                                0);
                        LogUtils.d("UserStatePrediction", String.format("Repository :: updateForNoState :: %d isFirstDay[%b] isLastDay[%b] updated[%d] holiday[%b]",
                                dayOffset,
                                isFirstDay,
                                isLastDay,
                                toUpdate,
                                isholiday));
                    }

                    // Advances one calendar day; the loop ends once the time passes the end point.
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                } while (calendar.getTimeInMillis() <= toMillis);
            }
        }
        return true;
    }

    /**
     * Reads year and day of year in the device zone, then restores the calendar's own zone, so
     * callers keep working in UTC.
     */
    private int getDayOffset(Calendar calendar) {
        TimeZone tz = calendar.getTimeZone();
        calendar.setTimeZone(TimeZone.getDefault());
        int dayOffset = getDayOffset(calendar.get(Calendar.YEAR), calendar.get(Calendar.DAY_OF_YEAR));
        calendar.setTimeZone(tz);
        return dayOffset;
    }

    /**
     * Writes weighted updates for the 25 minutes centred on the state change, from 12 minutes
     * before to 12 minutes after. Each minute is marked processed as it goes. Stops at the first
     * failed write.
     */
    private boolean updateStatePrediction(UserStateHistoryForPrediction state, Calendar calendar, SparseBooleanArray holidayCache) {
        LogUtils.d("UserStatePrediction", "Repository :: updateStatePrediction :: " + state.getUserStateHistory().getUserStateHistoryId());
        // Moves to the window start, so the loop's 25 one-minute steps end 12 minutes after the
        // change.
        calendar.add(Calendar.MINUTE, -12);
        boolean res = false;
        for (int offset = 0; offset < 25; offset++) {
            double dMod;
            // The weights rise 0, 0.2, 0.4, 0.6, 0.8 over offsets 0 to 4, stay 1.0 from offset 5
            // to 20, then fall 0.8 to 0.2 over offsets 21 to 24. The weight is highest in the
            // middle of the window.
            if(offset < 5) {
                dMod = offset * 0.2d;
            }
            else {
                int distToTheEnd = 25 - offset;
                if(distToTheEnd >= 5) {
                    dMod = 1.0;
                } else {
                    dMod = distToTheEnd * 0.2d;
                }
            }

            // The minute is read in the calendar's zone (UTC), while the day key comes from the
            // device zone.
            int minuteOfDay = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
            int dayOffset = getDayOffset(calendar);

            // A holiday minute is stored under weekday 0 with the holiday flag, instead of its
            // real weekday.
            boolean holiday = isHoliday(holidayCache, state.getUserStateHistory().getCompanyId(), dayOffset);
            res = mUserStatePredictionDao.updatePrediction(
                    state.getUserId(),
                    state.getStateId(),
                    holiday ? 0 : calendar.get(Calendar.DAY_OF_WEEK),
                    holiday,
                    minuteOfDay,
                    dMod,
                    dayOffset,
                    state.getUserStateHistory().getUserStateHistoryId());

            // A failed write ends the loop with false, which makes updatePrediction throw and roll
            // back.
            if(!res) {
                LogUtils.d("UserStatePrediction", String.format("Repository :: updateStatePrediction :: no day[%d] minute[%d]", dayOffset, minuteOfDay));
                break;
            }

            LogUtils.d("UserStatePrediction", String.format("Repository :: updateStatePrediction :: y day[%d] minute[%d]", dayOffset, minuteOfDay));
            // The processed flag is written again on every minute that succeeds; a zero-row update
            // also ends the loop with false.
            state.setProcessed(true);

            res = mUserStateHistoryForPredictionDao.update(state) > 0;
            if(!res) {
                LogUtils.d("UserStatePrediction", String.format("Repository :: updateStatePrediction :: no day[%d] minute[%d]", dayOffset, minuteOfDay));
                break;
            }
            // The next pass handles the following minute; crossing midnight moves the day key on
            // as well.
            calendar.add(Calendar.MINUTE, 1);
        }
        // True only when all 25 minutes were written and saved.
        return res;
    }

    /**
     * Splits a day key back into year and day of year; key 5123 gives year 5, day 123.
     */
    private boolean isHoliday(SparseBooleanArray arrayCache, int companyId, int offset) {
        return isHoliday(arrayCache, companyId, offset / 1000, offset % 1000);
    }

    /**
     * On a cache miss, the holiday table is queried once and the answer, found or not, is cached
     * under the day key.
     */
    private boolean isHoliday(SparseBooleanArray arrayCache, int companyId, int year, int day) {
        int offset = getDayOffset(year,day);
        // indexOfKey is negative when the key is absent, so a cached false is still treated as
        // known.
        int index = arrayCache.indexOfKey(offset);
        if(index < 0) {
            boolean isHoliday = mHolidaysDao.get(companyId,  year, day) != null;
            arrayCache.put(offset, isHoliday);
        }
        return arrayCache.get(offset);
    }

    /**
     * Minimum confidence 0 accepts every stored prediction.
     */
    public UserStatePrediction[] getPredictNext(int userId, int companyId) {
        return getPredictNext(userId, companyId, 0);
    }

    /**
     * The window runs from now to exactly one day later.
     */
    public UserStatePrediction[] getPredictNext(int userId, int companyId, double minConfidence) {
        long epoch = System.currentTimeMillis();
        return getPredictNext(userId, companyId, epoch, epoch + (DateUtils.DAY_IN_MILLIS), minConfidence);
    }

    /**
     * Returns {first prediction, highest-confidence one, last pairing}, or an empty array when to
     * is not after from or nothing is found. Spans over one week are cut to one week minus 1 ms,
     * so no minute of a weekday is visited twice.
     */
    public UserStatePrediction[] getPredictNext(int userId, int companyId, long from, long to, double minConfidence) {
        UserStatePrediction[] preds = new UserStatePrediction[0];
        if(to > from) {
            // For example, a ten-day request is cut so that to ends one millisecond short of seven
            // days after from.
            if(to - from > (DateUtils.WEEK_IN_MILLIS - 1)) {
                to = from + (DateUtils.WEEK_IN_MILLIS - 1);
            }

            // The start and end are reduced to year, day of year and minute of day, all in UTC.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.setTimeInMillis(from);
            int yearFrom = calendar.get(Calendar.YEAR);
            int dayFrom = calendar.get(Calendar.DAY_OF_YEAR);
            int timeFrom = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);

            Calendar calendarTo = (Calendar) calendar.clone();
            calendarTo.setTimeInMillis(to);
            int yearTo = calendarTo.get(Calendar.YEAR);
            int dayTo = calendarTo.get(Calendar.DAY_OF_YEAR);
            int timeTo = calendarTo.get(Calendar.HOUR_OF_DAY) * 60 + calendarTo.get(Calendar.MINUTE);

            calendar = (Calendar)calendar.clone();
            // only the first holiday in the range is queried, later ones are skipped
            boolean holidayCompanyFlag = false;
            UserStatePrediction next = null;
            // Stops on the first day that gives a result, or once the day key passes the end day.
            while(next == null && getDayOffset(calendar.get(Calendar.YEAR), calendar.get(Calendar.DAY_OF_YEAR)) <= getDayOffset(yearTo, dayTo)) {
                Holiday holiday = mHolidaysDao.get(companyId, calendar.get(Calendar.YEAR), calendar.get(Calendar.DAY_OF_YEAR));
                boolean holidayFlag = holiday != null;
                // Only a holiday after the first one in the range is skipped; ordinary days always
                // run.
                boolean run = !(holidayFlag && holidayCompanyFlag);
                if(run) {
                    boolean isYearFrom = calendar.get(Calendar.YEAR) == yearFrom;
                    boolean isDayFrom = calendar.get(Calendar.DAY_OF_YEAR) == dayFrom;

                    boolean isYearTo = calendar.get(Calendar.YEAR) == yearTo;
                    boolean isDayTo = calendar.get(Calendar.DAY_OF_YEAR) == dayTo;
                    int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                    // The first day starts at the from minute and the last day ends at the to
                    // minute; days between cover 0 to 1440.
                    next = mUserStatePredictionDao.getPredictNextBetween(
                            userId,
                            holidayFlag ? 0 : dayOfWeek,
                            isYearFrom && isDayFrom ? timeFrom : 0,
                            holidayFlag ? 0 : dayOfWeek,
                            isYearTo && isDayTo ? timeTo : (60 * 24),
                            minConfidence,
                            holidayFlag);
                }

                if(holidayFlag && !holidayCompanyFlag) {
                    holidayCompanyFlag = true;
                }

                // Runs after the query too, so once a result is found the calendar stands on the
                // day after it.
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }

            if(next != null) {
                // Finds where the predicted state ends, starting from its weekday and minute.
                UserStatePrediction last = mUserStatePredictionDao.getPredictLastPairing(
                        next.getUserId(),
                        next.getDayOfWeek(),
                        next.getMidnightOffsetMinute(),
                        minConfidence,
                        next.isHoliday(),
                        next.getStateTypeId());

                if(last != null) {
                    // A pairing that reaches the last minute of the day may carry on into the next
                    // day. The calendar is already on that next day, so the search restarts there
                    // at minute 0 and keeps the old result if nothing is found.
                    if(last.getMidnightOffsetMinute() >= ((60 * 24) - 1)) {
                        Holiday holiday = mHolidaysDao.get(companyId, calendar.get(Calendar.YEAR), calendar.get(Calendar.DAY_OF_YEAR));
                        boolean holidayFlag = holiday != null;
                        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                        UserStatePrediction tmpLast = mUserStatePredictionDao.getPredictLastPairing(
                                next.getUserId(),
                                holidayFlag ? 0 : dayOfWeek,
                                0,
                                minConfidence,
                                holidayFlag,
                                next.getStateTypeId());

                        if(tmpLast != null) {
                            last = tmpLast;
                        }
                    }

                    UserStatePrediction confiden = null;
                    // On the same weekday one range covers next to last. Otherwise the rest of
                    // next's day and the start of last's day are searched separately.
                    if(next.getDayOfWeek() == last.getDayOfWeek()) {
                        confiden = mUserStatePredictionDao.getPredictMaxConfidenceBetween(
                                next.getUserId(),
                                next.getDayOfWeek(),
                                next.getMidnightOffsetMinute(),
                                last.getDayOfWeek(),
                                last.getMidnightOffsetMinute(),
                                minConfidence,
                                next.isHoliday(),
                                next.getStateTypeId());
                    }
                    else {
                        confiden = mUserStatePredictionDao.getPredictMaxConfidenceBetween(
                                next.getUserId(),
                                next.getDayOfWeek(),
                                next.getMidnightOffsetMinute(),
                                next.getDayOfWeek(),
                                (60 * 24),
                                minConfidence,
                                next.isHoliday(),
                                next.getStateTypeId());

                        UserStatePrediction confiden2 = mUserStatePredictionDao.getPredictMaxConfidenceBetween(
                                last.getUserId(),
                                last.getDayOfWeek(),
                                0,
                                last.getDayOfWeek(),
                                last.getMidnightOffsetMinute(),
                                minConfidence,
                                last.isHoliday(),
                                last.getStateTypeId());

                        // On equal confidence the result from next's day is kept.
                        if(!(confiden.getConfidence() >= confiden2.getConfidence())) {
                            confiden = confiden2;
                        }
                    }

                    // Order is first prediction, highest-confidence one, then the end pairing; a
                    // missing pairing leaves the array empty.
                    preds = new UserStatePrediction[] {next, confiden, last};
                }
            }
        }
        return preds;
    }

    public long[] insertHolidays(List<Holiday> holidays) {
        return mHolidaysDao.insert(holidays);
    }

    /**
     * Varargs form of the list overload above.
     */
    public long[] insertHolidays(Holiday... holidays) {
        return mHolidaysDao.insert(holidays);
    }

    public long[] insertUserStateType(List<UserStateType> stateType) {
        return mUserStateTypeDao.insert(stateType);
    }

    public long[] insertUserStateType(UserStateType... stateType) {
        return mUserStateTypeDao.insert(stateType);
    }

    /**
     * Number of holiday rows stored for the company in that year.
     */
    public long getHolidaysCount(int companyId, int year) {
        return mHolidaysDao.getAllCount(companyId, year);
    }

    /**
     * The download address is the configured base URL plus a fixed path; the image is requested
     * for the state's company and configuration id.
     */
    public void downloadStateImage(UserState state) {
        ImageManager imageManager = getImageManager();
        String requestedImageUrl = ApplicationPreferences.getInstance(imageManager.getContext()).getUrl() + "/quatenus10/QDats/FileDownload";
        imageManager.fetchImageForObject(requestedImageUrl, state.getCompanyId(), state.getUserStateConfigurationId(), ImageTargetType.USER_STATES);
    }

    /**
     * Copied into a HashSet, so duplicate ids appear once.
     */
    public Set<Integer> getAllStateTypeIds(int companyId) {
        return new HashSet<>(mUserStateTypeDao.getAllIds(companyId));
    }

    public UserStateType getStateType(int companyId, int stateId) {
        return mUserStateTypeDao.get(companyId,stateId);
    }

    public long[] insertQuatenusUser(QuatenusUser... user) {
        return mQuatenusUserDao.insert(user);
    }

    public long[] insertQuatenusUser(List<QuatenusUser> user) {
        return mQuatenusUserDao.insert(user);
    }

    public QuatenusUser getQuatenusUser(long id) {
        return mQuatenusUserDao.get(id);
    }

    /**
     * A day key packs year and day of year into one int: day 45 of year Y becomes Y*1000+45, and
     * /1000 and %1000 split it back.
     */
    private int getDayOffset(int year, int year_day) {
        return year * 1000 + year_day;
    }
}
