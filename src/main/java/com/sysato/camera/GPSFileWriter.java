/*
 * Adds GPS metadata to an existing JPEG's EXIF block and rewrites the file in place. `update`
 * first reads every value it needs from the `Location` and the "rational" preferences, then loads
 * the image's EXIF into a mutable `TiffOutputSet`. Next it stamps the Software tag and replaces
 * each GPS tag with one it builds itself. Rational values are built big-endian by the
 * `getRationalArray` overloads and then passed through `inOrder` to match the file's byte order.
 * The new image is written to a sibling "-temp" file, which then takes the original's name; any
 * failure along the way yields false instead of an exception.
 */
package com.sysato.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.sanselan.ImageReadException;
import org.apache.sanselan.ImageWriteException;
import org.apache.sanselan.Sanselan;
import org.apache.sanselan.common.IImageMetadata;
import org.apache.sanselan.common.RationalNumber;
import org.apache.sanselan.common.RationalNumberUtilities;
import org.apache.sanselan.formats.jpeg.JpegImageMetadata;
import org.apache.sanselan.formats.jpeg.exifRewrite.ExifRewriter;
import org.apache.sanselan.formats.tiff.TiffImageMetadata;
import org.apache.sanselan.formats.tiff.constants.TagInfo;
import org.apache.sanselan.formats.tiff.constants.TiffConstants;
import org.apache.sanselan.formats.tiff.constants.TiffFieldTypeConstants;
import org.apache.sanselan.formats.tiff.fieldtypes.FieldTypeASCII;
import org.apache.sanselan.formats.tiff.write.TiffOutputDirectory;
import org.apache.sanselan.formats.tiff.write.TiffOutputField;
import org.apache.sanselan.formats.tiff.write.TiffOutputSet;

// Writes GPS information in the EXIF headers
public class GPSFileWriter {

