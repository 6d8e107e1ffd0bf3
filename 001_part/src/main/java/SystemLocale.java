/*
 * Prints the language code of the JVM's default locale.
 */
import java.util.Locale;

public class SystemLocale{
	public static void main(String[] ss) {
		// Prints an empty line if the default locale has no language.
		System.out.println(Locale.getDefault().getLanguage());
	}
}
