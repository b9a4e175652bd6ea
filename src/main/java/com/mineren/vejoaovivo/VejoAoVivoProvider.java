/*
 * Rewrites camera image URLs: shot URLs become a fixed stream snapshot name, and a %s slot is
 * filled with a UTC timestamp from ten minutes earlier.
 */
package com.mineren.vejoaovivo;

import com.dornevan.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class VejoAoVivoProvider {

    private static long offset = 10*60*1000;

    public String convertUrlForCamera(String url){

        if(url.contains("/shot/")){

            // e.g. host/shot/cam.stream_123.jpg becomes host/placeholder/cam.stream.jpg, cutting
            // everything from .stream_ onward.
            url = url.replace("/shot/", "/placeholder/");

            if (url.contains(".stream_")){
                int index = url.indexOf(".stream_");
                if(index >= 0)
                    url = url.substring(0,index) + ".stream.jpg";
            }
        }


        return url;
    }

    public String createUrlForCamera(String url){

        if(url.contains("%s")){

            SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMddHHmm00");
            format1.setTimeZone(TimeZone.getTimeZone("UTC"));

            long now = DateUtils.getMillsDateInEpoch(Calendar.getInstance(TimeZone.getTimeZone("UTC")));

            // Subtracting offset (600000 ms) and fixing seconds at 00 gives e.g. 12:34:50 UTC as
            // 122400 in the time part.
            long past = now - offset;

            Date dt = new Date(past);
            String mydate = format1.format(dt);

            url = String.format(url, mydate);
        }

        return url;
    }


}
