// Stand-in for AwesomeQRCode (com.github.sumimakito.awesomeqr): draws a QR code bitmap, encoded with ZXing core.
package com.github.sumimakito.awesomeqr;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class AwesomeQRCode {

    /**
     * Renders {@code contents} as a square QR code.
     *
     * @param size         side of the bitmap in pixels
     * @param margin       quiet zone around the code, in modules
     * @param dataDotScale side of each dark dot as a share of a module (1 = full squares)
     * @param colorDark    colour of the dark modules
     * @param colorLight   background colour
     * @return the bitmap, or null when the text cannot be encoded (e.g. too long)
     */
    public static Bitmap create(String contents, int size, int margin, float dataDotScale, int colorDark, int colorLight) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        hints.put(EncodeHintType.MARGIN, margin);
        BitMatrix matrix;
        try {
            // Width and height 0 give one matrix cell per module, quiet zone included.
            matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, 0, 0, hints);
        } catch (WriterException e) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(colorLight);
        Paint paint = new Paint();
        paint.setColor(colorDark);
        paint.setStyle(Paint.Style.FILL);

        int modules = matrix.getWidth();
        float cell = size / (float) modules;
        float scale = Math.max(0f, Math.min(1f, dataDotScale));
        float inset = cell * (1f - scale) / 2f;
        RectF dot = new RectF();
        for (int y = 0; y < modules; y++) {
            for (int x = 0; x < modules; x++) {
                if (matrix.get(x, y)) {
                    dot.set(x * cell + inset, y * cell + inset, (x + 1) * cell - inset, (y + 1) * cell - inset);
                    canvas.drawRect(dot, paint);
                }
            }
        }
        return bitmap;
    }
}
