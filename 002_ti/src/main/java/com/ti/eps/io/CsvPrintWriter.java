package com.ti.eps.io;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * Writes comma separated values: cells are printed one by one with printCell, a row is ended
 * with printRow. A cell holding a comma, a quote or a line break is quoted, its quotes doubled.
 */
public class CsvPrintWriter extends PrintWriter {

	/**
	 * CRLF ends every row whatever the platform's line separator.
	 */
	private static final String LINE_END = "\r\n";

	/**
	 * Tells printCell whether a comma must come before the next cell; printRow clears it.
	 */
	private boolean rowStarted = false;

	public CsvPrintWriter(OutputStream out) {
		super(out);
	}

	public CsvPrintWriter(OutputStream out, boolean autoFlush) {
		super(out, autoFlush);
	}

	public CsvPrintWriter(Writer out) {
		super(out);
	}

	public CsvPrintWriter(Writer out, boolean autoFlush) {
		super(out, autoFlush);
	}

	public void printCell(Object value) {
		if (rowStarted) {
			write(',');
		}
		rowStarted = true;
		// A null value prints as an empty cell.
		write(quote(value == null ? "" : value.toString()));
	}

	/** Ends the current row. */
	public void printRow() {
		write(LINE_END);
		rowStarted = false;
		// Flushing after each row makes a finished row reach the stream even without autoFlush.
		flush();
	}

	/** Prints the cells as one row. */
	public void printRow(Object[] cells) {
		for (int i = 0; i < cells.length; i++) {
			printCell(cells[i]);
		}
		printRow();
	}

	private static String quote(String s) {
		if (s.indexOf(',') < 0 && s.indexOf('"') < 0 && s.indexOf('\n') < 0 && s.indexOf('\r') < 0) {
			return s;
		}
		// Example: a"b,c becomes "a""b,c", with the inner quote doubled and the whole cell quoted.
		return '"' + s.replace("\"", "\"\"") + '"';
	}
}
