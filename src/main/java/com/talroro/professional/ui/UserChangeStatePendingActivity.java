/*
 * Lists the user state changes that are stored locally but not yet sent, and lets the user remove
 * the first one or send them all. initActivity sets up a RecyclerView over a CursorRecyclerAdapter
 * that wraps MyListAdapter, then starts a background task that loads the company's state grid.
 * When that task ends, setStates fills the adapter's lookup map and updateList restarts the
 * loader, whose cursor goes in through swapCursor, which closes the cursor it replaces. A row
 * click goes through MyListListeners to onListClick, which opens a popup menu; removing a row
 * deletes it and reloads the list. The sync button starts SendPendingStatesAsyncTask, whose
 * callbacks show and dismiss one shared progress dialog.
 */
package com.talroro.professional.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.adapters.CursorRecyclerAdapter;
import com.dornevan.asynctask.DownloadUserImageTask;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.mycarbase.database.helper.NewUserStatesHelper;
import com.dornevan.mycarbase.preferences.MyCarApplicationPreferences;
import com.dornevan.mycarbase.task.SendPendingStatesAsyncTask;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.userstate.dataobj.NewUserState;
import com.dornevan.userstate.dataobj.UserState;
import com.dornevan.userstate.dataobj.UserStateGrid;
import com.dornevan.userstate.dataobj.UserStateInfo;
import com.dornevan.userstate.ticket.loaders.QuatenusCompanyUserStateGridTicketLoader;
import com.dornevan.userstate.utils.UserStateUtils;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.MessageBox;
import com.zenverio.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class UserChangeStatePendingActivity extends QuatenusFlatActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>, SendPendingStatesAsyncTask.SendPendingStatesListener {

    /**
     * Single loader id, shared by onStart, updateList, onCreateLoader, onLoadFinished,
     * onLoaderReset and onDestroy.
     */
    private final int LOADER_ID_NEW_USER_STATES = 1;

    /**
     * mAdapter binds the rows and keeps the state lookup map; mCursorAdapter wraps it for the
     * RecyclerView, and every cursor change goes through mCursorAdapter.swapCursor.
     */
    private MyListAdapter mAdapter;
    private CursorRecyclerAdapter mCursorAdapter;
    private ProgressDialog mProgressDialog;
    /**
     * Kept so that onDestroy and the progress dialog's cancel listener can cancel the current
     * send; each sync click replaces it.
     */
    private SendPendingStatesAsyncTask mSendPendingStatesTask;

    @Override
    protected String getActivityTitle()
    {
        return null;
    }

    /**
     * Header 0 shows the window title and header 1 the stored user name; any other number gets
     * null.
     */
    @Override
    protected String getHeaderText(int headerNumber)
    {
        switch(headerNumber)
        {
            case 0:
                return getWindowTitle();
            case 1:
                return MyCarApplicationPreferences.getInstance(this).getUserName();
            default:
                return null;
        }
    }

    @Override
    public void initActivity(Bundle savedInstanceState)
    {
        initMenu();

        // The last known state of the signed-in user; the adapter uses it only to find a display
        // name for rows with the same user id.
        UserStateInfo stateInfo = UserStateUtils.readLastUserState(this, AppPrefs.get().getUserId());

        RecyclerView rv = (RecyclerView)findViewById(com.zenverio.R.id.activity_userstate_pending_recyclerview);
        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // The first cursor comes straight from NewUserStatesHelper.getAllCursor and is replaced
        // when the loader delivers its own.
        mAdapter = new MyListAdapter(this, NewUserStatesHelper.getAllCursor(), new MyListListeners(this), stateInfo);
        mCursorAdapter = new CursorRecyclerAdapter(this, mAdapter);
        // Matches MyListAdapter.hasStableIds, which also returns true.
        mCursorAdapter.setHasStableIds(true);
        rv.setAdapter(mCursorAdapter);

        // The grid loads off the main thread; rows bound before it ends get no state description
        // or colour because the lookup map is still empty.
        new LoadStatesAsyncTask(this).execute();
    }

    /**
     * Only refills the map; rows already on screen keep their text until updateList makes the
     * loader deliver a new cursor.
     */
    private void setStates(List<UserStateGrid> states)
    {
        mAdapter.setStates(states);
    }

    /**
     * restartLoader drops any earlier load and builds a new loader through onCreateLoader, so
     * deletions and newly loaded grids reach the list.
     */
    private void updateList()
    {
        getSupportLoaderManager().restartLoader(LOADER_ID_NEW_USER_STATES, new Bundle(), this);
    }

    /**
     * Closes the replaced cursor unless it is the same object as the new one, so the cursor now in
     * use is never closed; passing null empties the list and closes the last cursor.
     */
    private void swapCursor(Cursor cursor)
    {
        Cursor oldCursor = mCursorAdapter.swapCursor(cursor);
        if (oldCursor != null && cursor != oldCursor)
        {
            if (!oldCursor.isClosed())
            {
                oldCursor.close();
            }
        }
    }

    @Override
    public boolean showWaitDialog()
    {
        return false;
    }

    @Override
    public void updateResultsInUi()
    {

    }

    @Override
    public String getIssueToInform()
    {
        return null;
    }

    @Override
    public int getLayoutId()
    {
        return com.zenverio.R.layout.activity_userstate_pending;
    }

    @Override
    public String getWindowTitle()
    {
        return getResources().getString(com.zenverio.R.string.pending_states);
    }

    @Override
    public String getEntityDescription()
    {
        return getResources().getString(com.zenverio.R.string.msg_dialog_user_states);
    }

    /**
     * Swapping in null after super.finish closes the cursor the list still holds.
     */
    @Override
    public void finish()
    {
        super.finish();
        swapCursor(null);
    }

    /**
     * Send results are handled in onPostExecute and onCancelled; this callback does nothing.
     */
    @Override
    public void onFinish(boolean ok, String message)
    {

    }

    @Override
    public boolean needInternetAccess()
    {
        return false;
    }

    /**
     * Connects the static adapter to the activity: each bound row gets a new click listener that
     * captures its NewUserState and whether it was the first cursor row.
     */
    private class MyListListeners implements MyListAdapter.ListListeners
    {
        private final UserChangeStatePendingActivity mActivity;

        private MyListListeners(UserChangeStatePendingActivity mActivity)
        {
            this.mActivity = mActivity;
        }

        public View.OnClickListener getOnClickListener(NewUserState newUserState, boolean isFirstState)
        {
            return new InternalOnClickListener(mActivity, newUserState, isFirstState);
        }

        private class InternalOnClickListener implements View.OnClickListener
        {
            private final UserChangeStatePendingActivity mActivity;
            private final NewUserState mNewUserState;
            private final boolean isFirstState;

            private InternalOnClickListener(UserChangeStatePendingActivity mActivity, NewUserState newUserState, boolean isFirstState)
            {
                this.mActivity = mActivity;
                this.mNewUserState = newUserState;
                this.isFirstState = isFirstState;
            }

            @Override
            public void onClick(View v)
            {
                mActivity.onListClick(v, mNewUserState, isFirstState);
            }
        }
    }

    /**
     * Binds one pending state per cursor row; it holds no activity reference and reaches the
     * activity only through ListListeners.
     */
    private static class MyListAdapter extends CursorAdapter
    {
        /**
         * Keyed by state configuration id; if two grids share an id, the later one in the list
         * wins.
         */
        private Map<Integer, UserStateGrid> mStatesMap;
        private final UserStateInfo mCurrentStateInfo;
        private LayoutInflater mLInflater;
        private ListListeners listListeners;
        private ApplicationPreferences mPrefs;
        /**
         * Short date with medium time in the default locale, but fixed to UTC, so the time shown
         * is UTC and not device local time.
         */
        private DateFormat mFormatter;

        interface ListListeners
        {
            View.OnClickListener getOnClickListener(NewUserState newUserState, boolean isFirstState);
        }

        public MyListAdapter(Context context, Cursor c, ListListeners listListeners, UserStateInfo currentUserState)
        {
            super(context, c, 0);
            this.mCurrentStateInfo = currentUserState;
            this.mStatesMap = new HashMap<Integer, UserStateGrid>();
            this.listListeners = listListeners;
            this.mLInflater = LayoutInflater.from(context);
            this.mPrefs = ApplicationPreferences.getInstance(context);
            mFormatter = DateFormat.getDateTimeInstance(DateFormat.SHORT,
                    DateFormat.MEDIUM,
                    Locale.getDefault());
            mFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        /**
         * Cleared first so entries from an earlier load do not stay; a null list would throw here.
         */
        public void setStates(List<UserStateGrid> states)
        {
            mStatesMap.clear();
            for(UserStateGrid grid : states)
            {
                mStatesMap.put(grid.getUserStateConfigurationId(), grid);
            }
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup)
        {
            // The ViewHolder constructor stores itself as the view's tag, and bindView reads it
            // back from there.
            View v = mLInflater.inflate(com.zenverio.R.layout.view_userstate_pending, viewGroup, false);
            ViewHolder h = new ViewHolder(v);
            return h.mainView;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor)
        {
            // A missing or closed cursor leaves the row showing whatever it showed before.
            if (cursor == null || cursor.isClosed())
            {
                return;
            }
            ViewHolder h = (ViewHolder)view.getTag();
            if (h == null)
            {
                return;
            }

            NewUserState state = NewUserStatesHelper.currentFromCursor(cursor);

            // The photo download restarts only when the row's user changes. Example: a recycled
            // row that showed user 5 and is bound to user 5 again keeps its image and task; bound
            // to user 7, the image is cleared, the old task cancelled and a new one queued on the
            // serial executor, so downloads run one at a time.
            int prevUserId = h.userId;
            h.userId = state.getUserId();
            if (h.userId != prevUserId)
            {
                h.photo.setImageDrawable(null);
                if (h.photoTask != null)
                {
                    h.photoTask.cancel(true);
                    h.photoTask = null;
                }
                // The holder is passed as the task's Wrapper, which exposes the user id the row
                // currently shows.
                h.photoTask = new DownloadUserImageTask(context, h.photo, state.getUserId(), h);
                h.photoTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            }

            // A name is known only for the signed-in user; any other user, or an empty name, shows
            // the id in brackets, e.g. user 42 shows as "[42]".
            String userName = state.getUserId() == mCurrentStateInfo.getUserId() ? mCurrentStateInfo.getUserName() : null;
            if (userName == null || userName.length() == 0)
            {
                userName = "[" + state.getUserId() + "]";
            }
            h.username.setText(userName);

            // Start dates are stored as whole seconds since the epoch, e.g. 1,700,000,000 s
            // becomes 1,700,000,000,000 ms, far beyond the int range.
            long dateLng = state.getUserStateStartDateEpoch() * 1000L;
            Date date = new Date(dateLng);
            String dateStr = mFormatter.format(date);
            h.date.setText(dateStr);
            h.error.setText(state.getErrorText());

            // cursor.isFirst() is read at bind time and decides whether this row's popup allows
            // removal.
            h.clickView.setOnClickListener(listListeners.getOnClickListener(state, cursor.isFirst()));

            // Error text is shown only when it is non-null and non-empty; otherwise the view is
            // removed from layout.
            if (state.getErrorText() != null && state.getErrorText().length() > 0)
            {
                h.error.setVisibility(View.VISIBLE);
            }
            else
            {
                h.error.setVisibility(View.GONE);
            }

            // When no grid matches, for example before the grid load ends, the state text and the
            // colour behind the photo are not set in this bind.
            UserState us = mStatesMap.get(state.getUserStateConfigurationId());
            if (us != null)
            {
                h.state.setText(us.getStateDescription());
                h.photoWrapper.setBackgroundColor(ColorUtils.stringColorToRGB(us.getStateColor()));
            }
        }

        @Override
        public boolean hasStableIds()
        {
            return true;
        }

        /**
         * userId starts at -1, so the first bind of a new view always starts a photo download.
         */
        private class ViewHolder implements DownloadUserImageTask.Wrapper
        {
            private final View mainView;
            private final View photoWrapper;
            private final ImageView photo;
            private final TextView username;
            private final TextView state;
            private final TextView date;
            private final TextView error;
            private final View clickView;

            private int userId;

            private DownloadUserImageTask photoTask;

            private ViewHolder(View mainView)
            {
                mainView.setTag(this);

                this.userId = -1;

                this.mainView = mainView;
                this.photoWrapper = mainView.findViewById(R.id.view_userstate_pending_photo_wrapper);
                this.photo = (ImageView)mainView.findViewById(R.id.view_userstate_pending_photo);
                this.username = (TextView)mainView.findViewById(R.id.view_userstate_pending_username);
                this.state = (TextView)mainView.findViewById(R.id.view_userstate_pending_currstate);
                this.date = (TextView)mainView.findViewById(R.id.view_userstate_pending_currstate_date);
                this.error = (TextView)mainView.findViewById(R.id.view_userstate_pending_currstate_error);
                this.clickView = mainView.findViewById(R.id.view_userstate_pending_click_view);
            }

            @Override
            public int getUserId()
            {
                return userId;
            }
        }
    }

    private class OnItemPopupMenuItemClickListener implements PopupMenu.OnMenuItemClickListener
    {
        private final UserChangeStatePendingActivity mActivity;
        private final NewUserState mState;

        private OnItemPopupMenuItemClickListener(UserChangeStatePendingActivity mActivity, NewUserState state)
        {
            this.mActivity = mActivity;
            this.mState = state;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item)
        {
            return mActivity.onItemPopupMenuItemClick(item, mState);
        }
    }

    /**
     * The same menu is inflated for every row; only the click handling depends on whether the row
     * is first.
     */
    private void onListClick(View view, final NewUserState state, boolean isFirstState)
    {
        PopupMenu popup = new PopupMenu(this, view);
        popup.inflate(R.menu.view_changestates_pending);
        // Only the first pending state in the list may be removed
        if (isFirstState)
        {
            popup.setOnMenuItemClickListener(new OnItemPopupMenuItemClickListener(this, state));
        }
        else
        {
            // On any row but the first, every menu item opens a dialog saying the state can't be
            // removed, and returns true so the click counts as handled.
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(UserChangeStatePendingActivity.this);
                    builder.setMessage(R.string.state_cant_be_removed)
                            .setTitle(R.string.pending_states)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                    return true;
                }
            });
        }
        popup.show();
    }

    /**
     * Only action_remove is handled: it deletes the state through the helper and restarts the
     * loader to refresh the list; other ids return false.
     */
    public boolean onItemPopupMenuItemClick(MenuItem item, NewUserState state)
    {
        int id = item.getItemId();
        if (id == R.id.action_remove)
        {
            NewUserStatesHelper.delete(state, 0);
            updateList();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v)
    {
        // Only the sync view reacts; each click builds a new task and keeps it as the current one.
        if (v.getId() == R.id.activity_userstate_pending_menu_sync)
        {
            mSendPendingStatesTask = new SendPendingStatesAsyncTask(getApplicationContext(), this);
            mSendPendingStatesTask.execute();
        }
    }

    /**
     * Restarting here queries the list again each time the activity becomes visible.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        getSupportLoaderManager().restartLoader(LOADER_ID_NEW_USER_STATES, new Bundle(), this);
    }

    /**
     * Any unknown id gets no loader (null).
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        switch(id)
        {
            case LOADER_ID_NEW_USER_STATES:
                return NewUserStatesHelper.getAllCursorLoader();
        }
        return null;
    }

    /**
     * The mAdapter check drops a cursor that arrives before initActivity has built the adapters.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
    {
        if (loader == null)
        {
            return;
        }
        switch(loader.getId())
        {
            case LOADER_ID_NEW_USER_STATES:
                if (mAdapter != null)
                {
                    swapCursor(cursor);
                }
                break;
        }
    }

    /**
     * On reset the cursor is released by swapping in null, which closes the old one.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader)
    {
        if (loader == null)
        {
            return;
        }
        switch(loader.getId())
        {
            case LOADER_ID_NEW_USER_STATES:
                if (mAdapter != null)
                {
                    swapCursor(null);
                }
                break;
        }
    }

    /**
     * The send is cancelled without interrupting its thread; the loader is destroyed after
     * super.onDestroy.
     */
    @Override
    protected void onDestroy()
    {
        if (mSendPendingStatesTask != null)
        {
            mSendPendingStatesTask.cancel(false);
        }
        super.onDestroy();
        getSupportLoaderManager().destroyLoader(LOADER_ID_NEW_USER_STATES);
    }

    @Override
    public void onPreExecute(final SendPendingStatesAsyncTask task)
    {
        // The dialog is built once and reused on later sends; its cancel listener cancels the
        // current send.
        if (mProgressDialog == null)
        {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.msg_actions_sending_states));
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(true);
            // This later call overrides the earlier false, so a touch outside the dialog cancels
            // it and, through the cancel listener, the send.
            mProgressDialog.setCanceledOnTouchOutside(true);
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    // Reads the field, so it cancels the most recent send, with thread
                    // interruption.
                    mSendPendingStatesTask.cancel(true);
                }
            });
        }
        mProgressDialog.show();
    }

    /**
     * The dialog is dismissed on every result; a message box appears only when the error text is
     * non-empty.
     */
    @Override
    public void onPostExecute(SendPendingStatesAsyncTask task, String errorMessage)
    {
        dismissProgressDialog();
        if (errorMessage != null && errorMessage.length() > 0)
        {
            MessageBox.msgBoxOk(this, getString(R.string.msg_actions_sending_states), errorMessage, getString(R.string.generic_ok), null);
        }
    }

    @Override
    public void onCancelled(SendPendingStatesAsyncTask task)
    {
        dismissProgressDialog();
    }

    /**
     * Guards against a dialog that was never built or is already hidden.
     */
    private void dismissProgressDialog()
    {
        if (mProgressDialog != null && mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Write access to external storage is requested, flagged as required, only below KitKat; on
     * KitKat and later the set is empty.
     */
    @Override
    public LinkedHashSet<QuatenusPermission> getPermissions()
    {
        LinkedHashSet<QuatenusPermission> permissions = new LinkedHashSet<QuatenusPermission>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            permissions.add(new QuatenusPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    true));
        }
        return permissions;
    }

    /**
     * Loads the state grid for the company id in preferences off the main thread, then on the main
     * thread calls setStates before updateList, so the rows bound from the new cursor already see
     * the new map.
     */
    private class LoadStatesAsyncTask extends AsyncTask <Void, Void, List<UserStateGrid>>
    {
        private UserChangeStatePendingActivity mActivity;

        private LoadStatesAsyncTask(UserChangeStatePendingActivity mActivity)
        {
            this.mActivity = mActivity;
        }

        @Override
        protected List<UserStateGrid> doInBackground(Void... voids)
        {
            return new QuatenusCompanyUserStateGridTicketLoader(ApplicationPreferences.getInstance().getCompanyId()).load(getApplicationContext(), ApplicationPreferences.getInstance(), true, false, null);
        }

        @Override
        protected void onPostExecute(List<UserStateGrid> grids)
        {
            super.onPostExecute(grids);
            mActivity.setStates(grids);
            mActivity.updateList();
        }
    }

    private void initMenu()
    {
    }
}
