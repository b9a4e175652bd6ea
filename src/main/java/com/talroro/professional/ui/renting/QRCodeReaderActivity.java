/*
 * Abstract screen that reads a renting QR code, either from the back camera or typed into a text
 * field, and turns it into a vehicle assignment. Camera detections arrive off the UI thread, are
 * deduplicated in mBarcodeSet and posted to the UI. There they fill the field and start the same
 * lookup that the Continue button and the keyboard Go action start. GetVehicleAssignmentAsyncTask
 * pauses the preview, decodes the text with QRData, requires the decoded company to equal the one
 * in ApplicationPreferences, and loads the assignment using the subclass's type and states. A
 * found assignment goes to onResultSuccess; otherwise the preview restarts and an invalid-code
 * toast is shown.
 */
package com.talroro.professional.ui.renting;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.mycarbase.web.dal.PickupFormData;
import com.dornevan.mycarbase.web.dal.VehicleAssignment;
import com.dornevan.mycarbase.web.loaders.VehicleAssignmentsLoader;
import com.dornevan.playservices.vision.barcodereader.BarcodeGraphic;
import com.dornevan.playservices.vision.barcodereader.BarcodeGraphicTracker;
import com.dornevan.playservices.vision.barcodereader.QRCodeTrackerFactory;
import com.dornevan.playservices.vision.barcodereader.ui.camera.CameraSource;
import com.dornevan.playservices.vision.barcodereader.ui.camera.CameraSourcePreview;
import com.dornevan.playservices.vision.barcodereader.ui.camera.GraphicOverlay;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.web.QuatenusWSUtils;
import com.zenverio.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class QRCodeReaderActivity extends QuatenusFlatActivity
{
	/**
	 * Request code sent with the camera permission request and checked in
	 * onRequestPermissionsResult to tell this request apart from others, which go to the
	 * superclass.
	 */
	private static final int RC_HANDLE_CAMERA_PERM = 2;
	/**
	 * Request code handed to the Play services error dialog in startCameraSource.
	 */
	private static final int RC_HANDLE_GMS = 9001;
	private View mProgressBarWrapper;
	private CameraSourcePreview mPreview;
	private GraphicOverlay<BarcodeGraphic> mGraphicOverlay;
	private EditText mEditText;
	private Button mContinueButton;
	private CameraSource mCameraSource;
	/**
	 * Display values already seen by the detector. The set is filled from the detector's thread
	 * and cleared in onPause, so each distinct code triggers at most one lookup between a resume
	 * and the next pause.
	 */
	private final Set<String> mBarcodeSet = new HashSet<>( );
	/**
	 * The lookup in flight, if any. startGetVehicleAssignment starts a new one only when this is
	 * null or finished, and onDestroy cancels it.
	 */
	private GetVehicleAssignmentAsyncTask mGetAssignmentTask;

	@Override
	public void initActivity(Bundle savedInstanceState)
	{
		mPreview = ( CameraSourcePreview ) findViewById( R.id.activity_qrcode_reader_preview );
		mGraphicOverlay = ( GraphicOverlay<BarcodeGraphic> ) findViewById( R.id.activity_qrcode_reader_graphicOverlay );
		mEditText = ( EditText ) findViewById( R.id.activity_qrcode_reader_edittext );
		mProgressBarWrapper = findViewById( R.id.activity_qrcode_reader_progressbar_wrapper );
		mContinueButton = ( Button ) findViewById( R.id.qrcode_continue_button );

		// The camera source is built here only when the permission is already held; otherwise it
		// is built from onRequestPermissionsResult once the user grants it. Until then
		// mCameraSource stays null and startPreview does nothing.
		if( ActivityCompat.checkSelfPermission( this , Manifest.permission.CAMERA ) == PackageManager.PERMISSION_GRANTED )
		{
			createCameraSource( true , false );
		}
		else
		{
			requestCameraPermission( );
		}

		mEditText.setOnEditorActionListener( new OnEditorActionListener( this ) );
		mContinueButton.setOnClickListener( new View.OnClickListener( ) {
			@Override public void onClick(View view)
			{
				checkQRCode( mEditText );
			}
		} );
	}

	/**
	 * Only the Go action starts a lookup. Returning false leaves the event unconsumed, so the
	 * editor's default handling still runs.
	 */
	public boolean onEditorAction(TextView v , int actionId , KeyEvent event)
	{
		if( actionId == EditorInfo.IME_ACTION_GO )
			checkQRCode( v );
		return false;
	}

	private void checkQRCode(TextView textView)
	{
		String vehicleAssignment = textView.getText( ).toString( );
		// Blank input is ignored, so pressing Continue on an empty field does nothing.
		if( vehicleAssignment != null && vehicleAssignment.length( ) > 0 )
		{
			startGetVehicleAssignment( vehicleAssignment );

		}
	}

	private void requestCameraPermission()
	{
		final String[ ] permissions = new String[ ] { Manifest.permission.CAMERA };
		// A request is made whether or not the system says a rationale is due, so the camera can
		// still be granted after an earlier refusal.
		ActivityCompat.requestPermissions( this , permissions , RC_HANDLE_CAMERA_PERM );
	}


	private void createCameraSource(boolean autoFocus , boolean useFlash)
	{
		Context context = getApplicationContext( );

		// Detections go through a MultiProcessor built from QRCodeTrackerFactory. The factory gets
		// the overlay to draw on and an OnBarcodeListener that routes each barcode back to
		// onBarcodeReadBackground.
		BarcodeDetector barcodeDetector = new BarcodeDetector.Builder( context ).build( );
		QRCodeTrackerFactory barcodeFactory = new QRCodeTrackerFactory( mGraphicOverlay , new OnBarcodeListener( this ) );
		barcodeDetector.setProcessor(
				new MultiProcessor.Builder<>( barcodeFactory ).build( ) );

		if( !barcodeDetector.isOperational( ) )
		{
			// The detector's native libraries may not be available yet; until they are,
			// no barcodes will be detected.
			Log.w( getClass( ).getSimpleName( ) , "Detector dependencies are not yet available." );

		}

		// Uses the back camera and requests a 640 by 640 preview at 15 frames per second.
		CameraSource.Builder builder = new CameraSource.Builder( getApplicationContext( ) , barcodeDetector )
				.setFacing( CameraSource.CAMERA_FACING_BACK )
				.setRequestedPreviewSize( 640 , 640 )
				.setRequestedFps( 15.0f );

		// make sure that auto focus is an available option
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH )
			builder = builder.setFocusMode( autoFocus ?
					Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null );

		// A null focus or flash mode is passed when autoFocus or useFlash is false. Both callers
		// here ask for continuous focus without the torch.
		mCameraSource = builder
				.setFlashMode( useFlash ? Camera.Parameters.FLASH_MODE_TORCH : null )
				.build( );
	}


	@Override
	protected void onResume()
	{
		super.onResume( );
		startPreview( );
	}

	@Override
	protected void onPause()
	{
		super.onPause( );
		pausePreview( );
		// Clearing the seen codes means the same QR code read again after the screen returns
		// starts a new lookup.
		mBarcodeSet.clear( );
	}

	@Override
	protected void onDestroy()
	{
		// Releasing the preview here frees the camera before the superclass tears down the
		// activity.
		if( mPreview != null )
			mPreview.release( );
		super.onDestroy( );

		// Cancelling with interruption means onCancelled runs instead of onPostExecute, so no
		// result is delivered to the destroyed screen.
		if( mGetAssignmentTask != null )
			mGetAssignmentTask.cancel( true );
	}


	/**
	 * Callback for the result from requesting permissions. This method
	 * is invoked for every call on {@link #requestPermissions(String[], int)}.
	 * <p>
	 * <strong>Note:</strong> It is possible that the permissions request interaction
	 * with the user is interrupted. In this case you will receive empty permissions
	 * and results arrays which should be treated as a cancellation.
	 * </p>
	 *
	 * @param requestCode  The request code passed in {@link #requestPermissions(String[], int)}.
	 * @param permissions  The requested permissions. Never null.
	 * @param grantResults The grant results for the corresponding permissions
	 *                     which is either {@link PackageManager#PERMISSION_GRANTED}
	 *                     or {@link PackageManager#PERMISSION_DENIED}. Never null.
	 * @see #requestPermissions(String[], int)
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode , String[ ] permissions , int[ ] grantResults)
	{
		// Results for other request codes are passed to the superclass unchanged.
		if( requestCode != RC_HANDLE_CAMERA_PERM )
		{
			Log.d( getClass( )
					.getSimpleName( ) , "Got unexpected permission result: " + requestCode );
			super.onRequestPermissionsResult( requestCode , permissions , grantResults );
			return;
		}

		// Empty result arrays, which mean the request was interrupted, are handled the same as a
		// refusal.
		if( grantResults.length != 0 && grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED )
		{
			Log.d( getClass( )
					.getSimpleName( ) , "Camera permission granted - initialize the camera source" );
			// we have permission, so create the camerasource
			createCameraSource( true , false );
			return;
		}

		Log.e( getClass( )
				.getSimpleName( ) , "Permission not granted: results len = " + grantResults.length +
				" Result code = " + ( grantResults.length > 0 ? grantResults[ 0 ] : "(empty)" ) );

		// On refusal a dialog explains that the camera permission is missing, and pressing OK
		// finishes the activity.
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener( ) {
			public void onClick(DialogInterface dialog , int id)
			{
				finish( );
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder( this );
		builder.setTitle( R.string.app_name )
				.setMessage( com.dornevan.playservices.R.string.no_camera_permission )
				.setPositiveButton( com.dornevan.playservices.R.string.ok , listener )
				.show( );
	}


	//==============================================================================================
	// Camera Source Preview
	//==============================================================================================

	/**
	 * Starts or restarts the camera source, if it exists.  If the camera source doesn't exist yet
	 * (e.g., because onResume was called before the camera source was created), then this will be
	 * called again when the camera source is created.
	 */
	private void startCameraSource() throws SecurityException
	{
		// check that the device has play services available.
		int code = GoogleApiAvailability.getInstance( ).isGooglePlayServicesAvailable(
				getApplicationContext( ) );
		// A Play services problem only shows a resolution dialog when one is returned; the preview
		// is still started afterwards.
		if( code != ConnectionResult.SUCCESS )
		{
			Dialog dlg =
					GoogleApiAvailability.getInstance( ).getErrorDialog( this , code , RC_HANDLE_GMS );
			if( dlg != null )
				dlg.show( );
		}

		// Does nothing while the permission is pending or after an earlier start failed.
		if( mCameraSource != null )
		{
			try
			{
				mPreview.start( mCameraSource , mGraphicOverlay );
			}
			catch( IOException e )
			{
				// On failure the source is released and dropped, so later calls skip the start
				// until a new source is created.
				Log.e( getClass( ).getSimpleName( ) , "Unable to start camera source." , e );
				mCameraSource.release( );
				mCameraSource = null;
			}
		}
	}

	//==============================================================================================
	// OnBarcodeListener
	//==============================================================================================

	/**
	 * Forwards barcodes detected by the tracker to the activity.
	 */
	private class OnBarcodeListener implements BarcodeGraphicTracker.OnBarcodeListener
	{
		private final QRCodeReaderActivity mActivity;

		private OnBarcodeListener(QRCodeReaderActivity activity)
		{
			mActivity = activity;
		}

		/**
		 * Responds to barcode detections, called off the UI thread.
		 *
		 * @param barcode The barcode that was detected.
		 */
		@Override
		public void onNewBarcode(final Barcode barcode)
		{
			mActivity.onBarcodeReadBackground( barcode );
		}
	}

	public void onBarcodeReadBackground(Barcode barcode)
	{
		// add returns false for a value already in the set. A code held in front of the camera for
		// many frames therefore posts one UI update, not one per frame.
		boolean added = mBarcodeSet.add( barcode.displayValue );
		if( added )
			runOnUiThread( new Runnable( ) {
				@Override
				public void run()
				{
					onNewBarcode( barcode );
				}
			} );
	}

	public void onNewBarcode(final Barcode barcode)
	{
		// The field shows the scanned text with the cursor at its end, then the lookup starts
		// exactly as it would for typed input.
		mEditText.setText( barcode.displayValue );
		mEditText.setSelection( mEditText.getText( )
				.toString( )
				.length( ) );

		startGetVehicleAssignment( barcode.displayValue );

	}

	/**
	 * Background lookup from scanned or typed text to an assignment plus optional pickup form
	 * data. It returns a Pair whose first element is null when the code is unusable.
	 */
	private class GetVehicleAssignmentAsyncTask extends AsyncTask<Void, Void, Pair<VehicleAssignment, PickupFormData>>
	{
		private final QRCodeReaderActivity mActivity;
		private final String mCode;
		private final QuatenusWSUtils.OnWebServiceResultError mOnWebServiceResultError = new QuatenusWSUtils.OnWebServiceResultError( );

		private GetVehicleAssignmentAsyncTask(QRCodeReaderActivity activity , String code)
		{
			mActivity = activity;
			mCode = code;
		}

		@Override protected void onPreExecute()
		{
			super.onPreExecute( );
			// Runs on the UI thread before the work: it stops the camera preview and shows the
			// progress view.
			mActivity.onLoadStart( );
		}

		@Override protected Pair<VehicleAssignment, PickupFormData> doInBackground(Void... params)
		{
			ApplicationPreferences preferences = ApplicationPreferences.getInstance( );

			//check the company of selected assignment
			QRData qrData = QRData.fromEnc( mCode );
			int companyId = preferences.getCompanyId( );
			VehicleAssignment vehicleAssignment = null;
			PickupFormData pickupFormData = null;
			// Codes issued for another company are rejected without a network call. For example, a
			// code decoding to company 26 while preferences hold 27 returns a Pair of two nulls.
			if( qrData.getCompanyId( ) == companyId )
			{
				List<VehicleAssignment> vehicleAssignments = new ArrayList<>( );
				// The loader is given the subclass's type and states and the decoded assignment id
				// as a string, and it fills vehicleAssignments. Errors go to
				// mOnWebServiceResultError.
				new VehicleAssignmentsLoader( getVehicleAssignmentType( ) ,
						getVehicleAssignmentStates( ) ,
						String.valueOf( qrData.getAssignmentId( ) ) )
				.load( getApplicationContext( ) , ApplicationPreferences.getInstance( ) , vehicleAssignments ,
								mOnWebServiceResultError );

				// Only the first loaded assignment is used, and extra data is fetched only when
				// one was found.
				if( vehicleAssignments.size( ) > 0 )
				{
					vehicleAssignment = vehicleAssignments.get( 0 );
					pickupFormData = getRequestExtraData( qrData.getCompanyId( ) , qrData.getAssignmentId( ) , mOnWebServiceResultError );
				}
			}
			return new Pair<VehicleAssignment, PickupFormData>( vehicleAssignment, pickupFormData );
		}

		@Override protected void onPostExecute(Pair<VehicleAssignment, PickupFormData> vehicleAssignment)
		{
			super.onPostExecute( vehicleAssignment );
			// The progress view is hidden before the result is handled, whether or not an
			// assignment was found.
			mActivity.onLoadFinish( );
			onGetVehicleAssignmentResponse( vehicleAssignment );
		}

		@Override protected void onCancelled()
		{
			super.onCancelled( );
			// A cancelled task skips onPostExecute, so the progress view has to be hidden here.
			mActivity.onLoadFinish( );
		}
	}

	private void startGetVehicleAssignment(String codeStr)
	{
		// While a lookup is pending or running, new requests are dropped rather than queued. A
		// scanned code dropped this way is still in mBarcodeSet, so it is not retried until the
		// next pause clears the set.
		if( mGetAssignmentTask == null ||
				mGetAssignmentTask.getStatus( ) == AsyncTask.Status.FINISHED )
		{
			mGetAssignmentTask = new GetVehicleAssignmentAsyncTask( this , codeStr );
			// The thread pool executor lets this task run without waiting behind other AsyncTasks
			// on the default serial executor.
			mGetAssignmentTask.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
		}
	}

	//==============================================================================================
	// Camera Preview
	//==============================================================================================

	/**
	 * This is called in the onResume method of this Activity.
	 * <p>
	 * It should start the camera preview if it has the needed permission.
	 */
	protected void startPreview()
	{
		startCameraSource( );
	}


	/**
	 * Stops the preview without releasing it, so startPreview can start it again. Called from
	 * onPause and when a lookup begins.
	 */
	protected void pausePreview()
	{
		if( mPreview != null )
			mPreview.stop( );
	}

	/**
	 * The lookup shows its own progress view through onLoadStart and onLoadFinish.
	 */
	@Override protected boolean showWaitDialog()
	{
		return false;
	}

	private void onGetVehicleAssignmentResponse(Pair<VehicleAssignment, PickupFormData> vehicleAssignment)
	{
		// When no assignment was found, the preview paused by onLoadStart is restarted so scanning
		// can continue. On success it stays paused while the subclass takes over.
		if( vehicleAssignment.first == null )
		{
			startPreview( );
			Toast.makeText( this , R.string.generic_code_invalid , Toast.LENGTH_LONG )
					.show( );
		}
		else
			onResultSuccess( vehicleAssignment );
	}

	/**
	 * Receives, on the UI thread, a Pair with a non-null assignment and whatever
	 * getRequestExtraData returned.
	 */
	protected abstract void onResultSuccess(Pair<VehicleAssignment, PickupFormData> result);

	/**
	 * Called on the background thread, and only after an assignment was found. The default returns
	 * null, so the Pair's second element is null unless a subclass overrides this.
	 */
	protected PickupFormData getRequestExtraData(int companyId, int vaId, QuatenusWSUtils.OnWebServiceResultError errors)
	{
		return null;
	}

	private void onLoadStart()
	{
		pausePreview( );
		mProgressBarWrapper.setVisibility( View.VISIBLE );
	}

	private void onLoadFinish()
	{
		mProgressBarWrapper.setVisibility( View.GONE );
	}



	//==============================================================================================
	// Loader
	//==============================================================================================
	protected abstract String getVehicleAssignmentStates();

	/**
	 * Together with getVehicleAssignmentStates, this is passed to VehicleAssignmentsLoader on
	 * every lookup.
	 */
	protected abstract char getVehicleAssignmentType();

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_qrcode_reader;
	}

	@Override
	public void updateResultsInUi()
	{

	}

	@Override protected String getHeaderText(int section)
	{
		// Section 0 gets the actions menu title, the renting menu title and the window title
		// joined by " : ". Section 1 is empty and any other section gets null.
		if( section == 0 )
			return getString(R.string.menu_actions) + " : " + getString(R.string.menu_renting) + " : " + getWindowTitle();
		else if( section == 1 )
			return "";

		return null;
	}

	@Override
	protected String getActivityTitle()
	{
		return null;
	}

	@Override
	public String getEntityDescription()
	{
		return null;
	}

	/**
	 * Forwards editor actions from mEditText to the activity's onEditorAction.
	 */
	private class OnEditorActionListener implements TextView.OnEditorActionListener
	{
		private final QRCodeReaderActivity mActivity;

		private OnEditorActionListener(QRCodeReaderActivity activity)
		{
			mActivity = activity;
		}

		@Override public boolean onEditorAction(TextView v , int actionId , KeyEvent event)
		{
			return mActivity.onEditorAction( v , actionId , event );
		}
	}



}
