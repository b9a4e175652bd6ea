/*
 * initActivity builds the form from the subclass's include flags, restoring the checked flags and
 * any picked vehicle from saved state, and the check boxes write straight into the two flag sets.
 * Submit checks the fields, saves the signature to a file, builds the assignment on the main
 * thread and runs SubmitTask; onSubmitted then uploads the signature against the new assignment id
 * before the success message closes the screen. The change button runs AvailableVehiclesTask and a
 * picker dialog whose choice sets mChangedVehicle, which from then on supplies the device id,
 * vehicle id and shown code. A single mTask field holds whichever of these background tasks ran
 * last, blocks a second submit or search while it is unfinished, and is cancelled in onDestroy.
 */
package com.talroro.professional.ui.renting;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.activity.QuatenusFlatActivity;
import com.dornevan.mycarbase.MyCarLibConstants;
import com.dornevan.mycarbase.web.dal.SetVehicleAssignmentDataObject;
import com.dornevan.mycarbase.web.dal.SetVehicleAssignmentResult;
import com.dornevan.mycarbase.web.dal.VehicleAssignment;
import com.dornevan.mycarbase.web.uploaders.QuatenusSetVehicleAssignmentUploader;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.MessageBox;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.retrofit.xml.BaseXMLWebServices;
import com.dornevan.web.retrofit.xml.QuatenusXMLWebServices;
import com.dornevan.web.retrofit.xml.dal.AvailableVehicleResult;
import com.dornevan.web.retrofit.xml.envelope.PostVehiclesWithAvailabilityForMobileApplicationBody;
import com.dornevan.web.uploaders.IQuatenusFileUploaded;
import com.dornevan.web.uploaders.QuatenusFileUploadItem;
import com.dornevan.web.uploaders.QuatenusFileUploader;
import com.google.common.primitives.Ints;
import com.zenverio.R;
import com.zenverio.databinding.ActivityRentReservesAuthorizeVehicleRowBinding;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The form filled in when a rental vehicle changes hands or is inspected: the vehicle, its driver,
 * the place, the mileage and fuel, the documents and equipment that go with it, the damage seen
 * and a signature. Each subclass says which of these parts it shows and how the vehicle assignment
 * it sends to the server is made; the documents and equipment start from the sets a subclass fills
 * before initActivity. On success the signature is attached to the saved assignment and the screen
 * closes with RESULT_OK.
 */
public abstract class EvaluationVehicleActivity extends QuatenusFlatActivity
{
	/**
	 * Keys under which onSaveInstanceState keeps the checked flags and the picked vehicle;
	 * initActivity reads them back.
	 */
	private static final String STATE_DOCUMENTS = "com.talroro.professional.ui.renting.EvaluationVehicleActivity.STATE_DOCUMENTS";
	private static final String STATE_EQUIPMENTS = "com.talroro.professional.ui.renting.EvaluationVehicleActivity.STATE_EQUIPMENTS";
	private static final String STATE_VEHICLE = "com.talroro.professional.ui.renting.EvaluationVehicleActivity.STATE_VEHICLE";
	private static final String STATE_VEHICLE_CODE = "com.talroro.professional.ui.renting.EvaluationVehicleActivity.STATE_VEHICLE_CODE";
	/**
	 * A fixed name, so another submit of the same form overwrites the earlier signature file in
	 * its folder.
	 */
	private static final String SIGNATURE_FILE = "signature.png";
	/**
	 * The fuel gauge is read in percent.
	 */
	private static final int FUEL_GAUGE_MAX = 100;

	/**
	 * Flags (MyCarLibConstants.SetVehicleAssignmentDocument / SetVehicleAssignmentEquipment) of the
	 * documents and equipment checked; a subclass may fill them before calling initActivity.
	 */
	protected Set<Long> mSelectedDocumentsSet = new HashSet<>( );
	protected Set<Long> mSelectedEquipmentSet = new HashSet<>( );

	private TextView mVehicleCodeView;
	private EditText mMileageView;
	private SeekBar mFuelGaugeView;
	private TextView mFuelGaugeText;
	private EditText mOtherDocumentsView;
	private EditText mOtherEquipmentsView;
	private EditText mDamageView;
	private Spinner mPlaceView;
	private SignatureView mSignatureView;

	/**
	 * Same order as the place spinner's entries, so a spinner position indexes this array
	 * directly.
	 */
	private int[] mGeoObjectIds;
	/**
	 * The vehicle picked instead of the one of the assignment (when the device can be changed), as
	 * device id, vehicle id and code; null while the original vehicle stands.
	 */
	private int[] mChangedVehicle;
	/**
	 * Shown in place of getDeviceCode() while mChangedVehicle is set, and saved and restored
	 * together with it.
	 */
	private String mChangedVehicleCode;

