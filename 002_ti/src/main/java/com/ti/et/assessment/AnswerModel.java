package com.ti.et.assessment;

import java.io.Serializable;

/**
 * A representation of an item response. This class is used to help
 * statistically analyze response choices for objective questions and may not
 * contain information to represent subject data-gathering type items such as
 * essays.
 */
public class AnswerModel implements Comparable<AnswerModel>, Serializable {
	private static final long serialVersionUID = 1L;

	private boolean correct = false;
	private boolean selectable = false;

	private boolean richtext = false;
	private String text = null;

	/**
	 * Identity of the answer; equals and compareTo depend only on this, so it is never null and
	 * never reassigned.
	 */
	private final AnswerId answerId;

	// this answer's view index within the larger answer set; -1 when not set
	private int index = -1;

	/**
	 * Constructor for AnswerModel.
	 * 
	 * @param answerId
	 *            the answer ID associated with this answer
	 */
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

	public void setText(final String val) {
		// Only checked when assertions are enabled; otherwise null is stored.
		assert (val != null);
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

	/**
	 * Set the relative position of this answer within the context of the larger
	 * answer set.
	 * 
	 * @param i
	 *            the relative position of this answer
	 */
	public void setResponseIndex(int i) {
		index = i;
	}

	/**
	 * Determine the relative position of this answer within the context of the
	 * larger answer set. If this value was not set, then -1 will be returned.
	 * 
	 * @return the relative position of this answer
	 */
	public int getResponseIndex() {
		return index;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(AnswerModel o) {
		// A null argument is checked by equals first, which returns false, so the exception below
		// is what a null caller gets.
		if (equals(o)) {
			return 0;
		}
		if (o == null) {
			throw new IllegalArgumentException("answer model cannot be null");
		}
		// Ordering follows the AnswerId ordering: item first, then answer UUID.
		return getAnswerId().compareTo(o.getAnswerId());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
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

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return getAnswerId().hashCode();
	}
}
