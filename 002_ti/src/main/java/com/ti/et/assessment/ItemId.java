package com.ti.et.assessment;

import java.io.Serializable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.UUID;

/**
 * Identifies a unique item within an assessment.
 * An item is an answer for a question.
 */
public class ItemId implements Comparable<ItemId>, Serializable {

    private static final long serialVersionUID = 1L;
    /** UUID prefix. */
    public static final String UUID_PREFIX = "U";
    
    /**
     * All three numbers are bytes, so each part ranges from -128 to 127. Both parseItemId and the
     * constructors keep to that limit.
     */
    protected byte item = (byte) 0; // The response
    protected UUID questionUUID = null;
    /**
     * A value of -1 marks an ID built from a UUID, where section and question are never set.
     */
    protected byte section = -1;
    protected byte question = -1;
    
    /**
     * Constructor (UUID)
     * @param id
     * @param itemNum
     */
    public ItemId(UUID id, byte itemNum) {
        // A null id here produces an ItemId that compares and prints in the section.question.item
        // form, as -1.-1.item.
        this.questionUUID = id;
        this.item = itemNum;
    }
    
    /**
     * Copy Constructor
     * @param itemId
     */
    public ItemId(ItemId itemId) {
        this.section = itemId.getSection();
        this.questionUUID = itemId.getQuestionUUID();
        this.question = itemId.getQuestion();
        this.item = itemId.getItem();
    }
    
    /**
     * Constructor (section, question)
     * @param sectionNum
     * @param questionNum
     * @param itemNum
     */
    public ItemId(byte sectionNum, byte questionNum, byte itemNum) {
        this.section = sectionNum;
        this.question = questionNum;
        this.item = itemNum;
    }
    
    /**
     * The unique ID for the question this item is part of
     * 
     * @return Unique ID for the question this item is part of
     */
    public UUID getQuestionUUID() {
        return this.questionUUID;
    }
    
    /**
     * The item number.
     * 
     * @return Item number.
     */
    @Deprecated
    public byte getAnswerNum() {
        return item;
    }
    
    /**
     * The section number.
     * 
     * @return Section number.
     */
    @Deprecated
    public byte getSectionNum() {
        return section;
    }
    
    /**
     * The question number
     * 
     * @return Question number.
     */
    @Deprecated
    public byte getItemNum() {
        return question;
    }
    
    
    /**
     * The section number.
     * 
     * @return Section number.
     */
    public byte getSection() {
        return section;
    }
    
    /**
     * The question number
     * 
     * @return Question number.
     */
    public byte getQuestion() {
        return question;
    }
    
    /**
     * The item number.
     * 
     * @return Item number.
     */
    public byte getItem() {
        return item;
    }
    
    /**
     * Returns a String representation of this ItemId.
     * Example ItemId: 1.5.3
     * 
     * @return String version of the ItemId
     */
    public String toString() {
        // The result must round-trip through parseItemId. For example, 1.5.3 stays 1.5.3, and a
        // UUID id becomes "U" plus the UUID plus ":3".
        if(this.getQuestionUUID() != null) {
            return UUID_PREFIX + this.getQuestionUUID().toString() + ":" + this.getItem();
        } else {
            return this.getSection() + "." + this.getQuestion() + "." + this.getItem();
        }
    }
    
    /**
     * Check equality between two ItemId objects.
     * Objects are equal iff they compare as equal.
     * Otherwise object are not equal.
     * 
     * @param obj Object to compare this ItemId against.
     * @return <b>true</b> if and only if the object is equal to this ItemId; 
     *         otherwise <b>false</b>.
     */
    public boolean equals(Object obj) {
        if(obj == null) {
            return false;
        }
        if(obj instanceof ItemId) {
            // Equality is defined by compareTo, so two ItemIds are equal exactly when they sort to
            // the same place.
            return this.compareTo((ItemId)obj) == 0;
        } else {
            return false;
        }
    }
    
    /**
     * Compares this object with the specified object for order.  
     * Returns a negative, zero or positive value if this object is smaller,
     * equal or greater than the specified object.
     *   
     * @param o Object to compare this ItemId against.
     * @return negative, zero or positive value for smaller, equal or greater.
     */
    public int compareTo(ItemId o) {
        //if the UUID is present, then the section, question values will be garbled
        //so this UUID check to see which IDs to compare
        if(this.getQuestionUUID() != null) {
            if(o.getQuestionUUID() != null) {
                int val = this.getQuestionUUID().compareTo(o.getQuestionUUID());
                if(val == 0) {
                    return new Byte(this.getItem()).compareTo(o.getItem());
                } else {
                    return val;
                }
            }
            // This instance has a UUID and the other does not, so it sorts after the other.
            return 1;
        }
        //if the other ID has a questionUUID, then this one must come first
        else if(o.getQuestionUUID() == null) {
            int val = 0;
            val = new Byte(this.getSection()).compareTo(o.getSection());
            if(val == 0) {
                val = new Byte(this.getQuestion()).compareTo(o.getQuestion());
                if(val == 0) {
                    val = new Byte(this.getItem()).compareTo(o.getItem());
                }
            }
          return val;
        } else {
            // Only the other id has a UUID, so this one sorts first.
            return -1;
        }
    }
    
    /**
     * Parse the given string to create a ItemId.
     * 
     * @param string String to parse to create a ItemId
     * @return ItemId parsed from the given string
     * @throws IllegalArgumentException if the character string is not in the 
     *                  correct format
     */
    public static ItemId parseItemId(String string) {
        ItemId itemId = null;
        // The prefix test relies on the numbered form never starting with "U". A null string
        // throws NullPointerException rather than IllegalArgumentException.
        if(string.startsWith(UUID_PREFIX)) {
            try {
                // The UUID is the text between the prefix and the last colon. If there is no
                // colon, lastIndexOf returns -1 and substring throws
                // StringIndexOutOfBoundsException, which is not caught here. A bad UUID text
                // throws IllegalArgumentException directly from UUID.fromString.
                UUID id = UUID.fromString(
                        string.substring(UUID_PREFIX.length(), string.lastIndexOf(":")));
                Byte itemNum = Byte.parseByte(string.substring(
                        string.lastIndexOf(":") + 1));
                itemId = new ItemId(id, itemNum);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException(
                        "Token couldn't be converted to a number. " +
                        "ItemId string not in correct format");
            }
        } else {
            try {
                StringTokenizer tokens = new StringTokenizer(string, ".");
                String num = tokens.nextToken();
                // Byte.parseByte rejects values outside -128 to 127 with NumberFormatException,
                // which is reported as a format error.
                byte sectionNum = Byte.parseByte(num);
                num = tokens.nextToken();
                byte questionNum = Byte.parseByte(num);
                num = tokens.nextToken();
                byte itemNum = Byte.parseByte(num);
                itemId = new ItemId(sectionNum, questionNum, itemNum);
            } catch (NoSuchElementException nsee) {
                throw new IllegalArgumentException("Not enough tokens.  ItemId " 
                                + "string not in correct format");
            } catch (NumberFormatException nfe) {
                throw new IllegalArgumentException(
                        "Token couldn't be converted to a number. " +
                        "ItemId string not in correct format");
            }
        }
        return itemId;
    }
    
    /**
     * Return a copy of this ItemId.
     * 
     * @return Copy of this ItemId
     */
    public ItemId clone() {
        return new ItemId(this);
    }

    @Override
    public int hashCode() {
        // A constant hash code stays consistent with equals for both id kinds. The cost is that
        // every ItemId falls into one hash bucket.
        return 0;
    }
}
