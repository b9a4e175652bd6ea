/*
 * Shows a text passed in the launching intent as a large black-on-white QR code with the same text
 * printed under it, or closes at once when no text was given. The code's side is sized from the
 * screen so that it fits in either orientation, and tapping the wrapper view acts like the back
 * button.
 */
package com.talroro.professional.ui.renting;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Explode;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.sumimakito.awesomeqr.AwesomeQRCode;
import com.jaredrummler.cyanea.app.CyaneaAppCompatActivity;

public class RentingQRCodeActivity extends CyaneaAppCompatActivity {

    public static final String BUNDLE_QRCODE_TEXT = "qrCode";

    public static final int QRCODE_MAX_SIZE = 750;
    public static final float QRCODE_FACTOR = 0.75f;
    private static float DEFAULT_DTA_DOT_SCALE = 1.0f;

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Content transitions must be requested before super.onCreate and setContentView add
        // content, because requestFeature throws once content exists; the explode transition plays
        // when this screen is left for another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setExitTransition(new Explode());
        }
        super.onCreate(savedInstanceState);
        setContentView(com.zenverio.R.layout.activity_renting_qrcode);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String qrCode = getIntent().getStringExtra(BUNDLE_QRCODE_TEXT);
        // A null or empty extra closes the screen without building a bitmap.
        if(TextUtils.isEmpty(qrCode)) {
            finish();
        } else {
            ImageView qrCodeImage = findViewById(com.zenverio.R.id.activity_renting_qrcode_image);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The side is 75% of the smaller screen side, capped at 750 pixels: 1080x1920 gives
            // 810, which is capped to 750; 480x800 gives 360; 800x480 gives 600 from the width,
            // but the height gives 360, which is smaller, so 360.
            int qrCodeSize = displayMetrics.widthPixels;
            qrCodeSize = (int) (qrCodeSize * QRCODE_FACTOR);
            if (displayMetrics.heightPixels * QRCODE_FACTOR < qrCodeSize)
                qrCodeSize = (int) (displayMetrics.heightPixels * QRCODE_FACTOR);
            qrCodeSize = Math.min(qrCodeSize, QRCODE_MAX_SIZE);

            Bitmap qrCodeBitmap = AwesomeQRCode.create(qrCode, qrCodeSize, 0, DEFAULT_DTA_DOT_SCALE, Color.BLACK, Color.WHITE);
            qrCodeImage.setImageBitmap(qrCodeBitmap);
            findViewById(com.zenverio.R.id.activity_renting_qrcode_wrapper).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            ((TextView)findViewById(com.zenverio.R.id.activity_renting_qrcode_text)).setText(qrCode);
        }
    }
}
