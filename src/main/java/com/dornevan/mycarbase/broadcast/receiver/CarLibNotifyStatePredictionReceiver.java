/*
 * Checks a user's stored state against a target state configuration using the company's state grid
 * configurations, and supplies the content intent, delete intent and small icon for a
 * notification. isStateValid loads the grids on demand and picks one of four rules depending on
 * whether the target configuration is a super state and whether it is a start state. The icon
 * comes from the application singleton, so MyCarLibBaseApplication must already have been
 * constructed.
 */
package com.dornevan.mycarbase.broadcast.receiver;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.dornevan.mycarbase.MyCarLibBaseApplication;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.sherlock.broadcast.receiver.NotifyStatePredictionReceiver;
import com.dornevan.userstate.dataobj.UserStateGrid;
import com.dornevan.userstate.dataobj.UserStateInfo;
import com.dornevan.userstate.ticket.loaders.QuatenusCompanyUserStateGridTicketLoader;
import com.talroro.professional.ui.ActionsMenu;

import java.util.ArrayList;

public class CarLibNotifyStatePredictionReceiver extends NotifyStatePredictionReceiver {

    /**
     * Returns true only when the stored user state is valid, started before stateEpoch, and
     * both it and the expected configuration exist in the company grid.
     */
    @Override
    public boolean isStateValid(Context context, int companyId, long userId, int userStateConfigurationId, long stateEpoch) {

        boolean result=false;

        // The stored state is read by the user id narrowed to int; a missing or invalid record, or
        // one not older than stateEpoch, leaves the result false.
        UserStateInfo userState= UserStateInfo.readFromSharedPreferences(context,(int)userId);

        if(userState!=null && userState.isValid() && userState.getUserStateUTCDateEpoch()<stateEpoch) {

            // Loads the company's grid configurations synchronously on the calling thread; an
            // empty list gives false.
            ArrayList<UserStateGrid> grids = new QuatenusCompanyUserStateGridTicketLoader(companyId).load(context, ApplicationPreferences.getInstance(), true, true, true, null);

            if (!grids.isEmpty()) {
                // Indexes the grids by configuration id; when two grids share an id, the later one
                // wins.
                SparseArray<UserStateGrid> gridsMap = new SparseArray<>();
                for (UserStateGrid grid : grids) {
                    gridsMap.put(grid.getUserStateConfigurationId(), grid);
                }

                UserStateGrid userStateGrid = gridsMap.get(userState.getUserStateConfigurationId());
                UserStateGrid expectedUserStateGrid = gridsMap.get(userStateConfigurationId);

                if (expectedUserStateGrid != null && userStateGrid != null) {


                    // Target is a starting super state: true when the current state is its child,
                    // otherwise only when the current state has run longer than its max duration.
                    if (expectedUserStateGrid.isSuperState()) {
                        if (expectedUserStateGrid.isStartState()) {

                            boolean isWorkStatePredictionWhileWorking = expectedUserStateGrid.getUserStateConfigurationId() == userStateGrid.getParentId();
                            if (!isWorkStatePredictionWhileWorking) {

                                // The elapsed time goes from milliseconds to whole minutes by
                                // integer division: 5,400,000 ms gives 90, so a maxDuration of 60
                                // yields true while 90 does not.
                                if (userStateGrid.getMaxDuration() < (((stateEpoch - userState.getUserStateUTCDateEpoch()) / 1000L) / 60L)) {
                                    result = true;
                                }
                            } else {
                                result = true;
                            }
                        } else {

                            // Target is a non-starting super state: true whenever the current
                            // state is a different configuration.
                            if (expectedUserStateGrid.getUserStateConfigurationId() != userStateGrid.getUserStateConfigurationId()) {
                                result = true;
                            }
                        }
                    } else if (expectedUserStateGrid.isStartState()) {
                        // Target is a non-super start state: true when the current state is a
                        // starting super state or a non-super end state.
                        if ((userStateGrid.isSuperState() && userStateGrid.isStartState()) ||
                                !userStateGrid.isSuperState() && userStateGrid.isEndState()) {
                            result = true;
                        }
                    } else {
                        // Otherwise true only when the current state is the target's parent.
                        if (expectedUserStateGrid.getParentId() == userStateGrid.getUserStateConfigurationId()) {
                            result = true;
                        }
                    }

                }
            }
        }

        return result;
    }

    @Override
    public PendingIntent getNotificationContentIntent(Context context){

        // Tapping the notification opens ActionsMenu with its parent back stack; request code 0
        // with FLAG_UPDATE_CURRENT reuses a matching pending intent and refreshes its extras.
        final Intent openActionsMenuIntent = ActionsMenu.getInstanceIntent(context, 4) ;

        TaskStackBuilder stackBuilder =
                TaskStackBuilder.create(context);

        stackBuilder.addNextIntentWithParentStack(openActionsMenuIntent);

        stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        return stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

    }

    @Override
    public PendingIntent getNotificationDeleteIntent() {
        // No delete intent, so dismissing the notification triggers nothing.
        return null;
    }
    @Override
    public int getSmallNotificationIcon(){
        return MyCarLibBaseApplication.get().getSmallNotificationIcon();
    }
}
