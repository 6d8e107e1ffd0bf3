/*
 * Holds CatalogButton children laid out rowElements to a row, and moves focus between them for
 * arrow keys while scrolling the target into view. Each action method takes the focused button's
 * index, which must equal its position among the panel's components. It focuses the target, marks
 * it last focused and sends its tooltip to the help box. Up and down stop at the edges, while left
 * and right wrap around. setRowElements and setTotalElements must be called before the arrow
 * actions are used.
 */
package com.ti.et.phoenix.utilities.view;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class CatalogToolbar extends JPanel {

	private static final long serialVersionUID = 6317616336001422707L;

	/**
	 * Buttons per row, the step used by the up and down keys.
	 */
	private int rowElements = 0;
	private int totalElements;

	public CatalogToolbar() {
		
		// Focus traversal keys are disabled so Tab and its variants reach this panel's key
		// handling instead of moving focus.
		setFocusTraversalKeysEnabled(false);
		setBackground(Color.WHITE);
	}

	public void setRowElements(int aNumber) {
		rowElements = aNumber;
	}

	public int getRowElements() {
		return rowElements;
	}

	public void setTotalElements(int aNumber) {
		totalElements = aNumber;
	}

	public int getTotalElements() {
		return totalElements;
	}

	public void actionUpKey(int aIndex) {

		// With 4 per row, index 5 moves to 1; index 2 gives -2 and the key is ignored.
		int newIndex = aIndex - rowElements;

		if (newIndex < 0) {
			return;
		}

		CatalogButton aButton = (CatalogButton) this.getComponent(newIndex);
		aButton.requestFocusInWindow();
		aButton.setLastFocused();

		int posY = aButton.getLocation().y;

		// True when the target is in the last two rows: with 10 buttons, 4 per row and target 6,
		// 10 >= 6, so the view scrolls to the panel bottom; otherwise it scrolls to just above the
		// button.
		if ((newIndex + rowElements) >= (totalElements - rowElements)) {
			scrollRectToVisible(new Rectangle(GeneralSymbolsGadget
					.getButtonWidth(), this.getHeight(), 5, aButton.getHeight()));
		} else {
			scrollRectToVisible(new Rectangle(
					GeneralSymbolsGadget.getButtonWidth(), posY - 5, 5, 5));
		}

	

		updateHelpBox(aButton);

	}

	public void actionDownKey(int aIndex) {

		int newIndex = aIndex + rowElements;

		// With 10 buttons and 4 per row, index 7 gives 11 and the key is ignored.
		if (newIndex >= totalElements) {
			return;
		}

		CatalogButton aButton = (CatalogButton) this.getComponent(newIndex);
		aButton.requestFocusInWindow();
		aButton.setLastFocused();

		int posY = aButton.getLocation().y;

		// Targets up to index rowElements scroll back to the top; others scroll only when the area
		// just below the button is hidden.
		if (newIndex <= rowElements) {

			scrollRectToVisible(new Rectangle(GeneralSymbolsGadget
					.getButtonWidth(), 0, 5, 5));

		} else if (false == this.getVisibleRect().contains(
				new Rectangle(GeneralSymbolsGadget.getButtonWidth(), posY
						+ GeneralSymbolsGadget.getButtonHeight(), 5, 5))) {

			scrollRectToVisible(new Rectangle(
					GeneralSymbolsGadget.getButtonWidth(), posY
							+ GeneralSymbolsGadget.getButtonHeight(), 5, 5));

		}

		updateHelpBox(aButton);

	}

	public void actionLeftKey(int aIndex) {

		int newIndex = aIndex - 1;

		boolean scrollToEnd = false;

		// Left from the first button wraps to the last and scrolls to the panel's bottom-right
		// corner.
		if (newIndex < 0) {
			newIndex = totalElements - 1;
			scrollToEnd = true;
		}

		CatalogButton aButton = (CatalogButton) this.getComponent(newIndex);
		aButton.requestFocusInWindow();
		aButton.setLastFocused();

		int posY = aButton.getLocation().y;

		if (!scrollToEnd) {
			if (false == this.getVisibleRect().contains(
					new Rectangle(GeneralSymbolsGadget.getButtonWidth(), posY,
							5, 5))) {

				scrollRectToVisible(new Rectangle(
						GeneralSymbolsGadget.getButtonWidth(), posY, 5, 5));
			}

		} else {

			scrollRectToVisible(new Rectangle(getWidth() - 5, getHeight() - 5,
					5, 5));
		}

		updateHelpBox(aButton);

	}

	public void actionRightKey(int aIndex) {

		int newIndex = aIndex + 1;

		if (newIndex >= totalElements) {
			// Right from the last button wraps to index 0, which scrolls to the top-left when its
			// spot is hidden.
			newIndex = 0;
		}

		CatalogButton aButton = (CatalogButton) this.getComponent(newIndex);
		aButton.requestFocusInWindow();
		aButton.setLastFocused();

		int posY = aButton.getLocation().y;

		if (false == this.getVisibleRect().contains(
				new Rectangle(GeneralSymbolsGadget.getButtonWidth(), posY
						+ GeneralSymbolsGadget.getButtonHeight(), 5, 5))) {

			if (0 == newIndex) {
				scrollRectToVisible(new Rectangle(0, 0, 5, 5));
			} else {

				scrollRectToVisible(new Rectangle(
						GeneralSymbolsGadget.getButtonWidth(), posY
								+ GeneralSymbolsGadget.getButtonHeight(), 5, 5));
			}

		}

		updateHelpBox(aButton);

	}

	public void updateHelpBox(CatalogButton aButton) {

		GridLayoutPanel aPanel = aButton.getSuperParent();

		// The help box is updated only when the button has a super parent panel.
		if (null != aPanel) {
			aPanel.updateHelpBox(aButton.getToolTipText());
		}

	}

	@Override
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e,
			int condition, boolean pressed) {
		// Returning false keeps key bindings from acting here; arrow handling goes through the
		// action methods.
		return false;
	}

	// Scroll so that the given Catalog button is visible
	public void scrollToItem(CatalogButton aButton) {

		int posY = aButton.getLocation().y;

		// Same test as actionRightKey: it scrolls only when the area just below the button is
		// hidden, and to the top for index 0.
		if (false == this.getVisibleRect().contains(
				new Rectangle(GeneralSymbolsGadget.getButtonWidth(), posY
						+ GeneralSymbolsGadget.getButtonHeight(), 5, 5))) {

			if (aButton.getIndex() == 0) {
				scrollRectToVisible(new Rectangle(0, 0, 5, 5));
			} else {

				scrollRectToVisible(new Rectangle(
						GeneralSymbolsGadget.getButtonWidth(), posY
								+ GeneralSymbolsGadget.getButtonHeight(), 5, 5));

			}

		}

	}



}
