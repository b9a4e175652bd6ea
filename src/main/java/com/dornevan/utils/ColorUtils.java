/*
 * Colour helpers that convert between hex strings and Android colour ints, pick black or white
 * text to contrast with a background, read text colours from the theme, and paint UI with the
 * Cyanea primary colour when Cyanea is initialized. Contrast is judged three ways: weighted RGB
 * luminance in isLight, HSV value in contrastColorWithHSVCriteria, and the first hex digit of each
 * channel in contrastColorWithRGBCriteria. The resource-based checks resolve colours through the
 * application instance, not a caller's context. The class keeps no state; its constants give the
 * default brand colour as a string and as an int.
 */
package com.dornevan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.StandaloneActionMode;

import com.jaredrummler.cyanea.Cyanea;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ColorUtils {
    public static final String QUATENUS_COLOR = "#FFF37021";
    public static final String QUATENUS_TITLE_COLOR = "#215E8D";
    public static final int QUATENUS_COLOR_HEX = 0xFFF37021;
    /**
     * Accepts exactly six or eight hex digits, with an optional leading #.
     */
    private static final String COLOR_HEX_PATTERN = "^(#?[A-Fa-f0-9]{6}|#?[A-Fa-f0-9]{8})$";



    /**
     * "FFF37021" becomes "F37021" and then "#F37021". "#FFF37021" has nine characters, so it keeps
     * its alpha and comes back unchanged. Null or empty input gives "#000000".
     */
    public static String getQuatenusColor(String color) {
        StringBuilder colorBuffer = new StringBuilder(parseColor(color));
        //drop the alpha prefix
        if (colorBuffer.length() == 8) {
            colorBuffer = new StringBuilder(colorBuffer.substring(2));
        }
        if (!colorBuffer.toString().startsWith("#")) {
            colorBuffer.insert(0, "#");
        }
        return colorBuffer.toString();
    }

    /**
     * Null or empty input gives "00000000". Any other value must match COLOR_HEX_PATTERN, or
     * matcher.group() throws IllegalStateException. The pattern is compiled on every call.
     */
    private static String parseColor(String color) {
        if (color == null || color.equals("")) {
            return "00000000";
        } else {
            Pattern pattern = Pattern.compile(COLOR_HEX_PATTERN);
            Matcher matcher = pattern.matcher(color);
            matcher.matches();
            return matcher.group();
        }
    }

    /**
     * Builds all 216 combinations of the six channel levels, with red changing slowest: "#000000",
     * "#000033", and so on up to "#FFFFFF".
     */
    public static ArrayList<String> getSafeColor() {
        ArrayList<String> colorList = new ArrayList<String>();

        final String[] possible = new String[]{"00", "33", "66", "99", "CC", "FF"};

        for (int red = 0; red < 6; red++) {
            for (int green = 0; green < 6; green++) {
                for (int blue = 0; blue < 6; blue++) {
                    colorList.add(
                            "#" + possible[red]
                                    + possible[green]
                                    + possible[blue]
                    );
                }
            }
        }
        return colorList;
    }

    /**
     * Integer.toHexString gives lower-case digits with no zero padding, so 0xFFF37021 becomes
     * "#fff37021" while 0x0000FF00 becomes "#ff00".
     */
    public static String convertAndroidColor(int color) {
        return "#" + Integer.toHexString(color);
    }

    public static String convertAndroidColorWithoutAlpha(int color) {

        // Masking with 0xFFFFFF drops alpha, and %06X pads to six upper-case digits, so 0x8000FF00
        // gives "#00FF00".
        return String.format("#%06X", (0xFFFFFF & color));
    }

    /**
     * The two alpha digits are cut only when the hex string has eight characters, and no # is
     * added: 0xFFF37021 gives "f37021", and 0x00FF0000 already prints as "ff0000".
     */
    public static String convertAndroidColorToQuatenusColor(int color) {
        String colorStr = Integer.toHexString(color);
        if (colorStr.length() == 8) {
            colorStr = colorStr.substring(2);
        }
        return colorStr;
    }

    public static int getPrimaryTextColor(Context context) {
        return context.getResources().getColor(R.color.text_dark);
    }

    public static int getSecondaryTextColor(Context context) {
        int secondaryColor = getThemeAttributeColor(context,
                android.R.attr.textColorSecondary);

        return secondaryColor;
    }

    public static int getPrimaryInverseTextColor(Context context){
        return getThemeAttributeColor(context, android.R.attr.textColorPrimaryInverse);
    }

    /**
     * resolveAttribute follows references, and resourceId is then read as a colour resource. An
     * attribute that holds an inline colour leaves resourceId at 0, which getColor rejects with
     * Resources.NotFoundException.
     */
    public static int getThemeAttributeColor(Context context,
                                             int themeAttributeId) {
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(themeAttributeId, outValue, true);
        return context.getResources().getColor(outValue.resourceId);
    }

    /**
     * black on light colors, white on dark ones
     */
    public static int contrastColor(int backgroundColor) {

        return isLight(backgroundColor) ? Color.BLACK : Color.WHITE;
    }


    /**
     * The colour is looked up through the application instance's resources, not through a themed
     * context.
     */
    public static boolean isLightRes(int colorRes){

        int color = QuatenusBaseApplication.get().getResources().getColor(colorRes);

        return isLight(color);
    }

    public static boolean isLight(int color){

       // A colour counts as light when its weighted luminance is above 127.5. Grey 128 gives 1 -
       // 128/255 ≈ 0.498, which is below 0.5, so it is light; grey 127 gives ≈ 0.502, so it is
       // dark.
       return  (1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255) < 0.5;
    }


    public static boolean isDarkRes(int colorRes){

        int color = QuatenusBaseApplication.get().getResources().getColor(colorRes);

        return isDark(color);
    }


     public static boolean isDark(int color){

        return !isLight(color);
     }

    /**
     * generate the color of the text on top of the given colored view
     */
    public static Integer generateTextColor(View view) {

        // Starts at the view itself and walks up its ancestors until a colour is found. A Button
        // is judged only by getSolidColor, and only from API 16, with its background never
        // checked. Any other view is judged by a ColorDrawable background. Returns null when no
        // view on the path qualifies.
        Drawable background = view.getBackground();
        Integer textColor = null;
        View currentView = view;
        while (textColor == null && currentView != null) {
            if (currentView instanceof Button) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    textColor = contrastColor(((Button) currentView).getSolidColor());
                }
            } else if (background instanceof ColorDrawable) {
                textColor = contrastColor(((ColorDrawable) background).getColor());
            }

            // move up to the parent view, or stop at the root
            if (currentView.getParent() instanceof View) {
                currentView = (View) currentView.getParent();
                background = currentView.getBackground();
            } else {
                currentView = null;
                background = null;
            }
        }

        return textColor;
    }

    /**
     * Only the alpha channel is scaled: alpha 255 with factor 0.5 rounds 127.5 up to 128, and red,
     * green and blue stay unchanged.
     */
    public static int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    public static int contrastColorWithHSVCriteria(int color) {
        return contrastColorWithHSVCriteria(color, 0.5f);
    }

    public static int contrastColorWithHSVCriteria(int color, float hsvCriterias) {

        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // A value at or below the criterion counts as dark and gets white text; with the default
        // 0.5, pure blue has V = 1 and so gets black.
        boolean isDark = hsv[2] <= hsvCriterias;
        int contrastColor;
        if (isDark) {
            contrastColor = Color.WHITE;
        } else {
            contrastColor = Color.BLACK;
        }
        return contrastColor;

    }


    /**
     * Only strings of 6 or 7 characters are examined; any other length returns black. For
     * "#FF8000", the digits 15, 8 and 0 weigh to about 9.18, which is above 9, so the result is
     * black. A non-hex digit makes parseInt throw NumberFormatException.
     */
    public static int contrastColorWithRGBCriteria(String color) {

        int result = Color.BLACK;
        if (color.length() >= 6 && color.length() <= 7) {

            // Variables to hold intensity of colors
            int r, g, b;
            int offset = 0;
            if (color.substring(0, 1).equals("#")) {
                offset = 1;
            }
            r = Integer.parseInt(color.substring(0 + offset, 1 + offset), 16);
            g = Integer.parseInt(color.substring(2 + offset, 3 + offset), 16);
            b = Integer.parseInt(color.substring(4 + offset, 5 + offset), 16);
            double Y = (0.299 * r + 0.587 * g + 0.114 * b);
            // brightness from the first hex digit of each channel, 0(black) to 15(white)
            if (Y > 9) {
                result = Color.BLACK;
            } else {
                result = Color.WHITE;
            }
        }
        return result;
    }

    /**
     * It try to convert the string color to rgb color. it will return the default color if not success
     */
    public static int stringColorToRGB(String color) {
        // The method starts from the brand colour, so null or unparseable input returns that
        // colour. For example, "F37021" becomes "#F37021" and parses.
        int rgbColor = Color.parseColor(QUATENUS_COLOR);
        if (color != null) {
            //prefix the hash when it is missing
            if (!color.startsWith("#")) {
                color = "#" + color;
            }
            try {
                rgbColor = Color.parseColor(color);
            } catch (Exception e) {
                //ignored color remain default
            }
        }
        return rgbColor;
    }


    /**
     * get primary text color for dialog
     */
    public static int getTitleColorForDialog(Context context) {
        TypedArray a;
        // HONEYCOMB and later read textColorPrimary; older releases read textColorPrimaryInverse.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            a = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        } else {
            a = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimaryInverse});
        }
        // 0xff00ff is returned when the theme holds no colour for the attribute.
        int color = a.getColor(0, 0xff00ff);
        // The colour is copied out first because a recycled TypedArray must not be read again.
        a.recycle();
        return color;
    }

    /**
     * get secondary text color for dialog
     */
    public static int getTextColorForDialog(Context context) {
        TypedArray a;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            a = context.obtainStyledAttributes(new int[]{android.R.attr.textColorSecondary});
        } else {
            a = context.obtainStyledAttributes(new int[]{android.R.attr.textColorSecondaryInverse});
        }
        int color = a.getColor(0, 0xff00ff);
        a.recycle();
        return color;
    }


    public static float getLightness(int color) {

        int R, G, B;
        R = Color.red(color);
        G = Color.green(color);
        B = Color.blue(color);
        float[] hsv = new float[3];

        // RGBToHSL fills hue, saturation and lightness in that order, so index 2 holds lightness
        // in the range 0 to 1.
        androidx.core.graphics.ColorUtils.RGBToHSL(R, G, B, hsv);

        return hsv[2];

    }



    public static Drawable convertColorToDrawable(int color){

        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(color);

        return colorDrawable;

    }

    public static Drawable convertCyaneaToDrawable(){

        // Uses the Cyanea primary colour once Cyanea is initialized, and otherwise the app's
        // colorPrimary resource.
        int color = Cyanea.isInitialized() ? Cyanea.getInstance().getPrimary() : QuatenusBaseApplication.get().getApplicationContext().getResources().getColor(R.color.colorPrimary);

       return convertColorToDrawable(color);

    }



    /**
     * Does nothing unless Cyanea is initialized. When it is, the method makes the status bar
     * translucent and enables SystemBarTintManager's status-bar tint in the Cyanea primary colour.
     */
    public static void setStatusColorWithCyaneaColor(Activity activity){
        if (Cyanea.isInitialized()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            final SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setTintColor(Cyanea.isInitialized() ? Cyanea.getInstance().getPrimary() : activity.getResources().getColor(R.color.colorPrimary));
        }


    }

    /**
     * Reads StandaloneActionMode's private mContextView field by reflection and paints it with the
     * Cyanea primary colour. Any Throwable is swallowed, such as a ClassCastException for another
     * ActionMode type or a missing field, and the background then stays as it was.
     */
    public static void changeActionModeBackgroundColor(ActionMode mActionMode){
        try
        {
            StandaloneActionMode _sam = (StandaloneActionMode) mActionMode;
            Field f = StandaloneActionMode.class.getDeclaredField("mContextView");
            f.setAccessible(true);
            Object o = f.get(_sam);
            View toolbar = (View) o;



            if (Cyanea.isInitialized()) {
                toolbar.setBackground(convertColorToDrawable(Cyanea.getInstance().getPrimary()));
            }

        }
        catch (Throwable t)
        {
        }
    }

}
