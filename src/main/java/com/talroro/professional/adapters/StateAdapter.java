/*
 * Supplies the cells of a grid of user states, making a new StateView for each position at a width
 * that splits the screen evenly by the column count from resources. Item ids are the states' event
 * type ids. The current state id is only stored and returned here.
 */
package com.talroro.professional.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.dornevan.userstate.dataobj.UserStateGrid;
import com.talroro.professional.view.StateView;
import com.zenverio.R;

import java.util.List;

public class StateAdapter extends BaseAdapter {

    private List<UserStateGrid> stateList;
    private Activity activity;
    /**
     * -1 until a caller sets a state.
     */
    private int currentStateId = -1;

    public StateAdapter(Activity activity, List<UserStateGrid> stateList) {
        this.activity = activity;
        this.stateList = stateList;
    }


    public int getCurrentStateId() {
        return currentStateId;
    }


    public void setCurrentStateId(int currentStateId) {
        this.currentStateId = currentStateId;
    }


    public Activity getActivity() {
        return activity;
    }


    @Override
    public int getCount() {
        return stateList.size();
    }


    @Override
    public UserStateGrid getItem(int position) {
        return stateList.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The event type id doubles as the item id.
        return stateList.get(position).getEventTypeId();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        return getStateView(position, convertView, viewGroup);

    }


    private View getStateView(int index, View view, ViewGroup parent) {
        // A new StateView is built on each call and the passed-in view is not reused.
        return new StateView(activity, stateList.get(index), getViewWidth());
    }


    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private int getViewWidth() {

        Point size = new Point();

        WindowManager wm = activity.getWindowManager();
        int width = 0;

        // From API 13 the display size is read into a Point; older versions use the deprecated
        // getWidth, which the suppress annotations cover.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
        } else
            width = wm.getDefaultDisplay().getWidth();

        // Integer division: a 1080 px wide screen with 3 columns gives 360 px cells, and any
        // remainder is dropped.
        return (width / activity.getResources().getInteger(R.integer.StateViewGrid_nColumns));
    }
}
