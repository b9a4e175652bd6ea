/*
 * Fragment for the favourite-cameras tab. It inflates its layout, then asks
 * QuatenusMyCameraActivity to fill it with updateResultsInUi. The call is posted to the view's
 * queue, so it runs after the inflated views are in the hierarchy and can be found by the
 * activity. The activity does all the filling; this fragment keeps no state.
 */
package com.mineren.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenverio.R;

/**
 * Tab of the favourite cameras.
 * QuatenusMyCameraActivity fills its views; once they are in the screen the activity is asked
 * to show what it has loaded.
 */
public class QuatenusMyCameraFavoriteFragment extends Fragment {

    public static final String CAM_FAVORITES_TAG = "CamFavoriteTab";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container the fragment has no view, so the activity has nothing to fill for this
        // tab.
        if (container == null) {
            return null;
        }
        return inflater.inflate(R.layout.fragment_my_cameras_favorites, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posting defers the call until the view is attached; a direct call here would run before
        // the activity can find the tab's views.
        view.post(new Runnable() {
            @Override
            public void run() {
                // Skipped when the host is another activity or is finishing, so a late post does
                // not touch a closing screen.
                if (getActivity() instanceof QuatenusMyCameraActivity && !getActivity().isFinishing()) {
                    ((QuatenusMyCameraActivity) getActivity()).updateResultsInUi();
                }
            }
        });
    }

    /**
     * @return the tab's label, which is also its tag
     */
    public static String getLabel(Context context) {
        return CAM_FAVORITES_TAG;
    }
}
