/*
 * Ties one barcode's detections to its graphic and to an optional listener. onNewItem stores the
 * detector's id on the graphic and tells the listener; each onUpdate puts the graphic on the
 * overlay, hands it the latest barcode and tells the listener again. onMissing and onDone take the
 * graphic off the overlay, and the next onUpdate puts it back.
 */
package com.dornevan.playservices.vision.barcodereader;

import com.dornevan.playservices.vision.barcodereader.ui.camera.GraphicOverlay;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Follows one barcode across frames: its graphic is on the overlay while the code is seen, and the
 * listener hears of the code when it first appears and on each update. The calls come from the
 * detector's thread.
 */
public class BarcodeGraphicTracker extends Tracker<Barcode>
{
	/**
	 * Told of each detection of a barcode, off the UI thread.
	 */
	public interface OnBarcodeListener
	{
		void onNewBarcode(Barcode barcode);
	}

	private final GraphicOverlay<BarcodeGraphic> mOverlay;
	private final BarcodeGraphic mGraphic;
	private final OnBarcodeListener mListener;

	public BarcodeGraphicTracker(GraphicOverlay<BarcodeGraphic> overlay , BarcodeGraphic graphic , OnBarcodeListener listener)
	{
		mOverlay = overlay;
		mGraphic = graphic;
		mListener = listener;
	}

	@Override
	public void onNewItem(int id , Barcode item)
	{
		mGraphic.setId( id );
		// The listener may be null; then only the graphic is kept up to date.
		if( mListener != null )
			mListener.onNewBarcode( item );
	}

	@Override
	public void onUpdate(Detector.Detections<Barcode> detectionResults , Barcode item)
	{
		// Added on every update, not just the first, so a graphic taken off by onMissing shows
		// again once the code is seen.
		mOverlay.add( mGraphic );
		mGraphic.updateItem( item );
		if( mListener != null )
			mListener.onNewBarcode( item );
	}

	/**
	 * The code left the frame for a moment: its graphic is hidden until it shows again.
	 */
	@Override
	public void onMissing(Detector.Detections<Barcode> detectionResults)
	{
		mOverlay.remove( mGraphic );
	}

	@Override
	public void onDone()
	{
		mOverlay.remove( mGraphic );
	}
}
