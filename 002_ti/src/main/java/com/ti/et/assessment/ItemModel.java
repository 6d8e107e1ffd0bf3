package com.ti.et.assessment;

import java.awt.Image;
import java.io.Serializable;
import java.util.logging.Logger;

/**
 * Ordering and equality come entirely from the ItemId. Two models with the same id are equal even
 * when their other fields differ.
 */
public class ItemModel implements Comparable<ItemModel>, Serializable {
   
    private static final long serialVersionUID = 1L;
    private static final Logger LOG =
        Logger.getLogger(ItemModel.class.getName());
    
    public static final String OPEN_RESPONSE_EXPLANATION = "1";
    public static final String OPEN_RESPONSE_TEXTMATCH = "10";
    public static final String OPEN_RESPONSE_NOT_IGNORE_CASE = "1";
    
    public enum ScoringMode {
        ALL_CORRECT,
        ALL_CORRECT_AND_DISTINCT,
        ONE_CORRECT,
        MANUAL;
    }
    
    public enum ItemType{
        MULTIPLE_CHOICE_SINGLE,
        MULTIPLE_CHOICE_MULTI,
        OPEN_RESPONSE,
        EQUATION_RESPONSE,
        COORDINATE_RESPONSE,
        LIST_RESPONSE;
    }
    
    private final ItemId itemId;
    
    private transient Image image = null;
    /**
     * Since the field starts at 0.0 and the setter rejects null, the default of 1 in
     * getMaximumItemScore is reached only if the field is cleared some other way, such as
     * deserialization.
     */
    private java.lang.Double maximumItemScore = 0.0;
    private String itemText = "";
    private String initialExpresion = null;
    private String title = null;
    /**
     * cro and cry start as empty strings so that getCopyrightInfo and hasCopyrightInfo never see
     * null unless a setter is given null.
     */
    private String cro = "";
    private String cry = "";
    private ScoringMode mode = ScoringMode.MANUAL;
    private boolean excluded = false;
    private boolean ignoreCase = false;
    private ItemType itemType = ItemType.MULTIPLE_CHOICE_SINGLE;
    private String responseFormat = null;
    private boolean showWork = false;
    private boolean showPreview = false;
    private boolean showCoordinates = false;
    
    //Properties for ListResponse
    private int listCount = 0;
    
    public ItemModel(ItemId id) {
        this.itemId = id;
    }

    /**
     * Returns the itemId.
     * @return ItemId
     */
    public ItemId getItemId() {
        return itemId;
    }

    /**
     * Returns the image.
     * @return java.awt.Image
     */
    public Image getImage() {
        return image;
    }

    /**
     * Sets the image.
     * @param image The image to set
     */
    public void setImage(Image image) {
        this.image = image;
    }
    
    public boolean hasImage() {
        return this.image != null;
    }

    /**
     * Returns the excluded from score
     * @return boolean
     */
    public boolean isExcluded() {
        return this.excluded;
    }

    /**
     * Sets the excluded from score
     * @param excluded
     */
    public void setExcluded(boolean excluded) {
        this.excluded = excluded;
    }
    
