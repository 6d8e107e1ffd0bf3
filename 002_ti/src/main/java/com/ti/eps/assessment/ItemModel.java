package com.ti.eps.assessment;

import java.awt.Image;
import java.io.Serializable;
import java.util.logging.Logger;

/**
 * Equality and ordering depend only on the ItemId; all other fields are mutable display and
 * scoring data.
 */
public class ItemModel implements Comparable<ItemModel>, Serializable {
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger(ItemModel.class.getName());

	private final ItemId itemId;

	public enum ScoringMode {
		ALL_CORRECT, ONE_CORRECT, MANUAL
	}

	public enum ItemType {
		MULTIPLE_CHOICE_SINGLE, MULTIPLE_CHOICE_MULTI, OPEN_RESPONSE
	}

	private Image image = null;

	/**
	 * Starts at 0.0 and the setter rejects null, so the getter's 1.0 fallback only applies if the
	 * field is nulled some other way.
	 */
	private Double maximumItemScore = 0.0;
	private String itemText = "";
	private String title = null;
	private String cro = "";
	private String cry = "";

	private ScoringMode mode = ScoringMode.MANUAL;
	private boolean excluded = false;
	private ItemType itemType = ItemType.MULTIPLE_CHOICE_SINGLE;

	/**
	 * Creates the ItemModel for an item.
	 * 
	 * @param id The identifier of this item.
	 */

	public ItemModel(ItemId id) {
		itemId = id;
	}

	public ItemId getItemId() {
		return itemId;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image img) {
		image = img;
	}

	public boolean hasImage() {
		return image != null;
	}

	public boolean isExcluded() {
		return excluded;
	}

	public void setExcluded(boolean scored) {
		excluded = scored;
	}

	/**
	 * Sets the maximumItemScore for this item to the specified value.
	 * 
	 * @param maximumItemScore The maximum possible score a student can receive by correctly answering this item.
	 */
	public void setMaximumItemScore(Double maximumItemScore) {
		// Only finite values are accepted; negatives and zero still pass.
		if (maximumItemScore == null) {
			throw new IllegalArgumentException("maximumItemScore is null");
		} else if (Double.isNaN(maximumItemScore.doubleValue())
				|| maximumItemScore.doubleValue() == Double.POSITIVE_INFINITY
				|| maximumItemScore.doubleValue() == Double.NEGATIVE_INFINITY) {
			throw new IllegalArgumentException("maximumItemScore is invalid");
		} else {
			this.maximumItemScore = maximumItemScore;
		}
	}

	/**
	 * Gets the maximumItemScore for this item.
	 * 
	 * @return Double The maximum possible score a student can receive by correctly answering this item.
	 */
	public double getMaximumItemScore() {
		Double maxScore = maximumItemScore;
		if (maxScore == null)
			maxScore = new Double(1.0);
		return maxScore;
	}

	public String getItemText() {
		return itemText;
	}

	public void setItemText(String itemText) {
		this.itemText = itemText;
	}

	public String getItemTitle() {
		return title;
	}

	public void setItemTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return getItemId().toString();
	}

	public String getCopyrightInfo() {
		// Gives " " when neither part is set; check hasCopyrightInfo first.
		return cry + " " + cro;
	}

	public void setCopyrightOwner(String cro) {
		this.cro = cro;
	}

	public String getCopyrightOwner() {
		return cro;
	}

	public void setCopyrightYear(String cry) {
		this.cry = cry;
	}

	public String getCopyrightYear() {
		return cry;
	}

	public void setScoringMode(ScoringMode mode) {
		this.mode = mode;
	}

	public ScoringMode getScoringMode() {
		return mode;
	}

	public void setItemType(ItemType itemType) {
		this.itemType = itemType;
	}

	public ItemType getItemType() {
		return itemType;
	}

	public int compareTo(ItemModel itemModel) {
		return itemId.compareTo(itemModel.getItemId());
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj instanceof ItemModel) {
			// Delegates to the typed overload; a null itemId field makes it throw.
			return equals((ItemModel) obj);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return itemId == null ? 0 : itemId.hashCode();
	}

	public boolean hasCopyrightInfo() {
		// A year of "0" counts as no year.
		return !cro.equals("") || (!cry.equals("") && !cry.equals("0"));
	}

	/**
	 * Two ItemModels are equal when their item ids are equal.
	 * 
	 * @param itemModel The ItemModel object instance to be checked for equality
	 */
	public boolean equals(ItemModel itemModel) {
		if (itemModel == null) {
			return false;
		}
		ItemId otherItemId = itemModel.getItemId();
		return itemId.equals(otherItemId);
	}
}
