/*
 * Mirrors System.out, System.err and root-logger records into a colored Swing text pane, while
 * stream output still reaches the original console streams. The constructor builds the styles and
 * two StreamCopier wrappers, then installs them with System.setOut/setErr and attaches an
 * OutputHandler to the root logger. Closing the window puts the saved streams back and detaches
 * the handler. Both sources end in print, which appends text under a lock on the document, and
 * then in printSrc, which can append the calling stack frames. getInstance keeps one lazily built
 * frame in a static field, which is cleared on close so the next call builds a new one.
 */
package com.ti.et.phoenix.utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.PrintStream;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * Watches System.out and System.err stream outputs and the Logger log events,
 * and displays them in a graphical way.
 * 
 * Note: It automatically sets System.Out / err to the new streams at creation.
 */

public class OutputWatcher extends JFrame implements ActionListener {

	private static final long serialVersionUID = 4127891158548440579L;

	/**
	 * Shared by getInstance and showInstance and reset to null in windowClosing; main builds its
	 * own frame without storing it here.
	 */
	private static OutputWatcher outputWatcher;
	private JButton clearButton;
	private JComboBox levelComboBox;
	private JCheckBox showErrCheckBox;
	private JCheckBox showOutCheckBox;
	private JCheckBox showSrcCheckBox;
	private JTextPane textPane;
	private Document doc;
	private Style OUT_STYLE, ERR_STYLE, LOG_STYLE, SRC_STYLE;
	/**
	 * Toggled by the source checkbox; while true, printSrc follows each stream chunk and log
	 * record with its calling frames.
	 */
	private boolean showSrc;
	private StreamCopier out, err;

	private SimpleFormatter simpleFormatter = new SimpleFormatter();

