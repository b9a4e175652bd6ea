/*
 * Supplies the multi-processor with one tracker per detected barcode, each with a fresh graphic on
 * the shared overlay, and all of them reporting to the one listener given here.
 */
package com.dornevan.playservices.vision.barcodereader;

import com.dornevan.playservices.vision.barcodereader.ui.camera.GraphicOverlay;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Makes a tracker, with its own graphic on the overlay, for each barcode the detector finds; all
 * trackers report to the same listener.
 */
public class QRCodeTrackerFactory implements MultiProcessor.Factory<Barcode>
{
	private final GraphicOverlay<BarcodeGraphic> mGraphicOverlay;
	private final BarcodeGraphicTracker.OnBarcodeListener mListener;

	public QRCodeTrackerFactory(GraphicOverlay<BarcodeGraphic> graphicOverlay , BarcodeGraphicTracker.OnBarcodeListener listener)
	{
		mGraphicOverlay = graphicOverlay;
		mListener = listener;
	}

	@Override
	public Tracker<Barcode> create(Barcode barcode)
	{
		// Each new graphic takes the next palette colour; the barcode argument is not used, and
		// the graphic stays empty until its tracker's first update.
		BarcodeGraphic graphic = new BarcodeGraphic( mGraphicOverlay );
		return new BarcodeGraphicTracker( mGraphicOverlay , graphic , mListener );
	}
}
