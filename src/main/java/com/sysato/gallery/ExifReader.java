/*
 * Reads an image file's metadata with Sanselan and turns each TIFF item of JPEG metadata into a
 * QuatenusExifData name and value pair, in the order the metadata lists them.
 */
package com.sysato.gallery;

import com.sysato.dal.QuatenusExifData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.sanselan.ImageReadException;
import org.apache.sanselan.Sanselan;
import org.apache.sanselan.common.IImageMetadata;
import org.apache.sanselan.formats.jpeg.JpegImageMetadata;
import org.apache.sanselan.formats.tiff.TiffField;
import org.apache.sanselan.formats.tiff.TiffImageMetadata;

public class ExifReader {

	public static ArrayList<QuatenusExifData> getMetadata(File file)
			throws ImageReadException, IOException {
		IImageMetadata metadata = null;

		metadata = Sanselan.getMetadata(file);
		ArrayList<QuatenusExifData> exifDatas = new ArrayList<QuatenusExifData>();
		// A null result or metadata from a non-JPEG format gives an empty list, not null. Items
		// that are not TIFF items are skipped.
		if (metadata instanceof JpegImageMetadata) {
			final JpegImageMetadata jpegMetadata = (JpegImageMetadata) metadata;
			for (int i = 0; i < jpegMetadata.getItems().size(); i++) {
				final Object item = jpegMetadata.getItems().get(i);
				if (item instanceof TiffImageMetadata.Item) {

					final TiffImageMetadata.Item jpegItem = (TiffImageMetadata.Item) item;
					TiffField field = jpegItem.getTiffField();
					String tagName = field.getTagName();
					// Holds Sanselan's readable description of the field value, not its raw value.
					String value = field.getValueDescription();
					QuatenusExifData data = new QuatenusExifData(tagName, value);
					exifDatas.add(data);
				}
			}
		}
		return exifDatas;
	}
}
