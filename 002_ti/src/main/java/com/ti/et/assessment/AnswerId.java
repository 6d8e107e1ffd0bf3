/*
 * Identifies one answer by adding an answer UUID to the item-level identifier held by ItemId.
 * Equality and ordering first compare at the item level through ItemId and only then compare the
 * UUIDs.
 */
package com.ti.et.assessment;

import java.io.Serializable;
import java.util.UUID;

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

	/**
	 * @return The parent {@link ItemId} of which this {@link AnswerId} is
	 *         attached to.
	 */
	public ItemId getItemId() {
		// Builds a plain ItemId from this one, so the result is not an AnswerId.
		return new ItemId(this);
	}

	@Override
	public AnswerId clone() {
		// Copies through the ItemId-based constructor rather than Object.clone, reusing the same
		// UUID.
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

		// compare at the item level first
		boolean equal = super.equals(o);

		// if equivalent at the item level, check the answer id
		if (equal && o instanceof AnswerId) {
			equal = getAnswerUUID().equals(((AnswerId) o).getAnswerUUID());
		}

		return equal;
	}

	@Override
	public int compareTo(ItemId o) {
		int val = super.compareTo(o);
		// The UUIDs are compared only when the item levels are equal and the other object is an
		// AnswerId. Against a plain ItemId, only the item-level result counts.
		if (val == 0 && o instanceof AnswerId) {
			AnswerId aid = (AnswerId) o;
			val = getAnswerUUID().compareTo(aid.getAnswerUUID());
		}
		return val;
	}

	@Override
	public String toString() {
		// Appends ":U" and the UUID to the item-level text.
		return super.toString() + ":U" + getAnswerUUID().toString();
	}

	@Override
	public int hashCode() {
		// Returns the same value for every instance, so hashed collections tell AnswerIds apart
		// through equals alone.
		return 0;
	}
}
