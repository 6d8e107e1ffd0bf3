package com.ti.et.phoenix.publisher.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Mediator of one document window: holds every card viewer placed in the window and, when
 * one of them changes, repaints the other viewers of the same card.
 */
public class CardViewerDirector implements Mediator {

	/**
	 * Key of a registered viewer: its problem and card number when registered, plus a serial that
	 * tells apart several viewers of one card.
	 */
	public static class CustomDirectorIndex {

		private final int problem;

		private final int card;

		private final int serial;

		public CustomDirectorIndex(int problem, int card, int serial) {
			this.problem = problem;
			this.card = card;
			this.serial = serial;
		}

		public int getProblem() {
			return problem;
		}

		public int getCard() {
			return card;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof CustomDirectorIndex)) {
				return false;
			}
			CustomDirectorIndex other = (CustomDirectorIndex) o;
			return problem == other.problem && card == other.card && serial == other.serial;
		}

		@Override
		public int hashCode() {
			// For problem 2, card 3, serial 5: (2*31 + 3)*31 + 5 = 2020.
			return (problem * 31 + card) * 31 + serial;
		}
	}

	private Map<CustomDirectorIndex, Colleague> colleagues = new LinkedHashMap<CustomDirectorIndex, Colleague>();

	private int nextSerial;

	public void notifyColleagues(Colleague sender) {
		// Iterates over a copy, so a repaint that registers or removes a viewer cannot break the
		// loop.
		for (Colleague colleague : new ArrayList<Colleague>(colleagues.values())) {
			// Compares current numbers, not the key, which may be out of date until the next
			// reindex.
			if (colleague != sender && colleague.getProblemNumber() == sender.getProblemNumber()
					&& colleague.getCardNumber() == sender.getCardNumber()) {
				colleague.repaint();
			}
		}
	}

	public void registerColleague(Colleague colleague) {
		// A viewer already held under any key is not added again, so each viewer has at most one
		// entry.
		if (!colleagues.containsValue(colleague)) {
			// The serial only grows, so viewers of the same problem and card still get distinct
			// keys.
			colleagues.put(new CustomDirectorIndex(colleague.getProblemNumber(), colleague.getCardNumber(),
					nextSerial++), colleague);
		}
	}

	public void removeColleague(Colleague colleague) {
		colleagues.values().remove(colleague);
	}

	public Map<CustomDirectorIndex, Colleague> getColleaguesMap() {
		return colleagues;
	}

	/**
	 * Every key is rebuilt, whichever problem was deleted.
	 */
	public void arrangeMediatorAfterProblemDeleted(int problemNumber) {
		reindex();
	}

	public void arrangeMediatorAfterProblemAdded(int problemNumber) {
		reindex();
	}

	/**
	 * Every viewer takes the document's current boldness into its card size.
	 */
	public void notifyBoldnessChange() {
		for (Colleague colleague : new ArrayList<Colleague>(colleagues.values())) {
			colleague.resizeCard(true);
		}
	}

	/**
	 * The problems were renumbered: the keys are made again from the viewers' current numbers.
	 */
	private void reindex() {
		// The LinkedHashMap keeps insertion order, so viewers keep their order; serials go on
		// growing and are not reset.
		List<Colleague> all = new ArrayList<Colleague>(colleagues.values());
		colleagues.clear();
		for (Colleague colleague : all) {
			registerColleague(colleague);
		}
	}
}