    // Update a file with a new location. Return true on success
    public static boolean update(Context context, File path, Location location, float orientation, int satellites) {
        // Find parameters
        int longRef, latRef;
        double lon, lat;
        double bearing;
        float speed;
        double altitude, hacc;
        // Reading every location value up front means a null `location` ends the call with false
        // before the image is touched.
        try {
            // Longitude reference: 'W' or 'E'
            longRef = location.getLongitude() >= 0 ? 'E' : 'W';
            latRef = location.getLatitude() >= 0 ? 'N' : 'S';
            // Takes the absolute value because the sign already lives in the reference letter; for
            // example -33.9 becomes 33.9 with 'S'. Exactly 0 counts as 'E' or 'N'.
            lon = location.getLongitude() * ( location.getLongitude() < 0 ? -1 : 1);
            lat = location.getLatitude() * ( location.getLatitude() < 0 ? -1 : 1);
            bearing = location.getBearing();
            altitude = location.getAltitude();
            hacc = location.getAccuracy();
            speed = location.getSpeed();
        } catch (Exception e) { return false; }

        // Turn speed from m/s into km/h
        double speedkmh = speed * 3.6;

        // Determine format of exif lon/lat
        boolean useRational = true;
        String mapDatum = null;
        try {
            // Both settings come from the private "rational" preferences file. "enabled" defaults
            // to true, which selects exact fractional seconds. "mapDatum" defaults to null, which
            // means no datum tag is written.
            SharedPreferences p = context.getSharedPreferences("rational", Context.MODE_PRIVATE);
            useRational = p.getBoolean("enabled", true);
            mapDatum = p.getString("mapDatum", null);
        } catch(Exception e) { return false; }

        // write new exif informaton to jpg file
        TiffOutputSet outputSet = new TiffOutputSet();

        // Read container from picture
        try {
            // Use sanselan
            IImageMetadata metadata = Sanselan.getMetadata(path);
            // A file whose metadata is not JPEG metadata makes this cast throw, and the catch
            // below turns that into a false result.
            JpegImageMetadata jpegMetadata =
                    metadata != null ? (JpegImageMetadata) metadata : null;

            // load EXIF interface
            TiffImageMetadata exif =
                    jpegMetadata != null ? jpegMetadata.getExif() : null;
            // Without an existing EXIF block there is nothing to copy into an output set, so the
            // image is left untouched.
            if (null == exif)
                return false;

            // Load mutatable EXIF
            outputSet = exif.getOutputSet();

            //Set Software Field
            if (null != outputSet) {
              TiffOutputDirectory exifDirectory = outputSet.getOrCreateRootDirectory();
              // The count passed to the field is the raw byte length of this text, with no
              // terminator appended.
              final byte[] bytesToWrite = new String("PhotoGeolocator for Android").getBytes();
              FieldTypeASCII fieldTypeAscii = TiffFieldTypeConstants.FIELD_TYPE_ASCII;
              TiffOutputField updatedField = new TiffOutputField(TiffConstants.EXIF_TAG_SOFTWARE, fieldTypeAscii, bytesToWrite.length, bytesToWrite);

              // Every tag in this method is removed before it is added, so running the update on
              // an already tagged file replaces each value instead of duplicating it.
              exifDirectory.removeField(TiffConstants.EXIF_TAG_SOFTWARE);
              exifDirectory.add(updatedField);
            }

        } catch (Exception e) {
            return false;
        }

       // Splits the absolute coordinate into degrees, minutes and fractional seconds. For example,
       // 12.5125 gives 12 degrees; 0.5125×60 = 30.75 gives 30 minutes; 0.75×60 leaves `lon` = 45.0
       // seconds.
       int lonDegrees = (int) lon;
       lon -= lonDegrees;
       lon *= 60.0;
       int lonMinutes = (int) lon;
       lon -= lonMinutes;
       lon *= 60.0;

       // The latitude gets the same split. Afterwards `lat` holds seconds, not degrees.
       int latDegrees = (int) lat;
       lat -= latDegrees;
       lat *= 60.0;
       int latMinutes = (int) lat;
       lat -= latMinutes;
       lat *= 60.0;


        // Update EXIF if we have mutatable EXIF
        try {
            if (null != outputSet) {
                // All GPS tags below go into the GPS directory, which is created if the image has
                // none yet.
                final TiffOutputDirectory exifDirectory = outputSet.getOrCreateGPSDirectory();

                // Set Version ID (2.2.0.0)
                TagInfo gctt = new TagInfo("GPSVersionID", TiffConstants.GPS_TAG_GPS_VERSION_ID.tag, TiffFieldTypeConstants.FIELD_TYPE_BYTE);
                TiffOutputField field = new TiffOutputField(gctt, TiffFieldTypeConstants.FIELD_TYPE_BYTE, 4, new byte[]{2, 2, 0, 0});
                exifDirectory.removeField(TiffConstants.GPS_TAG_GPS_VERSION_ID);
                exifDirectory.add(field);

                // Set the map datum if the user specified it in the settings
                if (mapDatum != null) {
                    gctt = new TagInfo("GPSMapDatum", TiffConstants.GPS_TAG_GPS_MAP_DATUM.tag, TiffFieldTypeConstants.FIELD_TYPE_ASCII);
                    // The ASCII count includes the trailing NUL, so "WGS-84" is written as 7
                    // bytes.
                    field = new TiffOutputField(gctt, TiffFieldTypeConstants.FIELD_TYPE_ASCII, mapDatum.length() + 1, (mapDatum + "\0").getBytes("US-ASCII"));
                    exifDirectory.removeField(TiffConstants.GPS_TAG_GPS_MAP_DATUM);
                    exifDirectory.add(field);
                }

                // X, the longitude, formatted as degrees, minutes and seconds
                gctt = new TagInfo("GPSLongitude", TiffConstants.GPS_TAG_GPS_LONGITUDE.tag, TiffFieldTypeConstants.FIELD_TYPE_RATIONAL);

                // Rational vs. Approximation approach
                if (useRational)
                    field = new TiffOutputField(gctt, TiffFieldTypeConstants.FIELD_TYPE_RATIONAL, 3, inOrder(getRationalArray(lonDegrees, lonMinutes, lon), outputSet.byteOrder));
                else
                    field = new TiffOutputField(gctt, TiffFieldTypeConstants.FIELD_TYPE_RATIONAL, 3, inOrder(getRationalArray(lonDegrees, lonMinutes, (int) Math.round(lon)), outputSet.byteOrder));
                // In the non-rational branch above, seconds are rounded to a whole number first,
                // so 44.6 is stored as 45.
                exifDirectory.removeField(TiffConstants.GPS_TAG_GPS_LONGITUDE);
                exifDirectory.add(field);

              //longitudeRef: 'W' or 'E'.
                gctt = new TagInfo("GPSLongitudeRef", TiffConstants.GPS_TAG_GPS_LONGITUDE_REF.tag, TiffFieldTypeConstants.FIELD_TYPE_ASCII);
                // The reference is a one-character ASCII string: the letter plus its NUL
                // terminator, hence a count of 2.
                field = new TiffOutputField(gctt, TiffFieldTypeConstants.FIELD_TYPE_ASCII, 2, new byte[]{(byte) longRef, 0});
                exifDirectory.removeField(TiffConstants.GPS_TAG_GPS_LONGITUDE_REF);
                exifDirectory.add(field);

                // Y, the latitude, formatted as degrees, minutes and seconds
                gctt = new TagInfo("GPSLatitude", TiffConstants.GPS_TAG_GPS_LATITUDE.tag, TiffFieldTypeConstants.FIELD_TYPE_RATIONAL);

                // Rational vs. Approximation approach
                if (useRational)
                    field = new TiffOutputField(gctt, TiffFieldTypeConstants.FIELD_TYPE_RATIONAL, 3, inOrder(getRationalArray(latDegrees, latMinutes, lat), outputSet.byteOrder));
                else
                    field = new TiffOutputField(gctt, TiffFieldTypeConstants.FIELD_TYPE_RATIONAL, 3, inOrder(getRationalArray(latDegrees, latMinutes, (int) Math.round(lat)), outputSet.byteOrder));
                exifDirectory.removeField(TiffConstants.GPS_TAG_GPS_LATITUDE);
                exifDirectory.add(field);

                // latitudeRef: 'N' or 'S'.
                gctt = new TagInfo("GPSLatitudeRef", TiffConstants.GPS_TAG_GPS_LATITUDE_REF.tag, TiffFieldTypeConstants.FIELD_TYPE_ASCII);
                // Holds the 'N' or 'S' chosen before any file access, from the sign of the raw
                // latitude.
                field = new TiffOutputField(gctt, TiffFieldTypeConstants.FIELD_TYPE_ASCII, 2, new byte[]{(byte) latRef, 0});
                exifDirectory.removeField(TiffConstants.GPS_TAG_GPS_LATITUDE_REF);
                exifDirectory.add(field);

                // Image orientation
                gctt = new TagInfo("GPS Img Direction", TiffConstants.GPS_TAG_GPS_IMG_DIRECTION.tag, TiffFieldTypeConstants.FIELD_TYPE_RATIONAL);
                // The direction is the location's bearing truncated to whole degrees, so 123.9 is
                // stored as 123. The `orientation` argument is not used here.
                field = new TiffOutputField(gctt, TiffFieldTypeConstants.FIELD_TYPE_RATIONAL, 1, inOrder(getRationalArray((int) bearing), outputSet.byteOrder));
                exifDirectory.removeField(TiffConstants.GPS_TAG_GPS_IMG_DIRECTION);
                exifDirectory.add(field);

                // Image direction reference, always true
                gctt = new TagInfo("GPS Img Direction Ref", TiffConstants.GPS_TAG_GPS_IMG_DIRECTION_REF.tag, TiffFieldTypeConstants.FIELD_TYPE_ASCII);
                field = new TiffOutputField(gctt, TiffFieldTypeConstants.FIELD_TYPE_ASCII, 2, new byte[]{'T', 0});
                exifDirectory.removeField(TiffConstants.GPS_TAG_GPS_IMG_DIRECTION_REF);
                exifDirectory.add(field);

                // Direction of movement
                int orSign = orientation < 0 ? -1 : 1;
                gctt = new TagInfo("GPS Track", TiffConstants.GPS_TAG_GPS_TRACK.tag, TiffFieldTypeConstants.FIELD_TYPE_RATIONAL);
                field = new TiffOutputField(gctt, TiffFieldTypeConstants.FIELD_TYPE_RATIONAL, 1, inOrder(getRationalArray((int) ((double) orientation * (double) orSign)), outputSet.byteOrder));
                exifDirectory.removeField(TiffConstants.GPS_TAG_GPS_TRACK);
                exifDirectory.add(field);

                // Direction of movement reference, always magnetic
                gctt = new TagInfo("GPS Track Ref", TiffConstants.GPS_TAG_GPS_TRACK_REF.tag, TiffFieldTypeConstants.FIELD_TYPE_ASCII);
                field = new TiffOutputField(gctt, TiffFieldTypeConstants.FIELD_TYPE_ASCII, 2, new byte[]{'M', 0});
                exifDirectory.removeField(TiffConstants.GPS_TAG_GPS_TRACK_REF);
                exifDirectory.add(field);
                
                // Speed
                gctt = new TagInfo("GPS Speed", TiffConstants.GPS_TAG_GPS_SPEED.tag, TiffFieldTypeConstants.FIELD_TYPE_RATIONAL);
                // Speed is truncated after the km/h conversion; 5 m/s becomes 18.0 and is stored
                // as 18.
                field = new TiffOutputField(gctt, TiffFieldTypeConstants.FIELD_TYPE_RATIONAL, 1, inOrder(getRationalArray((int) speedkmh), outputSet.byteOrder));
                exifDirectory.removeField(TiffConstants.GPS_TAG_GPS_SPEED);
                exifDirectory.add(field);

                // Speed reference, always km/h
                gctt = new TagInfo("GPS Speed Ref", TiffConstants.GPS_TAG_GPS_SPEED_REF.tag, TiffFieldTypeConstants.FIELD_TYPE_ASCII);
                field = new TiffOutputField(gctt, TiffFieldTypeConstants.FIELD_TYPE_ASCII, 2, new byte[]{'K', 0});
                exifDirectory.removeField(TiffConstants.GPS_TAG_GPS_SPEED_REF);
                exifDirectory.add(field);

                // Altitude
                gctt = new TagInfo("GPS Altitude", TiffConstants.GPS_TAG_GPS_ALTITUDE.tag, TiffFieldTypeConstants.FIELD_TYPE_RATIONAL);
                // Altitude is truncated to whole metres before encoding. The sign is recorded
                // separately in the reference tag below.
                field = new TiffOutputField(gctt, TiffFieldTypeConstants.FIELD_TYPE_RATIONAL, 1, inOrder(getRationalArray((int) altitude), outputSet.byteOrder));
                exifDirectory.removeField(TiffConstants.GPS_TAG_GPS_ALTITUDE);
                exifDirectory.add(field);

                // Altitude reference
                gctt = new TagInfo("GPS Altitude Ref", TiffConstants.GPS_TAG_GPS_ALTITUDE_REF.tag, TiffFieldTypeConstants.FIELD_TYPE_BYTE);
                // The reference byte is 1 for a negative altitude and 0 otherwise.
                field = new TiffOutputField(gctt, TiffFieldTypeConstants.FIELD_TYPE_BYTE, 1, new byte[]{(byte) (altitude < 0 ? 1 : 0), 0});
                exifDirectory.removeField(TiffConstants.GPS_TAG_GPS_ALTITUDE_REF);
                exifDirectory.add(field);

                // Number of satellites
                String satelliteNum = String.format("%d", satellites);
                // The satellite count is written as decimal text with a NUL terminator, so 7
                // becomes "7\0" with a count of 2.
                field = new TiffOutputField(new TagInfo("GPS Satellites", TiffConstants.GPS_TAG_GPS_SATELLITES.tag, TiffFieldTypeConstants.FIELD_TYPE_ASCII), TiffFieldTypeConstants.FIELD_TYPE_ASCII, satelliteNum.length() + 1, (satelliteNum + "\0").getBytes("US-ASCII"));
                exifDirectory.removeField(TiffConstants.GPS_TAG_GPS_SATELLITES);
                exifDirectory.add(field);

                // Horizontal accuracy
                gctt = new TagInfo("GPS DOP", TiffConstants.GPS_TAG_GPS_DOP.tag, TiffFieldTypeConstants.FIELD_TYPE_RATIONAL);
                // The location's accuracy value, truncated to an int, is what goes into the DOP
                // tag.
                field = new TiffOutputField(gctt, TiffFieldTypeConstants.FIELD_TYPE_RATIONAL, 1, inOrder(getRationalArray((int) hacc), outputSet.byteOrder));
                exifDirectory.removeField(TiffConstants.GPS_TAG_GPS_DOP);
                exifDirectory.add(field);

                // now rewrite file to dest
                File tempjpeg = new File(path.getAbsolutePath() + "-temp");
                OutputStream os = null;
                try {
                    // The raw signed coordinates are also handed to the library's own GPS helper
                    // before the image is written.
                    outputSet.setGPSInDegrees(location.getLongitude(), location.getLatitude());

                    // The new image goes to a separate file first. If reading or writing fails,
                    // the method returns false before the original is deleted.
                    os = new FileOutputStream(tempjpeg);
                    os = new BufferedOutputStream(os);

                    // Write jpg out using mutated exif
                    ExifRewriter er = new ExifRewriter();
                    // Copies the image data from `path` unchanged and writes it with the modified
                    // EXIF into the temp stream.
                    er.updateExifMetadataLossless(path, os, outputSet);

                    // delete old jpeg and rename newly written jpg
                    path.delete();
                    tempjpeg.renameTo(path);
                } catch (ImageReadException e) {
                    return false;
                } catch (ImageWriteException e) {
                    return false;
                } catch (IOException e) {
                    return false;
                } finally {
                    try {
                        // The finally block closes the stream on every path, including the early
                        // returns in the catch blocks.
                        if (os != null)
                            os.close();
                    } catch (IOException e) {
                        // A failed close does not change the result
                    }
                }
                // Success
                return true;
            }
        } catch (Exception e) { }

        // Failure
        return false;
    }

