package com.ti.eps.assessment;

import java.io.Serializable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.UUID;

/**
 * Items are identified in one of two ways: by question UUID plus item, or by implied
 * section.question.item. When the UUID is set it decides ordering and section and question are
 * ignored.
 */
public class ItemId implements Comparable<ItemId>, Serializable {
	private static final long serialVersionUID = 1L;

	public static final String UUID_PREFIX = "U";

	protected byte item = (byte) 0;
	protected UUID questionUUID = null;

	/**
	 * -1 marks section and question as unused for UUID-based ids.
	 */
	protected byte section = -1;
	protected byte question = -1;

	/**
	 * Create a new ItemId identified by the UUID of the question element
	 * 
	 * @param questionUUID
	 * @param item
	 */
	public ItemId(UUID questionUUID, byte item) {
		this.questionUUID = questionUUID;
		this.item = item;
	}

	/**
	 * Copy constructor
	 * 
	 * @param itemId
	 */
	public ItemId(ItemId itemId) {
		this.section = itemId.getSection();
		this.questionUUID = itemId.getQuestionUUID();
		this.question = itemId.getQuestion();
		this.item = itemId.getItem();
	}

	/**
	 * Create a new ItemId identified by an implicit section/question structure
	 * 
	 * @param section
	 * @param question
	 * @param item
	 */
	public ItemId(byte section, byte question, byte item) {
		this.section = section;
		this.question = question;
		this.item = item;
	}

	/**
	 * @return Returns the question UUID, or null if this
	 *         ItemId is implied
	 */
	public UUID getQuestionUUID() {
		return questionUUID;
	}

	/**
	 * @deprecated Use item
	 * @return answer number
	 */
	@Deprecated
	public byte getAnswerNum() {
		return this.item;
	}

	/**
	 * @deprecated Use section
	 * @return section number
	 */
	@Deprecated
	public byte getSectionNum() {
		return this.section;
	}

	/**
	 * @deprecated Use question
	 * @return item number
	 */
	@Deprecated
	public byte getItemNum() {
		return this.question;
	}

	public byte getSection() {
		return this.section;
	}

	public byte getQuestion() {
		return this.question;
	}

	public byte getItem() {
		return this.item;
	}

	@Override
	public String toString() {
		if (getQuestionUUID() != null) {
			return UUID_PREFIX + getQuestionUUID().toString() + ":" + getItem();
		} else {
			return getSection() + "." + getQuestion() + "." + getItem();
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj instanceof ItemId) {
			// Equality follows compareTo, so it includes a subclass's extra comparison only when
			// that subclass is the receiver.
			return (compareTo((ItemId) obj) == 0);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Constant hash code, consistent with equals;
		// all the elements are stored in the same table bucket
		return 0;
	}

	public int compareTo(ItemId o) {
		if (getQuestionUUID() != null) {
			if (o.getQuestionUUID() != null) {
				// Both created by UUID so compare by UUID
				int val = getQuestionUUID().compareTo(o.getQuestionUUID());
				if (val == 0) {
					// The signed byte comparison puts negative item numbers before positive ones.
					return new Byte(getItem()).compareTo(Byte.valueOf(o.getItem()));
				} else {
					return val;
				}
			} else {
				// This is UUID created, o is not. Sort the elder
				// implicit elements before those created by UUID.
				return 1;
			}
		} else if (o.getQuestionUUID() == null) {
			// Both are implied
			int val = 0;
			val = new Byte(getSection()).compareTo(Byte.valueOf(o.getSection()));
			if (val == 0) {
				val = new Byte(getQuestion()).compareTo(Byte.valueOf(o.getQuestion()));
				if (val == 0) {
					val = new Byte(getItem()).compareTo(Byte.valueOf(o.getItem()));
				}
			}
			return val;
		}

		// We're implied and o is UUID created. 
		return -1; // sorts before those created by UUID
	}

	/**
	 * Reverses toString: "U<uuid>:<item>" or "s.q.i". Values must fit a signed byte (-128..127),
	 * otherwise IllegalArgumentException. Tokens after the third are ignored.
	 */
	public static ItemId parseItemId(String string) {
		ItemId itemId = null;
		if (string.startsWith(UUID_PREFIX)) {
			// parse as UUID
			try {
				// Without a ':' the substring end is -1 and a StringIndexOutOfBoundsException
				// escapes instead of IllegalArgumentException. A malformed UUID gives
				// IllegalArgumentException directly.
				UUID id = UUID.fromString(string.substring(UUID_PREFIX.length(), string.lastIndexOf(":")));
				Byte itemNum = Byte.parseByte(string.substring(string.lastIndexOf(":") + 1));
				itemId = new ItemId(id, itemNum);
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException("Token couldn't be converted to a number. ItemId string not in correct format");
			}
		} else {
			// parse as implied
			try {
				StringTokenizer tokens = new StringTokenizer(string, ".");

				String num = tokens.nextToken();

				byte sectionNum = Byte.parseByte(num);

				num = tokens.nextToken();
				byte questionNum = Byte.parseByte(num);

				num = tokens.nextToken();
				byte itemNum = Byte.parseByte(num);

				itemId = new ItemId(sectionNum, questionNum, itemNum);
			} catch (NoSuchElementException nsee) {
				throw new IllegalArgumentException("Not enough tokens.  ItemId string not in correct format");
			} catch (NumberFormatException nfe) {
				throw new IllegalArgumentException("Token couldn't be converted to a number. ItemId string not in correct format");
			}
		}

		return itemId;
	}

	@Override
	public ItemId clone() {
		return new ItemId(this);
	}
}
