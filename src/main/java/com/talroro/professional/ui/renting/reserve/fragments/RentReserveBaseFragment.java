/*
 * Base for the pages of a reservation flow, each page with its own toolbar inside a bottom sheet,
 * driven through a callback that the host activity implements. Subclasses must assign mToolbar
 * while creating their view, because onActivityCreated and onResume use it at once. Tapping the
 * toolbar, or its toggle menu item, expands or collapses the sheet. The toolbar background fades,
 * the back arrow shows or hides, and the arrow icon flips. Only the page visible to the user gets
 * a working back listener, and setUserVisibleHint reapplies the state when pages change.
 */
package com.talroro.professional.ui.renting.reserve.fragments;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zenverio.R;

public abstract class RentReserveBaseFragment extends Fragment {

    /**
     * Delay in milliseconds before goNextDelayed moves to the next page.
     */
    private static final int NEXT_DELAY = 250;

    /**
     * Argument key holding the page tag, written by newInstance methods and read in setViewTag.
     */
    protected static final String TAG = "tag";

    protected View mView;
    protected RentReserveFragmentCallback mListener = null;
    protected Toolbar mToolbar;

    /**
     * Shared by every goNextDelayed call on this fragment so a pending move can be cancelled.
     */
    private final Handler mNextHandler = new Handler();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Context context = getContext();

        // The host activity must implement the callback, or the fragment fails here.
        if (context instanceof RentReserveFragmentCallback) {
            mListener = (RentReserveFragmentCallback) context;
        } else {
            throw new RuntimeException(RentReserveGroupFragment.class.getSimpleName() + " must implement GroupFragmentCallback");
        }

