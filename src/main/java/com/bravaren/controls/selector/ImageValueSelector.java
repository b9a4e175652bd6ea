/*
 * Shows the image of the descriptor matching the current value and lets the user move to another
 * value by click or long click. A click asks the observer to switch to the current descriptor's
 * next default value; a long click opens a StateChooserDialog over all descriptors, registered
 * with this view so its state callback reaches onStateChanged. In both paths the chosen value only
 * goes to the observer: currentValue and the image change only when updateCurrentValue is called.
 * When canChangeState is false, both gestures show a message box instead.
 */
package com.bravaren.controls.selector;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.MessageBox;
import com.bravaren.R;
import com.bravaren.StateChooser;
import com.bravaren.StateChooserDialog;

import java.util.List;
import java.util.Locale;

public class ImageValueSelector extends LinearLayout implements StateChooser.IStateChanged {
	
	private enum PopUpOrientation {
		
		/**
		 * Each constant carries the lower-case text used by the popup orientation attributes.
		 */
		HORIZONTAL_UP("horizontal_up"), HORIZONTAL_DOWN("horizontal_down"), VERTICAL_UP(
				"vertical_up"), VERTICAL_DOWN("vertical_down");
		
		private PopUpOrientation(String orientation) {
			this.orientation = orientation;
		}
		
		private String orientation;
		
		public String getOrientation() {
			return orientation;
		}
		
		/**
		 * Linear search on the stored text; an unknown string, such as horizontal_left, yields
		 * null rather than an error.
		 */
		public static PopUpOrientation from(String orientation) {
			PopUpOrientation result = null;
			int length = PopUpOrientation.values().length;
			for (int index = 0; index < length; index++) {
				if (PopUpOrientation.values()[index].orientation.equals(orientation)) {
					result = PopUpOrientation.values()[index];
					break;
				}
			}
			return result;
		}
	}
	
	@Override
	public void setClickable(boolean clickable) {
		super.setClickable(clickable); 
		// The listeners sit on the inner image, so its flags must follow this layout's.
		image.setClickable(clickable);
	}
	
	@Override
	public void setLongClickable(boolean longClickable) {
		super.setLongClickable(longClickable);
		image.setLongClickable(longClickable);
	}
	
	private boolean canChangeState = false;
	
	private PopupWindow popup;
	/**
	 * Must be set before any click or updateCurrentValue call, since every value lookup iterates
	 * this list.
	 */
	private List<ImageValueSelectorDescriptor<?>> descriptors;
	private Object currentValue;
	
	private PopUpOrientation popUpPortraitOrientation;
	private PopUpOrientation popUpLandscapeOrientation;
	private int backgroundColor;
	/**
	 * A single observer; addObserver replaces any earlier one.
	 */
	private IImageValueSelectorObserver observer;
	private Object auxiliaryData;
	
	private ImageView image;
	
	private Context context;
	
