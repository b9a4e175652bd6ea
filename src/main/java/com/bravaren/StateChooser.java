package com.bravaren;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.bravaren.controls.selector.ImageValueSelectorDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Circular picker that draws one coloured arc per choosable state and treats the arc under the top
 * of the circle as the selected one. setCurrentState must be called before setStates, because the
 * filter in setStates reads the current state's value.
 */
public class StateChooser extends View {

	public interface IStateChanged {
		/**
		 * State change handler to be implemented by the concrete implementations
		 * 
		 * @param parentId the ID of the view that called the widget
		 * @param newState the new state
		 */
		public void onStateChanged(int parentId, int newState);
	}

	/**
	 * Represents the ID of the view that called the widget
	 */
	private int parentId = 0;

	/**
	 * Represents the ratio between the current device density and the standard
	 * density (160 dpi)
	 */
	private float ratio = 1;

	/**
	 * The base Arc's radius in portrait mode
	 */
	private int baseRadiusPortrait = 120;

	/**
	 * The base Arc's radius in landscape mode
	 */
	private int baseRadiusLandscape = 90;

	/**
	 * Represents the distance to be left between the View boundary and the
	 * Arc's representation
	 */
	private int baseBound = 30;

	/**
	 * The base Arc's stroke in portrait mode
	 */
	private int baseStrokePortrait = 30;

	/**
	 * The base Arc's stroke in landscape mode
	 */
	private int baseStrokeLandscape = 20;

	/**
	 * The font's size in portrait mode
	 */
	private int baseFontSizePortrait = 15;

	/**
	 * The font's size in landscape mode
	 */
	private int baseFontSizeLandscape = 10;

	/**
	 * The number of pixels to be left between the top of the arc and the text
	 * draw in portrait mode
	 */
	private int baseOffsetPortrait = 10;

	/**
	 * The number of pixels to be left between the top of the arc and the text
	 * draw in landscape mode
	 */
	private int baseOffsetLandscape = 5;

	/**
	 * The Arc's radius
	 */
	private int radius;

	/**
	 * Represents the distance to be left between the View boundary and the
	 * Arc's representation
	 */
	private int bound;

	/**
	 * The Arc's stroke
	 */
	private int stroke;

	/**
	 * The font's size
	 */
	private int fontSize;

	/**
	 * The number of pixels to be left between the top of the arc and the text
	 * draw
	 */
	private int offset;

	/**
	 * The current state chosen by the user
	 */
	private int selectedState;

	/**
	 * The list of available states
	 */
	private List<ImageValueSelectorDescriptor<?>> states;

	/**
	 * The list of choosable states
	 */
	private List<ImageValueSelectorDescriptor<?>> choosableStates;

	/**
	 * A list of positions in the original state array that contains the
	 * choosable states
	 */
	private List<Integer> choosablePositions;

	/**
	 * The current state displayed over the button
	 */
	private ImageValueSelectorDescriptor<?> currentState;

	/**
	 * The view's context
	 */
	private Context context;

	/**
	 * The list of observers
	 */
	private ArrayList<IStateChanged> observers = new ArrayList<IStateChanged>();

	/**
	 * The paint used to draw the Arcs
	 */
	private Paint arcPaint;

	/**
	 * The paint used to draw the text
	 */
	private Paint paintText;

	/**
	 * The color used to draw the Arc
	 */
	private int color;

	/**
	 * A local variable used to calculate the arcs and the text coordinates
	 */
	private RectF oval;

	/**
	 * The path used to draw each State description
	 */
	private Path mArc = new Path();

	/**
	 * The current rotation angle
	 */
	int rotateAngle = 0;

	public StateChooser(Context context, AttributeSet attrs) {
		super(context, attrs);
		initComponent(context);
	}

	public StateChooser(Context context) {
		super(context);
		this.setFocusable(true);
		initComponent(context);
	}

	/**
	 * Add the IStateChange observers
	 * 
	 * @param observer An instance of the IStateChange implementation
	 */
	public void addObserver(IStateChanged observer) {
		observers.add(observer);
	}

	/**
	 * Remove the IStateChange observers
	 *
	 * @param observer An instance of the IStateChange implementation
	 */
	public void removeObserver(IStateChanged observer) {
		observers.remove(observer);
	}

	/**
	 * Remove all the IStateChange observers
	 */
	public void removeObservers() {
		observers.clear();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Dimensions depend on orientation and are recomputed here so a rotation changes the
		// measured size; the view is always square and ignores the measure specs.
		fixItemsByOrientation();
		// Measure the control's width with a fixed ratio
		this.setMeasuredDimension((radius + bound) * 2, (radius + bound) * 2);
	}