    /* get arrays */
    private static byte[] getRationalArray(double degrees, double minutes, double seconds)
            throws ImageWriteException {
        // The tag object serves only as an encoder; its longitude identity has no effect on the
        // bytes produced.
        TagInfo gctt = new TagInfo("GPSLongitude", TiffConstants.GPS_TAG_GPS_LONGITUDE.tag, TiffFieldTypeConstants.FIELD_TYPE_RATIONAL);
        // Each double is approximated by the library as a numerator and denominator pair.
        RationalNumber degrees_rn = RationalNumberUtilities.getRationalNumber(degrees);
        RationalNumber minutes_rn = RationalNumberUtilities.getRationalNumber(minutes);
        RationalNumber seconds_rn = RationalNumberUtilities.getRationalNumber(seconds);
        List<Byte> result = new ArrayList<Byte>();
        // Always encodes big-endian; callers convert to the file's order with `inOrder`.
        int order = TiffConstants.BYTE_ORDER_MOTOROLA;
        /* Degrees */
        for (byte b : gctt.encodeValue(TiffFieldTypeConstants.FIELD_TYPE_RATIONAL, degrees_rn, order)) {
            result.add(b);
        }
        /* Minutes */
        for (byte b : gctt.encodeValue(TiffFieldTypeConstants.FIELD_TYPE_RATIONAL, minutes_rn, order)) {
            result.add(b);
        }
        /* Seconds */
        for (byte b : gctt.encodeValue(TiffFieldTypeConstants.FIELD_TYPE_RATIONAL, seconds_rn, order)) {
            result.add(b);
        }
        // Unboxes the collected bytes into the plain array the output field constructor takes.
        byte[] result2 = new byte[result.size()];
        for (int i = 0; i < result.size(); i++) {
            result2[i] = result.get(i);
        }
        return result2;
    }

