/*
 * A ViewGroup holding one SurfaceView that shows a CameraSource preview. Starting takes two things
 * in either order: start records a request and the surface callback records that the surface
 * exists; startIfReady, also tried after every layout, opens the camera once both hold and then
 * clears the request. Once started, it gives the GraphicOverlay the preview size turned to the
 * screen's orientation and the camera facing, so graphics line up with the picture.
 */
package com.dornevan.playservices.vision.barcodereader.ui.camera;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.annotation.RequiresPermission;

import com.google.android.gms.common.images.Size;

import java.io.IOException;

/**
 * Shows the preview of a camera source, scaled to fill the view, and tells the overlay above it
 * the preview's size. The camera starts once both a source is given and the surface is ready.
 */
public class CameraSourcePreview extends ViewGroup
{
	private static final String TAG = "CameraSourcePreview";

	private final Context mContext;
	private final SurfaceView mSurfaceView;
	/**
	 * Set by start and cleared once the camera has started, so later layouts don't start it again.
	 */
	private boolean mStartRequested;
	/**
	 * True between surfaceCreated and surfaceDestroyed.
	 */
	private boolean mSurfaceAvailable;
	private CameraSource mCameraSource;

	private GraphicOverlay mOverlay;

	public CameraSourcePreview(Context context , AttributeSet attrs)
	{
		super( context , attrs );
		mContext = context;
		mStartRequested = false;
		mSurfaceAvailable = false;

		mSurfaceView = new SurfaceView( context );
		mSurfaceView.getHolder( ).addCallback( new SurfaceCallback( ) );
		addView( mSurfaceView );
	}

	@RequiresPermission(Manifest.permission.CAMERA)
	public void start(CameraSource cameraSource , GraphicOverlay overlay) throws IOException, SecurityException
	{
		mOverlay = overlay;
		// A null source stops the one in use and leaves nothing to start.
		if( cameraSource == null )
			stop( );

		mCameraSource = cameraSource;

		if( mCameraSource != null )
		{
			mStartRequested = true;
			// Starts now if the surface already exists; otherwise surfaceCreated or the next
			// layout does.
			startIfReady( );
		}
	}

	public void stop()
	{
		if( mCameraSource != null )
			mCameraSource.stop( );
	}

	public void release()
	{
		if( mCameraSource != null )
		{
			// Releasing also stops the camera; nothing runs again until start gets a new source.
			mCameraSource.release( );
			mCameraSource = null;
		}
	}

	@RequiresPermission(Manifest.permission.CAMERA)
	private void startIfReady() throws IOException, SecurityException
	{
		if( mStartRequested && mSurfaceAvailable )
		{
			mCameraSource.start( mSurfaceView.getHolder( ) );
			if( mOverlay != null )
			{
				Size size = mCameraSource.getPreviewSize( );
				// A 1280×720 preview gives min 720 and max 1280; in portrait the overlay is told
				// 720 wide by 1280 high.
				int min = Math.min( size.getWidth( ) , size.getHeight( ) );
				int max = Math.max( size.getWidth( ) , size.getHeight( ) );
				// the preview comes in the camera's landscape size: it stands up in portrait
				if( isPortraitMode( ) )
					mOverlay.setCameraInfo( min , max , mCameraSource.getCameraFacing( ) );
				else
					mOverlay.setCameraInfo( max , min , mCameraSource.getCameraFacing( ) );
				// Graphics from before this start are taken off.
				mOverlay.clear( );
			}
			// Cleared only after start returns; if it throws, the request stays and a later
			// surface or layout event tries again.
			mStartRequested = false;
		}
	}

	private class SurfaceCallback implements SurfaceHolder.Callback
	{
		@Override
		public void surfaceCreated(SurfaceHolder surface)
		{
			mSurfaceAvailable = true;
			try
			{
				startIfReady( );
			}
			catch( SecurityException se )
			{
				Log.e( TAG , "Do not have permission to start the camera" , se );
			}
			catch( IOException e )
			{
				Log.e( TAG , "Could not start camera source." , e );
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder surface)
		{
			// Only the flag changes; the camera keeps running until stop or release is called.
			mSurfaceAvailable = false;
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder , int format , int width , int height)
		{
		}
	}

	/**
	 * Lays the surface out to fill the view while keeping the preview's proportions (the part that
	 * overflows is cut off), then starts the camera if it waited for the layout.
	 */
	@Override
	protected void onLayout(boolean changed , int left , int top , int right , int bottom)
	{
		// A 4:3 size used until the source has a preview size, e.g. before the camera opens.
		int previewWidth = 320;
		int previewHeight = 240;
		if( mCameraSource != null )
		{
			Size size = mCameraSource.getPreviewSize( );
			if( size != null )
			{
				previewWidth = size.getWidth( );
				previewHeight = size.getHeight( );
			}
		}

		// Camera sizes are landscape; in portrait width and height swap to match the screen.
		if( isPortraitMode( ) )
		{
			int tmp = previewWidth;
			previewWidth = previewHeight;
			previewHeight = tmp;
		}

		final int viewWidth = right - left;
		final int viewHeight = bottom - top;

		int childWidth;
		int childHeight;
		int childXOffset = 0;
		int childYOffset = 0;
		float widthRatio = ( float ) viewWidth / ( float ) previewWidth;
		float heightRatio = ( float ) viewHeight / ( float ) previewHeight;

		// The larger ratio makes the surface cover the whole view; a 1080×2000 view with a
		// 720×1280 preview gives ratios 1.5 and 1.5625, so the surface is 1125×2000 and offset 22
		// px to the left.
		if( widthRatio > heightRatio )
		{
			childWidth = viewWidth;
			childHeight = ( int ) ( ( float ) previewHeight * widthRatio );
			childYOffset = ( childHeight - viewHeight ) / 2;
		}
		else
		{
			childWidth = ( int ) ( ( float ) previewWidth * heightRatio );
			childHeight = viewHeight;
			childXOffset = ( childWidth - viewWidth ) / 2;
		}

		// The negative offsets center the oversized surface, so the overflow is cut evenly from
		// both sides.
		for( int i = 0; i < getChildCount( ); ++i )
			getChildAt( i ).layout( -1 * childXOffset , -1 * childYOffset ,
					childWidth - childXOffset , childHeight - childYOffset );

		try
		{
			// A start waiting on the surface may be possible by now; its errors are logged here,
			// not thrown.
			startIfReady( );
		}
		catch( SecurityException se )
		{
			Log.e( TAG , "Do not have permission to start the camera" , se );
		}
		catch( IOException e )
		{
			Log.e( TAG , "Could not start camera source." , e );
		}
	}

	private boolean isPortraitMode()
	{
		int orientation = mContext.getResources( ).getConfiguration( ).orientation;
		// Anything but landscape, including an undefined orientation, counts as portrait.
		return orientation != Configuration.ORIENTATION_LANDSCAPE;
	}
}
