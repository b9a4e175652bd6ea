/*
 * Helpers shared by the camera screens. It holds provider names and retry counts, shows an error
 * dialog for playback failures, and finds parent containers and containers by id with a linear
 * scan. It also turns a country list into display labels and picks a flag drawable for a country
 * id, falling back to a default flag.
 */
package com.mineren.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import com.dornevan.utils.MessageBox;
import com.dornevan.utils.StringUtils;
import com.mineren.dal.QuatenusContainer;
import com.mineren.dal.QuatenusMyCountry;
import com.mineren.dal.QuatenusParentContainer;
import com.zenverio.R;

import java.util.List;

public class CameraMiscUtils
{

    public final static String BRISA_PROVIDER = "BRISA";
    public final static String ESTRADASPT_PROVIDER = "ESTRADASPT";
    public final static String VEJOAOVIVO_PROVIDER = "VEJOVIVOBR";

    public final static int IMAGE_DOWNLOAD_RETRIES = 2;
    public final static int VIDEO_VIEW_RETRIES = 2;

    /**
     * The message box's OK handler dismisses the passed dialog only when disable is true;
     * otherwise that dialog stays open.
     */
    public static void showErrorDialog(final boolean disable, final Context context,
            final Dialog dialog)
    {
        MessageBox.msgBoxOk(context,
              context.getResources().getString(R.string.vitamio_videoview_error_title),
              context.getResources().getString(R.string.vitamio_videoview_error_text_unknown),
              new DialogInterface.OnClickListener()
              {

                  @Override
                  public void onClick(DialogInterface dialogInterface, int which)
                  {
                      if (disable)
                      {
                          dialog.dismiss();
                      }
                  }
              }, false);
    }

    /**
     * Returns the first element whose id matches, or null when none does or the list is empty; the
     * list itself must not be null, because the loop reads it directly.
     */
    public static QuatenusParentContainer getQuatenusParentContainerFromParentContainerId(
            int parentContainerId, List<QuatenusParentContainer> array)
    {
        for (QuatenusParentContainer parentContainer : array)
        {
            if (parentContainer.getParentContainerId() == parentContainerId)
            {
                return parentContainer;
            }
        }

        return null;
    }

    /**
     * Works the same way as the parent-container lookup: first match or null, and the list must
     * not be null.
     */
    public static QuatenusContainer getQuatenusContainerFromContainerId(int containerId,
            List<QuatenusContainer> array)
    {

        for (QuatenusContainer container : array)
        {
            if (container.getContainerId() == containerId)
            {
                return container;
            }
        }
        return null;
    }

    /**
     * The result has the same length and order as the list, so index i of a chooser built from it
     * maps back to countries.get(i).
     */
    public static CharSequence[] fillCountriesArray(List<QuatenusMyCountry> countries)
    {
        CharSequence[] result = new CharSequence[countries.size()];

        for (int i = 0; i < countries.size(); i++)
        {
            result[i] = StringUtils.toCamelCase(countries.get(i).getCountryName());
        }

        return result;
    }

    public static Drawable getDrawableFromCountryId(Context context, int countryId)
    {
        // For countryId 351 this looks for a drawable named ic_flag_351.
        String drawableName = "ic_flag_" + countryId;
        int resourceId = context.getResources().getIdentifier(drawableName, "drawable",
                context.getPackageName());
        int drawableId = R.drawable.ic_flag_0;

        // getIdentifier returns 0 when no drawable has that name, so unknown ids, negative ones
        // included, get the ic_flag_0 image.
        if (resourceId > 0)
        {
            drawableId = resourceId;
        }

        return context.getResources().getDrawable(drawableId);
    }
}
