/*
 * Opens an android.hardware.Camera, picks its preview size, frame rate, rotation, focus and flash,
 * and streams NV21 preview frames into a Vision detector. The camera fills three buffers made
 * ahead of time; CameraPreviewCallback passes each filled one to
 * FrameProcessingRunnable.setNextFrame, which returns any frame still waiting to the camera and
 * parks the new one. The processing thread wraps the parked buffer in a Frame, runs the detector
 * outside the lock and then gives the buffer back to the camera. mCameraLock orders start, stop
 * and release, while mLock guards the parked frame and the active flag shared by the camera
 * callback and the processing thread.
 */
package com.dornevan.playservices.vision.barcodereader.ui.camera;

import android.Manifest;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import androidx.annotation.RequiresPermission;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the camera and hands its preview frames to a detector, on a thread of its own and at most
 * at the rate the detector can keep up with: a frame that arrives while the previous one is being
 * processed replaces the one waiting, so the detector always sees the latest picture. Built with
 * {@link Builder}; the camera is only opened by {@link #start(SurfaceHolder)}.
 */
@SuppressWarnings("deprecation")
public class CameraSource
{
	/**
	 * Aliases of the camera's facing constants, the only values setFacing accepts.
	 */
	public static final int CAMERA_FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;
	public static final int CAMERA_FACING_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;

	private static final String TAG = "CameraSource";
	/**
	 * Preview and picture sizes of the same aspect ratio are preferred; the ratios are compared
	 * with this tolerance.
	 */
	private static final float ASPECT_RATIO_TOLERANCE = 0.01f;

	private Context mContext;
	/**
	 * Held by start, stop and release, so opening and closing the camera and the processing thread
	 * never overlap.
	 */
	private final Object mCameraLock = new Object( );
	private Camera mCamera;
	private int mFacing = CAMERA_FACING_BACK;
	/**
	 * Rotation of the frames in quarter turns (0 to 3), worked out by setRotation when the camera
	 * opens and put on every frame.
	 */
	private int mRotation;
	/**
	 * Picked by createCamera from the sizes the camera offers; read by the processing thread for
	 * every frame and by the preview view for its layout.
	 */
	private Size mPreviewSize;

	/**
	 * Defaults kept when the builder's setters are not called.
	 */
	private float mRequestedFps = 30.0f;
	private int mRequestedPreviewWidth = 1024;
	private int mRequestedPreviewHeight = 768;
	private String mFocusMode = null;
	private String mFlashMode = null;

	private Thread mProcessingThread;
	private FrameProcessingRunnable mFrameProcessor;
	/**
	 * The preview buffers given to the camera, each with the byte buffer that wraps it, so a frame
	 * can be passed to the detector without a copy.
	 */
	private final Map<byte[], ByteBuffer> mBytesToByteBuffer = new HashMap<>( );

	/**
	 * Builds a camera source for a detector, with the settings asked for.
	 */
	public static class Builder
	{
		private final Detector<?> mDetector;
		/**
		 * The setters write straight into this instance, and build returns the very same object.
		 */
		private final CameraSource mCameraSource = new CameraSource( );

		public Builder(Context context , Detector<?> detector)
		{
			if( context == null )
				throw new IllegalArgumentException( "No context supplied." );
			if( detector == null )
				throw new IllegalArgumentException( "No detector supplied." );

			mDetector = detector;
			mCameraSource.mContext = context;
		}

		public Builder setRequestedFps(float fps)
		{
			if( fps <= 0 )
				throw new IllegalArgumentException( "Invalid fps: " + fps );
			mCameraSource.mRequestedFps = fps;
			return this;
		}

		/**
		 * A focus mode of the camera parameters (Camera.Parameters.FOCUS_MODE_...), or null for the
		 * camera's default.
		 */
		public Builder setFocusMode(String mode)
		{
			mCameraSource.mFocusMode = mode;
			return this;
		}

		/**
		 * A flash mode of the camera parameters (Camera.Parameters.FLASH_MODE_...), or null for the
		 * camera's default.
		 */
		public Builder setFlashMode(String mode)
		{
			mCameraSource.mFlashMode = mode;
			return this;
		}

		/**
		 * The preview size wanted; the nearest size the camera offers is used.
		 */
		public Builder setRequestedPreviewSize(int width , int height)
		{
			// Each side must lie between 1 and one million; 0×480 or 2000000×480 throws.
			final int MAX = 1000000;
			if( ( width <= 0 ) || ( width > MAX ) || ( height <= 0 ) || ( height > MAX ) )
				throw new IllegalArgumentException( "Invalid preview size: " + width + "x" + height );
			mCameraSource.mRequestedPreviewWidth = width;
			mCameraSource.mRequestedPreviewHeight = height;
			return this;
		}

		public Builder setFacing(int facing)
		{
			if( ( facing != CAMERA_FACING_BACK ) && ( facing != CAMERA_FACING_FRONT ) )
				throw new IllegalArgumentException( "Invalid camera: " + facing );
			mCameraSource.mFacing = facing;
			return this;
		}

		public CameraSource build()
		{
			// Made here because it needs the detector; every later start runs this one runnable on
			// a new thread.
			mCameraSource.mFrameProcessor = mCameraSource.new FrameProcessingRunnable( mDetector );
			return mCameraSource;
		}
	}

	private CameraSource()
	{
	}

	/**
	 * Stops the camera and releases the detector; the source can't be started again.
	 */
	public void release()
	{
		// stop runs first, so the processing thread has ended before the detector it calls is
		// released.
		synchronized( mCameraLock )
		{
			stop( );
			mFrameProcessor.release( );
		}
	}

	/**
	 * Opens the camera and starts the preview on the given surface and the frame processing.
	 */
	@RequiresPermission(Manifest.permission.CAMERA)
	public CameraSource start(SurfaceHolder surfaceHolder) throws IOException
	{
		synchronized( mCameraLock )
		{
			// A second start while the camera is open does nothing, and the surface passed is
			// ignored.
			if( mCamera != null )
				return this;

			// Throws a RuntimeException when no camera faces the requested way or no preview size
			// is found; mCamera then stays null.
			mCamera = createCamera( );
			mCamera.setPreviewDisplay( surfaceHolder );
			mCamera.startPreview( );

			mProcessingThread = new Thread( mFrameProcessor );
			// Marked active before the thread runs, since run returns at once when it finds the
			// flag off, for instance as an earlier stop left it.
			mFrameProcessor.setActive( true );
			mProcessingThread.start( );
		}
		return this;
	}

	/**
	 * Stops the preview and the frame processing and closes the camera; start can open it again.
	 */
	public void stop()
	{
		synchronized( mCameraLock )
		{
			// Clearing the flag wakes the processing thread so it leaves run; join then waits for
			// a detector call in progress to finish.
			mFrameProcessor.setActive( false );
			if( mProcessingThread != null )
			{
				try
				{
					mProcessingThread.join( );
				}
				catch( InterruptedException e )
				{
					Log.d( TAG , "Frame processing thread interrupted on release." );
				}
				mProcessingThread = null;
			}

			// With the map empty, setNextFrame skips any frame still delivered from the old
			// buffers; the next start registers fresh ones.
			mBytesToByteBuffer.clear( );

			if( mCamera != null )
			{
				mCamera.stopPreview( );
				// Detached before the camera is released, so no more frames reach the processor.
				mCamera.setPreviewCallbackWithBuffer( null );
				try
				{
					// A failure here is only logged; the camera is released either way.
					mCamera.setPreviewDisplay( null );
				}
				catch( Exception e )
				{
					Log.e( TAG , "Failed to clear camera preview: " + e );
				}
				mCamera.release( );
				mCamera = null;
			}
		}
	}

	/**
	 * The size of the preview frames, once the camera is open; null before.
	 */
	public Size getPreviewSize()
	{
		return mPreviewSize;
	}

	public int getCameraFacing()
	{
		return mFacing;
	}

	private Camera createCamera()
	{
		// -1 means no camera has the requested facing.
		int requestedCameraId = getIdForRequestedCamera( mFacing );
		if( requestedCameraId == -1 )
			throw new RuntimeException( "Could not find requested camera." );
		Camera camera = Camera.open( requestedCameraId );

		Camera.Parameters parameters = camera.getParameters( );
		// The size is stored before buffers are made, since both the buffers and every Frame are
		// sized from mPreviewSize.
		Size previewSize = selectPreviewSize( parameters , mRequestedPreviewWidth , mRequestedPreviewHeight );
		if( previewSize == null )
			throw new RuntimeException( "Could not find suitable preview size." );
		mPreviewSize = previewSize;

		int[] previewFpsRange = selectPreviewFpsRange( parameters , mRequestedFps );
		// A null range leaves the camera's default frame rate.
		if( previewFpsRange != null )
			parameters.setPreviewFpsRange( previewFpsRange[ Camera.Parameters.PREVIEW_FPS_MIN_INDEX ] ,
					previewFpsRange[ Camera.Parameters.PREVIEW_FPS_MAX_INDEX ] );

		parameters.setPreviewSize( mPreviewSize.getWidth( ) , mPreviewSize.getHeight( ) );
		// NV21 is the format the buffers are sized for and the frames are described with.
		parameters.setPreviewFormat( ImageFormat.NV21 );

		// Rotation is set before setParameters, so parameters.setRotation takes effect together
		// with the rest.
		setRotation( camera , parameters , requestedCameraId );

		// a mode the camera does not offer is left out, keeping the camera's default
		if( mFocusMode != null && parameters.getSupportedFocusModes( ) != null
				&& parameters.getSupportedFocusModes( ).contains( mFocusMode ) )
			parameters.setFocusMode( mFocusMode );
		if( mFlashMode != null && parameters.getSupportedFlashModes( ) != null
				&& parameters.getSupportedFlashModes( ).contains( mFlashMode ) )
			parameters.setFlashMode( mFlashMode );

		camera.setParameters( parameters );

		// three buffers: one being filled by the camera, one waiting and one being processed
		camera.setPreviewCallbackWithBuffer( new CameraPreviewCallback( ) );
		camera.addCallbackBuffer( createPreviewBuffer( mPreviewSize ) );
		camera.addCallbackBuffer( createPreviewBuffer( mPreviewSize ) );
		camera.addCallbackBuffer( createPreviewBuffer( mPreviewSize ) );

		return camera;
	}

	/**
	 * Scans ids from 0 and returns the first camera with that facing, or -1 when none has it.
	 */
	private static int getIdForRequestedCamera(int facing)
	{
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo( );
		for( int i = 0; i < Camera.getNumberOfCameras( ); ++i )
		{
			Camera.getCameraInfo( i , cameraInfo );
			if( cameraInfo.facing == facing )
				return i;
		}
		return -1;
	}

	/**
	 * The preview size nearest the one asked for, among those with a picture size of the same
	 * aspect ratio (the camera may otherwise distort the preview).
	 */
	private static Size selectPreviewSize(Camera.Parameters parameters , int desiredWidth , int desiredHeight)
	{
		List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes( );
		List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes( );
		if( previewSizes == null || previewSizes.isEmpty( ) )
			return null;

		Size selected = null;
		int minDiff = Integer.MAX_VALUE;
		for( Camera.Size previewSize : previewSizes )
		{
			if( !hasPictureSizeOfSameRatio( previewSize , pictureSizes ) )
				continue;
			// Distance is the sum of the width and height gaps; asking 1024×768, 1280×720 scores
			// 256+48 = 304 and 960×720 scores 64+48 = 112, so 960×720 wins.
			int diff = Math.abs( previewSize.width - desiredWidth ) + Math.abs( previewSize.height - desiredHeight );
			// Strict less-than keeps the earliest size on a tie.
			if( diff < minDiff )
			{
				selected = new Size( previewSize.width , previewSize.height );
				minDiff = diff;
			}
		}
		// no size had a matching picture size: any preview size does
		if( selected == null )
		{
			for( Camera.Size previewSize : previewSizes )
			{
				// minDiff is still Integer.MAX_VALUE here, since nothing was picked, so this pass
				// starts fresh over every size.
				int diff = Math.abs( previewSize.width - desiredWidth ) + Math.abs( previewSize.height - desiredHeight );
				if( diff < minDiff )
				{
					selected = new Size( previewSize.width , previewSize.height );
					minDiff = diff;
				}
			}
		}
		return selected;
	}

	private static boolean hasPictureSizeOfSameRatio(Camera.Size previewSize , List<Camera.Size> pictureSizes)
	{
		// Without a list of picture sizes every preview size is accepted.
		if( pictureSizes == null )
			return true;
		float previewRatio = ( float ) previewSize.width / ( float ) previewSize.height;
		for( Camera.Size pictureSize : pictureSizes )
		{
			float pictureRatio = ( float ) pictureSize.width / ( float ) pictureSize.height;
			// 1280×720 gives 1.7778, and a 1920×1080 picture matches it; a 4:3 picture at 1.3333
			// is far outside 0.01.
			if( Math.abs( previewRatio - pictureRatio ) < ASPECT_RATIO_TOLERANCE )
				return true;
		}
		return false;
	}

	/**
	 * The range of the camera nearest the rate asked for; the camera gives its ranges in frames
	 * per second times 1000.
	 */
	private static int[] selectPreviewFpsRange(Camera.Parameters parameters , float desiredPreviewFps)
	{
		// 30 fps becomes 30000, in the camera's units.
		int desiredPreviewFpsScaled = ( int ) ( desiredPreviewFps * 1000.0f );
		int[] selectedFpsRange = null;
		int minDiff = Integer.MAX_VALUE;
		List<int[]> previewFpsRangeList = parameters.getSupportedPreviewFpsRange( );
		if( previewFpsRangeList == null )
			return null;
		for( int[] range : previewFpsRangeList )
		{
			int deltaMin = desiredPreviewFpsScaled - range[ Camera.Parameters.PREVIEW_FPS_MIN_INDEX ];
			int deltaMax = desiredPreviewFpsScaled - range[ Camera.Parameters.PREVIEW_FPS_MAX_INDEX ];
			// Sum of the distances to both ends of the range; asking for 30 fps, 30000–30000
			// scores 0 and 15000–30000 scores 15000.
			int diff = Math.abs( deltaMin ) + Math.abs( deltaMax );
			if( diff < minDiff )
			{
				selectedFpsRange = range;
				minDiff = diff;
			}
		}
		return selectedFpsRange;
	}

	/**
	 * Turns the preview to the display's orientation and keeps the rotation that the frames are
	 * handed to the detector with.
	 */
	private void setRotation(Camera camera , Camera.Parameters parameters , int cameraId)
	{
		WindowManager windowManager = ( WindowManager ) mContext.getSystemService( Context.WINDOW_SERVICE );
		int degrees = 0;
		int rotation = windowManager.getDefaultDisplay( ).getRotation( );
		switch( rotation )
		{
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
		}

		Camera.CameraInfo cameraInfo = new Camera.CameraInfo( );
		Camera.getCameraInfo( cameraId , cameraInfo );

		int angle;
		int displayAngle;
		if( cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT )
		{
			// Sensor orientation and display rotation add up for the front camera; 270 with the
			// display at 90 gives (270+90)%360 = 0.
			angle = ( cameraInfo.orientation + degrees ) % 360;
			displayAngle = ( 360 - angle ) % 360; // compensate for it being mirrored
		}
		else
		{
			// For the back camera they subtract, with +360 keeping the value non-negative; sensor
			// 90 with the display at 0 gives 90, with the display at 90 gives 0.
			angle = ( cameraInfo.orientation - degrees + 360 ) % 360;
			displayAngle = angle;
		}

		// Frame's rotation constants count quarter turns
		mRotation = angle / 90;

		// The on-screen preview turns by displayAngle, while pictures and the detector's frames
		// use angle.
		camera.setDisplayOrientation( displayAngle );
		parameters.setRotation( angle );
	}

	private byte[] createPreviewBuffer(Size previewSize)
	{
		// NV21 takes 12 bits per pixel, so a 1024×768 preview needs 1024·768·12/8 = 1179648 bytes,
		// plus one.
		int bitsPerPixel = ImageFormat.getBitsPerPixel( ImageFormat.NV21 );
		// Computed as long so the bit count cannot overflow an int before the division by 8.
		long sizeInBits = ( long ) previewSize.getHeight( ) * previewSize.getWidth( ) * bitsPerPixel;
		int bufferSize = ( int ) Math.ceil( sizeInBits / 8.0d ) + 1;

		byte[] byteArray = new byte[ bufferSize ];
		ByteBuffer buffer = ByteBuffer.wrap( byteArray );
		// The byte array must be the buffer's own backing array, because setNextFrame finds a
		// frame's buffer by the array's identity in the map.
		if( !buffer.hasArray( ) || ( buffer.array( ) != byteArray ) )
			throw new IllegalStateException( "Failed to create valid buffer for camera source." );

		mBytesToByteBuffer.put( byteArray , buffer );
		return byteArray;
	}

	private class CameraPreviewCallback implements Camera.PreviewCallback
	{
		@Override
		public void onPreviewFrame(byte[] data , Camera camera)
		{
			// Runs for each filled buffer; that buffer stays away from the camera until the
			// processor hands it back.
			mFrameProcessor.setNextFrame( data , camera );
		}
	}

	/**
	 * Feeds the detector on its own thread with the latest frame; the buffer of a frame goes back
	 * to the camera once the detector has it, or when a newer frame replaces it.
	 */
	private class FrameProcessingRunnable implements Runnable
	{
		private Detector<?> mDetector;
		/**
		 * Timestamps are counted from when this runnable was made, not from boot.
		 */
		private final long mStartTimeMillis = SystemClock.elapsedRealtime( );
		private final Object mLock = new Object( );
		private boolean mActive = true;

		private long mPendingTimeMillis;
		/**
		 * Goes up by one for each frame taken and becomes the Frame's id.
		 */
		private int mPendingFrameId = 0;
		private ByteBuffer mPendingFrameData;

		FrameProcessingRunnable(Detector<?> detector)
		{
			mDetector = detector;
		}

		void release()
		{
			// Leaves mDetector null; run must not reach receiveFrame after this.
			mDetector.release( );
			mDetector = null;
		}

		void setActive(boolean active)
		{
			synchronized( mLock )
			{
				mActive = active;
				// notifyAll wakes run from its wait so it sees the new flag at once.
				mLock.notifyAll( );
			}
		}

		void setNextFrame(byte[] data , Camera camera)
		{
			synchronized( mLock )
			{
				// A frame still waiting is dropped and its buffer handed back, so only the newest
				// frame is processed and the camera keeps a buffer to fill.
				if( mPendingFrameData != null )
				{
					camera.addCallbackBuffer( mPendingFrameData.array( ) );
					mPendingFrameData = null;
				}

				// An unknown buffer, such as one from before stop cleared the map, is neither
				// processed nor handed back to the camera.
				if( !mBytesToByteBuffer.containsKey( data ) )
				{
					Log.d( TAG , "Skipping frame. Could not find ByteBuffer associated with the image data from the camera." );
					return;
				}

				mPendingTimeMillis = SystemClock.elapsedRealtime( ) - mStartTimeMillis;
				mPendingFrameId++;
				mPendingFrameData = mBytesToByteBuffer.get( data );

				// Wakes run if it is waiting for a frame.
				mLock.notifyAll( );
			}
		}

		@Override
		public void run()
		{
			Frame outputFrame;
			ByteBuffer data;

			while( true )
			{
				synchronized( mLock )
				{
					// Waits until a frame is parked or the runnable turns inactive; an interrupt
					// ends the thread.
					while( mActive && ( mPendingFrameData == null ) )
					{
						try
						{
							mLock.wait( );
						}
						catch( InterruptedException e )
						{
							Log.d( TAG , "Frame processing loop terminated." , e );
							return;
						}
					}

					// Inactive wins over a parked frame: a frame still waiting at stop is never
					// processed.
					if( !mActive )
						return;

					outputFrame = new Frame.Builder( )
							.setImageData( mPendingFrameData , mPreviewSize.getWidth( ) , mPreviewSize.getHeight( ) , ImageFormat.NV21 )
							.setId( mPendingFrameId )
							.setTimestampMillis( mPendingTimeMillis )
							.setRotation( mRotation )
							.build( );

					data = mPendingFrameData;
					// The slot is emptied under the lock, so setNextFrame cannot hand this buffer
					// back to the camera while the detector reads it.
					mPendingFrameData = null;
				}

				try
				{
					// Runs outside mLock, so the camera callback can park the next frame
					// meanwhile.
					mDetector.receiveFrame( outputFrame );
				}
				catch( Throwable t )
				{
					// Any error from the detector is logged and the loop goes on.
					Log.e( TAG , "Exception thrown from receiver." , t );
				}
				finally
				{
					synchronized( mLock )
					{
						// The buffer goes back only while active and with the camera open; after
						// stop it goes away with the camera.
						if( mActive && mCamera != null )
							mCamera.addCallbackBuffer( data.array( ) );
					}
				}
			}
		}
	}
}