	/**
	 * Initializes the paints and the density ratio
	 *
	 * @param context The view's context
	 */
	private void initComponent(Context context) {

		// The layout editor has no window service or display metrics, so setup stops early there;
		// paints and oval stay null in that mode.
		if (isInEditMode())
		{
			return;
		}


		this.context = context;
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		arcPaint = new Paint();
		paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
		oval = new RectF();

		// Calculate the ratio
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// Densities not listed keep the previous ratio, 1 by default. For example, at 420 dpi the
		// ratio is 2.5, so the portrait radius is 120 * 2.5 = 300 px.
		switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_LOW: {
				ratio = 0.75f;
				break;
			}
			case DisplayMetrics.DENSITY_MEDIUM: {
				ratio = 1f;
				break;
			}
			case DisplayMetrics.DENSITY_HIGH: {
				ratio = 1.5f;
				break;
			}
			case DisplayMetrics.DENSITY_260:
			case DisplayMetrics.DENSITY_280:
			case DisplayMetrics.DENSITY_300:
			case DisplayMetrics.DENSITY_XHIGH: {
				ratio = 2f;
				break;
			}
			case DisplayMetrics.DENSITY_340:
			case DisplayMetrics.DENSITY_360:
			case DisplayMetrics.DENSITY_420:
			case DisplayMetrics.DENSITY_440:
			case DisplayMetrics.DENSITY_XXHIGH: {
				ratio = 2.5f;
				break;
			}
			case DisplayMetrics.DENSITY_560:
			case DisplayMetrics.DENSITY_XXXHIGH: {
				ratio = 3f;
				break;
			}
		}

