package com.ti.eps.pxconnect.gui.deviceExplorer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * This class will paint an icon showing the sort order ascending or descending
 * to the table header. Good for auxiliar description to sorting in table.
 *
 * mDescending: boolean type to descending or ascending sort order.
 * mSize: size of arrow icon
 * 
 */
class ArrowIcon implements Icon {
  private boolean mDescending;
  private int mSize;

  public ArrowIcon(boolean descending, int size) {
    mDescending = descending;
    mSize = size;
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    int xCoord[] = new int[3];
    int yCoord[] = new int[3];
    // Worked example for size 12: half 6, quarter 3, so the triangle spans x to x+12 and y+3 to
    // y+9 (y+10 at the base when pointing up).
    int halfSize = mSize / 2;
    int quarterSize = mSize / 4;

    xCoord[0] = x;
    xCoord[1] = x + halfSize;
    xCoord[2] = x + halfSize * 2;

    if (mDescending) {
      // arrow pointing down
      yCoord[0] = y + quarterSize;
      yCoord[1] = y + halfSize + quarterSize;
      yCoord[2] = y + quarterSize;
    } else {
      // arrow pointing up
      yCoord[0] = y + halfSize + quarterSize + 1;
      yCoord[1] = y + quarterSize;
      yCoord[2] = y + halfSize + quarterSize + 1;
    }

    // The fill is a darker shade of the component's background, or of gray when no component is
    // given.
    Color color = (c == null) ? Color.GRAY : c.getBackground();
    g.setColor(color.darker());
    g.fillPolygon(xCoord, yCoord, 3);
  }

  public int getIconWidth() {
    return mSize;
  }

  public int getIconHeight() {
    return mSize;
  }
}
