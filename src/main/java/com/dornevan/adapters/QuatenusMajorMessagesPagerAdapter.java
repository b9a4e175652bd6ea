/*
 * Shows a list of QuatenusMajorMessage objects as swipeable ViewPager pages and lets the caller
 * remove the page the user is looking at. instantiateItem inflates the layout given to the
 * constructor, fills whichever of the subject, date and message TextViews that layout contains,
 * and adds the page to the pager; destroyItem takes it back out. The adapter is also the pager's
 * page-change listener: onPageSelected records currentIndex, which removeCurrentPage reads. It
 * must be registered as a listener on the ViewPager for currentIndex to follow the user, and until
 * then the index stays 0.
 */
package com.dornevan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dornevan.R;
import com.dornevan.database.contract.QuatenusMajorMessage;
import com.dornevan.utils.DateUtils;

import java.util.List;

public class QuatenusMajorMessagesPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    /**
     * Date pattern passed to DateUtils.getDateDescription when filling each page's date field.
     */
    public static final String DEFAULT_DATE_FORMAT = "EEE, dd/MM/yyyy, HH:mm";
    /**
     * A layout a caller may pass as resId; the constructor does not fall back to it on its own.
     */
    public static final int DEFAULT_SIMPLE_MAJOR_MESSAGE_PAGE_RESOURCE = R.layout.simple_major_message_page;

    private Context context;
    private int resId;
    private List<QuatenusMajorMessage> quatenusMajorMessageList;
    private LayoutInflater inflater;
    /**
     * Last position reported by onPageSelected; it starts at 0 and is not adjusted when pages are
     * removed or the list is replaced.
     */
    private int currentIndex;


    public QuatenusMajorMessagesPagerAdapter(Context context, int resId, List<QuatenusMajorMessage> quatenusMajorMessageList) {
        super();
        this.context = context;
        this.resId = resId;
        this.quatenusMajorMessageList = quatenusMajorMessageList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return quatenusMajorMessageList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cast requires the container to be a ViewPager; any other container throws
        // ClassCastException.
        ViewPager vp = (ViewPager) container;
        QuatenusMajorMessage message = quatenusMajorMessageList.get(position);

        // Obtain the view to be added.
        View page = inflater.inflate(resId, container, false);

        // Obtain XML ids.
        TextView subject = page.findViewById(R.id.simple_major_message_page_subject);
        // Each view is null-checked below, so a custom resId layout may leave out any of the three
        // ids.
        TextView date = page.findViewById(R.id.simple_major_message_page_date);
        TextView message_txt = page.findViewById(R.id.simple_major_message_page_message);

        if (subject != null) {
            subject.setText(message.getSubject());
        }
        if (date != null) {
            // The sent date is stored in seconds and multiplied by the long 1000L, so
            // 1,700,000,000 s becomes 1,700,000,000,000 ms without int overflow.
            long secs = message.getSentDateEpochSeconds();
            String dateString = DateUtils.getDateDescription(secs * 1000L, DEFAULT_DATE_FORMAT, false);
            date.setText(dateString);
        }
        if (message_txt != null) {
            message_txt.setText(message.getMessage());
        }

        // The page must be added by hand because it was inflated with attachToRoot false; the
        // returned view is the key that isViewFromObject compares.
        vp.addView(page);
        return page;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page view itself serves as the key object, so identity comparison is enough.
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes every notifyDataSetChanged destroy and re-create all
        // pages, so a removed message disappears at once instead of leaving a stale view.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the inflated layout's root to be a LinearLayout; any other root throws
        // ClassCastException.
        container.removeView((LinearLayout) object);
    }

    public QuatenusMajorMessage removeCurrentPage() {
        QuatenusMajorMessage message = null;
        // The bounds check returns null without changing anything on an empty list or a stale
        // index. For example, with 2 messages and currentIndex 2, nothing is removed.
        if (currentIndex >= 0 && currentIndex < getCount()) {
            message = removePage(currentIndex);
            notifyDataSetChanged();
        }
        return message;
    }

    /**
     * Removes the item from the list without notifying the pager, so the caller must call
     * notifyDataSetChanged. The list must be mutable.
     */
    public QuatenusMajorMessage removePage(int position) {
        return quatenusMajorMessageList.remove(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setQuatenusMajorMessages(List<QuatenusMajorMessage> messages) {
        // Replaces the backing list without notifying, so the caller must call
        // notifyDataSetChanged afterwards.
        this.quatenusMajorMessageList = messages;
    }

    public QuatenusMajorMessage getPage(int position) {
        return quatenusMajorMessageList.get(position);
    }
}
