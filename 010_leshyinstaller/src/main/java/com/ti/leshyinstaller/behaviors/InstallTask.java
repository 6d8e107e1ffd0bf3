/*
 * Runs one installer step on a background worker. Depending on the task type it copies a classpath
 * resource into the temp directory or into a destination folder, copies a directory tree, or
 * copies a zip into temp and unpacks it into the destination. All steps share the
 * MainFrame.installer_logic map: they read the cancelTask, rollBack and freezeTask keys between
 * chunks or entries, and they write the status key as "ok" or "error". Progress goes both to
 * setProgress and to property-change events ("progress", "error", "done") fired on the parent
 * panel's prgSingleTaskStatus, and the wait cursor set at the start is cleared by error() or
 * done().
 */
package com.ti.leshyinstaller.behaviors;

import com.ti.leshyinstaller.core.SystemVariables;
import com.ti.leshyinstaller.gui.MainFrame;
import com.ti.leshyinstaller.gui.panels.InstallPanel;
import com.ti.leshyinstaller.helpers.callers.FileAccess;
import com.ti.leshyinstaller.helpers.gui.CustomException;
import com.ti.leshyinstaller.helpers.gui.ImagePanel;
import com.ti.leshyinstaller.helpers.thread.SwingWorker;
import com.ti.leshyinstaller.languages.SystemLanguage;