	public ImageValueSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		
		LayoutInflater li = (LayoutInflater)
			context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.imagevalueselector, this);
		
		setDefaultPopUpBackgroundColor();
		procAttrs(attrs);
		
		initControls();
	}
	
	public void canChangeState(boolean canChangeState) {
		this.canChangeState = canChangeState;
	}
	
	public void addObserver(IImageValueSelectorObserver observer) {
		this.observer = observer;
	}
	
	public List<ImageValueSelectorDescriptor<?>> getDescriptors() {
		return descriptors;
	}
	
	public void setDescriptors(
		List<ImageValueSelectorDescriptor<?>> descriptors) {
		this.descriptors = descriptors;
	}
	
	public Object getCurrentValue() {
		return currentValue;
	}
	
	/**
	 * Does not store the value or change the image; it only forwards it with auxiliaryData to the
	 * observer.
	 */
	public void setCurrentValue(Object newValue) {
		if (observer != null) {
			observer.onValueChanged(newValue, auxiliaryData);
		}
	}
	
	public void updateCurrentValue(Object newValue) {
		
		ImageValueSelectorDescriptor<?> descriptor = 
			getDescriptorForValue(newValue);
		
		// A value missing from the descriptors throws; a null value also misses but then fails
		// with a NullPointerException while building the message.
		if (descriptor != null) {
			
			currentValue = newValue;
			
			// setBackground only exists from API 16, so older platforms use the deprecated
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
		        image.setBackgroundDrawable(descriptor.getImage());
			} else {
		        image.setBackground(descriptor.getImage());
		    }
		
		}
		else {
			throw new IllegalArgumentException("Supplied value " + newValue
				.toString() + " must be in the values list!");
		}
		
	}

	public Object getAuxiliaryData() {
		return auxiliaryData;
	}

	public void setAuxiliaryData(Object auxiliaryData) {
		this.auxiliaryData = auxiliaryData;
	}
	
	private void initControls() {
		image = (ImageView) findViewById(R.id.image);
		
		image.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (canChangeState) {
					changeToNextDefaultState();
				} else {
					// Shows the small application name as the title and the cannot-change text as
					// the message.
					IApplicationMetaProperties service = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, getContext());
					MessageBox.msgBoxOk(image
							.getContext(),
							service.getSmallApplicationName(),
							getResources().getString(R.string.cannotchangetaskstatus),
							null, true,R.style.dialog_style);
				}
			}
		});
		
		image.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if (canChangeState) {
					pickState("");
				} else {
					IApplicationMetaProperties service = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, getContext());
					MessageBox.msgBoxOk(image
							.getContext(),
							service.getSmallApplicationName(),
							getResources().getString(R.string.cannotchangetaskstatus),
							null, true,R.style.dialog_style);
				}
				// Returning true consumes the long click so no ordinary click follows it.
				return true;
			}
		});
		
	}
		
	protected void pickState(final String parentId) {
			
			StateChooserDialog stateChooser = new StateChooserDialog(getContext());
			
			stateChooser.addObserver(ImageValueSelector.this);
			stateChooser.setParentId(0);
			stateChooser.setStates(descriptors);
			// Preselects the current value's position, or -1 when currentValue matches no
			// descriptor.
			stateChooser.setCurrentState(getDescriptorIndexForValue(currentValue));
			if (observer != null) {
				stateChooser.setTitle(observer.getTitleForDialog(auxiliaryData));
			}
			stateChooser.show();
			
	}
	
	private void procAttrs(AttributeSet attrs) {
		
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ImageValueSelector);
		String popUpLandscapeOrientation = a
			.getString(R.styleable.ImageValueSelector_popuporientationlandscape);
		
		// Missing attributes fall back to horizontal_down in landscape and vertical_down in
		// portrait.
		if (popUpLandscapeOrientation != null) {
			setPopUpLandscapeOrientation(popUpLandscapeOrientation);
		} else {
			setPopUpLandscapeOrientation(
				PopUpOrientation.HORIZONTAL_DOWN.getOrientation());
		}
		
		String popUpPortraitOrientation = a
				.getString(R.styleable.ImageValueSelector_popuporientationportrait);
		
			if (popUpPortraitOrientation != null) {
				setPopUpPortraitOrientation(popUpPortraitOrientation);
			} else {
				setPopUpPortraitOrientation(
					PopUpOrientation.VERTICAL_DOWN.getOrientation());
			}
		
		a.recycle();
	}

	private void changeToNextDefaultState() {
		// currentValue must match a descriptor, otherwise the lookup returns null and this call
		// fails; a null next default value makes the click do nothing.
		Object nextValue = getDescriptorForValue(currentValue)
			.getNextDefaultValue();
		
		if (nextValue != null) {
			if (observer != null) {
				observer.onValueChanged(nextValue, auxiliaryData);
			}
		}
		
	}
	
	private ImageValueSelectorDescriptor getDescriptorForValue(Object value) {
		int index = getDescriptorIndexForValue(value);
		
		if (index != -1) {
			return descriptors.get(index);
		} else {
			return null;
		}
	}
	
	/**
	 * Returns the first position whose value equals the argument, or -1: with values A, B, C, B
	 * gives 1 and D gives -1.
	 */
	private int getDescriptorIndexForValue(Object value) {
		
		int index = 0;
		int result = -1;
		
		for (ImageValueSelectorDescriptor<?> descriptor : descriptors)
		{
			if (descriptor.getValue().equals(value)) {
				result = index;
				break;
			}
			index++;
		}
		
		return result;
	}
	
	private void setPopUpPortraitOrientation(String popUpPortraitOrientation){
		if (popUpPortraitOrientation == null) {
			throw new NullPointerException("Popup Portrait Orientation can't be null!");
		}
		// Lower-casing with Locale.US lets VERTICAL_UP match vertical_up regardless of the device
		// locale; text that still matches nothing stores null.
		this.popUpPortraitOrientation = 
				PopUpOrientation.from(popUpPortraitOrientation.toLowerCase(Locale.US));
	}
	
	private void setPopUpLandscapeOrientation(String popUpLandscapeOrientation) {
		if (popUpLandscapeOrientation == null) {
			throw new NullPointerException("Popup Landscape Orientation can't be null!");
		}
		this.popUpLandscapeOrientation = 
				PopUpOrientation.from(popUpLandscapeOrientation.toLowerCase(Locale.US));
	}
	
	private void setDefaultPopUpBackgroundColor() {
		IApplicationMetaProperties service = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, this.getContext());
		if (service.getApplicationTheme() == android.R.style.Theme_Light) {
			backgroundColor = Color.WHITE;
		} else if (service.getApplicationTheme() == android.R.style.Theme) {
			backgroundColor = Color.BLACK;
		} else {
			// 0 is fully transparent in ARGB, used for any theme other than the two stock ones.
			backgroundColor = 0;
		}
	}
	
	public int getBackgroundColor() {
		return backgroundColor;
	}
	
	@Override
	public void setBackgroundColor(int backgroundColor) {
		// Only the stored value changes; super is not called, so the view's own background stays
		// as it was.
		this.backgroundColor = backgroundColor;
	}

	@Override
	public void onStateChanged(int previousState, int currentState) {
		// currentState is used as an index into descriptors; previousState is ignored.
		setCurrentValue(descriptors.get(currentState).getValue());
	}
}
