/*
 * Shows the result screen after a user state change and, on success, a summary of today's worked,
 * rested and total time. onCreate chooses the failure or success layout from the PARCEL_ERROR
 * extra. On success it shows the last state's name and runs loadTimes through BaseAsyncTask, then
 * hands the result to onTimesLoaded. loadTimes refreshes the stored state types from the
 * STATES_LIST extra, then replays today's entries against a stack of open start states to build
 * the work and rest change epochs. onTimesLoaded fills the summary and schedules backToMain on the
 * shared Handler, which a tap also calls. onDestroy cancels the task, clears pending callbacks
 * and, when a last state was read, runs tryRemoveOldStates.
 */
package com.dornevan.userstate.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.util.Pair;
import androidx.databinding.DataBindingUtil;

import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.userstate.R;
import com.dornevan.userstate.databinding.ActivityUserStatesConfirmSuccessBinding;
import com.dornevan.userstate.dataobj.UserState;
import com.dornevan.userstate.dataobj.UserStateGrid;
import com.dornevan.userstate.dataobj.UserStateInfo;
import com.dornevan.userstate.room.entities.StateTypeEntity;
import com.dornevan.userstate.room.entities.UserStateEntity;
import com.dornevan.userstate.room.repository.StateTypeRepository;
import com.dornevan.userstate.room.repository.UserStatesRepository;
import com.dornevan.userstate.utils.UserStateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

public class UserChangeStateConfirmNotifyActivity extends Activity {

    /**
     * Delay in milliseconds before the screen closes itself when no summary line is shown.
     */
    private static final long ACTIVITY_TIMEOUT = 1500L;
    /**
     * Longer close delay, used once at least one summary line is visible.
     */
    private static final long ACTIVITY_TIMEOUT_DELAYED = 6000L;
    /**
     * Carries the scheduled backToMain; backToMain and onDestroy empty its queue, so a pending
     * auto-close is dropped once the screen closes.
     */
    private Handler handle;
    /**
     * Last user state read in onCreate. It is non-null only on the success path and lets onDestroy
     * prune old states.
     */
    private UserStateInfo usi;

