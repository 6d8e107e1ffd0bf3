/*
 * Swing editor kit whose view factory builds the usual styled-text views, except that the section
 * element becomes a ScaledBoxView. That box reads the zoom from the document each time it is
 * asked. It lays its children out at scale 1 and converts only at its own edge. Sizes handed in
 * are divided by the zoom, spans handed out are multiplied by it, painting goes through a scaled
 * Graphics copy, and caret and mouse positions are mapped between the two scales.
 */
package com.ti.et.phoenix.publisher.view;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.BoxView;
import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.IconView;
import javax.swing.text.LabelView;
import javax.swing.text.ParagraphView;
import javax.swing.text.Position;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * Editor kit of the text boxes: styled text whose whole view is drawn scaled by the document
 * property ZOOM_FACTOR (a Double, 1 when not set), so a text box can follow the page zoom.
 */
public class ScalableEditorKit extends StyledEditorKit {

	private static final long serialVersionUID = 1L;

	public static final String ZOOM_FACTOR = "ZOOM_FACTOR";

	private final ViewFactory factory = new ScalableViewFactory();

	@Override
	public ViewFactory getViewFactory() {
		return factory;
	}

	private static class ScalableViewFactory implements ViewFactory {
		public View create(Element elem) {
			String kind = elem.getName();
			if (AbstractDocument.ContentElementName.equals(kind)) {
				return new LabelView(elem);
			} else if (AbstractDocument.ParagraphElementName.equals(kind)) {
				return new ParagraphView(elem);
			} else if (AbstractDocument.SectionElementName.equals(kind)) {
				return new ScaledBoxView(elem, View.Y_AXIS);
			} else if (StyleConstants.ComponentElementName.equals(kind)) {
				return new ComponentView(elem);
			} else if (StyleConstants.IconElementName.equals(kind)) {
				return new IconView(elem);
			}
			// Element names not matched above fall back to a plain text view, the same view as
			// content elements get.
			return new LabelView(elem);
		}
	}

	/**
	 * The root box: lays its children out at scale 1 and paints, measures and maps positions
	 * through the zoom factor.
	 */
	private static class ScaledBoxView extends BoxView {

		ScaledBoxView(Element elem, int axis) {
			super(elem, axis);
		}

		/**
		 * Any value that is not a Double, including a missing property, gives 1, so the box draws
		 * unscaled.
		 */
		double getZoom() {
			Object zoom = getDocument().getProperty(ZOOM_FACTOR);
			return zoom instanceof Double ? ((Double) zoom).doubleValue() : 1.0;
		}

		@Override
		public void paint(Graphics g, Shape allocation) {
			double zoom = getZoom();
			if (zoom == 1.0) {
				super.paint(g, allocation);
				return;
			}
			Graphics2D g2 = (Graphics2D) g.create();
			Rectangle r = allocation.getBounds();
			// The origin moves to the allocation's corner before scaling, so children paint from
			// 0,0. The allocation is shrunk by the zoom to match: 300 by 120 at zoom 1.5 becomes
			// 200 by 80.
			g2.translate(r.x, r.y);
			g2.scale(zoom, zoom);
			super.paint(g2, new Rectangle(0, 0, (int) (r.width / zoom), (int) (r.height / zoom)));
			// Disposes only the copy made by create, so the caller's Graphics keeps its transform.
			g2.dispose();
		}

		@Override
		public float getPreferredSpan(int axis) {
			// Children are laid out at scale 1, so reported spans grow by the zoom: 200 at zoom
			// 1.5 is reported as 300.
			return (float) (super.getPreferredSpan(axis) * getZoom());
		}

		@Override
		public float getMinimumSpan(int axis) {
			return (float) (super.getMinimumSpan(axis) * getZoom());
		}

		@Override
		public float getMaximumSpan(int axis) {
			return (float) (super.getMaximumSpan(axis) * getZoom());
		}

		@Override
		public void setSize(float width, float height) {
			double zoom = getZoom();
			// The inverse of the span scaling: a 300-wide allocation at zoom 1.5 lays the children
			// out in 200.
			super.setSize((float) (width / zoom), (float) (height / zoom));
		}

		@Override
		public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
			double zoom = getZoom();
			if (zoom == 1.0) {
				return super.modelToView(pos, a, b);
			}
			// The position is found in an unscaled box at 0,0, and its rectangle is then scaled
			// and moved back onto the allocation. Width and height round up, so a 1-pixel caret at
			// zoom 0.5 stays 1 wide instead of becoming 0.
			Rectangle r = a.getBounds();
			Rectangle unscaled = new Rectangle(0, 0, (int) (r.width / zoom), (int) (r.height / zoom));
			Rectangle v = super.modelToView(pos, unscaled, b).getBounds();
			return new Rectangle(r.x + (int) (v.x * zoom), r.y + (int) (v.y * zoom), (int) Math.ceil(v.width * zoom),
					(int) Math.ceil(v.height * zoom));
		}

		@Override
		public int viewToModel(float x, float y, Shape a, Position.Bias[] bias) {
			double zoom = getZoom();
			if (zoom == 1.0) {
				return super.viewToModel(x, y, a, bias);
			}
			Rectangle r = a.getBounds();
			Rectangle unscaled = new Rectangle(0, 0, (int) (r.width / zoom), (int) (r.height / zoom));
			// The inverse mapping: with zoom 1.5, a click at r.x + 90 is looked up at x 60 in the
			// unscaled box.
			return super.viewToModel((float) ((x - r.x) / zoom), (float) ((y - r.y) / zoom), unscaled, bias);
		}
	}
}