	private OutputWatcher() {
		setTitle("Output/Error/Log Stream Watcher");
		
		// Closing must go through the listener below, so the streams are restored before dispose;
		// otherwise System.out would keep writing into a disposed frame.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// Created before the listener so that removeHandler on close receives the same object that
		// addHandler registered.
		final OutputHandler outputHandler = new OutputHandler();
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.setOut(out.printStream);
				System.setErr(err.printStream);
				LogManager.getLogManager().getLogger("").removeHandler(outputHandler);
				OutputWatcher.this.dispose();
				outputWatcher = null;
			}
		});

		textPane = new JTextPane();
		doc = textPane.getDocument();
		OUT_STYLE = textPane.getStyle(StyleContext.DEFAULT_STYLE);
		// The derived styles inherit from the default style and differ only in the foreground
		// colors set below.
		ERR_STYLE = textPane.addStyle("error", OUT_STYLE);
		LOG_STYLE = textPane.addStyle("log", OUT_STYLE);
		SRC_STYLE = textPane.addStyle("src", OUT_STYLE);
		StyleConstants.setForeground(OUT_STYLE, Color.black);
		StyleConstants.setForeground(ERR_STYLE, Color.red);
		StyleConstants.setForeground(LOG_STYLE, Color.blue);
		StyleConstants.setForeground(SRC_STYLE, new Color(0, 120, 0));

		// The current streams are wrapped before they are replaced, so the copiers forward to the
		// originals and windowClosing can reinstall them from printStream.
		out = new StreamCopier(System.out, OUT_STYLE);
		err = new StreamCopier(System.err, ERR_STYLE);

		JComponent buttonsPanel = Box.createHorizontalBox();
		buttonsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		clearButton = new JButton("Clear");
		levelComboBox = new JComboBox(new Level[] { Level.ALL, Level.FINEST, Level.FINER, Level.FINE, Level.CONFIG, Level.INFO,
				Level.WARNING, Level.SEVERE, Level.OFF });
		// The combo box opens showing the root logger's current level.
		levelComboBox.setSelectedItem(Logger.getLogger("").getLevel());
		levelComboBox.setMaximumSize(levelComboBox.getPreferredSize());
		levelComboBox.setForeground(Color.blue);
		levelComboBox.setMaximumRowCount(10);
		JLabel logLabel = new JLabel("Log: ");
		showErrCheckBox = new JCheckBox("Error", err.show);
		showOutCheckBox = new JCheckBox("Output", out.show);
		showSrcCheckBox = new JCheckBox("Message Source");
		showOutCheckBox.setForeground(Color.black);
		showErrCheckBox.setForeground(Color.red);
		logLabel.setForeground(Color.blue);
		showSrcCheckBox.setForeground(new Color(0, 120, 0));
		clearButton.addActionListener(this);
		levelComboBox.addActionListener(this);
		showSrcCheckBox.addActionListener(this);
		showErrCheckBox.addActionListener(this);
		showOutCheckBox.addActionListener(this);
		buttonsPanel.add(showSrcCheckBox);
		buttonsPanel.add(Box.createHorizontalStrut(20));
		buttonsPanel.add(logLabel);
		buttonsPanel.add(levelComboBox);
		buttonsPanel.add(Box.createHorizontalStrut(10));
		buttonsPanel.add(showErrCheckBox);
		buttonsPanel.add(showOutCheckBox);
		buttonsPanel.add(Box.createHorizontalGlue());
		buttonsPanel.add(clearButton);

		getContentPane().add(new JScrollPane(textPane), BorderLayout.CENTER);
		getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
		textPane.setPreferredSize(new Dimension(480, 450));

		pack();
		// Streams and handler are swapped in last, after the whole UI exists, so no output reaches
		// a half-built pane.
		System.setOut(out);
		System.setErr(err);
		LogManager.getLogManager().getLogger("").addHandler(outputHandler);
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == clearButton) {
			textPane.setText("");
		} else if (source == levelComboBox) {
			Level level = (Level) ((JComboBox) e.getSource()).getSelectedItem();
			// The selection can be null, and setting a null level is skipped.
			if (level != null) {
				Logger.getLogger("").setLevel(level);
			}
		} else if (source == showSrcCheckBox) {
			showSrc = ((JCheckBox) e.getSource()).isSelected();
		} else if (source == showErrCheckBox) {
			err.show = ((JCheckBox) e.getSource()).isSelected();
		} else if (source == showOutCheckBox) {
			out.show = ((JCheckBox) e.getSource()).isSelected();
		}
	}

	public static void main(String[] argv) {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		OutputWatcher frame = new OutputWatcher();
		frame.setVisible(true);
	}

	public void print(String string, Style style) {
		// Writes can arrive from any thread; the lock keeps each insert and its caret move
		// together, and any insert failure is silently dropped.
		synchronized (doc) {
			try {
				doc.insertString(doc.getLength(), string, style);
			} catch (Throwable ex) {
			}
			textPane.setCaretPosition(doc.getLength());
		}
	}

	public void publish(LogRecord record) {
		String string = simpleFormatter.format(record);
		print(string, LOG_STYLE);
		printSrc();
	}

	/**
	 * When enabled, prints the first stack frame outside logging, JDK, this watcher, org.* and classes
	 * containing "debug.", plus up to two further frames, then "..." if more remain; "???" if no
	 * frame qualifies.
	 */
	private void printSrc() {
		if (showSrc) {
			Throwable ex;
			try {
				// A fresh exception records the current call stack, which is then scanned for the
				// first frame that passes the filters.
				ex = new Exception();
			} catch (Throwable ex1) {
				ex = ex1;
			}
			String thisClass = "debug.";
			StackTraceElement[] stackTraceElements = ex.getStackTrace();
			int j = 0;
			int N = stackTraceElements.length;
			for (int i = 0; i < N; i++) {
				String string = stackTraceElements[i].toString();
				if (string.indexOf(".Logger") < 0 && string.indexOf("java.") < 0 && string.indexOf("javax.") < 0
						&& string.indexOf("org.") < 0 && string.indexOf(thisClass) < 0
						&& string.indexOf(OutputWatcher.class.getName()) < 0) {
					print("\tfrom " + string + "\n", SRC_STYLE);
					// Example: if the first matching frame is at i=3 and N=10, frames 3, 4 and 5
					// are printed, and j ends at 6, which is below 10, so "..." follows; with N=5
					// only frames 3 and 4 print and no ellipsis.
					for (j = i + 1; j < N && (j - i) <= 2; j++) {
						string = stackTraceElements[j].toString();
						print("\tfrom " + string + "\n", SRC_STYLE);
					}
					if (j < N) {
						print("\t...\n", SRC_STYLE);
					}
					return;
				}
			}
			print("\tfrom ???\n", SRC_STYLE);
		}
	}

	/**
	 * Wraps a PrintStream and copies only the print and println overloads for Object and String
	 * into the pane; other overloads go only to the wrapped stream through the superclass.
	 */
	private class StreamCopier extends PrintStream {

		private PrintStream printStream;
		private Style style;
		/**
		 * Controlled by the Error and Output checkboxes; when false, text still reaches the
		 * wrapped stream but not the pane.
		 */
		private boolean show = true;

		public StreamCopier(PrintStream printStream, Style style) {
			super(printStream);
			this.printStream = printStream;
			this.style = style;
		}

		public void println(Object x) {
			printStream.println(x);
			if (show) {
				// String concatenation turns a null argument into "null\n".
				OutputWatcher.this.print(x + "\n", style);
				printSrc();
			}
		}
		public void print(Object x) {
			printStream.print(x);
			if (show) {
				OutputWatcher.this.print(x == null ? "null" : x.toString(), style);
				printSrc();
			}
		}
		public void println(String x) {
			// The String overloads route through the Object ones, so a single path handles
			// echoing, display and source printing.
			println((Object) x);
		}
		public void print(String x) {
			print((Object) x);
		}
	}

	public static OutputWatcher getInstance() {
		if (outputWatcher==null) {
			outputWatcher = new OutputWatcher();
		}
		return outputWatcher;
	}
	
	public static void showInstance() {
		OutputWatcher frame = getInstance();
		// A minimized frame is restored before it is shown.
		if (frame.getState() == ICONIFIED) {
			frame.setState(NORMAL);
		}
		frame.validate();
		frame.setVisible(true);
	}

	private class OutputHandler extends Handler {
		public OutputHandler() {
			// Accepts every level, and isLoggable below returns true, so filtering rests on the
			// root logger level chosen in the combo box.
			setLevel(Level.ALL);
		}

		@Override
		public synchronized void publish(LogRecord record) {
			OutputWatcher.this.publish(record);
		}

		@Override
		public void flush() {
		}

		@Override
		public void close() throws SecurityException {
		}

		public boolean isLoggable(LogRecord record) {
			return true;
		}
	}
}
