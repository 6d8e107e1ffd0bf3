/*
 * Identifies one answer by its item position, taken from ItemId, plus the answer's own UUID.
 * Equality and ordering first defer to ItemId and then compare the answer UUIDs.
 */
package com.ti.eps.assessment;

import java.io.Serializable;
import java.util.UUID;

/**
 * The itemId + UUID of this answer
 * 
 */
public class AnswerId extends ItemId implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private final UUID answer;

	public AnswerId(UUID id, byte item, UUID answer) {
		super(id, item);
		this.answer = answer;
	}

	public AnswerId(byte section, byte question, byte item, UUID answer) {
		super(section, question, item);
		this.answer = answer;
	}

	public AnswerId(ItemId itemId, UUID answer) {
		super(itemId);
		this.answer = answer;
	}

	public UUID getAnswerUUID() {
		return answer;
	}

	public ItemId getItemId() {
		// Drops the answer UUID, so the result compares as the bare item position.
		return new ItemId(this);
	}

	@Override
	public AnswerId clone() {
		return new AnswerId(this, getAnswerUUID());
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof AnswerId)) {
			return false;
		}
		boolean equal = super.equals(o);
		if (equal) {
			if (o instanceof AnswerId) {
				equal = getAnswerUUID().equals(((AnswerId) o).getAnswerUUID());
			}
		}
		return equal;
	}

	@Override
	public int compareTo(ItemId o) {
		int val = super.compareTo(o);
		if (val == 0) {
			// Against a plain ItemId at the same position the result stays 0, because only
			// AnswerId arguments have an answer UUID to compare.
			if (o instanceof AnswerId) {
				AnswerId aid = (AnswerId) o;
				// Same item: order by the answer UUID
				val = getAnswerUUID().compareTo(aid.getAnswerUUID());
			}
		}
		return val;
	}

	@Override
	public String toString() {
		// For example, an implied id 1.2.3 prints as "1.2.3:U" followed by the answer UUID.
		return super.toString() + ":U" + getAnswerUUID().toString();
	}

	/**
	 * Every AnswerId hashes to the same value, so hashed collections fall back on equals for every
	 * lookup.
	 */
	@Override
	public int hashCode() {
		// Constant hash code, consistent with equals
		return 0;
	}
}
