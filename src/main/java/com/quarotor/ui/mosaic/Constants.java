/*
 * Photo size constants for detail, normal and thumbnail use, from largest to smallest.
 */
package com.quarotor.ui.mosaic;

public class Constants {
  public static final int PHOTO_SIZE_DETAIL = 1000;
  public static final int PHOTO_SIZE_NORMAL = 400;
  public static final int PHOTO_SIZE_THUMB = 100;
}
