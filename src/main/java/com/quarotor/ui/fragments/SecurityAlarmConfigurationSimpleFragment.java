/*
 * Shows one on/off alarm setting as a row with an image, a label and a switch, identified by a key
 * from the arguments. A user toggle, made through the ripple, sends the key and new state to the
 * host activity if it implements OnConfigurationChanged. While the alarm is active, the ripple
 * shows an alert instead of toggling. changeState sets the switch without sending a report, and
 * the values survive recreation through saved instance state.
 */
package com.quarotor.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dornevan.utils.MessageBox;
import com.dornevan.view.MaterialRippleLayout;
import com.zenverio.R;
import com.quarotor.dal.QuatenusAlarmConfiguration;

public class SecurityAlarmConfigurationSimpleFragment extends Fragment {

    /**
     * Used only in saved instance state; the public keys are read from both the arguments and
     * saved state.
     */
    private static final String ALARM_ACTIVE = "alarm_active";
    public static final String IMAGE_RESOURCE_ID = "resource_id";
    public static final String KEY = "key";
    public static final String TEXT = "text";
    public static final String STATE = "state";

    private int imageResourceId;
    private String key;
    private String text;
    private boolean state;

    private ImageView imageView;
    private TextView textView;
    private SwitchCompat checkbox;
    private MaterialRippleLayout ripple;

    private boolean isAlarmActive;

    // Cleared by changeState so a programmatic switch change does not report back to the activity
    private boolean notify = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.security_alarm_configuration_simple_fragment, container, false);

        textView = (TextView) view.findViewById(R.id.text);
        imageView = (ImageView) view.findViewById(R.id.image);
        checkbox = (SwitchCompat) view.findViewById(R.id.checkbox);
        ripple = (MaterialRippleLayout) view.findViewById(R.id.ripple);

        return view;
    }

    /**
     * Clears notify only when the value changes, because only then does setChecked fire the
     * listener that resets it. It needs the view to exist.
     */
    public void changeState(boolean newState){
        if (state != newState){
            notify = false;
            state = newState;
            checkbox.setChecked(newState);
        }
    }

    /**
     * Locks the switch itself. Called before onCreateView, this only stores the flag, and
     * onViewStateRestored applies it later.
     */
    public void setAlarmActive(boolean active){
        this.isAlarmActive = active;
        if (checkbox != null){
            checkbox.setClickable(!active);
            checkbox.setFocusable(!active);
            checkbox.setFocusableInTouchMode(!active);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {
            imageResourceId = bundle.getInt(IMAGE_RESOURCE_ID, 0);
            key = bundle.getString(KEY);
            text = bundle.getString(TEXT);
            state = bundle.getBoolean(STATE, false);
        }

        if (imageResourceId != 0)
            imageView.setImageDrawable(getResources().getDrawable(imageResourceId));

        if (text != null)
            textView.setText(text);

        checkbox.setChecked(state);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                state = isChecked;
                // One programmatic change is skipped and notify is reset, so later user toggles
                // report again.
                if (notify){
                    FragmentActivity fragmentActivity = getActivity();
                    if (fragmentActivity instanceof QuatenusAlarmConfiguration.OnConfigurationChanged){
                        ((QuatenusAlarmConfiguration.OnConfigurationChanged) fragmentActivity).onSimpleConfigurationChanged(key, state);
                    }
                }else
                    notify = true;
            }
        });
        ripple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAlarmActive){
                    showAlarmActiveAlert();
                }else {
                    // Toggles through the switch so the listener records and reports the change.
                    checkbox.setChecked(!state);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE, state);
        outState.putInt(IMAGE_RESOURCE_ID, imageResourceId);
        outState.putString(KEY, key);
        outState.putString(TEXT, text);
        outState.putBoolean(ALARM_ACTIVE, isAlarmActive);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            imageResourceId = savedInstanceState.getInt(IMAGE_RESOURCE_ID, 0);
            key = savedInstanceState.getString(KEY);
            text = savedInstanceState.getString(TEXT);
            state = savedInstanceState.getBoolean(STATE, false);
            isAlarmActive = savedInstanceState.getBoolean(ALARM_ACTIVE, false);

            checkbox.setChecked(state);
            if (imageResourceId != 0)
                imageView.setImageDrawable(getResources().getDrawable(imageResourceId));

            if (text != null)
                textView.setText(text);
        }
        setAlarmActive(isAlarmActive);
    }

    /**
     * Shown when the row is tapped while the alarm is active.
     */
    private void showAlarmActiveAlert(){
        MessageBox.msgBoxOk(getContext(), getString(R.string.quatenus), getString(R.string.cant_config_active_alarm), null);
    }
}
