/*
 * Lays out components in a grid like GridLayout, but each column gets the width of its widest
 * component and each row the height of its tallest, instead of equal cells. The preferred and
 * minimum sizes sum those per-column and per-row maxima, plus gaps and insets. layoutContainer
 * scales every preferred size by the ratio of the parent's actual size to preferredLayoutSize,
 * then places the cells. All three methods derive the grid shape the same way and read the
 * component list under the tree lock.
 */
package com.ti.et.phoenix.utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

public class TableLayout extends GridLayout {
	private static final long serialVersionUID = 1L;

  public TableLayout(int rows, int cols, int hgap, int vgap) {
    super(rows, cols, hgap, vgap);
  }

  public Dimension preferredLayoutSize(Container parent) {
    synchronized (parent.getTreeLock()) {
      Insets insets = parent.getInsets();
      int ncomponents = parent.getComponentCount();
      int nrows = getRows();
      int ncols = getColumns();

      // A positive row count wins and the column count follows from it: 5 components with rows=2
      // give ncols=(5+2-1)/2=3. Otherwise the row count follows from the column count in the same
      // way.
      if (nrows > 0) {
	ncols = (ncomponents + nrows - 1) / nrows;
      } else {
	nrows = (ncomponents + ncols - 1) / ncols;
      }
      int[] height = new int[nrows];
      int[] width = new int[ncols];
      // Components fill the grid row by row, so index 4 with ncols=3 lands at row 1, column 1.
      // Each column keeps its widest preferred width and each row its tallest height.
      for (int compNum = 0; compNum < ncomponents; compNum++) {
	int row = compNum / ncols;
	int col = compNum % ncols;
	Component comp = parent.getComponent(compNum);
	Dimension d = comp.getPreferredSize();
	if (width[col] < d.width) {
	  width[col] = d.width;
	}
	if (height[row] < d.height) {
	  height[row] = d.height;
	}
      }
      int totHeight = 0;
      for (int row = 0; row < nrows; row++) {
	totHeight += height[row];
      }
      int totWidth = 0;
      for (int col = 0; col < ncols; col++) {
	totWidth += width[col];
      }
      return new Dimension(
	  insets.left + insets.right + totWidth + (ncols - 1) * getHgap(),
	  insets.top + insets.bottom + totHeight + (nrows - 1) * getVgap());
    }
  }

  public Dimension minimumLayoutSize(Container parent) {
    synchronized (parent.getTreeLock()) {
      Insets insets = parent.getInsets();
      int ncomponents = parent.getComponentCount();
      int nrows = getRows();
      int ncols = getColumns();

      if (nrows > 0) {
	ncols = (ncomponents + nrows - 1) / nrows;
      } else {
	nrows = (ncomponents + ncols - 1) / ncols;
      }
      int[] width = new int[ncols];
      int[] height = new int[nrows];
      for (int compNum = 0; compNum < ncomponents; compNum++) {
	int row = compNum / ncols;
	int col = compNum % ncols;
	Component comp = parent.getComponent(compNum);
	Dimension d = comp.getMinimumSize();
	if (width[col] < d.width) {
	  width[col] = d.width;
	}
	if (height[row] < d.height) {
	  height[row] = d.height;
	}
      }
      int totWidth = 0;
      for (int col = 0; col < ncols; col++) {
	totWidth += width[col];
      }
      int totHeight = 0;
      for (int row = 0; row < nrows; row++) {
	totHeight += height[row];
      }
      return new Dimension(
	  insets.left + insets.right + totWidth + (ncols - 1) * getHgap(),
	  insets.top + insets.bottom + totHeight + (nrows - 1) * getVgap());
    }
  }

  public void layoutContainer(Container parent) {
    synchronized (parent.getTreeLock()) {
      Insets insets = parent.getInsets();
      int ncomponents = parent.getComponentCount();
      int nrows = getRows();
      int ncols = getColumns();

      // Returns before the grid math, so an empty container has nothing to size or place.
      if (ncomponents == 0) {
	return;
      }
      if (nrows > 0) {
	ncols = (ncomponents + nrows - 1) / nrows;
      } else {
	nrows = (ncomponents + ncols - 1) / ncols;
      }
      int hgap = getHgap();
      int vgap = getVgap();

      Dimension ppSize = preferredLayoutSize(parent);

      // Scale factors between the actual and the preferred container size
      double wf = 1.0 * parent.getWidth() / ppSize.width;
      double hf = 1.0 * parent.getHeight() / ppSize.height;

      int[] width = new int[ncols];
      int[] height = new int[nrows];
      for (int compNum = 0; compNum < ncomponents; compNum++) {
	int row = compNum / ncols;
	int col = compNum % ncols;
	Component comp = parent.getComponent(compNum);
	Dimension d = comp.getPreferredSize();
	// Assigning through *= truncates the scaled double back to int. With the parent at 300 px and
	// a preferred width of 200, wf=1.5 and an 80 px component becomes 120.
	d.width *= wf;
	d.height *= hf;
	if (height[row] < d.height) {
	  height[row] = d.height;
	}
	if (width[col] < d.width) {
	  width[col] = d.width;
	}
      }

      int x = insets.left;
      for (int col = 0; col < ncols; col++) {
	int y = insets.top;
	for (int row = 0; row < nrows; row++) {
	  // Cells are visited column by column but indexed row-major, to match the sizing pass. Empty
	  // cells in a short last row still advance y.
	  int i = row * ncols + col;
	  if (i < ncomponents) {
	    parent.getComponent(i).setBounds(x, y, width[col], height[row]);
	  }
	  y += height[row] + vgap;
	}
	x += width[col] + hgap;
      }
    }
  }
}
