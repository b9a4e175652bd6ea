/*
 * Loads user states for a list of user ids off the main thread, stores each one with its photo in
 * shared preferences, and then tells the caller it is done. doInBackground writes a single
 * placeholder entry in three cases: the preferences do not support user states, the id list is
 * empty, or the list starts with 0. Otherwise it loads the ids in chunks through
 * QuatenusUserStateInfoLoader and resolves each user's photo from the cache or by download. The
 * loader reports errors back through the onWebServiceResult callbacks, and the last message is
 * kept in errorMessage for onPostExecute to show as a toast. Completion then goes to a posted
 * Runnable or, when no handler was given, to a broadcast for the widget type.
 */
package com.dornevan.userstate.tasks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.google.common.primitives.Ints;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.dal.ImageTargetType;
import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.userstate.R;
import com.dornevan.userstate.contract.IUserStatePreference;
import com.dornevan.userstate.dataobj.UserStateInfo;
import com.dornevan.userstate.dataobj.WidgetType;
import com.dornevan.userstate.utils.UserStateUtils;
import com.dornevan.userstate.web.QuatenusUserStateInfoLoader;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserStateLoadAsyncTask extends AsyncTask<Void, Void, Void> implements QuatenusWSUtils.onWebServiceResult {

    private Context context;
    private List<Integer> userIds;
    boolean showToast;
    /**
     * Working list shared with the loader: each chunk's results are written into it, processed,
     * and cleared before the next chunk.
     */
    private ArrayList<UserStateInfo> collection;
    /**
     * Set by onError while the loader runs in the background, and read on the main thread in
     * onPostExecute. Only clearListener resets it.
     */
    private String errorMessage;
    private Handler finalLoadHandler = null;
    private Runnable finalLoadResults = null;
    private WidgetType widgetTypes;

    private static final String LOG_TAG = "QWidgetAsyncTask";

    /**
     * Use when the caller wants a Runnable posted on its own Handler when loading finishes;
     * widgetTypes stays null with this constructor.
     */
    public UserStateLoadAsyncTask(Context context, List<Integer> userIds, boolean showToast, Handler finalLoadHandler, Runnable finalLoadResults) {
        this.userIds = userIds;
        this.context = context;
        this.collection = new ArrayList<>();
        this.finalLoadHandler = finalLoadHandler;
        this.finalLoadResults = finalLoadResults;
        this.showToast = showToast;
    }

    /**
     * Use when completion should be broadcast for the given widget type. No handler is set, so
     * onPostExecute always takes the broadcast path.
     */
    public UserStateLoadAsyncTask(Context context, List<Integer> userIds, boolean showToast, WidgetType widgetTypes) {
        this.userIds = userIds;
        this.context = context;
        this.collection = new ArrayList<>();
        this.widgetTypes = widgetTypes;
        this.showToast = showToast;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        log("UserStateLoadAsyncTask : doInBackground");

        // A null id list or a missing network returns before anything is written, so the stored
        // states stay as they were; onPostExecute still reports completion.
        if (userIds == null)
            return null;

        if (!NetworkUtils.isOnline(context))
            return null;

        collection.clear();
        int count = 0;
        Object object = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, context)
                .getApplicationPreferences();

        // The placeholder entries below carry configuration id -1 and do not add to count. As a
        // result, the count == 0 block at the end also runs and writes an extra unknown-state
        // entry alongside them.
        if (!(object instanceof IUserStatePreference)) {
            UserStateInfo info = new UserStateInfo();
            info.setUserMacroStateDescription(context.getResources().getString(R.string.UserStatesNotSupported));
            info.setUserName(context.getResources().getString(R.string.unfilled));
            info.setUserStateConfigurationId(-1);
            info.setUserStateColor("#FFF37021");
            collection.add(info); // only 1 userstate, no cycle required
        } else {
            if (userIds.size() == 0) {
                UserStateInfo info = new UserStateInfo();
                info.setUserMacroStateDescription(context.getResources().getString(R.string.UserStatesInvalidUserId));
                info.setUserName(context.getResources().getString(R.string.unfilled));
                info.setUserStateConfigurationId(-1);
                info.setUserStateColor("#FFF37021");
                collection.add(info); // only 1 userstate, no cycle required
            } else if (userIds.get(0) == 0) {
                UserStateInfo info = new UserStateInfo();
                info.setUserMacroStateDescription(context.getResources().getString(R.string.Credentials));
                info.setUserName(context.getResources().getString(R.string.unfilled));
                info.setUserStateConfigurationId(-1);
                info.setUserStateColor("#FFF37021");
                info.setPhoto(context.getResources().getDrawable(R.drawable.ic_qaction_refresh_team));
                collection.add(info); // only 1 userstate, no cycle required
            } else {
                // Base address handed to the image manager when a user's photo is not found
                // locally.
                String defaultUrl = ((IUserStatePreference) object).getUrl() + "/quatenus10/QDats/FileDownload";

                // Taken once, so every user in every chunk gets the same sync date.
                Date now = new Date();

                log("QuatenusUserStateLoader Started");
                // users are loaded in chunks of 100 ids
                int chunkSize = 100;
                int[][] chunks = ArrayUtils.split(Ints.toArray(userIds), chunkSize);

                for (int[] usersChunk : chunks) {

                    QuatenusUserStateInfoLoader loader = new QuatenusUserStateInfoLoader(usersChunk);
                    loader.load(context, ApplicationPreferences.getInstance(context),
                            collection, this);

                    log("QuatenusUserStateLoader finished && fetchImageForObject: started");
                    // Added before the clear at the end of the loop, so count becomes the total
                    // number of states returned across all chunks.
                    count += collection.size();

                    for (UserStateInfo i : collection) {

                        i.setSyncDate(now.getTime());
                        // The final false argument is passed through unchanged. When this lookup
                        // returns null, the photo is downloaded and then read back from the
                        // returned path.
                        Drawable img = ServiceFactory.getInstance().getService(ImageManager.class, this.context)
                                .getImage(0,
                                        i.getUserId(),
                                        ImageTargetType.USER,
                                        false);
                        if (img == null) {
                            String newImgPath = ServiceFactory.getInstance().getService(ImageManager.class, this.context)
                                    .fetchImageForObject(defaultUrl,
                                            0,
                                            i.getUserId(),
                                            ImageTargetType.USER);

                            // If reading the downloaded image fails, the entry keeps no photo and
                            // no photo path, but it is still stored below.
                            try {
                                img = ServiceFactory.getInstance().getService(ImageManager.class, this.context)
                                        .getImage(newImgPath);
                                i.setPhoto(img);
                                i.setPhotoPath(newImgPath);
                                log("fetchImageForObject: finished");
                            } catch (Exception e) {
                                log("fetchImageForObject: exception while downloading image");
                                i.setPhoto(null); // no image
                            }
                        } else {
                            i.setPhoto(img);
                        }

                        UserStateInfo.writeToSharedPreferences(context, i);

                    }

                    // Without this clear the next chunk's loader would append to the same list,
                    // and earlier users would be processed, stored and counted again.
                    collection.clear();
                }
            }
        }

        // Reached when no chunk returned a state or when a placeholder branch ran. The collection
        // then holds this entry plus any placeholder, and all of them are written.
        if (count == 0) {
            UserStateInfo info = new UserStateInfo();
            info.setUserMacroStateDescription(context.getResources().getString(R.string.unknownUserState));
            info.setUserName(context.getResources().getString(R.string.invalid_credencials));
            info.setUserStateConfigurationId(-1);
            info.setUserStateColor("#FFF37021");
            collection.add(info);

            for (UserStateInfo i : collection) {

                UserStateInfo.writeToSharedPreferences(context, i);

            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // The toast needs both showToast and a non-empty message recorded by onError.
        if (hasIssueToInform() && showToast)
            if ((errorMessage != null) & errorMessage.length() > 0)
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();

        log("UserStateLoadAsyncTask : onPostExecute");

        // Inform Exterior.
        if (finalLoadHandler != null) {
            // The Runnable runs on the handler's thread. With the second constructor no handler is
            // set, so the broadcast carries widgetTypes instead.
            finalLoadHandler.post(finalLoadResults);
        } else {
            UserStateUtils.broadcastFinishLoading(context, widgetTypes);
        }
    }

    @Override
    public void onError(String message) {
        log("onError(" + message + ")");
        // Each error replaces the previous one, so only the last message is shown.
        errorMessage = message;
    }

    /**
     * This and the callbacks below have empty bodies; onError is the only callback that changes
     * state.
     */
    @Override
    public void onInformationReport(String message) {

    }

    @Override
    public void onFinish(boolean hasErrors, String errorMessage) {

    }

    @Override
    public void secureConnectStarted() {

    }

    @Override
    public void informSecurityIssue(String message) {

    }

    @Override
    public void secureConnectFinished() {

    }

    @Override
    public boolean hasIssueToInform() {
        log("hasIssueToInform()");
        if (errorMessage != null) log("this.errorMessage = " + errorMessage);
        return errorMessage != null && errorMessage.length() != 0;
    }

    @Override
    public String getIssueToInform() {
        return errorMessage;
    }

    @Override
    public void clearListener() {
        // Resetting to null makes hasIssueToInform return false until onError runs again.
        this.errorMessage = null;
    }

    private void log(String message) {
    }

}
