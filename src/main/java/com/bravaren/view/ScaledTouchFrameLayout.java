/*
 * Frame layout that scales itself up slightly while pressed and back down on release, on cancel,
 * or when the finger leaves its bounds. dispatchTouchEvent feeds each event to an internal touch
 * listener that runs the animations, then forwards the event to the children when
 * passClickToChilds is on. The click listener is stored here and called from ACTION_UP, and only
 * when passing is off. Scale factor, duration and pass mode come from the stfm attributes.
 */
package com.bravaren.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.dornevan.utils.LogUtils;
import com.bravaren.R;

public class ScaledTouchFrameLayout extends FrameLayout {

    private static final float DEFAULT_SCALE_FACTOR = 0.05f;
    private static final int DEFAULT_ANIM_DURATION = 100;
    private static final int DEFAULT_CLIP_RADIUS = 0;
    private static final boolean DEFAULT_PASS_CLICK = true;

    private float mScaleFactor;
    private int mAnimDuration;

    private boolean passClickToChilds;

    private View.OnClickListener onClickListener;

    /**
     * Held here instead of being given to View, so clicks fire only through the ACTION_UP branch
     * of the touch listener.
     */
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public ScaledTouchFrameLayout(Context context) {
        this(context, null);
    }

    public ScaledTouchFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaledTouchFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public ScaledTouchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaledTouchFrameLayout);

        mScaleFactor = a.getFloat(R.styleable.ScaledTouchFrameLayout_stfm_scaleFactor, DEFAULT_SCALE_FACTOR);
        mAnimDuration = a.getInteger(R.styleable.ScaledTouchFrameLayout_stfm_animDuration, DEFAULT_ANIM_DURATION);
        passClickToChilds = a.getBoolean(R.styleable.ScaledTouchFrameLayout_stfm_passClickToChilds, DEFAULT_PASS_CLICK);
        a.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A disabled layout neither animates nor lets its children see the event.
        if (!isEnabled())
            return false;

        // Called directly rather than registered as a touch listener; its return value is ignored.
        mScaledTouchListener.onTouch(this, ev);

        if (passClickToChilds) {
            super.dispatchTouchEvent(ev);
        }

        // Returning true for every event keeps the whole gesture coming to this layout even when
        // the children ignore it.
        return true;
    }

    private View.OnTouchListener mScaledTouchListener = new View.OnTouchListener() {
        private boolean outSide = false;
        private Rect rect = new Rect();

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // With the default factor 0.05 this scales from 1.05 back to 1 around the center; grow
            // below does the reverse.
            ScaleAnimation shrink = new ScaleAnimation(1 + mScaleFactor, 1, 1 + mScaleFactor, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            shrink.setDuration(mAnimDuration);
            // Fill-after holds the end scale, so the layout stays enlarged between grow and the
            // next shrink.
            shrink.setFillAfter(true);
            shrink.setFillEnabled(true);

            ScaleAnimation grow = new ScaleAnimation(1, 1 + mScaleFactor, 1, 1 + mScaleFactor, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            grow.setDuration(mAnimDuration);
            grow.setFillAfter(true);
            grow.setFillEnabled(true);

            switch (event.getAction()) { //check what action was detected
                case MotionEvent.ACTION_DOWN:
                    LogUtils.d("ScaledTouch", "MotionEvent.ACTION_DOWN");
                    // Bounds are in the parent's coordinates, captured at the press.
                    this.rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    this.outSide = false;
                    view.clearAnimation();
                    view.startAnimation(grow);
                    break;
                case MotionEvent.ACTION_MOVE: {
                    LogUtils.d("ScaledTouch", "MotionEvent.ACTION_MOVE");
                    // Event coordinates are local, so they are offset by left and top before the
                    // test, e.g. left 50 and x 30 give 80.
                    boolean isOutSide = !this.rect.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY());
                    // Animations restart only when the finger crosses the edge, not on every move.
                    if (this.outSide != isOutSide) {
                        view.clearAnimation();

                        this.outSide = isOutSide;

                        if (this.outSide) {
                            view.startAnimation(shrink);
                        } else {
                            view.startAnimation(grow);
                            if (passClickToChilds) {
                                // On re-entry the children get a fresh down-then-move sequence.
                                didEnterOnFrame(event);
                            }
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                    LogUtils.d("ScaledTouch", "MotionEvent.ACTION_CANCEL");
                    // Marking the touch as outside makes a later ACTION_UP skip both the shrink
                    // and the click.
                    this.outSide = true;
                    view.clearAnimation();
                    view.startAnimation(shrink);
                    break;
                case MotionEvent.ACTION_UP:
                    LogUtils.d("ScaledTouch", "MotionEvent.ACTION_UP");
                    if (!outSide) {
                        view.clearAnimation();
                        view.startAnimation(shrink);
                        // The click sound and listener call happen only in non-pass mode, since
                        // the children handle clicks otherwise.
                        if (!passClickToChilds && onClickListener != null) {
                            playSoundEffect(SoundEffectConstants.CLICK);
                            onClickListener.onClick(ScaledTouchFrameLayout.this);
                        }
                    }
                    break;
                default:
                    LogUtils.d("ScaledTouch", "DEFAULT");
                    break;
            }

            return false;
        }
    };

    /**
     * Sending the trigger to the child.
     * Note that the child only has to be prepared to receive the event.
     *
     * @param event
     */
    private void didEnterOnFrame(MotionEvent event) {
        // The event's action is overwritten in place and ends as ACTION_MOVE, the action it had
        // when the move branch called this.
        event.setAction(MotionEvent.ACTION_DOWN);
        super.dispatchTouchEvent(event);
        event.setAction(MotionEvent.ACTION_MOVE);
        super.dispatchTouchEvent(event);
    }

    public void passClickToChilds(boolean pass) {
        // Both dispatchTouchEvent and the listener read this on every event, so a change takes
        // effect from the next event.
        this.passClickToChilds = pass;
    }
}