        mToolbar.inflateMenu(R.menu.rent_reserve_bottom_sheet_toolbar);

        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The menu item click is sent on as a toolbar click, so both run the same toggle
                // logic below.
                mToolbar.performClick();
                return true;
            }
        });

        TextView title = mToolbar.findViewById(R.id.fragment_rent_reserve_toolbar_title);
        title.setText(getTitle());

        if (hasBackButton()) {
            mToolbar.setContentInsetStartWithNavigation(0);

            if (mToolbar.getNavigationIcon() == null) {
                // mutate gives this toolbar its own drawable state, so the alpha changes below do
                // not reach other uses of the same resource.
                mToolbar.setNavigationIcon(ContextCompat.getDrawable(context, R.drawable.ic_arrow_back_black_48dp).mutate());
            }
        } else {
            mToolbar.setNavigationIcon(null);
        }

        updateToolbarNavigation();

        mToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles when not editing from the summary, or when this is the finish page;
                // other pages ignore taps in summary-edit mode.
                if (!mListener.isEditFromSummary() || (mListener.isEditFromSummary() && isFinishFragment())) {
                    final int status = mListener.toogleBottomSheet();

                    if (status == BottomSheetBehavior.STATE_EXPANDED) {
                        if (isFinishFragment()) {
                            mListener.setEditFromSummary(false);
                        }
                        updateToolbarNavigation();
                    } else if (status == BottomSheetBehavior.STATE_COLLAPSED) {
                        if (isFinishFragment()) {
                            mListener.setEditFromSummary(true);
                        }
                        // While collapsed the hidden back arrow must not react, so its listener is
                        // removed; expanding restores it through updateToolbarNavigation.
                        mToolbar.setNavigationOnClickListener(null);
                    }

                    Drawable drawable = mToolbar.getNavigationIcon();
                    if (drawable != null) {
                        drawable.setAlpha(status == BottomSheetBehavior.STATE_EXPANDED? 0xFF : 0x00);
                        mToolbar.setNavigationIcon(drawable);
                    }

                    // The background must be a ColorDrawable, or the cast throws. The alpha byte
                    // is replaced and the RGB kept: 0xFF123456 with alpha 0x00 becomes 0x00123456.
                    int color = ((ColorDrawable) mToolbar.getBackground()).getColor();
                    int alpha = status == BottomSheetBehavior.STATE_EXPANDED? 0x00 : 0xFF;
                    color = alpha << 24 | (color & 0x00FFFFFF);
                    mToolbar.setBackgroundColor(color);
                    MenuItem item = mToolbar.getMenu().findItem(R.id.toogle);
                    item.setIcon(alpha == 0x00 ? R.drawable.ic_arrow_drop_down_white_36dp : R.drawable.ic_arrow_drop_up_white_36dp);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        TextView title = mToolbar.findViewById(R.id.fragment_rent_reserve_toolbar_title);
        title.setText(getTitle());

        updateToolbarNavigation();

        // Only the visible page sets the pager's swipe rules, so pages that the pager resumes
        // offscreen do not override them.
        if (getUserVisibleHint()) {
            setSwipeEnabled();
        }

        // Coming back to the finish page ends summary-edit mode.
        if (isFinishFragment()) {
            mListener.setEditFromSummary(false);
        }

        int color = ((ColorDrawable) mToolbar.getBackground()).getColor();
        // The toolbar is opaque only when the sheet is collapsed and this page is visible;
        // otherwise it stays transparent with the drop-down icon.
        int alpha = mListener.getBottomSheetStatus() == BottomSheetBehavior.STATE_COLLAPSED && getUserVisibleHint()? 0xFF : 0x00;
        color = alpha << 24 | (color & 0x00FFFFFF);
        mToolbar.setBackgroundColor(color);
        MenuItem item = mToolbar.getMenu().findItem(R.id.toogle);
        item.setIcon(alpha == 0x00 ? R.drawable.ic_arrow_drop_down_white_36dp : R.drawable.ic_arrow_drop_up_white_36dp);
    }

    public void refresh() {
        update();
    }

    /**
     * Resets the toolbar to the expanded look: transparent background and drop-down icon; refresh
     * calls this, and subclasses may override it.
     */
    protected void update() {
        int color = ((ColorDrawable) mToolbar.getBackground()).getColor();
        int alpha = 0x00;
        color = alpha << 24 | (color & 0x00FFFFFF);
        mToolbar.setBackgroundColor(color);
        MenuItem item = mToolbar.getMenu().findItem(R.id.toogle);
        item.setIcon(R.drawable.ic_arrow_drop_down_white_36dp);
    }

    private void updateToolbarNavigation() {
        if (hasBackButton()) {
            // Pages not visible to the user get a null listener, so a tap cannot trigger their
            // onBack.
            mToolbar.setNavigationOnClickListener(getUserVisibleHint()? new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBack();
                }
            } : null);
        } else {
            mToolbar.setNavigationOnClickListener(null);
        }
    }

    /**
     * Stores the tag from the arguments (0 if absent) on the root view and keeps the view in
     * mView.
     */
    protected void setViewTag(View view) {
        if (getArguments() != null) {
            int tag = getArguments().getInt(TAG, 0);
            view.setTag(tag);
        }
        mView = view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible while resumed reruns onResume to refresh title, navigation, swipe rules
        // and toolbar colour; becoming hidden only removes the back listener.
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else {
            if (isVisibleToUser == false && isResumed()) {
                updateToolbarNavigation();
            }
        }
    }

    /**
     * Returns null when the fragment is not attached to an activity.
     */
    protected FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    protected abstract String getTitle();

    protected abstract void setSwipeEnabled();

    protected abstract void goNext();

    public abstract void onBack();

    protected boolean isFinishFragment() {

        return false;
    }

    protected boolean hasBackButton() {
        return true;
    }

    /**
     * Cancels any pending move first, so calls in quick succession run goNext once, 250 ms after
     * the last call.
     */
    protected void goNextDelayed() {
        mNextHandler.removeCallbacksAndMessages(null);
        mNextHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goNext();
            }
        }, NEXT_DELAY);
    }

}
