/*
 * Creates a document with one question in the running program on the event thread and saves it
 * under the file name the reader looks for. It then runs AssessmentReader as a separate JVM in
 * that folder and checks that the output names the question's widget GUID. The child JVM gets the
 * same Java home, library path and class path as the test, and its output goes to output.txt.
 */
package com.ti.eps.assessment;

import static org.junit.Assert.assertTrue;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.Workspace;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.CommandClass;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * AssessmentReader's main on the document engine stand-in: it loads the engine first and reads a
 * document that the engine wrote, begun behind the licence check.
 */
public class AssessmentReaderTest {

	@Test(timeout = 120000)
	public void mainReadsADocumentTheEngineWrote() throws Exception {
		final NspireApplication nspire = Workspace.start();
		File folder = Workspace.folder("assessment");
		// the main's own file name, in the folder it runs in
		final File document = new File(folder, "C:\\unencrypted-qwidget.tns");
		// A one-element array lets the lambda hand the GUID back, because a captured local cannot
		// be reassigned.
		final String[] question = new String[1];
		Workspace.onEdt(() -> {
			nspire.getActionManager().getAction("action.newDocument").actionPerformed(null);
			DocController wnd = nspire.focusManager().getCurrentDocController();
			ApplWrapper.DoCommand(wnd.getExecContext().getId(), CommandClass.CMD_ADD_WIDGET, CommandClass.CMD_ADD_QUESTION);
			ApplWrapper.extractLastPageToNewQuickPollDoc(wnd.getExecContext().getId(), document.getAbsolutePath());
			// The GUID becomes part of the expected output line, <wdgt quid="...">.
			question[0] = ApplWrapper.getC1WidgetGuid(wnd.getExecContext().getId(), 1, 1);
		});
		List<String> cmd = new ArrayList<String>();
		cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		// Made absolute because the child's working directory is folder, where a relative path
		// would resolve somewhere else.
		cmd.add("-Djava.library.path=" + new File(System.getProperty("java.library.path")).getAbsolutePath());
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add("com.ti.eps.assessment.AssessmentReader");
		File output = new File(folder, "output.txt");
		// stderr is merged into output.txt, so an exception from the child also appears in the
		// assertion message.
		Process main = new ProcessBuilder(cmd).directory(folder).redirectErrorStream(true).redirectOutput(output).start();
		// waitFor returns false if the process is still running after 60 seconds.
		assertTrue(main.waitFor(60, TimeUnit.SECONDS));
		String printed = new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8);
		// The whole output is the assertion message, so a failed run shows what the reader
		// printed.
		assertTrue(printed, printed.contains("<wdgt quid=\"" + question[0] + "\">"));
	}
}
