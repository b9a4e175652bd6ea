/*
 * Keeps a set of graphics that other threads add and remove, and draws them on top of the camera
 * preview. The lock guards the set, the preview size and the facing. add, remove, clear and
 * setCameraInfo change them under the lock and then ask for a redraw. onDraw holds the same lock
 * while it recomputes the scale factors and draws each graphic, and each graphic converts its
 * coordinates by reading those factors back from the overlay.
 */
package com.dornevan.playservices.vision.barcodereader.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;


import java.util.HashSet;
import java.util.Set;

/**
 * A view drawn over the camera preview that holds the graphics of the detected items. The
 * graphics are given in preview coordinates; the overlay scales them to the view's size (and
 * mirrors them for the front camera) once the preview size is known through setCameraInfo.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View
{
	private final Object mLock = new Object( );
	private int mPreviewWidth;
	private float mWidthScaleFactor = 1.0f;
	private int mPreviewHeight;
	private float mHeightScaleFactor = 1.0f;
	private int mFacing = CameraSource.CAMERA_FACING_BACK;
	/**
	 * A HashSet, so adding the same graphic twice keeps one copy, and the drawing order is not
	 * defined.
	 */
	private final Set<T> mGraphics = new HashSet<>( );

	/**
	 * One item drawn on the overlay; subclasses draw it in view coordinates through the scale and
	 * translate helpers.
	 */
	public static abstract class Graphic
	{
		private final GraphicOverlay mOverlay;

		public Graphic(GraphicOverlay overlay)
		{
			mOverlay = overlay;
		}

		public abstract void draw(Canvas canvas);

		public float scaleX(float horizontal)
		{
			return horizontal * mOverlay.mWidthScaleFactor;
		}

		public float scaleY(float vertical)
		{
			return vertical * mOverlay.mHeightScaleFactor;
		}

		/**
		 * Example: a 640 x 480 preview in a 1280 x 960 view gives factors of 2.0, so x = 100
		 * becomes 200, or 1280 - 200 = 1080 with the front camera.
		 */
		public float translateX(float x)
		{
			if( mOverlay.mFacing == CameraSource.CAMERA_FACING_FRONT )
				return mOverlay.getWidth( ) - scaleX( x );
			return scaleX( x );
		}

		public float translateY(float y)
		{
			return scaleY( y );
		}

		public void postInvalidate()
		{
			mOverlay.postInvalidate( );
		}
	}

	public GraphicOverlay(Context context , AttributeSet attrs)
	{
		super( context , attrs );
	}

	public void clear()
	{
		synchronized( mLock )
		{
			mGraphics.clear( );
		}
		// The redraw is requested outside the lock, and postInvalidate may be called from a thread
		// other than the UI thread.
		postInvalidate( );
	}

	public void add(T graphic)
	{
		synchronized( mLock )
		{
			mGraphics.add( graphic );
		}
		postInvalidate( );
	}

	public void remove(T graphic)
	{
		synchronized( mLock )
		{
			mGraphics.remove( graphic );
		}
		postInvalidate( );
	}

	/**
	 * Sets the size of the camera preview and the camera's facing, which decide how graphics are
	 * scaled and mirrored.
	 */
	public void setCameraInfo(int previewWidth , int previewHeight , int facing)
	{
		synchronized( mLock )
		{
			mPreviewWidth = previewWidth;
			mPreviewHeight = previewHeight;
			mFacing = facing;
		}
		postInvalidate( );
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw( canvas );

		synchronized( mLock )
		{
			// Until setCameraInfo gives a nonzero size the factors stay at 1.0, so graphics are
			// drawn in raw preview coordinates. The factors change only here, at draw time.
			if( ( mPreviewWidth != 0 ) && ( mPreviewHeight != 0 ) )
			{
				mWidthScaleFactor = ( float ) getWidth( ) / ( float ) mPreviewWidth;
				mHeightScaleFactor = ( float ) getHeight( ) / ( float ) mPreviewHeight;
			}

			for( Graphic graphic : mGraphics )
				graphic.draw( canvas );
		}
	}
}
