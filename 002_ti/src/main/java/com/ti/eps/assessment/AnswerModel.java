/*
 * Holds one answer choice's text, rich-text flag, correctness, selectability and response index,
 * keyed by a non-null AnswerId. Equality, hashing and ordering all delegate to that AnswerId, so
 * two models with the same id match in sets and sorted collections whatever their other fields
 * hold.
 */
package com.ti.eps.assessment;

import java.io.Serializable;

public class AnswerModel implements Comparable<AnswerModel>, Serializable {
	private static final long serialVersionUID = 1L;

	boolean correct = false;
	boolean selectable = false;
	boolean richtext = false;

	String text = null;

	final AnswerId answerId;
	/**
	 * Stays -1 until setResponseIndex is called.
	 */
	int index = -1;
	AnswerId id;

	public AnswerModel(AnswerId answerId) {
		if (answerId == null) {
			throw new IllegalArgumentException("answerId cannot be null");
		}

		this.answerId = answerId;
	}

	public AnswerId getAnswerId() {
		return answerId;
	}

	public void setCorrect(boolean val) {
		correct = val;
	}

	public boolean isCorrect() {
		return correct;
	}

	public void setText(String val) {
		// The assert only runs with assertions enabled; otherwise a null is stored as given.
		assert val != null;
		text = val;
	}

	public String getText() {
		return text;
	}

	public void setRichText(boolean val) {
		richtext = val;
	}

	public boolean isRichText() {
		return richtext;
	}

	public void setSelectable(boolean val) {
		selectable = val;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setResponseIndex(int i) {
		index = i;
	}

	public int getResponseIndex() {
		return index;
	}

	public int compareTo(AnswerModel o) {
		// Because equals(null) is false, a null argument reaches the exception below instead of
		// returning 0.
		if (equals(o)) {
			return 0;
		}

		if (o == null) {
			throw new IllegalArgumentException("answer model cannot be null");
		}

		return getAnswerId().compareTo(o.getAnswerId());
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (o == this) {
			return true;
		}
		if (o instanceof AnswerModel) {
			return getAnswerId().equals(((AnswerModel) o).getAnswerId());
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Always 0, since AnswerId.hashCode returns a constant.
		return getAnswerId().hashCode();
	}
}