    /**
     * @param ignoreCase the ignoreCase to set
     */
    public void setIgnoreCase(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    /**
     * @return the ignoreCase
     */
    public boolean isIgnoreCase() {
        return ignoreCase;
    }
    
    /**
     * Sets the initialExpresion value.
     * @param initialExpresision
     */
    public void setInitialExpresion(String initialExpresision) {
        this.initialExpresion = initialExpresision;
    }
    
    /**
     * Gets the initialExpresion value.
     * @return String
     */
    public String getInitialExpresion() {
        return this.initialExpresion;
    }
    
    /**
     * Sets the showPreview value.
     * @param showPreview
     */
    public void setShowPreview(boolean showPreview) {
        this.showPreview = showPreview;
    }
    
    /**
     * Gets the showPreview value.
     * @return boolean
     */
    public boolean isShowPreview() {
        return this.showPreview;
    }
    
    /**
     * Sets the showCoordinates value.
     * @param showCoordinates
     */
    public void setShowCoordinates(boolean showCoordinates) {
        this.showCoordinates = showCoordinates;
    }
    
    /**
     * Gets the showCoordinates value.
     * @return boolean
     */
    public boolean isShowCoordinates() {
        return this.showCoordinates;
    }
    
    /**
     * Set the number of elements to the list.
     * @param listCount
     */
    public void setListCount(int listCount) {
        this.listCount = listCount;
    }
    
    /**
     * Get the number of elements to the list.
     */
    public int getListCount() {
        return this.listCount;
    }
    
    /**
     * Set the maximum score for this item.
     *
     * @param maximumItemScore The maximumItemScore to set
     */
    public void setMaximumItemScore(java.lang.Double maximumItemScore) {
        // Only null, NaN and the two infinities are rejected. Negative and zero scores are
        // accepted.
        if (maximumItemScore == null) {
            throw new IllegalArgumentException("maximumItemScore is null");
        }
        else if (maximumItemScore.isNaN() || 
                 (maximumItemScore.doubleValue() == java.lang.Double.POSITIVE_INFINITY) ||
                 (maximumItemScore.doubleValue() == java.lang.Double.NEGATIVE_INFINITY)) {
            throw new IllegalArgumentException("maximumItemScore is invalid");
        }
        this.maximumItemScore = maximumItemScore;
    }

    /**
     * Get the maximum score for this item.
     *
     * @return the maximum score, 1 if none is set
     */
    public double getMaximumItemScore() {

        java.lang.Double maxScore = this.maximumItemScore; 
		// The score falls back to 1 only when the field is null.
		if (maxScore == null) {
            maxScore = new java.lang.Double(1);
        }

        return maxScore.doubleValue();
        
    }
    
    /**
     * Returns the itemText.
     * @return String
     */
    public String getItemText() {
        return itemText;
    }

    /**
     * Sets the itemText.
     * @param itemText The item text to set
     */
    public void setItemText(String itemText) {
        this.itemText = itemText;
    }
    
    /**
     * Get the title of this item.
     * 
     * @return the title
     */
    public String getItemTitle() {
        return title;
    }

    /**
     * Set the title for this item.
     * 
     * @param title the Title to set
     */
    public void setItemTitle(String title) {
        this.title = title;
    }
    
    /**
     * Returns a string version of this item.
     * @return String
     */
    public String toString() {
        return this.getItemId().toString();
    }

    /**
     * Get the copyright information for this item
     * 
     * @return the cry and cro as string
     */
    public String getCopyrightInfo() {
        // With both fields empty, this returns a single space.
        return cry + " " + cro;
    }

    /**
     * Set the copyright owner
     *
     * @param cro the cro to set
     */
    public void setCopyrightOwner(String cro) {
        this.cro = cro;
    }

    /**
     * Get the copyright owner.
     * 
     * @return the cro
     */
    public String getCopyrightOwner() {
        return cro;
    }

    /**
     * Set the copyright year
     *
     * @param cry the cry to set
     */
    public void setCopyrightYear(String cry) {
        this.cry = cry;
    }

    /**
     * Get the copyright year.
     * 
     * @return the cry
     */
    public String getCopyrightYear() {
        return cry;
    }
    
    public void setScoringMode(ScoringMode mode) {
    	this.mode = mode;
    }
    
    public ScoringMode getScoringMode() {
    	return this.mode;
    }

    /**
     * Sets the type of the question.
     * @param itemType
     */
    public void setItemType(ItemType itemType) {
        this.itemType = itemType;        
    }
    
    /**
     * Gets the type of the question.
     * @return ItemType
     */
    public ItemType getItemType() {
        return this.itemType;
    }

    /**
     * Sets the responseFormat of the question.
     * @param format
     */
    public void setResponseFormat(String format) {
        this.responseFormat = format;
    }
    
    /**
     * Gets the responseFormat of the question.
     * @return format
     */
    public String getResponseFormat() {
        return this.responseFormat;
    }

    /**
     * Sets the value ShowYourWork for the item
     * @param visible
     */
    public void setShowWorkEnable(boolean visible) {
        this.showWork = visible;
        
    }
    
    /**
     * @return whether ShowYourWork is enabled for the item
     */
    public boolean isShowWorkEnable() {
        return this.showWork;
    }

    public int compareTo(ItemModel itemModel) {
        return itemId.compareTo(itemModel.getItemId());
    }
    
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        // The cast routes to equals(ItemModel), which compares only the item ids.
        if (obj instanceof ItemModel)
            return equals((ItemModel)obj);
        return false;
    }
    
    public int hashCode() {
        return itemId == null ? 0 : itemId.hashCode();
    }
    
    public boolean hasCopyrightInfo() {
        return !cro.equals("") || !(cry.equals("") || cry.equals("0"));
    }
    
    public boolean equals(ItemModel itemModel) {
        if (itemModel == null)
            return false;
        
        ItemId otherItemId = itemModel.getItemId();
        
        return itemId.equals(otherItemId);
    }
}