	/**
	 * The one background task of the screen (submit, vehicle search or signature upload); submit
	 * and the search do nothing while it is unfinished, and onDestroy cancels it.
	 */
	private AsyncTask<?, ?, ?> mTask;

	//==============================================================================================
	// What each form shows and sends
	//==============================================================================================

	protected abstract boolean includeVehicleDetails();

	protected abstract boolean includeVehicleDriverDetails();

	protected abstract boolean includeVehicleMileage();

	protected abstract boolean includeVehicleDocuments();

	protected abstract boolean includeVehicleEquipment();

	protected abstract boolean includeVehicleDamageReport();

	protected abstract boolean includeSignature();

	/**
	 * The text shown over the signature (string resource).
	 */
	protected abstract int getSignatureText();

	protected abstract int getSubmitButtonText();

	protected abstract int getSubmitWaitMessage();

	protected abstract int getResultSuccessMessage();

	/**
	 * The mileage the field starts with; empty when unknown.
	 */
	protected abstract String getOriginalMileage();

	protected abstract int getDriverUserId();

	protected abstract String getDriverName();

	protected abstract int getVehicleDeviceId();

	protected abstract String getDeviceCode();

	/**
	 * Whether the user may hand over another available vehicle than the one of the form.
	 */
	protected abstract boolean canChangeDevice(EvaluationVehicleActivity evaluationVehicleActivity);

	/**
	 * The assignment the form is about, or null when there is none (an inspection).
	 */
	protected abstract VehicleAssignment getVehicleAssignment();

	/**
	 * Names the folder that keeps this form's files (the signature) until they are sent; stays the
	 * same while the form is open.
	 */
	protected abstract String getFolderId();

	/**
	 * The places (geo-objects) the vehicle can be at; the first one is chosen at start.
	 */
	protected abstract int[] getAvailableGeoObjectIds();

	/**
	 * The assignment to send: what the form's fields hold. Subclasses add what the kind of form
	 * decides (type, state, vehicle, dates...).
	 */
	protected SetVehicleAssignmentDataObject buildVehicleAssignmentDataObject()
	{
		SetVehicleAssignmentDataObject item = new SetVehicleAssignmentDataObject( );

		// The picked vehicle's device replaces the form's own; the vehicle id is set only when
		// another vehicle was picked.
		item.setContainerId( getCurrentDeviceId( ) );
		if( mChangedVehicle != null )
			item.setVehicleId( mChangedVehicle[ 1 ] );
		// A negative spinner position (nothing selected) falls back to the first place. E.g. ids
		// {12, 40} with position 1 send 40; no ids at all send no place.
		if( mGeoObjectIds != null && mGeoObjectIds.length > 0 )
			item.setGeoObjectId( mGeoObjectIds[ mPlaceView.getSelectedItemPosition( ) < 0 ? 0 : mPlaceView.getSelectedItemPosition( ) ] );

		if( includeVehicleMileage( ) )
		{
			// An empty or unparsable mileage is left out rather than sent; submit already stops
			// that case whenever the mileage is asked for.
			Double mileage = getMileage( );
			if( mileage != null )
				item.setCurrentMileage( mileage );
			// The progress stays within 0..100, so the byte cast keeps the value unchanged.
			item.setFuelGauge( ( byte ) mFuelGaugeView.getProgress( ) );
		}

		if( includeVehicleDocuments( ) )
		{
			// Documents and equipment are sent only when their section is part of the form, and a
			// blank other-text field goes as null.
			item.setDocumentsFlags( toFlags( mSelectedDocumentsSet ) );
			item.setOtherDocuments( getText( mOtherDocumentsView ) );
		}

		if( includeVehicleEquipment( ) )
		{
			item.setEquipmentsFlags( toFlags( mSelectedEquipmentSet ) );
			item.setOtherEquipments( getText( mOtherEquipmentsView ) );
		}

		if( includeVehicleDamageReport( ) )
			item.setDamageReported( getText( mDamageView ) );

		return item;
	}

