/*
 * Linear layout that paints a filled quadrilateral in the primary theme color behind its children,
 * covering about the left two thirds with a slightly slanted right edge. The shape is rebuilt from
 * the current width and height on every draw.
 */
package com.dornevan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jaredrummler.cyanea.Cyanea;
import com.dornevan.R;

public class FlatHeaderLinearLayout extends LinearLayout {

    Path path;
    Point topLeft=null, topRight=null, bottomRight=null, bottomLeft=null;
    Paint paint;

    public FlatHeaderLinearLayout(Context context) {
        super(context);
        commonConstructor(context);
    }

    public FlatHeaderLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonConstructor(context);
    }

    private void commonConstructor(Context context) {
        path = new Path();
        topLeft=new Point(0,0);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        // Uses the Cyanea primary color once Cyanea is initialised, otherwise the app's
        // colorPrimary resource.
        paint.setColor(Cyanea.isInitialized()? Cyanea.getInstance().getPrimary() : getResources().getColor(R.color.colorPrimary));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        getDrawPath(this.getWidth(), this.getHeight());
        canvas.drawPath(path, paint);
    }

    /**
     * Example: width 300 gives width/3 = 100, so the top edge ends at x 195 and the bottom edge at
     * x 205; the FILL style closes the open path back to the origin.
     */
    private void getDrawPath(int width, int height) {
        topRight = new Point(topLeft.x+(width-width/3)-5, topLeft.y);
        bottomRight = new Point(topLeft.x+(width-width/3)+5, height);
        bottomLeft = new Point(topLeft.x, height);

        path = new Path();
        path.moveTo(topLeft.x, topLeft.y);
        path.lineTo(topRight.x, topRight.y);
        path.lineTo(bottomRight.x, bottomRight.y);
        path.lineTo(bottomLeft.x, bottomLeft.y);
    }
}