import java.awt.Cursor;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class InstallTask extends SwingWorker<Void, Void> {

	private String srcPath;
	private String dstPath;
	private String application;
	/**
	 * Total count of files and directories under the copy source, computed before copyDirectory
	 * runs; it is the denominator of that mode's percentage.
	 */
	private int fileNumber = 0;
	/**
	 * URL-encoded label for the item being processed, either a short "../parent/name" path or a
	 * "done of total" size text.
	 */
	public String currentFile = "";
	/**
	 * In COPY_FROM_TEMP mode this counts processed entries; doInBackground resets it to 0 before
	 * any branch runs.
	 */
	private int progress = 0;
	/**
	 * Holds one of the four constants below and selects the branch in doInBackground; any other
	 * value runs no branch.
	 */
	byte taskType;
	/**
	 * Starts true, so the final report is "ok" unless a branch sets it false.
	 */
	boolean endState = true;
	/**
	 * Share of the 0–100 bar given to a single jar extraction; it stays 100 unless the second
	 * constructor sets it.
	 */
	private int taskWeight = 100;
	boolean deleteAfter = false;

	public static final byte EXTRACT_AND_UNZIP = 1;
	public static final byte COPY_FROM_TEMP = 2;
	public static final byte EXTRACT_FROM_JAR_TO_TEMP = 3;
	public static final byte EXTRACT_FROM_JAR_TO_DEST = 4;

	ImagePanel parent;

	/**
	 * Jar resources are copied here, and zips are later looked up here by the last segment of
	 * srcPath.
	 */
	File tempDir = new File(SystemVariables.TEMP_DIR);

	/**
	 * Constructor
	 * 
	 * @param srcPath
	 * @param dstPath
	 * @param parent
	 * @param application
	 * @param taskType
	 * @param deleteAfter
	 */
	public InstallTask(String srcPath, String dstPath, ImagePanel parent, String application, byte taskType, boolean deleteAfter) {
		// Leaves taskWeight at 100.
		this.srcPath = srcPath;
		this.dstPath = dstPath;
		this.parent = parent;
		this.application = application;
		this.taskType = taskType;
		this.deleteAfter = deleteAfter;
	}

	/**
	 * Alternate constructor with weight of the task
	 * 
	 * @param srcPath
	 * @param dstPath
	 * @param parent
	 * @param application
	 * @param taskType
	 * @param taskWeight
	 */
	public InstallTask(String srcPath, String dstPath, InstallPanel parent, String application, byte taskType, int taskWeight) {
		// Leaves deleteAfter false; the InstallPanel is stored in the ImagePanel field.
		this.srcPath = srcPath;
		this.dstPath = dstPath;
		this.parent = parent;
		this.application = application;
		this.taskType = taskType;
		this.taskWeight = taskWeight;
	}

	/**
	 * Background task
	 * 
	 * @return Void
	 */
	@Override
	public Void doInBackground() {

		// If a cancel or rollback is already requested, nothing is copied. Under rollback the bar
		// is pushed to 100 and status is set to "ok" instead of "error".
		if ((MainFrame.installer_logic.get("cancelTask") != null && MainFrame.installer_logic.get("cancelTask").equals("cancel")) || (MainFrame.installer_logic.get("rollBack") != null && MainFrame.installer_logic.get("rollBack").equals("yes"))) {
			error();
			if (MainFrame.installer_logic.get("rollBack") != null) {
				parent.prgSingleTaskStatus.firePropertyChange("progress", 100, 100);
				MainFrame.installer_logic.put("status", "ok");
			}
			return null;
		}
		progress = 0;
		setProgress(progress);

		FileAccess.logInFile(FileAccess.now() + "Executing task to install: " + srcPath);
		parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		if (taskType == EXTRACT_AND_UNZIP) {

			try {
				/* Verify integrity of existing zip files */
				if (new File(tempDir.getAbsolutePath() + System.getProperty("file.separator") + srcPath.substring(srcPath.lastIndexOf("/") + 1)).exists()) {
					FileAccess.logInFile(FileAccess.now() + "File exists, test integrity for: " + tempDir.getAbsolutePath() + System.getProperty("file.separator") + srcPath.substring(srcPath.lastIndexOf("/") + 1));
					new ZipFile(tempDir.getAbsolutePath() + System.getProperty("file.separator") + srcPath.substring(srcPath.lastIndexOf("/") + 1));
				}
			} catch (IOException e) {

				FileAccess.logInFile(FileAccess.now() + "File damaged erasing due exception: " + e.getMessage());
				// A damaged zip must be removed so extractToTemp copies it again. If it cannot be
				// deleted, the step ends with status "error".
				if (!new File(tempDir.getAbsolutePath() + System.getProperty("file.separator") + srcPath.substring(srcPath.lastIndexOf("/") + 1)).delete()) {
					FileAccess.logInFile(FileAccess.now() + "Can't delete Zip file might be in use, proceed to error.");
					MainFrame.installer_logic.put("status", "error");
					return null;
				}
			}

			try {
				File targetDir = new File(this.dstPath);
				if (!targetDir.exists()) {
					System.out.println("Maikng dir: " + targetDir);
					targetDir.mkdirs();
				}
				// The copy fills 0–30 and the unzip fills 30–100 because extractZip adds a 30
				// offset. The && means the unzip runs only after a successful copy.
				this.endState = (this.extractToTemp(30) && this.extractZip(70));
			} catch (IOException e) {
				endState = false;
				error();
				e.printStackTrace();
				FileAccess.logInFile(FileAccess.now() + "Error: " + e.getMessage());
			}
		} else if (taskType == COPY_FROM_TEMP) {

			try {
				File targetDir = new File(this.dstPath);
				if (!targetDir.exists()) {
					System.out.println("Making dir:" + targetDir.getAbsolutePath());
					targetDir.mkdirs();
				}
				File src = new File(this.srcPath);
				if (src.exists()) {
					// The count must be set before copying, because copyDirectory divides by it.
					fileNumber = FileAccess.countFilesAndDirectories(src);
					this.copyDirectory(src, new File(this.dstPath));
				} else {
					FileAccess.logInFile(FileAccess.now() + "Can't find the source path:" + src.getAbsolutePath());
					error();
					return null;
				}

			} catch (IOException e) {
				endState = false;
				error();
				FileAccess.logInFile(FileAccess.now() + "Error: " + e.getMessage());

			} catch (CustomException e) {
				endState = false;
				error();
				FileAccess.logInFile(FileAccess.now() + "Error: " + e.getMessage());
			}
		} else if (taskType == EXTRACT_FROM_JAR_TO_TEMP) {
			try {
				// A single-step task uses its whole weight, and the bar is then forced to 100.
				endState = this.extractToTemp(taskWeight);
				parent.prgSingleTaskStatus.firePropertyChange("progress", getProgress(), 100);
			} catch (IOException e) {
				endState = false;
				error();
				FileAccess.logInFile(FileAccess.now() + "Error: " + e.getMessage());
			}
		} else if (taskType == EXTRACT_FROM_JAR_TO_DEST) {
			try {
				endState = this.extractToDest(taskWeight, this.dstPath);
				parent.prgSingleTaskStatus.firePropertyChange("progress", getProgress(), 100);
			} catch (IOException e) {
				endState = false;
				error();
				FileAccess.logInFile(FileAccess.now() + "Error: " + e.getMessage());
			}
		}
		/* delete original zip or source folder after copying if necessary */
		if (taskType != EXTRACT_FROM_JAR_TO_TEMP && this.deleteAfter) {
			// The path is built from tempDir plus the tail of srcPath starting at its last "/".
			// The result of delete is not checked, so a leftover file does not change the outcome.
			File sourceInTemp = new File(this.tempDir.getAbsolutePath() + System.getProperty("file.separator") + this.srcPath.substring(this.srcPath.lastIndexOf("/")));
			sourceInTemp.delete();
		}

		// Only the final endState decides between the "error" event and "progress" 100 with status
		// "ok".
		if (!endState) {
			parent.prgSingleTaskStatus.firePropertyChange("error", 100, 100);
		} else {
			parent.prgSingleTaskStatus.firePropertyChange("progress", 100, 100);
			MainFrame.installer_logic.put("status", "ok");
		}
		return null;
	}

	@Override
	public void done() {
		parent.setCursor(null); // turn off the wait cursor
		// Clears the cursor and fires "done" on the progress bar.
		parent.prgSingleTaskStatus.firePropertyChange("done", 100, 100);
	}

	/**
	 * Behaviour depends on which keys exist. The rollback text is shown when cancel or rollback is
	 * active. Progress is re-fired at its current value only if no rollBack key exists, and the
	 * error event plus status "error" follow only if no cancelTask key exists either, so a present
	 * cancelTask key of any value suppresses the error status.
	 */
	public void error() {
		parent.setCursor(null); // turn off the wait cursor
		if ((MainFrame.installer_logic.get("cancelTask") != null && MainFrame.installer_logic.get("cancelTask").equals("cancel")) || (MainFrame.installer_logic.get("rollBack") != null && MainFrame.installer_logic.get("rollBack").equals("yes"))) {
			parent.lblCurrentFile.setText(SystemLanguage.tags.getString("dialog.FinishCongratulations.rollBack.text"));
		}
		if (MainFrame.installer_logic.get("rollBack") == null) {
			parent.prgSingleTaskStatus.firePropertyChange("progress", getProgress(), getProgress());
			if (MainFrame.installer_logic.get("cancelTask") == null) {
				parent.prgSingleTaskStatus.firePropertyChange("error", false, true);
				System.out.println("Error called");
				MainFrame.installer_logic.put("status", "error");
			}
		}
		parent.updateUI();
	}

	/**
	 * Recursive copy that checks for cancel and pause before every entry. Every file and directory
	 * increments progress, which matches the count from countFilesAndDirectories; the percent is
	 * 100*progress/fileNumber capped at 100, e.g. 37 of 120 gives 30.
	 */
	public void copyDirectory(File srcPath, File dstPath) throws IOException, CustomException {
		if ((MainFrame.installer_logic.get("cancelTask") != null && MainFrame.installer_logic.get("cancelTask").equals("cancel")) || (MainFrame.installer_logic.get("rollBack") != null && MainFrame.installer_logic.get("rollBack").equals("yes"))) {
			error();
			return;
		}
		// Pause is a 2-second polling loop. An interrupt during the wait is turned into a cancel
		// request.
		if (MainFrame.installer_logic.get("freezeTask") != null && MainFrame.installer_logic.get("freezeTask").equalsIgnoreCase("yes")) {
			do {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					MainFrame.installer_logic.put("cancelTask", "cancel");
					return;
				}
			} while (MainFrame.installer_logic.get("freezeTask") != null && MainFrame.installer_logic.get("freezeTask").equalsIgnoreCase("yes"));
		}
		if (srcPath.isDirectory()) {
			if (!dstPath.exists()) {
				// mkdir creates one level only. The recursion goes from the top down, so each
				// parent is created before its children.
				dstPath.mkdir();
			}
			this.currentFile = URLEncoder.encode(".." + System.getProperty("file.separator") + dstPath.getParentFile().getName() + System.getProperty("file.separator") + dstPath.getName(), "UTF-8");
			// Children are copied in whatever order list() returns.
			String[] files = srcPath.list();
			for (int i = 0; i < files.length; i++) {
				copyDirectory(new File(srcPath, files[i]), new File(dstPath, files[i]));
			}
		} else {
			if (!srcPath.exists()) {
				// A non-directory source that does not exist raises CustomException, which
				// doInBackground catches and turns into an error.
				throw new CustomException("The File or directory: " + srcPath + " does not exist.");
			} else {
				InputStream in = new FileInputStream(srcPath);
				OutputStream out = new FileOutputStream(dstPath);

				// Transfer bytes from in to out
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				in.close();
				out.close();

				// The label is set only after the file has been written.
				this.currentFile = URLEncoder.encode(".." + System.getProperty("file.separator") + dstPath.getParentFile().getName() + System.getProperty("file.separator") + dstPath.getName(), "UTF-8");
			}
		}

		progress++;

		parent.prgSingleTaskStatus.firePropertyChange("progress", getProgress(), Math.min(100 * progress / fileNumber, 100));
		this.setProgress(Math.min(100 * progress / fileNumber, 100));
	}

	/**
	 * Private method to extract a resource from the jar into the temp directory
	 * 
	 * @param taskLoad
	 * @return boolean
	 * @throws IOException
	 */
	private boolean extractToTemp(final int taskLoad) throws IOException {
		// Looks up srcPath through the class loader. A missing resource reports an error and
		// returns false.
		URL url = InstallTask.class.getClassLoader().getResource(this.srcPath);
		System.out.println("srcPath:" + this.srcPath + "->" + url);
		if (url == null) {
			error();
			return false;
		}
		FileAccess.logInFile(FileAccess.now() + "Extract " + url + " to " + tempDir);

		/* Check if file already exists in temp */
		long totalProgress;
		// If a file with the same name is already in temp, it is reused without copying and the
		// bar jumps straight to taskLoad.
		if (new File(this.tempDir.getAbsolutePath() + System.getProperty("file.separator") + this.srcPath.substring(this.srcPath.lastIndexOf("/"))).exists()) {
			parent.prgSingleTaskStatus.firePropertyChange("progress", getProgress(), taskLoad);
			this.setProgress(taskLoad);
			return true;
		} else {
			FileOutputStream output = new FileOutputStream(this.tempDir.getAbsolutePath() + System.getProperty("file.separator") + this.srcPath.substring(this.srcPath.lastIndexOf("/")));
			InputStream input = url.openStream();
			/* Write from InputStream to the OutputStream, this will prevent heap space low */
			byte[] buffer = new byte[4096];
			// available() is read after the first chunk, so totalProgress is what the stream
			// reports as remaining at that point.
			int bytesRead = input.read(buffer);
			totalProgress = input.available();
			while (bytesRead != -1) {
				/* Check here is user cancels the installation or roll back */
				if ((MainFrame.installer_logic.get("cancelTask") != null && MainFrame.installer_logic.get("cancelTask").equals("cancel")) || (MainFrame.installer_logic.get("rollBack") != null && MainFrame.installer_logic.get("rollBack").equals("yes"))) {
					error();
					return false;
				}

				if (MainFrame.installer_logic.get("freezeTask") != null && MainFrame.installer_logic.get("freezeTask").equalsIgnoreCase("yes")) {
					do {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							MainFrame.installer_logic.put("cancelTask", "cancel");
							return false;
						}
					} while (MainFrame.installer_logic.get("freezeTask") != null && MainFrame.installer_logic.get("freezeTask").equalsIgnoreCase("yes"));
				}

				output.write(buffer, 0, bytesRead);
				bytesRead = input.read(buffer);
				// The bar moves only while bytes remain by the available() estimate, and the
				// caller sets the final value. Example: taskLoad 30, totalProgress 1,024,000 and
				// 512,000 left gives 30*512,000/1,024,000 = 15, shown as "500 Kb of 1000 Kb.".
				if ((input.available() - bytesRead) > 0) {
					this.currentFile = URLEncoder.encode(((totalProgress - (input.available() - bytesRead)) / 1024) + " Kb of " + (totalProgress / 1024) + " Kb.", "UTF-8");
					parent.prgSingleTaskStatus.firePropertyChange("progress", getProgress(), (int) (taskLoad * (totalProgress - (input.available() - bytesRead)) / totalProgress));
					this.setProgress((int) (taskLoad * (totalProgress - (input.available() - bytesRead)) / totalProgress));
				}
			}
			output.close();
			input.close();
		}
		return true;
	}

	/**
	 * Private method to extract a resource from the jar into the destination
	 * 
	 * @param taskLoad
	 * @param dstPath
	 * @return boolean
	 * @throws IOException
	 */
	private boolean extractToDest(final int taskLoad, String dstPath) throws IOException {
		// Works like extractToTemp but writes into dstPath. It has no existing-file shortcut, so
		// it always overwrites.
		URL url = InstallTask.class.getClassLoader().getResource(this.srcPath);
		System.out.println("srcPath:" + this.srcPath + "->" + url);
		if (url == null) {
			error();
			return false;
		}
		FileAccess.logInFile(FileAccess.now() + "Extract " + url + " to " + dstPath);

		long totalProgress;

		FileOutputStream output = new FileOutputStream(dstPath + System.getProperty("file.separator") + this.srcPath.substring(this.srcPath.lastIndexOf("/")));
		InputStream input = url.openStream();
		/* Write from InputStream to the OutputStream, this will prevent heap space low */
		byte[] buffer = new byte[4096];
		int bytesRead = input.read(buffer);
		totalProgress = input.available();
		while (bytesRead != -1) {
			/* Check here is user cancels the installation or roll back */
			if ((MainFrame.installer_logic.get("cancelTask") != null && MainFrame.installer_logic.get("cancelTask").equals("cancel")) || (MainFrame.installer_logic.get("rollBack") != null && MainFrame.installer_logic.get("rollBack").equals("yes"))) {
				error();
				return false;
			}

			if (MainFrame.installer_logic.get("freezeTask") != null && MainFrame.installer_logic.get("freezeTask").equalsIgnoreCase("yes")) {
				do {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						MainFrame.installer_logic.put("cancelTask", "cancel");
						return false;
					}
				} while (MainFrame.installer_logic.get("freezeTask") != null && MainFrame.installer_logic.get("freezeTask").equalsIgnoreCase("yes"));
			}

			output.write(buffer, 0, bytesRead);
			bytesRead = input.read(buffer);
			if ((input.available() - bytesRead) > 0) {
				// The label shows raw bytes here rather than Kb.
				this.currentFile = URLEncoder.encode((totalProgress - (input.available() - bytesRead)) + " bytes of " + totalProgress + " bytes.", "UTF-8");
				parent.prgSingleTaskStatus.firePropertyChange("progress", getProgress(), (int) (taskLoad * (totalProgress - (input.available() - bytesRead)) / totalProgress));
				this.setProgress((int) (taskLoad * (totalProgress - (input.available() - bytesRead)) / totalProgress));
			}
		}
		output.close();
		input.close();

		return true;
	}

	/**
	 * Method to extract files from the ZIP packages
	 * 
	 * @param taskLoad
	 * @return boolean
	 */
	public boolean extractZip(int taskLoad) {
		FileAccess.logInFile(FileAccess.now() + "Extracting Zip:" + this.tempDir.getAbsolutePath() + System.getProperty("file.separator") + srcPath.substring(this.srcPath.lastIndexOf("/") + 1).replace(" ", "%20"));
		try {
			File zipFileName = new File(this.tempDir.getAbsolutePath() + System.getProperty("file.separator") + srcPath.substring(srcPath.lastIndexOf("/") + 1));

			ZipFile zipFile = null;
			// The inner handlers print and rethrow. The outer catch then reports the error and
			// returns false.
			try {
				zipFile = new ZipFile(zipFileName);
			} catch (ZipException e1) {
				e1.printStackTrace();
				throw e1;
			} catch (IOException e1) {
				e1.printStackTrace();
				throw e1;
			}
			Enumeration entries = zipFile.entries();
			// The total is the zip's entry count, with directories and files counted alike.
			int totalProgress = zipFile.size(), entryNumber = 0;

			while (entries.hasMoreElements()) {
				/* Check here is user cancels the installation or roll back */
				if ((MainFrame.installer_logic.get("cancelTask") != null && MainFrame.installer_logic.get("cancelTask").equals("cancel")) || (MainFrame.installer_logic.get("rollBack") != null && MainFrame.installer_logic.get("rollBack").equals("yes"))) {
					error();
					return false;
				}

				if (MainFrame.installer_logic.get("freezeTask") != null && MainFrame.installer_logic.get("freezeTask").equalsIgnoreCase("yes")) {
					do {
						try {
							// Pause polls every 500 ms here, not every 2 seconds.
							Thread.sleep(500);
						} catch (InterruptedException e) {
							MainFrame.installer_logic.put("cancelTask", "cancel");
							return false;
						}
					} while (MainFrame.installer_logic.get("freezeTask") != null && MainFrame.installer_logic.get("freezeTask").equalsIgnoreCase("yes"));
				}

				ZipEntry entry = (ZipEntry) entries.nextElement();

				if (entry.isDirectory()) {
					// Names longer than 20 characters are shown from their first "/", e.g.
					// "Common/lib/longername.jar" becomes "../lib/longername.jar".
					this.currentFile = URLEncoder.encode(".." + (entry.getName().length() > 20 ? entry.getName().substring(entry.getName().indexOf("/")) : entry.getName()), "UTF-8");

					// replaceAll swaps every occurrence of "Common" in the entry name for the
					// application name. mkdir makes one level only, so the parent must already
					// exist from dstPath or an earlier entry.
					new File(this.dstPath + System.getProperty("file.separator") + entry.getName().replaceAll("Common", this.application)).mkdir();
					entryNumber++;
					parent.prgSingleTaskStatus.firePropertyChange("progress", getProgress(), taskLoad * entryNumber / totalProgress + 30);
					this.setProgress(taskLoad * entryNumber / totalProgress + 30);
					continue;
				}

				// Math.max keeps the whole name when a long file name has no "/".
				this.currentFile = URLEncoder.encode(".." + (entry.getName().length() > 20 ? entry.getName().substring(Math.max(0, entry.getName().indexOf("/"))) : entry.getName()), "UTF-8");
				// copyInputStream closes both the entry stream and the file stream.
				copyInputStream(zipFile.getInputStream(entry), new BufferedOutputStream(new FileOutputStream(this.dstPath + System.getProperty("file.separator") + entry.getName().replaceAll("Common", this.application))));
				entryNumber++;
				parent.prgSingleTaskStatus.firePropertyChange("progress", getProgress(), taskLoad * entryNumber / totalProgress + 30);
				this.setProgress(taskLoad * entryNumber / totalProgress + 30);
			}
			zipFile.close();
			return true;
		} catch (IOException e) {
			this.error();
			FileAccess.logInFile(FileAccess.now() + "Error in:" + e.getLocalizedMessage());
			return false;
		}
	}

	/**
	 * Method to copy an input stream to a output stream
	 * 
	 * @param in
	 * @param out
	 * @throws IOException
	 */
	private static final void copyInputStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int len;

		while ((len = in.read(buffer)) >= 0) {
			out.write(buffer, 0, len);
		}

		in.close();
		out.close();
	}
}
