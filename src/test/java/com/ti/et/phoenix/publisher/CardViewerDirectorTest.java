/*
 * Checks CardViewerDirector with Viewer colleagues that only count their repaint and resize calls.
 * The first test expects a notification to reach only other viewers of the same problem and card,
 * and a duplicate registration to add nothing. The second test expects a renumbered viewer to be
 * keyed by its new problem and still reached.
 */
package com.ti.et.phoenix.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ti.et.phoenix.publisher.model.CardViewerDirector;
import com.ti.et.phoenix.publisher.model.Colleague;

import org.junit.Test;

/**
 * The mediator keeping the viewers of one card in step: a change repaints only the other viewers
 * of the same card, and renumbered problems are found again after a problem is added.
 */
public class CardViewerDirectorTest {

	static class Viewer implements Colleague {
		/**
		 * The fields are mutable so a test can renumber a viewer after registering it.
		 */
		int problem, card, repaints, resizes;

		Viewer(int problem, int card) {
			this.problem = problem;
			this.card = card;
		}

		public int getProblemNumber() {
			return problem;
		}

		public int getCardNumber() {
			return card;
		}

		public void repaint() {
			repaints++;
		}

		public void resizeCard(boolean useBoldness) {
			resizes++;
		}
	}

	@Test
	public void aChangeRepaintsTheOtherViewersOfTheSameCardOnly() {
		CardViewerDirector director = new CardViewerDirector();
		Viewer a = new Viewer(1, 1), b = new Viewer(1, 1), other = new Viewer(2, 1);
		director.registerColleague(a);
		director.registerColleague(b);
		director.registerColleague(other);
		director.registerColleague(a);
		// Registering a a second time still leaves three entries.
		assertEquals(3, director.getColleaguesMap().size());

		director.notifyColleagues(a);
		// The notifying viewer itself is skipped, and other is skipped because its problem number
		// differs.
		assertEquals(0, a.repaints);
		assertEquals(1, b.repaints);
		assertEquals(0, other.repaints);

		director.removeColleague(b);
		director.notifyColleagues(a);
		// Once b is removed, its count stays at 1.
		assertEquals(1, b.repaints);
	}

	@Test
	public void renumberedViewersAreKeyedByTheirNewProblem() {
		CardViewerDirector director = new CardViewerDirector();
		Viewer v = new Viewer(2, 1);
		director.registerColleague(v);
		// The problem number changes before the director is told, so the key checked below must
		// come from the viewer's current number.
		v.problem = 3;
		director.arrangeMediatorAfterProblemAdded(2);
		CardViewerDirector.CustomDirectorIndex key = director.getColleaguesMap().keySet().iterator().next();
		assertEquals(3, key.getProblem());
		director.notifyBoldnessChange();
		assertTrue(v.resizes == 1);
	}
}
