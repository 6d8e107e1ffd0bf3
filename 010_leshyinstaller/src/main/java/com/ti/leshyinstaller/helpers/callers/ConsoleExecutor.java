package com.ti.leshyinstaller.helpers.callers;

import com.ti.leshyinstaller.gui.MainFrame;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;
import java.util.concurrent.FutureTask;

/**
 * Command line caller, with status etc...
 */
public class ConsoleExecutor {

	/**
	 * Exit code of the last consoleExecute call; overwritten on every call and shared by all
	 * callers, so read it right after the call that set it.
	 */
	public static int consoleExitCode = 0;

	private ConsoleExecutor(){
		super();
	}

	/**
	 * Runs the command, waits for it, then logs its stdout and stderr. Returns false if it could
	 * not start, if anything appears on stderr, or on a read error; a nonzero exit code alone does
	 * not make it false.
	 */
	public static boolean consoleExecute(String command) {
		boolean endState = true;

		FileAccess.logInFile(FileAccess.now()+"Executing: "+command);

		Process proc = null;
		InputStream[] output = null;
		try {
			proc = Runtime.getRuntime().exec(command);
			output = waitForOutput(proc);


		} catch ( Exception err ) {
			FileAccess.logInFile(FileAccess.now()+"Error: "+err.getLocalizedMessage());
			endState = false;
			return false;
		}

		if (proc==null) {
			return false;
		}

		InputStream in = output[0];
		InputStream err = output[1];

		BufferedReader brCleanUp=null;
		String line="";
		try {
			brCleanUp = new BufferedReader (new
					InputStreamReader (in));
			while ((line = brCleanUp.readLine ()) != null) {
				FileAccess.logInFile("\t\t\t\t\t\t[Stdout] "+line);
			}
			brCleanUp.close();

			// any output on stderr marks the execution as failed
			brCleanUp = new BufferedReader (new
					InputStreamReader (err));
			while ((line = brCleanUp.readLine ()) != null) {
				FileAccess.logInFile("\t\t\t\t\t\t[Stderr] "+line);
				endState=false;
			}


		} catch (IOException e) {
			FileAccess.logInFile(FileAccess.now()+"Error: "+e.getLocalizedMessage());
			endState = false;
		}

		// exitValue is safe here because waitFor has already returned.
		consoleExitCode=proc.exitValue();
		FileAccess.logInFile("\t\t\t\t\t\t[Exit] "+proc.exitValue());
		return endState;
	}
	/**
	 * Same as the single-string form, but each element is passed as its own argument. The joined
	 * string is only for the log, so quoting inside it does not matter.
	 */
	public static boolean consoleExecute(String[] command) {
		boolean endState = true;
		String cmd="";
		for (String part : command) {
			cmd+=part+" ";
		}

		FileAccess.logInFile(FileAccess.now()+"Executing: "+cmd);

		Process proc = null;
		InputStream[] output = null;
		try {
			proc = Runtime.getRuntime().exec(command);
			output = waitForOutput(proc);


		} catch ( Exception err ) {
			FileAccess.logInFile(FileAccess.now()+"Error: "+err.getLocalizedMessage());
			endState = false;
			return false;
		}

		if (proc==null) {
			return false;
		}

		InputStream in = output[0];
		InputStream err = output[1];

		BufferedReader brCleanUp=null;
		String line="";
		try {
			brCleanUp = new BufferedReader (new
					InputStreamReader (in));
			while ((line = brCleanUp.readLine ()) != null) {
				FileAccess.logInFile("\t\t\t\t\t\t[Stdout] "+line);
			}
			brCleanUp.close();

			// any output on stderr marks the execution as failed
			brCleanUp = new BufferedReader (new
					InputStreamReader (err));
			while ((line = brCleanUp.readLine ()) != null) {
				FileAccess.logInFile("\t\t\t\t\t\t[Stderr] "+line);
				endState=false;
			}


		} catch (IOException e) {
			FileAccess.logInFile(FileAccess.now()+"Error: "+e.getLocalizedMessage());
			endState = false;
		}

		consoleExitCode=proc.exitValue();
		FileAccess.logInFile("\t\t\t\t\t\t[Exit] "+proc.exitValue());
		return endState;
	}



	/**
	 * Returns stdout lines in order; stderr is read but not returned. On failure it returns
	 * whatever lines were collected and sets the installer status to "error" instead of throwing.
	 */
	public static Vector<String> consoleExecuteRetrieve(String command) {
		Vector<String> trace = new Vector<String>();

		FileAccess.logInFile(FileAccess.now()+"Executing: "+command);
		Process p=null;
		String line=null;
		try {
			p = Runtime.getRuntime().exec(command);
			BufferedReader input = new BufferedReader(new InputStreamReader(waitForOutput(p)[0]));
			while ((line = input.readLine()) != null) {
				trace.add(line);
				System.out.println(line);
				FileAccess.logInFile("\t\t\t\t\t\t[Stdout]"+line);
			}
			input.close();
		} catch ( Exception err ) {
			FileAccess.logInFile(FileAccess.now()+"Error: "+err.getLocalizedMessage());
			MainFrame.installer_logic.put("status", "error");
		}
		return trace;
	}

	/**
	 * Waits for the process while its stdout and stderr are read to their ends on threads of their
	 * own, so a command that fills a pipe buffer still ends; returns both outputs as read.
	 */
	private static InputStream[] waitForOutput(Process proc) throws Exception {
		FutureTask<byte[]> out = new FutureTask<byte[]>(proc.getInputStream()::readAllBytes);
		FutureTask<byte[]> err = new FutureTask<byte[]>(proc.getErrorStream()::readAllBytes);
		new Thread(out).start();
		new Thread(err).start();
		proc.waitFor();
		return new InputStream[] { new ByteArrayInputStream(out.get()), new ByteArrayInputStream(err.get()) };
	}


}
