/*
 * Inflates the area_button_bar layout into this LinearLayout and wires five image buttons so each
 * click is broadcast, as an AreaButtonBarAction, to every registered IActionButtonClicked observer
 * in registration order. The constructor inflates before initializeControls looks the buttons up
 * by id, so the layout must define all five ids. changeStateForAreaClose switches the enabled
 * state and icons of the close, clear, undo and mark buttons together, leaving save as it is.
 */
package com.ixberex.quatenus.components.mapareaeditor.usercontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ixberex.quatenus.components.R;
import com.ixberex.quatenus.components.mapareaeditor.dataobjects.AreaButtonBarAction;

import java.util.ArrayList;
import java.util.List;

public class AreaButtonBar extends LinearLayout  {
	private ImageButton clearButton;
	private ImageButton undoButton;
	private ImageButton closeButton;
	private ImageButton markButton;
	private ImageButton saveButton;
	/**
	 * Created on first use by getObservers; duplicates are kept, so a listener added twice is
	 * notified twice, and remove drops only one copy.
	 */
	private List<IActionButtonClicked> observers;
	
	public void addObserver(IActionButtonClicked listener) {
		getObservers().add(listener);
	}

	public void removeObserver(IActionButtonClicked listener) {
		getObservers().remove(listener);
	}

	public void removeAllObservers(){
		getObservers().clear();
	}

	public void changeStateForAreaClose(boolean isEnabled, boolean isClosed){
		// closeButton stands in for all four buttons, since initializeControls assigns them in the
		// same pass.
		if (closeButton != null) {
			closeButton.setEnabled(isEnabled);
			clearButton.setEnabled(isEnabled);
			undoButton.setEnabled(isEnabled);
			markButton.setEnabled(isEnabled);
			// Enabled buttons get the normal icons and disabled ones the alternate drawables, so
			// the picture always matches whether the button responds.
			if (isEnabled) {
				closeButton.setImageResource(R.drawable.ic_map_lock);
				clearButton.setImageResource(R.drawable.ic_map_trash);
				undoButton.setImageResource(R.drawable.ic_map_undo);
				markButton.setImageResource(R.drawable.ic_map_position);
			}else{
				closeButton.setImageResource(R.drawable.ic_map_lockd);
				clearButton.setImageResource(R.drawable.ic_map_trashd);
				undoButton.setImageResource(R.drawable.ic_map_undod);
				markButton.setImageResource(R.drawable.ic_map_positiong);
			}
		}
	}
	
	public AreaButtonBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Attaching to this view as root makes the buttons children of the bar, which is what lets
		// findViewById in initializeControls find them.
		inflater.inflate(R.layout.area_button_bar, this, true);
		initializeControls();
	}

	private void initializeControls(){
		clearButton = (ImageButton)findViewById(R.id.btn_clear);
		clearButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buttonWithActionClicked(AreaButtonBarAction.CLEAN);
			}
		});
		
		closeButton = (ImageButton)findViewById(R.id.btn_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buttonWithActionClicked(AreaButtonBarAction.CLOSE);
			}
		});
		
		markButton = (ImageButton)findViewById(R.id.btn_mark);
		markButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buttonWithActionClicked(AreaButtonBarAction.MARK);
			}
		});
		
		undoButton = (ImageButton)findViewById(R.id.btn_undo);
		undoButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buttonWithActionClicked(AreaButtonBarAction.UNDO);
			}
		});
		
		saveButton = (ImageButton)findViewById(R.id.btn_save);
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				buttonWithActionClicked(AreaButtonBarAction.SAVE);
			}
		});
		
	}
	
	/**
	 * Calls each observer in turn on the thread that delivered the click; adding or removing
	 * observers from inside a callback would break this loop with a
	 * ConcurrentModificationException.
	 */
	private void buttonWithActionClicked(AreaButtonBarAction action){
		for (IActionButtonClicked listener: getObservers()){
			listener.buttonWithActionClicked(action);
		}
	}
	
	private List<IActionButtonClicked> getObservers() {
		if (observers == null){
			observers = new ArrayList<IActionButtonClicked>();
		}
		return observers;
	}
}