		// Initialize all the needed dimensions by checking the orientation
		fixItemsByOrientation();
	}

	/**
	 * The drawing handler
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (choosableStates == null) {
			return;
		}
		if (choosableStates.size() == 0) {
			return;
		}

		// Set the dimensions based on the current orientation
		fixItemsByOrientation();

		// Calculate the width of each arc
		int widthArc = 360 / choosableStates.size();
		// Counts the arcs drawn so far, so it is both the index into choosableStates and into
		// choosablePositions.
		int arcIndex = 0;

		// Clear the canvas
		canvas.drawColor(Color.TRANSPARENT);

		// Initialize the paint
		arcPaint.reset();
		arcPaint.setAntiAlias(true);
		arcPaint.setColor(color);
		arcPaint.setStyle(Paint.Style.STROKE);

		// Set the arc's stroke
		arcPaint.setStrokeWidth(stroke);
		paintText.setStyle(Paint.Style.FILL_AND_STROKE);
		paintText.setTextSize(fontSize);
		paintText.setTextAlign(Paint.Align.CENTER);

		// Set the arc's bounds
		oval.set(bound, bound, (radius * 2) + bound, (radius * 2) + bound);

		arcPaint.setColor(Color.LTGRAY);

		// Calculate the starting angle
		int startingAngle = -90 - widthArc / 2 + rotateAngle;

		// Draw a background arc to show the selectable area
		canvas.drawArc(oval, -startingAngle, 360, false, arcPaint);

		// Draw the still valid states
		for (ImageValueSelectorDescriptor<?> state : choosableStates) {
			// Set the color
			arcPaint.setColor(state.getColor());

			// Calculate the width of the current arc
			int width = (arcIndex == states.size() - 1) ? 360 - arcIndex * widthArc
					: widthArc;
			// Arc i starts i slices after startingAngle; angles follow Canvas degrees, clockwise
			// from the positive x axis, so -90 and 270 both mean straight up.
			int startAngle = startingAngle + arcIndex * widthArc;

			// Check if the arc includes the angle -90
			if (startAngle < -90 && startAngle + width > -90) {
				// The arc covering the top of the circle becomes the selection; the index is
				// mapped to a position in the full states list by setSelectedState.
				setSelectedState(arcIndex);
			}

			// Check if the arc includes the angle 270
			if (startAngle < 270 && startAngle + width > 270) {
				// After rotation the start angle can exceed 180, so the top is also tested as 270
				// to catch the same direction one full turn later.
				setSelectedState(arcIndex);
			}

			// Draw the current arc
			canvas.drawArc(oval, startAngle, width, false, arcPaint);

			// Initialize the paint for the current text
			paintText.setColor(state.getTextColor());

			// Draw the current text
			mArc.reset();
			// The text follows the same arc as the coloured segment, and offset pushes it off the
			// arc line.
			mArc.addArc(oval, startAngle, width);
			canvas.drawTextOnPath(state.getDescription(), mArc, 0, offset,
					paintText);

			// Must run after every iteration, including ones that set the selection, or later arcs
			// would reuse the same slot.
			arcIndex++;
		}

	}

	/*
	 * Utility method to fix the radius, the stroke and the font's size after
	 * the device orientation changes
	 */
	private void fixItemsByOrientation() {
		// Set the dimensions based on the current orientation
		if (isDeviceInLandscape()) {
			radius = (int) (baseRadiusLandscape * ratio);
			bound = (int) (baseBound * ratio);
			stroke = (int) (baseStrokeLandscape * ratio);
			fontSize = (int) (baseFontSizeLandscape * ratio);
			offset = (int) (baseOffsetLandscape * ratio);
		} else {
			// Values are truncated to int; at ratio 0.75 the landscape offset 5 becomes 3.
			radius = (int) (baseRadiusPortrait * ratio);
			bound = (int) (baseBound * ratio);
			stroke = (int) (baseStrokePortrait * ratio);
			fontSize = (int) (baseFontSizePortrait * ratio);
			offset = (int) (baseOffsetPortrait * ratio);
		}
	}

	/**
	 * Gets the parent's view id
	 *
	 * @return an integer corresponding to the view id
	 */
	public int getParentId() {
		return parentId;
	}

	/**
	 * Sets the parent's view id
	 * 
	 * @param parentId the new view id
	 */
	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	/**
	 * Gets the states list
	 * 
	 * @return A list of descriptors describing the possible states
	 */
	public List<ImageValueSelectorDescriptor<?>> getStates() {
		return states;
	}

	/**
	 * Sets the states list
	 * 
	 * @param states A list of descriptors describing the possible states
	 */
	public void setStates(List<ImageValueSelectorDescriptor<?>> states) {
		// choosableStates and choosablePositions are kept in step: the entry at index i in both
		// refers to the same state.
		this.states = states;

		if (choosableStates == null) {
			choosableStates = new ArrayList<ImageValueSelectorDescriptor<?>>();
		}

		if (choosablePositions == null) {
			choosablePositions = new ArrayList<Integer>();
		}

		choosableStates.clear();
		choosablePositions.clear();

		for (int i = 0; i < states.size(); i++) {
			// A state that is not choosable is still listed when it is the current one, so the
			// present value can always be shown; currentState must not be null here.
			if (states.get(i).isChoosable()
					|| states.get(i).getValue()
							.equals(currentState.getValue())) {
				choosableStates.add(states.get(i));
				choosablePositions.add(i);
			}
		}
	}

	/**
	 * Gets the current state object
	 *
	 * @return The current state object
	 */
	public ImageValueSelectorDescriptor<?> getCurrentState() {
		return currentState;
	}

	/**
	 * Sets the current state object
	 *
	 * @param currentState The new current state
	 */
	public void setCurrentState(ImageValueSelectorDescriptor<?> currentState) {
		this.currentState = currentState;
	}

	/**
	 * Detects the device orientation
	 * 
	 * @return true when it is in landscape mode, false otherwise
	 */
	public boolean isDeviceInLandscape() {

		if (isInEditMode()){
			return false;
		}


		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// A square display counts as landscape.
		return ((display.getWidth() == display.getHeight()) || (display
				.getWidth() >= display.getHeight()));
	}

	/**
	 * Gets the current rotation angle
	 * 
	 * @return the current rotation angle in degree
	 */
	public int getRotateAngle() {
		return rotateAngle;
	}

	/**
	 * Sets the current rotation angle
	 *
	 * @param rotateAngle the current rotation angle in degree
	 */
	public void setRotateAngle(int rotateAngle) {
		this.rotateAngle = rotateAngle;
	}

	/**
	 * Rotates the arcs by the specified angle
	 * 
	 * @param angle the rotation angle
	 */
	public void rotate(int angle) {

		// Brings the angle back into 0 to 359 for any step between -360 and 360; for example 350 +
		// 20 = 370 becomes 10, and 10 - 30 = -20 becomes 340.
		rotateAngle += angle;

		// the angles have to be included between 0 and 360
		if (rotateAngle > 360) {
			rotateAngle = rotateAngle - 360;
		}

		if (rotateAngle < 0) {
			rotateAngle = rotateAngle + 360;
		}

		if (rotateAngle == 360) {
			rotateAngle = 0;
		}

		invalidate();
	}

	/**
	 * Gets the selected state position
	 *
	 * @return the selected state index
	 */
	public int getSelectedState() {
		// An index into the full states list, not into the choosable list.
		return selectedState;
	}

	/**
	 * Sets the selected state position
	 *
	 * @param selectedState The selected state index
	 */
	public void setSelectedState(int selectedState) {
		// The new state calculation must be consistent with the actual
		// positions
		int newState = choosablePositions.get(selectedState);
		if (newState != this.selectedState) {
			this.selectedState = newState;
			for (IStateChanged observer : observers) {
				observer.onStateChanged(parentId, newState);
			}
		}
	}

	/**
	 * Sets the starting angle for the control
	 *
	 * @param currentState The selected state index
	 */
	public void setInitialAngle(int currentState) {
		// Match the currentState index to the positions array and rotate
		// to the filtered state position
		for (int i = 0; i < choosablePositions.size(); i++) {
			// The comparison unboxes the Integer, so it compares values. With four choosable
			// states, a match at index 2 gives an angle of -180.
			if (choosablePositions.get(i) == currentState) {
				setRotateAngle(-i * (360 / choosableStates.size()));
			}
		}
	}

}
