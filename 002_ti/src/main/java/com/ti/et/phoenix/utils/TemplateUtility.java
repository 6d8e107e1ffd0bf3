package com.ti.et.phoenix.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;

/**
 * Utility class for handling various template files with string classes.
 * 
 */
public class TemplateUtility {
	
	/**
	 * This stream is consumed and closed by the first open call, so a second open call reads a
	 * closed stream.
	 */
	private InputStream is;
	private String template;
	
	/**
	 * Every line, including the last one, ends with this separator, and any original line endings
	 * are normalised to it.
	 */
	private static final String SYS_LINE_SEPARATOR = System.getProperty("line.separator", "\n");
	
	private final String FILE_ENCODING = "UTF8";

	/**
	 * Constructor uses following below to read the file
	 * 
	 * @param file
	 * @throws IOException 
	 * @see TemplateUtility(InputStream is)
	 */
	public TemplateUtility(File file) throws IOException {
		this(new FileInputStream(file));
	}
	
	/**
	 * Constructor initializes instance variables
	 * 
	 * @param is
	 * @throws IOException when InputStream is null reference.
	 */
	public TemplateUtility(InputStream is) throws IOException {
		if (is == null)
			throw new IOException("InputStream cannot be null.");
		this.is = is;
	}
	
	/**
	 * Opening method with default file encoding
	 * 
	 * @return
	 * @throws IOException
	 * @see TemplateUtility#open(String encoding)
	 */
	public TemplateUtility open() throws IOException {
		return open(FILE_ENCODING);
	}
	
	/**
	 * Opening method that reads every line from given input stream
	 * and caches into single buffer until end of stream.
	 * @param encoding
	 * @return the same instance
	 */
	public TemplateUtility open(String encoding) throws IOException {
		// The finally block closes the stream even if decoding fails, but template is then left
		// unchanged.
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(is, encoding));
			String line = "";
			// readLine strips the line terminators, and the separator is appended again below.
			while ((line = br.readLine()) != null) {
				sb.append(line).append(SYS_LINE_SEPARATOR);
			}
		} finally {
			if (is != null){
				is.close();
			}
		}
		template = sb.toString();
		return this;
	}
	
	/**
	 * Convenience method for replacing each {x}, x starting with 0,
	 * with the value at index x of the <code>values</code> array.
	 * 
	 * @param values
	 * @return
	 * @throws IOException
	 * @see TemplateUtility#format(int pos, String value)
	 */
	public TemplateUtility format(String... values) throws IOException {
		// Placeholders are numbered by array position, so passing a null value element leads to a
		// failure in quoteReplacement.
		if (values == null)
			return this;
		int i = 0;
		for (String value : values) {
			format(i++, value);
		}
		return this;
	}
	
	/**
	 * Simply puts the string value at every occurrence of the
	 * expression {pos} such as {0}, {1}, {2} so on. 
	 * 
	 * @param pos
	 * @param value
	 * @return the same instance
	 * @throws IOException when open() is needed.
	 */
	public TemplateUtility format(int pos, String value) throws IOException {
		// The template is loaded lazily with the default encoding on the first substitution.
		if (template == null)
			open();
		// The value is quoted so that any dollar signs or backslashes in it are inserted literally
		// and not read as group references.
		template = template.replaceAll("\\{" + pos + "\\}", Matcher.quoteReplacement(value));
		return this;
	}
	
	@Override
	public String toString() {
		return template == null ? "" : template;
	}
}
