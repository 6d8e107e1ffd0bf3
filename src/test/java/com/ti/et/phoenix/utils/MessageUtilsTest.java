/*
 * Loads a test bundle into MessageUtils and checks that nested keys resolve inside messages, that
 * format arguments are filled in, and how missing keys come back. It also checks that the
 * program's default bundle holds integer defaults.
 */
package com.ti.et.phoenix.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class MessageUtilsTest {

	@After
	public void restoreBundle() {
		// The loaded bundle is static state, so each test puts the default bundle back for the
		// tests that follow.
		MessageUtils.loadBundle(MessageUtils.DEFAULT_BUNDLE_NAME);
	}

	@Test
	public void resolvesNestedKeysFormatsAndMarksMissingKeys() {
		MessageUtils.loadBundle("com.ti.et.phoenix.utils.nested");
		assertEquals("Phoenix Documents", MessageUtils.lookupMessage("app.title"));
		assertEquals("Saved a.tns", MessageUtils.formatMessage("app.saved", "a.tns"));
		// A missing key gives DEFAULT_MSG rather than null or an exception, and a missing mnemonic
		// gives 0.
		assertEquals(MessageUtils.DEFAULT_MSG, MessageUtils.lookupMessage("no.such.key"));
		assertEquals(0, MessageUtils.lookupMnemonic("no.such.key"));
	}

	@Test
	public void resolvesTwoNestedKeysInOneMessageAndKeepsTheirTextAsWritten() {
		MessageUtils.loadBundle("com.ti.et.phoenix.utils.nested");
		assertEquals("Phoenix - Phoenix Documents", MessageUtils.lookupMessage("app.heading"));
		// A dollar sign in the text passes through nested-key resolution unchanged.
		assertEquals("Costs $5 today", MessageUtils.lookupMessage("app.offer"));
	}

	@Test
	public void programBundleHoldsTheSettingsDefaults() {
		// Settings parses these values as numbers when it builds the factory defaults.
		Integer.parseInt(MessageUtils.lookupMessage("general.displayDigits.default"));
		// No assertion is needed: parseInt throws NumberFormatException, failing the test, if a
		// value is not an integer.
		Integer.parseInt(MessageUtils.lookupMessage("general.ggGeometryAngle.default"));
	}
}