    /**
     * Reorder big-endian encoded rationals into the given byte order, one 4-byte word at a time.
     */
    private static byte[] inOrder(byte[] bytes, int order) {
        // Big-endian input needs no change when the file is also big-endian.
        if (order == TiffConstants.BYTE_ORDER_MOTOROLA)
            return bytes;
        byte[] out = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++)
            out[i] = bytes[i - i % 4 + 3 - i % 4];
        return out;
    }

    /**
     * The single-value form of the three-part encoder above, used for direction, track, speed,
     * altitude and DOP. It returns one 8-byte big-endian rational.
     */
    private static byte[] getRationalArray(double value) throws ImageWriteException {
        TagInfo gctt = new TagInfo("GPSLongitude", TiffConstants.GPS_TAG_GPS_LONGITUDE.tag, TiffFieldTypeConstants.FIELD_TYPE_RATIONAL);
        RationalNumber value_rn = RationalNumberUtilities.getRationalNumber(value);

        List<Byte> result = new ArrayList<Byte>();
        // Big-endian, like the three-part version, so `inOrder` applies the same way.
        int order = TiffConstants.BYTE_ORDER_MOTOROLA;
        for (byte b : gctt.encodeValue(TiffFieldTypeConstants.FIELD_TYPE_RATIONAL, value_rn, order)) {
            result.add(b);
        }
        // Copies the boxed bytes into a primitive array for `TiffOutputField`.
        byte[] result2 = new byte[result.size()];
        for (int i = 0; i < result.size(); i++) {
            result2[i] = result.get(i);
        }

        return result2;
    }
}
