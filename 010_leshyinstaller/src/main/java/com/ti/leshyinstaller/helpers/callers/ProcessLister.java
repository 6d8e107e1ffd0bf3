/*
 * Reports whether a named program is running and where the running application is installed, by
 * parsing the operating system's process table. Two private listers each run a system command,
 * tasklist in CSV form on Windows and ps -x elsewhere, and return one string per non-blank output
 * row. isProcessRunning and getApplicationName choose a lister with FileAccess.isOSWindows and
 * scan its rows by substring. Every call takes a fresh process listing, so nothing is cached
 * between calls.
 */
package com.ti.leshyinstaller.helpers.callers;

import com.ti.leshyinstaller.core.SystemProperties;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ProcessLister {

	
	/**
	 * private method to get a list of running processes on a pc
	 * @return
	 */
	private static List<String> listPCRunningProcesses() {
		List<String> processes = new ArrayList<String>();
		try {
			String line;
			// With /fo csv /nh every row is quoted CSV without a header, such as
			// "java.exe","1234",...; the two substrings below keep only the text between the first
			// pair of quotes, here java.exe.
			Process p = Runtime.getRuntime().exec("tasklist.exe /fo csv /nh");
			BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));
			while ((line = input.readLine()) != null) {
				if (line.trim().equals("")) continue;
				line = line.substring(1); // remove the leading quote
				processes.add(line.substring(0, line.indexOf("\"") )); // keep only the process name
			}
			input.close();
		}
		catch (Exception err) {
			// A failing command is only printed; the rows read so far, possibly none, are
			// returned, and callers then find no match.
			err.printStackTrace();
		}

		return processes;
	}
	
	
	/**
	 * private method to get a list of running processes on a Mac
	 * @return
	 */
	private static List<String> listMACRunningProcesses() {
		List<String> processes = new ArrayList<String>();
		try {
			String line;
			// Unlike the Windows list, each row keeps the whole ps line, including the PID and the
			// full command with its arguments, which getApplicationName needs to find -cp paths;
			// the header row is kept too.
			Process p = Runtime.getRuntime().exec("ps -x");
			BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));
			while ((line = input.readLine()) != null) {
				if (line.trim().equals("")) continue;
				line = line.substring(1); // remove the first character
				processes.add(line);
			}
			input.close();
		}
		catch (Exception err) {
			err.printStackTrace();
		}

		return processes;
	}

	
	/**
	 * method to check if a process is in the list of running processes
	 * @param processName
	 * @return
	 */
	public static boolean isProcessRunning(String processName) {
		List<String> processes=null;
		
		if (FileAccess.isOSWindows()) {
			processes = listPCRunningProcesses();
		}
		else {
			processes = listMACRunningProcesses();
		}
		
		// A row matches if it contains processName but contains neither the dock-name flag nor the
		// application's own name or its _Setup name. The second test repeats this with hyphens
		// removed, so for processName "my-app" a row containing "myapp" also counts.
		for (int proc=0; proc<processes.size(); proc++) {
			if ((processes.get(proc).contains(processName) && !processes.get(proc).contains("-Xdock:name="+processName) && 
					!processes.get(proc).contains(SystemProperties.APPLICATION_NAME) && !processes.get(proc).contains(SystemProperties.APPLICATION_NAME+"_Setup")) ||
					(processes.get(proc).contains(processName.replace("-", "")) && !processes.get(proc).contains("-Xdock:name="+processName) && 
							!processes.get(proc).contains(SystemProperties.APPLICATION_NAME.replace("-", "")) && !processes.get(proc).contains(SystemProperties.APPLICATION_NAME.replace("-", "")+"_Setup")) ) {
				FileAccess.logInFile("Detected:"+processes.get(proc));
				
				
				FileAccess.logInFile(processes.get(proc)+"="+processName+"\n"+
						processes.get(proc)+"="+"-Xdock:name="+processName+"\n"+
						processes.get(proc)+"="+SystemProperties.APPLICATION_NAME+"\n"+
						processes.get(proc)+"="+SystemProperties.APPLICATION_NAME+"_Setup\n-----\n"+
						processes.get(proc).contains(processName.replace("-", ""))+"\n"+
						processes.get(proc)+"="+"-Xdock:name="+processName+"\n"+
						processes.get(proc)+"="+SystemProperties.APPLICATION_NAME.replace("-", "")+"\n"+
						processes.get(proc)+"="+SystemProperties.APPLICATION_NAME.replace("-", "")+"_Setup\n");
				return true;
			}
		}

		return false;
	}

	
	/**
	 * method to retrieve application path
	 * @return
	 */
	public static String getApplicationName() {
		String applicationName=null;
		
		if (FileAccess.isOSWindows()) {
			List<String> processList = listPCRunningProcesses();
			// Windows rows hold only image names, so the result is the last row containing the
			// application name rather than a path, or null if there is none.
			for (String processRow : processList) {
				if (processRow.contains(SystemProperties.APPLICATION_NAME)) {
					applicationName = processRow;
				}
			}
			return applicationName;
		}
		else {
			List<String> processList = listMACRunningProcesses();
			for (String processRow : processList) {
				if (processRow.contains(SystemProperties.APPLICATION_NAME)) {
					FileAccess.logInFile(processRow);
					if (processRow.indexOf("-cp ")>-1)	 {
						String cpPart = processRow.substring(processRow.indexOf("-cp "));
						// substring(3) skips "-cp" and trim removes the space. For "-cp
						// /Apps/X.app/Contents/..." the result is "/Apps/X.app". A row without
						// "/Contents" is skipped.
						if (cpPart.indexOf("/Contents")>-1) {
							applicationName = cpPart.substring(3, cpPart.indexOf("/Contents")).trim();
						}
					}
					else if (processRow.indexOf("sh ")>-1)	 {
						String shPart = processRow.substring(processRow.indexOf("sh "));
						if (shPart.indexOf("/Contents")>-1) {
							applicationName = shPart.substring(3, shPart.indexOf("/Contents")).trim();
						}
					}
				}
			}
		}
		
		return applicationName;
	}

}
