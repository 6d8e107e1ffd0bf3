package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.print.model.IPrintItem;
import com.ti.et.phoenix.print.model.PublishViewPrintItem;
import com.ti.et.phoenix.print.model.TICard;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JComboBox;

/**
 * Extends {@code JComboBox} providing an easier way of getting
 * the {@code IPrintItem} from the selected item, also when the
 * editor holds typed text.
 * 
 */
public class RangeComboBox extends JComboBox {
	private static final long serialVersionUID = 1L;

	/** The Constant LOG. */
	private static final Logger LOG = Logger.getLogger("RangeComboBox");
	
	private RangeEditor mRangeEditor = null;
	
	/** The print control. */
	private PrintControl mPrintControl = PrintControl.getINSTANCE();
	
	/**
	 * Instantiates a new range combo box.
	 */
	public RangeComboBox() {
		// The editor needs this combo as the source of the synthetic action event it fires when
		// its text is cleared.
		mRangeEditor = new RangeEditor(this);
		
		this.setEditor(mRangeEditor);

		this.setPreferredSize(new Dimension(50, 20));
	}
	
	/**
	 * Gets the selected item.
	 * If the selected object is NOT an {@code IPrintItem} it is looked up by its text;
	 * null is returned if no matching item is found.
	 * 
	 * @return the selected item
	 */
	@Override
	public Object getSelectedItem() {
		Object returnObj = null;
		try {
			// With an editable combo the selection may be the typed String, so the cast fails and
			// the text is matched against the items instead.
			IPrintItem returnPrintView = (IPrintItem) super.getSelectedItem();
			returnObj = returnPrintView;
		} catch (ClassCastException ex) {
			LOG.warning("Number is invalid for the range, class cast exception. ");
			// Returns null when the typed text matches no item; callers treat null as an invalid
			// range.
			returnObj = convertStringToTICard();
		} catch (NumberFormatException ex) {
			LOG.warning("Number is invalid for the range, number format exception. ");
		} catch (Exception ex) {
			LOG.warning("Number is invalid for the range, Exception. ");
		}
		return returnObj;
	}
	
	/**
	 * Convert string to {@code TICard} object.
	 *
	 * @return the tI card , NULL if it is not found inside the ComboBox.
	 */
	public IPrintItem convertStringToTICard() {
		try {
			// Only a String selection gets here; a null selection makes the equals call below
			// throw, which ends in the catch and returns null.
			String selectedItem = (String) super.getSelectedItem();
			
			// In publish view the combo items are searched; otherwise the print control's card
			// list is searched, so a card missing from that list is not found even if it is in the
			// combo.
			if(mPrintControl.isPublishView()) {
				for(int i = 0; i < this.getItemCount(); i++) {
					Object item = this.getItemAt(i);
					// Matching uses toString, so the typed text must equal an item's displayed
					// text exactly, including case.
					if(selectedItem.equals(item.toString())) {
						return (PublishViewPrintItem) item;
					}
				}
			} else {
				Vector<TICard> cards = mPrintControl.getCards();
				for(TICard card : cards) {
					if(selectedItem.equals(card.toString())) {
						return card;
					}
				}
			}
		} catch (ClassCastException ex) {
			LOG.warning("Error on casting: " + ex);
		} catch (Exception ex) {
			LOG.warning("Error on problem range: " + ex);
		}
		return null;
	}
	
}
