import java.util.Locale;

public class SystemLocale{
	public static void main(String[] ss) {
		// Language code of the JVM default locale; empty string if none set.
		final String language = Locale.getDefault().getLanguage();
		System.out.println(language);
	}
}