    private ActivityUserStatesConfirmSuccessBinding binding;
    /**
     * Background run of loadTimes, cancelled in onDestroy.
     */
    private BaseAsyncTask task;

    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = AppPrefs.get().getUserId();
        handle = new Handler();

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                   WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The failure layout sets up no binding, task, usi or auto-close; onDestroy's null checks
        // cover that path.
        if (getIntent().getBooleanExtra("PARCEL_ERROR", false)) {
            setContentView(R.layout.activity_user_states_confirm_unsuccess);
        } else {
            binding = DataBindingUtil.setContentView(this, R.layout.activity_user_states_confirm_success);

            // Runs loadTimes with userId and passes its long array, or null, to onTimesLoaded
            // together with this binding.
            task = BaseAsyncTask.exec(userId, this::loadTimes, times -> onTimesLoaded(binding, times));

            String name;
            UserStateInfo usiShared = UserStateInfo.readFromSharedPreferences(this, userId);
            usi = UserStateUtils.readLastUserState(this, userId);
            // The state action label is preferred; when it is null or empty, the macro state
            // description is used instead.
            if(usi.getUserStateAction() == null || usi.getUserStateAction().equals(""))
                name = usi.getUserMacroStateDescription();
            else
                name = usi.getUserStateAction();

            if(name.length() > 0) {
                binding.tvNextState.setText(name);
                binding.tvNextState.setVisibility(View.VISIBLE);
            }

            // A tap anywhere closes the screen early and also drops the scheduled auto-close.
            binding.mainWrapper.setOnClickListener(v -> backToMain());
        }
    }

    /**
     * Replaces every stored state type with the STATES_LIST extra, but only when a stored list
     * exists and its size differs from the new one. A same-sized list is left alone even if its
     * contents differ, and a missing or empty extra changes nothing.
     */
    @SuppressWarnings("unchecked")
    private void checkNewStateType() {
        List<UserStateGrid> lstNewStateTypes = getIntent().getParcelableArrayListExtra("STATES_LIST");
        if(lstNewStateTypes != null && !lstNewStateTypes.isEmpty()) {
            List<StateTypeEntity> lstOld = StateTypeRepository.get().getStateTypeList();
            if(lstOld != null && lstOld.size() != lstNewStateTypes.size()) {
                // Deletes before inserting so the old rows are not left beside the new ones; the
                // copies are inserted as one batch.
                StateTypeRepository.get().deleteAll();
                List<StateTypeEntity> lstInsert = new ArrayList<>();
                for (UserStateGrid state : lstNewStateTypes) {
                    StateTypeEntity st = new StateTypeEntity();
                    st.setCompanyId(state.getCompanyId());
                    st.setEventTypeId(state.getEventTypeId());
                    st.setMaxDuration(state.getMaxDuration());
                    st.setParentUserStateConfigurationId(state.getParentUserStateConfigurationId());
                    st.setRawEventNumber(state.getRawEventNumber());
                    st.setStateAction(state.getStateAction());
                    st.setStateCode(state.getStateCode());
                    st.setStateColor(state.getStateColor());
                    st.setStateDescription(state.getStateDescription());
                    st.setSuperState(state.isSuperState());
                    st.setUserMacroStateId(state.getUserMacroStateId());
                    st.setUserStateConfigurationId(state.getUserStateConfigurationId());
                    lstInsert.add(st);
                }
                StateTypeRepository.get().insert(lstInsert);
            }
        }
    }

    /**
     * Returns {workMillis, restMillis, dayMillis} for today's entries. It returns null when there
     * are no entries, when the first entry's type is not a super start state, or when the task was
     * cancelled.
     */
    private long[] loadTimes(BaseAsyncTask task, int userId) {
        // Runs first so that the type lookups below see any types just replaced from the intent.
        checkNewStateType();

        List<UserStateEntity> uses = UserStatesRepository.get().getCurrentDay(userId);
        if(uses.size() > 0) {
            int[] states = new int[uses.size()];

            for (int i = 0, n = uses.size(); i < n; ++i) {
                states[i] = uses.get(i).getUserStateConfigurationId();
            }

            // Types are fetched in one query by today's configuration ids and indexed by that id;
            // entries whose id has no type are skipped in the replay.
            List<StateTypeEntity> typesList = StateTypeRepository.get().getStateTypesFromConfIds(states);
            SparseArray<StateTypeEntity> typesMap = new SparseArray<>();
            for (StateTypeEntity type : typesList) {
                typesMap.put(type.getUserStateConfigurationId(), type);
            }

            StateTypeEntity type = typesMap.get(uses.get(0).getUserStateConfigurationId());
            if(type != null && type.isSuperState() && type.isStartState()) {
                final int n = uses.size();
                List<Long> workChange = new ArrayList<>();
                List<Long> restChange = new ArrayList<>();

                // Holds the start states still open, innermost on top. Opening a start state whose
                // working or rest kind differs from the state beneath it records a change epoch,
                // and closing it records the change back. Example: a work start at 0, a rest start
                // at 100 and that rest's end at 130 give workChange [0, 100, 130] and restChange
                // [100, 130].
                Stack<Pair<StateTypeEntity, UserStateEntity>> statesStack = new Stack<>();
                Pair<StateTypeEntity, UserStateEntity> pair;
                for (int i = 0; i < n; ++i) {
                    UserStateEntity usi1 = uses.get(i);
                    Log.d("onTimesLoaded", "UserStateInfo: " + usi1.getUserStateDescription());
                    Log.d("onTimesLoaded", "UserStateInfo: " + usi1.getUserStateUTCDateEpoch());
                    StateTypeEntity stateType = typesMap.get(usi1.getUserStateConfigurationId());
                    if (stateType != null) {
                        Log.d("onTimesLoaded", "UserState: macro: " + stateType.getUserMacroStateId());
                        if (stateType.isStartState()) {
                            boolean empty = statesStack.empty();
                            if (UserState.MacroState.isWorking(stateType.getUserMacroStateId())) {
                                // A work start counts only when the stack is empty or the
                                // enclosing state is not working; if the enclosing state was rest,
                                // the same epoch also closes that rest interval.
                                if (empty || !UserState.MacroState.isWorking(statesStack.peek().first.getUserMacroStateId())) {
                                    Log.d("onTimesLoaded", "workChangeEpochs add: " + usi1.getUserStateUTCDateEpoch());
                                    workChange.add(usi1.getUserStateUTCDateEpoch());
                                    if (!empty && UserState.MacroState.isRest(statesStack.peek().first.getUserMacroStateId())) {
                                        Log.d("onTimesLoaded", "restChangeEpochs add: " + usi1.getUserStateUTCDateEpoch());
                                        restChange.add(usi1.getUserStateUTCDateEpoch());
                                    }
                                }
                            } else if (UserState.MacroState.isRest(stateType.getUserMacroStateId())) {
                                // Mirror of the work case: entering rest from a working state also
                                // closes the open work interval at this epoch.
                                if (empty || !UserState.MacroState.isRest(statesStack.peek().first.getUserMacroStateId())) {
                                    Log.d("onTimesLoaded", "restChangeEpochs add: " + usi1.getUserStateUTCDateEpoch());
                                    restChange.add(usi1.getUserStateUTCDateEpoch());
                                    if (!empty && UserState.MacroState.isWorking(statesStack.peek().first.getUserMacroStateId())) {
                                        Log.d("onTimesLoaded", "workChangeEpochs add: " + usi1.getUserStateUTCDateEpoch());
                                        workChange.add(usi1.getUserStateUTCDateEpoch());
                                    }
                                }
                            }
                            // Every start state is pushed, even one that recorded no change, so
                            // that its matching end state can pop it.
                            statesStack.push(Pair.create(stateType, usi1));
                        } else if (!statesStack.empty()) {
                            // A non-start entry pops the innermost open state and treats it as
                            // closed only when that state's configuration id is the entry's
                            // parent. Otherwise the pair is pushed back and the entry is ignored;
                            // such entries are also skipped when the stack is empty.
                            pair = statesStack.pop();
                            if (pair.first.getUserStateConfigurationId() == stateType.getParentUserStateConfigurationId()) {
                                boolean empty = statesStack.empty();
                                // Closing a working state counts only when nothing is left or the
                                // new top is not working; if rest lies beneath, rest resumes at
                                // this epoch.
                                if (UserState.MacroState.isWorking(pair.first.getUserMacroStateId())) {
                                    if (empty || !UserState.MacroState.isWorking(statesStack.peek().first.getUserMacroStateId())) {
                                        Log.d("onTimesLoaded", "workChangeEpochs add: " + usi1.getUserStateUTCDateEpoch());
                                        workChange.add(usi1.getUserStateUTCDateEpoch());
                                        if (!empty && UserState.MacroState.isRest(statesStack.peek().first.getUserMacroStateId())) {
                                            Log.d("onTimesLoaded", "restChangeEpochs add: " + usi1.getUserStateUTCDateEpoch());
                                            restChange.add(usi1.getUserStateUTCDateEpoch());
                                        }
                                    }
                                } else if (UserState.MacroState.isRest(pair.first.getUserMacroStateId())) {
                                    // Closing rest back into a working state records both the end
                                    // of rest and the restart of work at this epoch.
                                    if (empty || !UserState.MacroState.isRest(statesStack.peek().first.getUserMacroStateId())) {
                                        Log.d("onTimesLoaded", "restChangeEpochs add: " + usi1.getUserStateUTCDateEpoch());
                                        restChange.add(usi1.getUserStateUTCDateEpoch());
                                        if (!empty && UserState.MacroState.isWorking(statesStack.peek().first.getUserMacroStateId())) {
                                            Log.d("onTimesLoaded", "workChangeEpochs add: " + usi1.getUserStateUTCDateEpoch());
                                            workChange.add(usi1.getUserStateUTCDateEpoch());
                                        }
                                    }
                                }
                            } else {
                                statesStack.push(pair);
                            }
                        }
                    }
                }

                // Change epochs alternate open, close, open, so each even index and the one after
                // it make one interval. An odd count leaves the last interval open until the last
                // entry's epoch. With workChange [0, 100, 130] and a last entry at 200, work is
                // 100 + 70 = 170.
                long workMillis = 0;
                for (int i = 0, z = workChange.size() - 1; i < z; i += 2) {
                    workMillis += workChange.get(i + 1) - workChange.get(i);
                }
                if (workChange.size() % 2 == 1) {
                    workMillis += uses.get(uses.size() - 1).getUserStateUTCDateEpoch() - workChange.get(workChange.size() - 1);
                }

                // Same pairing for rest: restChange [100, 130] gives 30.
                long restMillis = 0;
                for (int i = 0, z = restChange.size() - 1; i < z; i += 2) {
                    restMillis += restChange.get(i + 1) - restChange.get(i);
                }
                if (restChange.size() % 2 == 1) {
                    restMillis += uses.get(uses.size() - 1).getUserStateUTCDateEpoch() - restChange.get(restChange.size() - 1);
                }

                // Span from the first to the last entry of the day, whatever the state kinds.
                long dayMillis = uses.get(uses.size() - 1).getUserStateUTCDateEpoch() -
                                 uses.get(0).getUserStateUTCDateEpoch();

                // A cancelled task falls through to null instead of returning results.
                if (!task.isCancelledBase()) {
                    Log.d("onTimesLoaded", "workMillis: " + workMillis);
                    Log.d("onTimesLoaded", "restMillis: " + restMillis);
                    Log.d("onTimesLoaded", "dayMillis: " + dayMillis);

                    return new long[] {workMillis, restMillis, dayMillis};
                }
            }
        }

        return null;
    }

    /**
     * Shows worked, rested and day time each only at 60 000 ms or more, since formatElapsedMillis
     * gives an empty string below a minute. Showing any of them stretches the auto-close from 1.5
     * s to 6 s; a null result keeps the short delay.
     */
    private void onTimesLoaded(ActivityUserStatesConfirmSuccessBinding binding, long[] info) {
        long delay = ACTIVITY_TIMEOUT;
        if(info != null) {

            boolean showInfo = false;
            if(info[0] >= 60 * 1000L) {
                binding.userTimeInfoWorked.setText(binding.getRoot().getContext().getString(R.string.state_resume_worked,
                        formatElapsedMillis(info[0])));
                binding.userTimeInfoWorked.setVisibility(View.VISIBLE);
                showInfo = true;
            }
            if(info[1] >= 60 * 1000L) {
                binding.userTimeInfoResting.setText(binding.getRoot().getContext().getString(R.string.state_resume_rested,
                        formatElapsedMillis(info[1])));
                binding.userTimeInfoResting.setVisibility(View.VISIBLE);
                showInfo = true;
            }
            if(info[2] >= 60 * 1000L) {
                binding.userTimeInfoTotal.setText(binding.getRoot().getContext().getString(R.string.state_resume_day,
                        formatElapsedMillis(info[2])));
                binding.userTimeInfoTotal.setVisibility(View.VISIBLE);
                showInfo = true;
            }

            if(showInfo) {
                binding.userTimeInfo.setVisibility(View.VISIBLE);
                delay = ACTIVITY_TIMEOUT_DELAYED;
            }
        }

        handle.postDelayed(this::backToMain, delay);
    }

    /**
     * Gives zero-padded hours and minutes and drops seconds. 5 580 000 ms is 93 minutes and gives
     * "01h 33m", 3 600 000 gives "01h", and hours are not wrapped at 24.
     */
    private String formatElapsedMillis(long elapsedMillis) {
        long seconds = elapsedMillis / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;

        long minutesFiltered = minutes % 60;

        String time = "";
        if(hours > 0) {
            time += String.format(Locale.US, "%02dh", hours);
        }

        if(minutesFiltered > 0) {
            if(hours > 0) {
                time += " ";
            }
            time += String.format(Locale.US, "%02dm", minutesFiltered);
        }

        return time;
    }

    /**
     * Deletes this user's stored states only when the given state's type is a super end state, and
     * returns the repository's count; an unknown type or any other state returns 0.
     */
    private int tryRemoveOldStates(UserStateInfo state, int userId) {
        StateTypeEntity type = StateTypeRepository.get().getStateTypeFromConfId(state.getUserStateConfigurationId());
        if(type != null && type.isSuperState() && type.isEndState()) {
            return UserStatesRepository.get().deleteStates(userId, state);
        }

        return 0;
    }

    private void backToMain() {
        // Clears the scheduled auto-close first, so finish is not called again after a tap.
        handle.removeCallbacksAndMessages(null);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pruning runs only when usi was read on the success path; the deleted count is discarded.
        if(usi != null) {
            BaseAsyncTask.execSimple(null, input -> tryRemoveOldStates(usi, userId), deleted -> {});
        }

        if (task != null) {
            task.cancelBase();
        }
        // Drops any auto-close still queued so it does not run on a destroyed activity.
        handle.removeCallbacksAndMessages(null);
    }
}
