package com.ti.et.phoenix.utils;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;

/** Helper class for caching cursor resources.
 */
class CursorData {

  /** The cursor object.
   */
  Cursor cursor;

  /** The corresponding image for the cursor.
   */
  Image image;

  /** The corresponding hotspot for the cursor.
   */
  Point point;

  /**
   * Image and point are null for the transparent cursor entry.
   */
  public CursorData(Cursor cursor, Image image, Point point) {
    this.cursor = cursor;
    this.image = image;
    this.point = point;
  }
}
