/*
 * Maps one-letter renting state codes to RentingStatus objects that carry the string resource ids
 * for a state's name and description and can appear as items in a picker dialog. Each factory
 * keeps its own cache keyed by code, so asking for the same known code twice returns the same
 * instance. The getAll overloads call from once for each code, in order. A status formats its
 * picker text through the application context on first use and keeps that text.
 */
package com.talroro.professional.ui.renting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.dialogs.PickerDialogItem;
import com.zenverio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RentingStatusFactory {

    public static final char WAIT = 'W';
    public static final char AUTHORIZED = 'A';
    public static final char IN_PICKUP = 'P';
    public static final char RUNNING = 'R';
    public static final char TO_DELIVERY = 'D';
    public static final char CLOSED = 'L';
    public static final char NO_EXIT = 'X';
    public static final char CANCELED = 'C';

    /**
     * Keyed by the char code widened to int, so 'R' is key 82; it holds the statuses this factory
     * has already built.
     */
    private final SparseArray<RentingStatus> mCache;

    public RentingStatusFactory() {
        mCache = new SparseArray<>();
    }

    public List<RentingStatus> getAll() {
        return getAll(new char[] { WAIT, AUTHORIZED, IN_PICKUP, RUNNING, TO_DELIVERY, CLOSED, NO_EXIT, CANCELED });
    }

    /**
     * Each int is cast to char, which keeps its low 16 bits, so 87 becomes 'W'; the result keeps
     * the input order and any duplicates, and an unknown code adds a null entry.
     */
    public List<RentingStatus> getAll(int[] states) {
        List<RentingStatus> result = new ArrayList<>();
        for(int state : states) {
            result.add(from((char) state));
        }
        return result;
    }

    public List<RentingStatus> getAll(char[] states) {
        List<RentingStatus> result = new ArrayList<>();
        for(char state : states) {
            result.add(from(state));
        }
        return result;
    }

    /**
     * A code outside the eight constants matches no case, so null is stored under that key and
     * returned; SparseArray.get gives null again on the next call, so the switch runs again and
     * still yields null.
     */
    public RentingStatus from(char code) {
        RentingStatus data = mCache.get(code);
        if(data == null) {
            switch(code) {
                case WAIT: data = new RentingStatus(WAIT, R.string.rent_state_wait, R.string.rent_state_wait_description); break;
                case AUTHORIZED: data = new RentingStatus(AUTHORIZED, R.string.rent_state_authorized, R.string.rent_state_authorized_description); break;
                case IN_PICKUP: data = new RentingStatus(IN_PICKUP, R.string.rent_state_pickup, R.string.rent_state_pickup_description); break;
                case RUNNING: data = new RentingStatus(RUNNING, R.string.rent_state_running, R.string.rent_state_running_description); break;
                case TO_DELIVERY: data = new RentingStatus(TO_DELIVERY, R.string.rent_state_delivery, R.string.rent_state_delivery_description); break;
                case CLOSED: data = new RentingStatus(CLOSED, R.string.rent_state_closed, R.string.rent_state_closed_description); break;
                case NO_EXIT: data = new RentingStatus(NO_EXIT, R.string.rent_state_no_exit, R.string.rent_state_no_exit_description); break;
                case CANCELED: data = new RentingStatus(CANCELED, R.string.rent_state_no_canceled, R.string.rent_state_no_canceled_description); break;
            }
            mCache.put(code, data);
        }
        return data;
    }

    /**
     * Inner class, so each instance holds a reference to the factory that created it.
     */
    public class RentingStatus
    implements PickerDialogItem {

        private final char mCode;
        private final int mNameResourceId;
        private final int mDescriptionResourceId;
        private String mNameAndDescription;

        public RentingStatus(char code, int resourceNameId, int resourceDescriptionId) {
            mCode = code;
            mNameResourceId = resourceNameId;
            mDescriptionResourceId = resourceDescriptionId;
            mNameAndDescription = null;
        }

        public char getCode() {
            return mCode;
        }

        public String getName(Context context) {
            return context.getString(mNameResourceId);
        }

        public String getDescription(Context context) {
            return context.getString(mDescriptionResourceId);
        }

        public int getNameResourceId() {
            return mNameResourceId;
        }

        public int getDescriptionResourceId() {
            return mDescriptionResourceId;
        }


        @Override
        public Drawable getImage(Context context) {
            return null;
        }

        @Override
        public boolean hasImage() {
            return false;
        }

        @Override
        public String getText() {
            // Built once, through the application context rather than a caller's context, as "name
            // (description)"; later calls return the stored string even if the locale changes.
            if(TextUtils.isEmpty(mNameAndDescription)) {
                Context applicationContext = QuatenusBaseApplication.get().getApplicationContext();
                mNameAndDescription = String.format(Locale.getDefault(), "%s (%s)",getName(applicationContext), getDescription(applicationContext));
            }
            return mNameAndDescription;
        }

        @Override
        public long getItemId() {
            // The code widened to long, so 'A' gives 65; equals compares these ids, so two
            // statuses with the same code from different factories are equal.
            return mCode;
        }

        @Override
        public boolean equals(Object object) {
            if(!(object instanceof RentingStatus))
                return false;
            RentingStatus status = (RentingStatus) object;
            return getItemId() == status.getItemId();
        }
    }
}
