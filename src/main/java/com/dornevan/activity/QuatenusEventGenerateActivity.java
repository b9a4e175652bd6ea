/*
 * Lets a user build a tracker event by hand and send it as an emulated event, then shows the
 * returned row id. An inner Event is kept in eventLive and holds the device IMEI, a raw value and
 * eight string fields that the data-bound layout edits. The activity is the binding's handler, so
 * the layout can read getEvent or getEventLive and call sendEvent. sendEvent turns the Event into
 * a map, passes it to the TrackerEventSender and publishes the result text through sentStrLive.
 */
package com.dornevan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.InverseBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.dornevan.databinding.ActivityQuatenusEventGenerateBinding;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.TrackerEventSender;

import java.util.HashMap;
import java.util.Map;

public class QuatenusEventGenerateActivity extends QuatenusRootActivity
{

    private ActivityQuatenusEventGenerateBinding mViewDataBinding;

    public class Event
    {
        public String imei = "";
        public int raw = 1;
        public String s1 = "";
        public String s2 = "";
        public String s3 = "";
        public String t = "";
        public String gss = "";
        public String bpp = "";
        public String ebv = "";
        public String i = "";

        public Event(Context context){
            imei = DeviceUtils.getDeviceIMEI(context);
        }

        /**
         * Only fields holding a non-empty string become entries, so with s1 = "a" and every other
         * field empty the map is {s1=a}; imei and raw are passed separately.
         */
        public Map<String, String> getMap() {
            Map<String, String> map = new HashMap<>();
            put(map, "s1", s1);
            put(map, "s2", s2);
            put(map, "s3", s3);
            put(map, "t", t);
            put(map, "gss", gss);
            put(map, "bpp", bpp);
            put(map, "ebv", ebv);
            put(map, "i", i);
            return map;
        }

        /**
         * When key or value is null or empty, nothing is stored and the current entry is returned.
         * Otherwise the pair is stored and the old value is returned. getMap ignores the result.
         */
        private String put(Map<String, String> map, String key, String value) {
            return !((key != null && key.length() > 0) && (value != null && value.length() > 0)) ? map.get(key) : map.put(key, value);
        }
    }

    private MutableLiveData<String> sentStrLive = new MutableLiveData<>();
    private MutableLiveData<Event> eventLive = new MutableLiveData<>();

    /**
     * Binding adapter for the strState attribute that writes an int into the text field as decimal
     * text.
     */
    @BindingAdapter("strState")
    public static void setText(TextInputEditText textInputEditText, int value) {
        textInputEditText.setText(String.valueOf(value));
    }

    /**
     * Reverse of setText for two-way binding: text that does not parse as an int, such as "" or
     * "abc", yields 1, the same default as Event.raw.
     */
    @InverseBindingAdapter(attribute = "strState")
    public static int getText(TextInputEditText textInputEditText){
        int i = 1;
        try
        {
            i = Integer.parseInt(textInputEditText.getText().toString());
        } catch (NumberFormatException ignored) { }
        return i;
    }

    public static Intent getInitIntent(Context context)
    {
        return new Intent(context, QuatenusEventGenerateActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Set before the layout binds, so getEvent returns an Event and not null.
        eventLive.setValue(new Event(this));

        // Created before setHandler, so a sendEvent call from the layout finds a sender.
        mTESender = new TrackerEventSender(getApplicationContext());
        mViewDataBinding = DataBindingUtil.setContentView(this, com.dornevan.R.layout.activity_quatenus_event_generate);
        // Needed for the binding to observe the LiveData returned by the getters.
        mViewDataBinding.setLifecycleOwner(this);
        setSupportActionBar(mViewDataBinding.mainToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        mViewDataBinding.setHandler(this);
    }

    public void sendEvent(Event event){
        long id = mTESender.sendEmulatedEvent(event.imei, event.raw, event.getMap(), true);
        // Published as text; for example, an id of 42 shows "row id: 42".
        sentStrLive.setValue("row id: " + id);
    }

    public Event getEvent(){
        return eventLive.getValue();
    }

    public MutableLiveData<Event> getEventLive()
    {
        return eventLive;
    }

    public MutableLiveData<String> getSentStrLive()
    {
        return sentStrLive;
    }

    private TrackerEventSender mTESender;



    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean retValue;

        switch (item.getItemId())
        {
            case android.R.id.home:
                // The toolbar's up arrow acts as the back key.
                onBackPressed();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }
}
