package com.ti.education.nspirejdk;

/**
 * Renders math text for programs outside the desktop program; the justification is handed to
 * the 2D editor as its horizontal justification code.
 */
public interface IMathRenderer {

	public enum Justification {
		/**
		 * The code, not the constant's position, is what the 2D editor receives, so reordering the
		 * constants is harmless.
		 */
		LEFT(0), CENTER(1), RIGHT(2);

		private final int code;

		private Justification(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	public static final Justification DEFAULT_JUSTIFICATION = Justification.LEFT;
}
