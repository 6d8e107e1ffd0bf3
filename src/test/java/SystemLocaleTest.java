/*
 * Checks that SystemLocale.main prints the default locale's language code. It sets the default to
 * France and captures standard output.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;

import org.junit.Test;

public class SystemLocaleTest {

	@Test
	public void printsTheDefaultLocalesLanguage() {
		Locale before = Locale.getDefault();
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			Locale.setDefault(Locale.FRANCE);
			System.setOut(new PrintStream(buf, true));
			SystemLocale.main(new String[0]);
		} finally {
			// Restored even if main throws, so other tests keep the real output stream and locale.
			System.setOut(out);
			Locale.setDefault(before);
		}
		assertEquals("fr", buf.toString().trim());
	}
}