	//==============================================================================================
	// Screen
	//==============================================================================================

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_evaluation_vehicle;
	}

	@Override
	public void updateResultsInUi()
	{

	}

	/**
	 * Returns false; waiting on this screen is shown by the submit task's own progress dialog.
	 */
	@Override
	protected boolean showWaitDialog()
	{
		return false;
	}

	@Override
	protected String getHeaderText(int section)
	{
		// Section 0 is the breadcrumb that ends with the window title, section 1 gets an empty
		// header and any other section none.
		if( section == 0 )
			return getString( R.string.menu_actions ) + " : " + getString( R.string.menu_renting ) + " : " + getWindowTitle( );
		else if( section == 1 )
			return "";

		return null;
	}

	@Override
	public void initActivity(Bundle savedInstanceState)
	{
		if( savedInstanceState != null )
		{
			// Restored arrays replace the sets a subclass filled; a key that was never saved keeps
			// the subclass's set (see toSet).
			mSelectedDocumentsSet = toSet( savedInstanceState.getLongArray( STATE_DOCUMENTS ) , mSelectedDocumentsSet );
			mSelectedEquipmentSet = toSet( savedInstanceState.getLongArray( STATE_EQUIPMENTS ) , mSelectedEquipmentSet );
			mChangedVehicle = savedInstanceState.getIntArray( STATE_VEHICLE );
			mChangedVehicleCode = savedInstanceState.getString( STATE_VEHICLE_CODE );
		}

		// vehicle
		findViewById( R.id.activity_evaluation_vehicle_details ).setVisibility( includeVehicleDetails( ) ? View.VISIBLE : View.GONE );
		mVehicleCodeView = findViewById( R.id.activity_evaluation_vehicle_code );
		View changeVehicle = findViewById( R.id.activity_evaluation_vehicle_change );
		// The change button appears only when the subclass allows it, and checkAvailableVehicles
		// still does nothing without an assignment.
		changeVehicle.setVisibility( canChangeDevice( this ) ? View.VISIBLE : View.GONE );
		changeVehicle.setOnClickListener( view -> checkAvailableVehicles( ) );
		// After a restore this shows the picked vehicle's code, otherwise the form's own.
		updateVehicle( );

		// driver
		findViewById( R.id.activity_evaluation_driver_details ).setVisibility( includeVehicleDriverDetails( ) ? View.VISIBLE : View.GONE );
		( ( TextView ) findViewById( R.id.activity_evaluation_driver_name ) ).setText( getDriverName( ) );

		// place
		mPlaceView = findViewById( R.id.activity_evaluation_place );
		mGeoObjectIds = getAvailableGeoObjectIds( );
		List<String> places = new ArrayList<>( );
		// A null id array gives an empty spinner and hides the place section, and
		// buildVehicleAssignmentDataObject then sends no place.
		if( mGeoObjectIds != null )
			for( int geoObjectId : mGeoObjectIds )
				places.add( getPlaceName( geoObjectId ) );
		ArrayAdapter<String> placesAdapter = new ArrayAdapter<>( this , android.R.layout.simple_spinner_item , places );
		placesAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		mPlaceView.setAdapter( placesAdapter );
		findViewById( R.id.activity_evaluation_place_details ).setVisibility( places.isEmpty( ) ? View.GONE : View.VISIBLE );

		// mileage and fuel
		findViewById( R.id.activity_evaluation_mileage_details ).setVisibility( includeVehicleMileage( ) ? View.VISIBLE : View.GONE );
		mMileageView = findViewById( R.id.activity_evaluation_mileage );
		// Only on first start, so a recreated screen does not write the original mileage over what
		// was typed.
		if( savedInstanceState == null )
			mMileageView.setText( getOriginalMileage( ) );
		mFuelGaugeText = findViewById( R.id.activity_evaluation_fuel_gauge_text );
		mFuelGaugeView = findViewById( R.id.activity_evaluation_fuel_gauge );
		// The gauge runs from 0 to 100, read as percent both in the label and when sending.
		mFuelGaugeView.setMax( FUEL_GAUGE_MAX );
		mFuelGaugeView.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener( ) {
			@Override
			public void onProgressChanged(SeekBar seekBar , int progress , boolean fromUser)
			{
				updateFuelGauge( );
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		} );
		// Called once so the label shows the starting value before the bar is first moved.
		updateFuelGauge( );

		// documents and equipment
		findViewById( R.id.activity_evaluation_documents_details ).setVisibility( includeVehicleDocuments( ) ? View.VISIBLE : View.GONE );
		// The listeners hold on to the set passed in, so mSelectedDocumentsSet and
		// mSelectedEquipmentSet must not be replaced after this point or checks would go to the
		// old sets; the restore above runs first for that reason.
		addCheckBoxes( findViewById( R.id.activity_evaluation_documents ) , MyCarLibConstants.getVehicleDocuments( ) , mSelectedDocumentsSet );
		mOtherDocumentsView = findViewById( R.id.activity_evaluation_other_documents );

		findViewById( R.id.activity_evaluation_equipment_details ).setVisibility( includeVehicleEquipment( ) ? View.VISIBLE : View.GONE );
		addCheckBoxes( findViewById( R.id.activity_evaluation_equipment ) , MyCarLibConstants.getVehicleEquipment( ) , mSelectedEquipmentSet );
		mOtherEquipmentsView = findViewById( R.id.activity_evaluation_other_equipment );

		// damage
		findViewById( R.id.activity_evaluation_damage_details ).setVisibility( includeVehicleDamageReport( ) ? View.VISIBLE : View.GONE );
		mDamageView = findViewById( R.id.activity_evaluation_damage );

		// signature
		findViewById( R.id.activity_evaluation_signature_details ).setVisibility( includeSignature( ) ? View.VISIBLE : View.GONE );
		( ( TextView ) findViewById( R.id.activity_evaluation_signature_text ) ).setText( getSignatureText( ) );
		mSignatureView = findViewById( R.id.activity_evaluation_signature );
		// Clearing makes isEmpty() true again, so submit asks for a new signature.
		findViewById( R.id.activity_evaluation_signature_clear ).setOnClickListener( view -> mSignatureView.clear( ) );

		Button submit = findViewById( R.id.activity_evaluation_submit );
		submit.setText( getSubmitButtonText( ) );
		submit.setOnClickListener( view -> submit( ) );
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState( outState );
		// The sets are saved even when empty, so unchecking everything survives a restore instead
		// of falling back to the subclass's defaults.
		outState.putLongArray( STATE_DOCUMENTS , toArray( mSelectedDocumentsSet ) );
		outState.putLongArray( STATE_EQUIPMENTS , toArray( mSelectedEquipmentSet ) );
		// Nothing is stored without a picked vehicle, so the restore leaves both fields null and
		// the original vehicle stands.
		if( mChangedVehicle != null )
		{
			outState.putIntArray( STATE_VEHICLE , mChangedVehicle );
			outState.putString( STATE_VEHICLE_CODE , mChangedVehicleCode );
		}
	}

	@Override
	protected void onDestroy()
	{
		// A cancelled AsyncTask runs onCancelled instead of onPostExecute, so a result is not
		// delivered to this destroyed screen.
		if( mTask != null )
			mTask.cancel( true );
		super.onDestroy( );
	}

	/**
	 * A check box for each item, in the order of their names; checking one adds its flag to the
	 * set.
	 */
	private void addCheckBoxes(ViewGroup container , Pair<Long, Integer>[] items , Set<Long> selected)
	{
		// Copied before sorting, because sorting the list from Arrays.asList would reorder the
		// array that MyCarLibConstants handed out.
		List<Pair<Long, Integer>> sorted = new ArrayList<>( Arrays.asList( items ) );
		Collections.sort( sorted , MyCarLibConstants.getVehicleItemsComparator( this ) );
		// Removing first means a second call rebuilds the boxes instead of adding another set of
		// them.
		container.removeAllViews( );
		for( Pair<Long, Integer> item : sorted )
		{
			CheckBox checkBox = new CheckBox( this );
			checkBox.setText( item.second );
			// The box is checked from the set before its listener is attached, so the initial
			// state does not touch the set.
			checkBox.setChecked( selected.contains( item.first ) );
			checkBox.setOnCheckedChangeListener( (buttonView , isChecked) -> {
				if( isChecked )
					selected.add( item.first );
				else
					selected.remove( item.first );
			} );
			container.addView( checkBox , new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT ) );
		}
	}

	private String getPlaceName(int geoObjectId)
	{
		VehicleAssignment assignment = getVehicleAssignment( );
		// Only the assignment's own place uses its description; any other id, or an empty
		// description, gets the numbered label, e.g. place 40 shows rent_place_number filled with
		// 40.
		if( assignment != null && assignment.getGeoObjectId( ) == geoObjectId && !TextUtils.isEmpty( assignment.getGeoObjectDescription( ) ) )
			return assignment.getGeoObjectDescription( );
		return getString( R.string.rent_place_number , geoObjectId );
	}

	private void updateVehicle()
	{
		mVehicleCodeView.setText( mChangedVehicle != null ? mChangedVehicleCode : getDeviceCode( ) );
	}

	private void updateFuelGauge()
	{
		// E.g. progress 35 shows "35%"; the doubled percent writes the percent sign itself.
		mFuelGaugeText.setText( String.format( Locale.getDefault( ) , "%d%%" , mFuelGaugeView.getProgress( ) ) );
	}

	private int getCurrentDeviceId()
	{
		// Sending, the picker's marked row and buildVehicleAssignmentDataObject all use this id,
		// so a picked vehicle replaces the form's device everywhere.
		return mChangedVehicle != null ? mChangedVehicle[ 0 ] : getVehicleDeviceId( );
	}

	@Nullable
	private Double getMileage()
	{
		String text = getText( mMileageView );
		if( text == null )
			return null;
		try
		{
			// Every comma becomes a decimal point, e.g. "12345,6" parses as 12345.6, while
			// "1,234.5" turns into "1.234.5" and gives null like any other unreadable text.
			return Double.parseDouble( text.replace( ',' , '.' ) );
		}
		catch( NumberFormatException e )
		{
			return null;
		}
	}

	@Nullable
	private static String getText(EditText editText)
	{
		// Trimmed, and blank becomes null, so a whitespace-only field counts as empty.
		String text = editText.getText( ) == null ? null : editText.getText( ).toString( ).trim( );
		return TextUtils.isEmpty( text ) ? null : text;
	}

	private static long toFlags(Set<Long> set)
	{
		// ORs every flag into one mask, e.g. {1, 4, 8} gives 13; an empty set gives 0.
		long flags = 0;
		for( long flag : set )
			flags |= flag;
		return flags;
	}

	private static long[] toArray(Set<Long> set)
	{
		// The order follows the HashSet's iteration and carries no meaning, since toSet reads it
		// back into a set.
		long[] result = new long[ set.size( ) ];
		int i = 0;
		for( long value : set )
			result[ i++ ] = value;
		return result;
	}

	private static Set<Long> toSet(long[] values , Set<Long> fallback)
	{
		// Null means the key was never saved and keeps the fallback; an empty array gives an empty
		// set.
		if( values == null )
			return fallback;
		Set<Long> result = new HashSet<>( );
		for( long value : values )
			result.add( value );
		return result;
	}

	//==============================================================================================
	// Submit
	//==============================================================================================

	/**
	 * Checks the form and sends it; a mileage that is missing (when asked) or a missing signature
	 * keeps the form open with the reason.
	 */
	private void submit()
	{
		// Taps are ignored while any task (submit, search or upload) is still running, so one tap
		// sends one assignment.
		if( mTask != null && mTask.getStatus( ) != AsyncTask.Status.FINISHED )
			return;

		// With the mileage asked for, an empty or unreadable value stops here with the error shown
		// on the field.
		if( includeVehicleMileage( ) && getMileage( ) == null )
		{
			mMileageView.setError( getString( R.string.rent_evaluation_mileage_error ) );
			mMileageView.requestFocus( );
			return;
		}

		if( includeSignature( ) && mSignatureView.isEmpty( ) )
		{
			MessageBox.msgBoxOk( this , getWindowTitle( ) , getString( R.string.rent_evaluation_signature_error ) , null );
			return;
		}

		File signature = null;
		// A failed write gives null; the assignment is still sent, only without the later
		// signature upload.
		if( includeSignature( ) )
			signature = saveSignature( );

		// The data object is built now from the fields as they stand, so edits made while the task
		// runs are not sent.
		SubmitTask task = new SubmitTask( this , buildVehicleAssignmentDataObject( ) , signature );
		mTask = task;
		// Runs on the thread pool rather than the default serial executor.
		task.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
	}

	/**
	 * Keeps the signature as a PNG in the form's folder; null if it can't be written.
	 */
	@Nullable
	private File saveSignature()
	{
		// Files go under the app's internal files/evaluations/<folder id>, so each form keeps its
		// own signature.png.
		File folder = new File( new File( getFilesDir( ) , "evaluations" ) , getFolderId( ) );
		// A missing folder that mkdirs cannot create means no file can be written.
		if( !folder.isDirectory( ) && !folder.mkdirs( ) )
			return null;
		File file = new File( folder , SIGNATURE_FILE );
		try( FileOutputStream out = new FileOutputStream( file ) )
		{
			// PNG is lossless, so the quality value 100 has no effect on the output.
			mSignatureView.getSignatureBitmap( ).compress( Bitmap.CompressFormat.PNG , 100 , out );
			return file;
		}
		catch( IOException e )
		{
			LogUtils.printException( e );
			return null;
		}
	}

	private void onSubmitted(@Nullable SetVehicleAssignmentResult result , @Nullable String error , @Nullable File signature)
	{
		// Success needs the result's status flag, not just a reply; every other case goes to the
		// error message below.
		if( result != null && result.isSetStatus( ) )
		{
			// RESULT_OK and finish() wait until the user confirms the success message.
			Runnable done = ( ) -> MessageBox.msgBoxOk( this , getWindowTitle( ) , getString( getResultSuccessMessage( ) ) , (dialog , which) -> {
				setResult( RESULT_OK );
				finish( );
			} , false );

			// the signature goes with the saved assignment; the form is done either way
			if( signature != null && result.getVehicleAssignmentId( ) != null )
			{
				QuatenusFileUploadItem item = new QuatenusFileUploadItem( );
				item.setFileId( -1 );
				item.setFileName( signature.getAbsolutePath( ) );
				// The saved assignment's id is the parent of the upload, which ties the signature
				// to that assignment.
				item.setParentId( result.getVehicleAssignmentId( ) );
				QuatenusFileUploader uploader = new QuatenusFileUploader( this , item , new IQuatenusFileUploaded( ) {
					@Override
					public void onFileUploaded(QuatenusFileUploadItem uploaded)
					{
						// done runs only from onFileUploaded; progress updates are ignored.
						done.run( );
					}

					@Override
					public void onFileUploadProgress(QuatenusFileUploadItem uploaded , int progressPercentage)
					{
					}
				} );
				// Stored in mTask so onDestroy can cancel it and submit stays blocked while the
				// upload runs.
				mTask = uploader;
				uploader.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
			}
			else
				done.run( );
		}
		else
		{
			// Message priority: the server's details, then the web service error, then a generic
			// text. E.g. a null result with the error "timeout" shows "timeout".
			String message = result != null && !TextUtils.isEmpty( result.getDetails( ) ) ? result.getDetails( )
					: !TextUtils.isEmpty( error ) ? error : getString( R.string.rent_evaluation_submit_error );
			MessageBox.msgBoxOk( this , getString( R.string.maintenance_error ) , message , null );
		}
	}

	/**
	 * Sends the assignment; the wait dialog can cancel it.
	 */
	private static class SubmitTask extends AsyncTask<Void, Void, SetVehicleAssignmentResult>
	{
		private final EvaluationVehicleActivity mActivity;
		private final SetVehicleAssignmentDataObject mData;
		private final File mSignature;
		private final QuatenusWSUtils.OnWebServiceResultError mListener = new QuatenusWSUtils.OnWebServiceResultError( );
		private ProgressDialog mDialog;

		SubmitTask(EvaluationVehicleActivity activity , SetVehicleAssignmentDataObject data , File signature)
		{
			mActivity = activity;
			mData = data;
			mSignature = signature;
		}

		@Override
		protected void onPreExecute()
		{
			// Indeterminate and cancelable; cancelling the dialog cancels the task, which then
			// only closes the dialog.
			mDialog = ProgressDialog.show( mActivity , null , mActivity.getString( mActivity.getSubmitWaitMessage( ) ) , true , true ,
					dialog -> cancel( true ) );
		}

		@Override
		protected SetVehicleAssignmentResult doInBackground(Void... voids)
		{
			Context context = mActivity.getApplicationContext( );
			List<SetVehicleAssignmentResult> results = new ArrayList<>( );
			// The uploader fills results and mListener; only the first result is used and an empty
			// list gives null.
			new QuatenusSetVehicleAssignmentUploader( mData ).load( context , ApplicationPreferences.getInstance( context ) , results , mListener );
			return results.isEmpty( ) ? null : results.get( 0 );
		}

		@Override
		protected void onPostExecute(SetVehicleAssignmentResult result)
		{
			if( mDialog != null && mDialog.isShowing( ) )
				mDialog.dismiss( );
			// The error is passed along even on success; onSubmitted reads it only when the result
			// is missing or failed.
			mActivity.onSubmitted( result , mListener.getError( ) , mSignature );
		}

		@Override
		protected void onCancelled()
		{
			// A cancelled submit only closes the dialog; the form stays open with its values and
			// can be sent again.
			if( mDialog != null && mDialog.isShowing( ) )
				mDialog.dismiss( );
		}
	}

	//==============================================================================================
	// Another vehicle
	//==============================================================================================

	/**
	 * Asks the server which vehicles could take the assignment instead (same type, place, dates and
	 * needs) and lets the user pick one.
	 */
	private void checkAvailableVehicles()
	{
		VehicleAssignment assignment = getVehicleAssignment( );
		// Only an existing assignment can be searched against, and not while another task runs.
		if( assignment == null || ( mTask != null && mTask.getStatus( ) != AsyncTask.Status.FINISHED ) )
			return;

		// A missing type goes as Integer.MIN_VALUE; times go from epoch milliseconds to seconds,
		// e.g. 1700000000000 becomes 1700000000; an open end stays null; specification ids are
		// joined, e.g. [3, 7] as "3,7", or null when there are none.
		PostVehiclesWithAvailabilityForMobileApplicationBody body = new PostVehiclesWithAvailabilityForMobileApplicationBody(
				assignment.getVehicleAssignmentVehicleTypeId( ) == null ? Integer.MIN_VALUE : assignment.getVehicleAssignmentVehicleTypeId( ) ,
				assignment.getGeoObjectId( ) ,
				assignment.getVehicleAssignmentStartDateAsEpochUTC( ) / 1000L ,
				assignment.getVehicleAssignmentEndDateAsEpochUTC( ) == null ? null : assignment.getVehicleAssignmentEndDateAsEpochUTC( ) / 1000L ,
				assignment.getVehicleAssignmentSpecificationTypeIds( ).isEmpty( ) ? null
						: Ints.join( "," , Ints.toArray( assignment.getVehicleAssignmentSpecificationTypeIds( ) ) ) ,
				assignment.getVehicleAssignmentId( ) );
		AvailableVehiclesTask task = new AvailableVehiclesTask( this , body );
		mTask = task;
		task.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
	}

	@Nullable
	private static AvailableVehicleResult checkAvailableVehiclesAsync(PostVehiclesWithAvailabilityForMobileApplicationBody body ,
			QuatenusWSUtils.OnWebServiceResultError listener)
	{
		// Runs on the calling thread with the stored token; errors reach the listener and the
		// result can be null.
		return new BaseXMLWebServices.Executor.Builder( )
				.useToken( true )
				.setWSListener( listener )
				.build( )
				.exec( url -> QuatenusXMLWebServices.get( ).getRentReserveAvailableVehicles( url , body ) );
	}

	private void onAvailableVehicles(@Nullable AvailableVehicleResult result , @Nullable String error)
	{
		// A null result and an empty list both end in a message: the web service error when there
		// is one, otherwise the no-vehicles text.
		List<AvailableVehicleResult.AvailableVehicle> vehicles = result == null ? new ArrayList<>( ) : result.getAvailableVehicles( );
		if( vehicles.isEmpty( ) )
		{
			MessageBox.msgBoxOk( this , getWindowTitle( ) , TextUtils.isEmpty( error ) ? getString( R.string.rent_no_vehicles_available ) : error , null );
			return;
		}

		RecyclerView list = new RecyclerView( this );
		list.setLayoutManager( new LinearLayoutManager( this ) );
		AlertDialog dialog = new AlertDialog.Builder( this )
				.setTitle( R.string.rent_evaluation_change_vehicle )
				.setView( list )
				.setNegativeButton( R.string.cancel , null )
				.create( );
		// The row of the device in use is marked. Picking the form's own device clears
		// mChangedVehicle, so the original vehicle is restored rather than kept as a change.
		list.setAdapter( new VehiclesAdapter( vehicles , getCurrentDeviceId( ) , vehicle -> {
			mChangedVehicle = vehicle.getDeviceId( ) == getVehicleDeviceId( ) ? null : new int[] { vehicle.getDeviceId( ) , vehicle.getVehicleId( ) };
			// The code is kept even when the original was picked; updateVehicle then ignores it
			// because mChangedVehicle is null.
			mChangedVehicleCode = vehicle.getCode( );
			updateVehicle( );
			dialog.dismiss( );
		} ) );
		dialog.show( );
	}

	private static class AvailableVehiclesTask extends AsyncTask<Void, Void, AvailableVehicleResult>
	{
		private final EvaluationVehicleActivity mActivity;
		private final PostVehiclesWithAvailabilityForMobileApplicationBody mBody;
		private final QuatenusWSUtils.OnWebServiceResultError mListener = new QuatenusWSUtils.OnWebServiceResultError( );

		AvailableVehiclesTask(EvaluationVehicleActivity activity , PostVehiclesWithAvailabilityForMobileApplicationBody body)
		{
			mActivity = activity;
			mBody = body;
		}

		@Override
		protected AvailableVehicleResult doInBackground(Void... voids)
		{
			// The result comes back on the main thread through onAvailableVehicles; with no
			// onCancelled here, a cancelled search simply delivers nothing.
			return checkAvailableVehiclesAsync( mBody , mListener );
		}

		@Override
		protected void onPostExecute(AvailableVehicleResult result)
		{
			mActivity.onAvailableVehicles( result , mListener.getError( ) );
		}
	}

	/**
	 * Rows of the available vehicles; a tap on a row goes to the listener given by
	 * onAvailableVehicles.
	 */
	private static class VehiclesAdapter extends RecyclerView.Adapter<VehiclesAdapter.Holder>
	{
		private final List<AvailableVehicleResult.AvailableVehicle> mItems;
		private final int mSelectedDeviceId;
		private final com.dornevan.callback.OnItemListener<AvailableVehicleResult.AvailableVehicle> mListener;

		VehiclesAdapter(List<AvailableVehicleResult.AvailableVehicle> items , int selectedDeviceId ,
				com.dornevan.callback.OnItemListener<AvailableVehicleResult.AvailableVehicle> listener)
		{
			mItems = items;
			mSelectedDeviceId = selectedDeviceId;
			mListener = listener;
		}

		@Override
		public Holder onCreateViewHolder(ViewGroup parent , int viewType)
		{
			ActivityRentReservesAuthorizeVehicleRowBinding binding = ActivityRentReservesAuthorizeVehicleRowBinding.inflate(
					LayoutInflater.from( parent.getContext( ) ) , parent , false );
			// These texts do not change between bindings, so they are set once per created row.
			binding.setNoBrand( parent.getContext( ).getString( R.string.rent_no_brand ) );
			binding.setNoModel( parent.getContext( ).getString( R.string.rent_no_model ) );
			binding.setListener( mListener );
			return new Holder( binding );
		}

		@Override
		public void onBindViewHolder(Holder holder , int position)
		{
			AvailableVehicleResult.AvailableVehicle vehicle = mItems.get( position );
			holder.binding.setItem( vehicle );
			// Compared with the device in use when the list was built, which marks at most the
			// rows of that device.
			holder.binding.setSelected( vehicle.getDeviceId( ) == mSelectedDeviceId );
			// Applies the bindings at once so the row is complete before it is laid out.
			holder.binding.executePendingBindings( );
		}

		@Override
		public int getItemCount()
		{
			return mItems.size( );
		}

		static class Holder extends RecyclerView.ViewHolder
		{
			final ActivityRentReservesAuthorizeVehicleRowBinding binding;

			Holder(ActivityRentReservesAuthorizeVehicleRowBinding binding)
			{
				super( binding.getRoot( ) );
				this.binding = binding;
			}
		}
	}

	//==============================================================================================
	// Signature
	//==============================================================================================

	/**
	 * A pad the signature is drawn on with a finger.
	 */
	public static class SignatureView extends View
	{
		private final Paint mPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
		private final Path mPath = new Path( );
		/**
		 * True until a finger moves or lifts on the pad; a single tap also counts as drawn because
		 * ACTION_UP sets it.
		 */
		private boolean mEmpty = true;

		public SignatureView(Context context , AttributeSet attrs)
		{
			super( context , attrs );
			mPaint.setColor( Color.BLACK );
			mPaint.setStyle( Paint.Style.STROKE );
			mPaint.setStrokeJoin( Paint.Join.ROUND );
			mPaint.setStrokeCap( Paint.Cap.ROUND );
			// Three density-independent pixels at any density, e.g. 9 px at density 3.
			mPaint.setStrokeWidth( 3 * context.getResources( ).getDisplayMetrics( ).density );
		}

		public boolean isEmpty()
		{
			return mEmpty;
		}

		public void clear()
		{
			// Reset before invalidate so the next draw shows an empty pad.
			mPath.reset( );
			mEmpty = true;
			invalidate( );
		}

		/**
		 * The signature in black on white, the size of the pad.
		 */
		public Bitmap getSignatureBitmap()
		{
			// At least 1×1 so a pad that is not laid out yet still gives a bitmap; the white fill
			// keeps the PNG from being transparent.
			Bitmap bitmap = Bitmap.createBitmap( Math.max( getWidth( ) , 1 ) , Math.max( getHeight( ) , 1 ) , Bitmap.Config.ARGB_8888 );
			Canvas canvas = new Canvas( bitmap );
			canvas.drawColor( Color.WHITE );
			canvas.drawPath( mPath , mPaint );
			return bitmap;
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw( canvas );
			canvas.drawPath( mPath , mPaint );
		}

		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			switch( event.getActionMasked( ) )
			{
				case MotionEvent.ACTION_DOWN:
					// Keeps a scrolling parent from taking the stroke as a scroll.
					getParent( ).requestDisallowInterceptTouchEvent( true );
					mPath.moveTo( event.getX( ) , event.getY( ) );
					return true;
				case MotionEvent.ACTION_MOVE:
					mPath.lineTo( event.getX( ) , event.getY( ) );
					mEmpty = false;
					invalidate( );
					return true;
				case MotionEvent.ACTION_UP:
					mPath.lineTo( event.getX( ) , event.getY( ) );
					mEmpty = false;
					invalidate( );
					// Touch handling that consumes events calls performClick so accessibility
					// services still see a click.
					performClick( );
					return true;
				default:
					// Other actions, such as a cancel, go to the default handling and leave the
					// path as it is.
					return super.onTouchEvent( event );
			}
		}

		@Override
		public boolean performClick()
		{
			return super.performClick( );
		}
	}
}
