/*
 * Shows one image at a time from a list of holders and flips between two stacked image views with
 * a FlipAnimator. The constructor inflates the layout, reads the flip duration from the
 * internaltimerlapsemillis attribute (500 ms if absent) and only then looks up the views that
 * setImageHolders and flipImage draw into. currentImageIndex is shared state: setImageHolders
 * resets it to 0, and each flipImage call moves it to the requested index, wrapping to 0 past the
 * end.
 */
package com.bravaren.controls.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravaren.R;
import com.bravaren.controls.animators.FlipAnimator;

import java.util.List;

public class ImageFlipper extends LinearLayout {
	
	private int timeLapseMillis = 500; 	// 0.5 s timer lapse (by default)
	/**
	 * Holds the attribute value read in the constructor until initializeFlipper copies it into
	 * timeLapseMillis and clears it back to null.
	 */
	private Integer fetchedInternalTimerLapseMillis; 
	
	private int currentImageIndex;		// index of drawables
	private List<ImageHolder> imageHolders; 
	
	private ImageView front;
	private ImageView back;
	private LinearLayout layout;
	
	public ImageFlipper(
		Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
		LayoutInflater li = (LayoutInflater)
			context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.imageflipper, this);
		
		// get attributes
		TypedArray a = context.obtainStyledAttributes(attrs,
			R.styleable.ImageFlipper);
		
		// get internal timer lapse
		fetchedInternalTimerLapseMillis = 
			a.getInteger(R.styleable
				.ImageFlipper_internaltimerlapsemillis, timeLapseMillis);
		
		initializeFlipper();
		
		a.recycle();
		
		initControls();
		
	}
	
	private void initializeFlipper() {
		if (fetchedInternalTimerLapseMillis != null) {
			timeLapseMillis = fetchedInternalTimerLapseMillis.intValue();
			fetchedInternalTimerLapseMillis = null;
		}
	}
	
	public List<ImageHolder> getImageHolders() {
		return imageHolders;
	}
	
	public void setImageHolders(List<ImageHolder> imageHolders) {
		this.imageHolders = imageHolders;
		// Restarts at the first holder; a null list leaves both views as they were, and an empty
		// list leaves the back view untouched.
		currentImageIndex = 0;
		if (this.imageHolders != null) {
			updateFrontImage();
			if (this.imageHolders.size() == 1) {
				// With a single holder the back view gets the same image but stays hidden, since
				// there is nothing to flip to.
				back.setImageDrawable(
					this.imageHolders.get(currentImageIndex).getImage());
				back.setVisibility(GONE);
			} else if (this.imageHolders.size() > 1) {
				initializeFlipper();
			}
		}
	}
	
	private void initControls() {
		front = (ImageView) findViewById(R.id.front);
		back = (ImageView) findViewById(R.id.back);
		layout = (LinearLayout) findViewById(R.id.layout);
		
		// set scale types
		front.setScaleType(ImageView.ScaleType.FIT_CENTER);
		back.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}
	
	private void updateImages(int nextImageIndex) {
		updateFrontImage();
		updateBackImage(nextImageIndex);
	}
	
	private void updateFrontImage() {
		front.setImageDrawable(getCurrentDrawable());
		front.setVisibility(VISIBLE);
		front.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}
	
	private void updateBackImage(int nextImageIndex) {
		back.setImageDrawable(getNextDrawable(nextImageIndex));
		back.setVisibility(GONE);
	}
	
	public void flipImage(int nextImageIndex) {
		
		if (imageHolders != null) {
		
			updateImages(nextImageIndex);
			
			// flip animation
			FlipAnimator animator = new FlipAnimator(front, back, 
				front.getWidth() / 2, front.getHeight() / 2,
				timeLapseMillis);
	
			if (front.getVisibility() == GONE) {
				animator.reverse();
			}
	
			layout.startAnimation(animator);
		
		}
		
	}
	
	/**
	 * The index is not checked here; an out-of-range value fails the next time getCurrentDrawable
	 * reads it.
	 */
	public void setCurrentImageIndex(int nextImageIndex) {
		this.currentImageIndex = nextImageIndex;
	}
	
	public int getTimeLapseMillis() {
		return timeLapseMillis;
	}
	
	public void setTimeLapseMillis(int timeLapseMillis) {
		this.timeLapseMillis = timeLapseMillis;
	}
	
	/**
	 * An empty list (as ImageFlipActivity sets) has no image, so the views show none.
	 */
	private Drawable getCurrentDrawable()
	{
		return imageHolders.isEmpty() ? null : imageHolders.get(currentImageIndex).getImage();
	}
	
	private Drawable getNextDrawable(int nextImageIndex) {
		
		// Indexes at or past the end wrap to the first image: with three holders, 3 selects index
		// 0 and 2 selects index 2. A negative index is not caught and fails in List.get.
		if (nextImageIndex >= imageHolders.size()) {
			currentImageIndex = 0;
		}
		else {
			currentImageIndex = nextImageIndex;
		}
		
		return getCurrentDrawable();
		
	}
	
}
