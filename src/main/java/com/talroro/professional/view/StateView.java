/*
 * Builds one square tile for a UserStateGrid. The data constructor inflates view_state into this
 * layout and paints the background in the state's colour. It sets the title in a colour that
 * contrasts with that background, loads the photo on a worker thread and posts it back to the UI
 * thread. When the autoSize resource flag is on, it scales the icon and title in proportion to the
 * side length. The disabled overlay takes priority over the marked overlay.
 */
package com.talroro.professional.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornevan.userstate.dataobj.UserStateGrid;
import com.dornevan.utils.ColorUtils;
import com.zenverio.R;

public class StateView extends RelativeLayout {
	private final String TAG = "stateview";
	private static final double	RATIO_PADDING				= 0.00;

	// icon
	private static final double	RATIO_ICON_SIZE				= 0.60;
	private static final double	RATIO_ICON_MARGIN_TOP		= 0.10;

	private static final double	RATIO_TEXT					= 0.10;
	private static final double	RATIO_TEXT_MARGIN_TOP		= 0.12;

	public static final int		DEFAULT_BACKGROUND_COLOR	= 0xFF888888;

	private UserStateGrid stateData;
	private int size;
	
	/**
	 * Keeps defStyle as the side length but does not call initialize, so this constructor inflates
	 * no children and binds no state.
	 */
	public StateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		this.size = defStyle;
	}

	public StateView(Context context, UserStateGrid stateData,int size) {
		super(context);
		this.stateData = stateData;
		this.size = size;
		initialize();
	}

	/**
	 * Inflation must come first because every later step finds its children by id. The data is
	 * rendered only when present, and the size and overlays are applied afterwards.
	 */
	private void initialize() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_state, this,
			true);
		if (stateData != null)
			updateView();
		updateSize();
		updateVisualState();
	}

	/**
	 * Both overlays are hidden before one is shown, so a change of state leaves no stale overlay;
	 * a state that is both disabled and marked shows only the disabled one.
	 */
	private void updateVisualState() {
		RelativeLayout disabledOverlay = (RelativeLayout)findViewById(R.id.StateView_overlay_disabled);
		RelativeLayout markedOverlay = (RelativeLayout)findViewById(R.id.StateView_overlay_marked);

		disabledOverlay.setVisibility(RelativeLayout.GONE);
		markedOverlay.setVisibility(RelativeLayout.GONE);

		if (isDisabled()) {
			disabledOverlay.setVisibility(RelativeLayout.VISIBLE);
		} else if (isMarked()) {
			markedOverlay.setVisibility(RelativeLayout.VISIBLE);
		}
	}

	public boolean isDisabled() {
		return stateData.isDisabled();
	}

	public boolean isMarked() {
		return stateData.isMarked();
	}

	public boolean isActive() {
		return stateData.isActive();
	}

	/**
	 * Uses DEFAULT_BACKGROUND_COLOR when the colour string is null, empty or rejected by
	 * Color.parseColor. The photo loads asynchronously, while the title is set synchronously.
	 */
	public void updateView() {
		int color = DEFAULT_BACKGROUND_COLOR;
		try {
			String stateColor = getStateData().getStateColor();
			if (stateColor != null && !stateColor.isEmpty())
				color = Color.parseColor(stateColor);
		} catch (IllegalArgumentException e) {}
		setBackgroundColor(color);

		// The photo is fetched off the UI thread, and the image view is touched only inside
		// runOnUiThread; this relies on the view's context being an Activity.
		Thread th = new Thread(new Runnable() {

			@Override
			public void run() {
				final Drawable photo = UserStateGrid.getPhotoDrawable(StateView.this.getContext(), getStateData().getCompanyId(), 
						getStateData().getUserStateConfigurationId());
				final Activity a = (Activity)getContext();
				if (a != null)
					a.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							updateBackgroundDrawable(photo);
						}
					});
			}
		});

		th.start();

		TextView title = (TextView)findViewById(R.id.StateView_title);

		title.setText(getStateData().getDisplayText());


		// Alpha is masked off before formatting, e.g. the default 0xFF888888 becomes "#888888" for
		// the contrast lookup.
		title.setTextColor(ColorUtils.contrastColorWithRGBCriteria(String.format("#%06X", (0xFFFFFF & color))));
	}

	private void updateBackgroundDrawable(Drawable photo) {
		ImageView icon = (ImageView)findViewById(R.id.stateView_icon);
		icon.setImageDrawable(photo);
	}

	/**
	 * Acts only when autoSize is true and size is positive; e.g. size 200 gives padding 0, a 120px
	 * icon with a 20px top margin, and 20px text.
	 */
	public void updateSize() {
		// check if auto size is active on view
		if (getResources().getBoolean(R.bool.StateView_autoSize)) {
			if (size > 0) {
				setLayoutParams(new AbsListView.LayoutParams(size, size));
				int padding = (int)(size * RATIO_PADDING);
				setPadding(padding, padding, padding, padding);

				updateIconSize(size);
				updateTextSize(size);
			}
		}
	}

	private void updateIconSize(int viewSize) {
		int icon_size = (int)(viewSize * RATIO_ICON_SIZE);
		int margin_top = (int)(viewSize * RATIO_ICON_MARGIN_TOP);
		ImageView icon = (ImageView)findViewById(R.id.stateView_icon);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(icon_size, icon_size);
		layoutParams.setMargins(0, margin_top, 0, 0);
		layoutParams.addRule(CENTER_HORIZONTAL);
		icon.setLayoutParams(layoutParams);
	}

	private void updateTextSize(int viewSize) {
		TextView title = (TextView)findViewById(R.id.StateView_title);
		int titleHeight = (int)(viewSize * RATIO_TEXT);
		double titleLineH = title.getLineHeight();
		// The line height is read before setTextSize, so it reflects the previous text size, and
		// the margin can go negative, e.g. 200*0.12 - 30 = -6.
		int titleMarginTop = (int)(viewSize * RATIO_TEXT_MARGIN_TOP - titleLineH);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleHeight);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
		    RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, titleMarginTop, 0, 0);
		layoutParams.addRule(CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.stateView_icon);
		title.setLayoutParams(layoutParams);
	}

	public UserStateGrid getStateData() {
		return stateData;
	}

	/**
	 * Only swaps the data; colours, text, photo and overlays change only after updateView and the
	 * visual-state logic run again.
	 */
	public void setState(UserStateGrid state) {
		this.stateData = state;
	}
}
