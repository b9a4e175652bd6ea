/*
 * Builds a grid cell whose label is refreshed by a background timer. The constructor starts a
 * java.util.Timer. getView later stores the Activity and its title TextView in shared fields, and
 * each tick reads those fields on the timer thread and posts the text change to the UI thread.
 * Taps on the ripple view go through start to the listener along with the stored id.
 * onProgressUpdate records the latest progress value.
 */
package com.bravaren.modules;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bravaren.R;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Timer;
import java.util.TimerTask;

public class QuatenusProgressModule implements IQuatenusModule, IQuatenusProgressModule, Serializable{

    private static final long serialVersionUID = -305571623669696649L;

    private int tag;
    private transient OnClickListener listener;

    private String textColor;
    private String backColor;

    /**
     * textColor and buttonBackColor must be strings Color.parseColor accepts, because getView
     * parses both of them.
     */
    public QuatenusProgressModule(int id, String text, String buttonBackColor, String textColor, final IQuatenusModule.OnClickListener listener) {
        this.textColor = textColor;
        this.backColor = buttonBackColor;
        this.tag = id;
        this.listener = listener;
        // The timer holds this module. It runs every 1000 ms from the start, but does nothing
        // until getView has stored a context, and is cancelled once that activity is destroyed.
        final Timer t = new Timer();
        t.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if(mContext != null)
                {
                    // Activity.isDestroyed needs API 17. Returning right after cancel keeps this
                    // tick from posting work to an activity that is gone.
                    if (((Activity) mContext).isDestroyed())
                    {
                        t.cancel();
                        return;
                    }
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        public void run() {
                            if (textView != null)
                            {
                                Log.e("QmxDev", "QuatenusProgressModule setText");
                                textView.setText("X1");
                            }

                        }
                    });
                }

            }
        }, 0, 1000);

    }

    /**
     * Written only by onProgressUpdate; the last value received wins.
     */
    int percentage = 0;

    /**
     * Set by getView and read by the timer thread. Each new getView call replaces both fields, so
     * ticks update only the most recently built view.
     */
    Context mContext;
    TextView textView;

    @SuppressLint("NewApi")
    @Override
    public View getView(Context mContext, int sizeW, int sizeH) {
        Log.e("QmxDev", "QuatenusProgressModule GetView");
        this.mContext = mContext;
        View view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.progress_module, null);
        View colorLayout = view.findViewById(R.id.colorlayout);

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            view.setLayoutParams(new AbsListView.LayoutParams(sizeW, sizeH-10));
        }
        else {
            view.setLayoutParams(new AbsListView.LayoutParams(sizeW, sizeH));
        }

        // The title is looked up inside colorLayout, so it must be a descendant of that view in
        // the layout.
        TextView title = (TextView) colorLayout.findViewById(R.id.title);
        textView = title;
        if (title != null) {
            // The one-argument setTextSize uses scaled pixels. The label starts at 120 until the
            // next tick replaces it.
            title.setTextSize(40);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextColor(Color.parseColor(textColor));
            title.setText(String.valueOf(120));
        }
        colorLayout.setBackgroundColor(Color.parseColor(backColor));


        view.findViewById(R.id.ripple).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start();
            }
        });

        return view;
    }

    /**
     * Does nothing while no listener is set, which is the case after deserialization because the
     * field is transient.
     */
    public void start(){
        if(listener != null){
            listener.onClick(tag);
        }
    }

    @Override
    public void setListener(final OnClickListener lis) {
        this.listener = lis;
    }

    @Override
    public void onTaskStarted() {

    }

    @Override
    public void onProgressUpdate(int newProgress) {
        percentage = newProgress;

    }

    @Override
    public void onTaskFinished() {

    }

    DateFormat df;
    DateFormat df2;
}
