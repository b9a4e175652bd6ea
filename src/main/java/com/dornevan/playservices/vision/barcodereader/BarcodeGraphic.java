/*
 * Draws a detected barcode's box and raw value on a camera overlay, mapping the box from frame to
 * view coordinates with the overlay's translateX and translateY. A tracker hands in each new
 * detection through updateItem from the detector's thread, and postInvalidate asks for a redraw.
 * The barcode field is volatile and draw reads it once into a local, so a single draw never mixes
 * two detections. Colours rotate through a counter shared by all instances.
 */
package com.dornevan.playservices.vision.barcodereader;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dornevan.playservices.vision.barcodereader.ui.camera.GraphicOverlay;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Draws the frame and the text of one detected barcode on the overlay; each new graphic takes the
 * next colour of a small palette, so codes seen together are told apart.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic
{
	private static final int[] COLOR_CHOICES = { Color.BLUE , Color.CYAN , Color.GREEN };
	private static int mCurrentColorIndex = 0;

	private int mId;
	private final Paint mRectPaint;
	private final Paint mTextPaint;
	private volatile Barcode mBarcode;

	public BarcodeGraphic(GraphicOverlay overlay)
	{
		super( overlay );

		// The shared index moves on before it is used, so the first graphic gets CYAN, then GREEN,
		// BLUE and round again.
		mCurrentColorIndex = ( mCurrentColorIndex + 1 ) % COLOR_CHOICES.length;
		final int selectedColor = COLOR_CHOICES[ mCurrentColorIndex ];

		mRectPaint = new Paint( );
		mRectPaint.setColor( selectedColor );
		mRectPaint.setStyle( Paint.Style.STROKE );
		mRectPaint.setStrokeWidth( 4.0f );

		mTextPaint = new Paint( );
		mTextPaint.setColor( selectedColor );
		mTextPaint.setTextSize( 36.0f );
	}

	public int getId()
	{
		return mId;
	}

	public void setId(int id)
	{
		this.mId = id;
	}

	public Barcode getBarcode()
	{
		return mBarcode;
	}

	/**
	 * Takes the latest detection of the code and redraws.
	 */
	public void updateItem(Barcode barcode)
	{
		mBarcode = barcode;
		postInvalidate( );
	}

	@Override
	public void draw(Canvas canvas)
	{
		Barcode barcode = mBarcode;
		// Nothing is drawn until the first updateItem.
		if( barcode == null )
			return;

		// The box is in frame coordinates; each edge is mapped to the view before drawing.
		RectF rect = new RectF( barcode.getBoundingBox( ) );
		rect.left = translateX( rect.left );
		rect.top = translateY( rect.top );
		rect.right = translateX( rect.right );
		rect.bottom = translateY( rect.bottom );
		canvas.drawRect( rect , mRectPaint );

		// The text baseline is the box's bottom edge, so the value is drawn inside the frame just
		// above that edge.
		canvas.drawText( barcode.rawValue , rect.left , rect.bottom , mTextPaint );
	}
}
