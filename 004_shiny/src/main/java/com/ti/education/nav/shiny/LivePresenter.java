package com.ti.education.nav.shiny;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * a simple launcher for launching a vnc server or viewer.
 */
public class LivePresenter {

    /**
     * our logger
     */
    private static final Logger LOGGER = Logger.getLogger(LivePresenter.class.getName());

    /**
     * One process is held for the whole class, so starting a viewer or a server first destroys
     * whichever one is already running.
     */
    private static Process process;
    /**
     * startServer refuses to run until setVNCServerLicenseKey has filled this in.
     */
    private static String vncServeLicenseKey;
    /**
     * System property holding the dock name used on Mac.
     */
    public static final String MAC_DOCK_NAME_PROPERTY = "livePresenter.dock.name";
    /**
     * System property holding the dock icon used on Mac.
     */
    public static final String MAC_DOCK_ICON_PROPERTY = "livePresenter.dock.icon";

    /**
     * stops previous process
     */
    public static void stop() {
        // The field is cleared after destroy, so a second call to stop does nothing.
        if (process != null) {
            process.destroy();
            process = null;
        }
    }

    /**
     * sets the vnc server license key
     * @param licenseKey must not be null
     */
    static void setVNCServerLicenseKey(String licenseKey) {
        // Null is rejected here, so startServer can treat a non-null key as set.
        if (null == licenseKey) {
            throw new IllegalArgumentException("licenseKey cannot be null...");
        }
        vncServeLicenseKey = licenseKey;
    }

    /**
     * Starts the VNC Viewer process.
     * @param studentHost the student host to connect to
     * @param port
     * @param password
     * @param presenterTitle the title prefix for vnc window
     * @return the process
     * @throws IOException io exeption
     */
    public static Process startViewer(String studentHost,
            int port, String password, String presenterTitle) throws IOException {

        // The old process is destroyed but the field is left in place; it is overwritten when the
        // new process starts.
        if (process != null) {
            process.destroy();
        }

        List<String> args = new ArrayList<String>();
        // On Mac a plain "java" command is used so the dock name and dock icon options can be
        // passed to the viewer.
        if (isMac()) {
            args.add("java");
            // If the dock name property is not set, the presenter title is used instead.
            String dockName = System.getProperty(MAC_DOCK_NAME_PROPERTY, presenterTitle);
            args.add("-Xdock:name=\"" + dockName + "\"");
            String dockIcon = System.getProperty(MAC_DOCK_ICON_PROPERTY);
            if (dockIcon!=null) {
                args.add("-Xdock:icon=\"" + dockIcon + "\"");
            }
        }
        else {
            // run it with the packaged jre, if the property does not
            // exists, just assume default runtime
            String javaExeLocation = System.getProperty("ti.dev.java.exe.location",
                    "jre\\bin\\java.exe");
            args.add(javaExeLocation);
        }

        // Everything from here on is the same on every platform; the viewer jar path is resolved
        // against the working directory set below.
        args.add("-jar");
        args.add("lib/vncviewer.jar");
        args.add("-quiet");
        args.add("-server=" + studentHost + "::" + port);
        // This argument holds the password in clear text, so the logging loop below masks it.
        args.add("-password=" + password);
        args.add("-verifyid=0");
        args.add("WindowTitle="  + presenterTitle);

        args.add("FastCopyRect=0");

        // Disable copy/paste from presenter?

        args.add("ViewOnly=1");
        args.add("SendClipboard=0");
        args.add("AcceptClipboard=0");

        ProcessBuilder pb = new ProcessBuilder(args);
        setupEnv(pb);

        // The child process runs in the current user directory so the relative lib paths resolve
        // the same way they do for this JVM.
        String workDirectoryString = System.getProperty("user.dir");
        if (null != workDirectoryString) {
            pb.directory(new File(workDirectoryString));
        }

        StringBuffer argsAsString = new StringBuffer("");
        for (String arg : args) {
            // keep the password out of the log
            argsAsString.append((arg.startsWith("-password=") ? "-password=****" : arg) + " ,");
        }
        LOGGER.log(Level.INFO, "Starting vnc viewer with args = " + argsAsString.toString());
        LOGGER.log(Level.INFO, "Starting vnc viewer in directory = " + pb.directory());

        // Both output streams are drained on their own threads, so a child that writes a lot of
        // output does not block on a full pipe.
        process = pb.start();
        new LoggingReader("RealVncOut", process.getInputStream(), Level.INFO);
        new LoggingReader("RealVncErr", process.getErrorStream(), Level.SEVERE);
        return process;
    }

    /**
     * starts the vnc server process
     * @param port
     * @param password
     * @param name
     * @param teacherHost
     * @return
     * @throws IOException
     */
    public static Process startServer(
            int port, String password, String name, String teacherHost) throws IOException {

        // The key has to be set before anything else happens, otherwise the server would be
        // started without its license argument.
        if (null == vncServeLicenseKey) {
            throw new RuntimeException("VNC Key has not been set first...");
        }
        if (process != null) {
            process.destroy();
        }

        // Only non-privileged ports are accepted. For example, 1024 is rejected and 1025 is
        // accepted.
        if (port <= 1024 || port > 65535) {
            throw new IllegalArgumentException("port number must be in range 1025-65535; port=" + port);
        }
        // An empty password is rejected in the same way as a null one.
        if (password == null || "".equals(password)) {
            throw new IllegalArgumentException("password must be supplied");
        }

        // Make sure no other hosts
        LOGGER.info("VNC only accepting connections from " + teacherHost);

        // The Windows executable is the default; on Mac it is replaced by the path to the binary
        // inside the app bundle.
        String[] specificCommands = { "lib\\vncserver.exe" };
        if (isMac()) {
            specificCommands = new String[] { "./lib/vncserver.app/Contents/MacOS/macvnc" };
        }
        // The teacher host is the only host allowed in, and key and pointer events are refused, so
        // the teacher can watch the screen but not control it.
        String[] commonArgs = new String[] {
            "-licensekey=" + vncServeLicenseKey,
            "-serverpassword=" + password,
            "-portnumber=" + port,
            "Hosts=+" + teacherHost,
            "DisableTrayIcon=2",
            "AcceptKeyEvents=0",
            "AcceptPointerEvents=0",
            "ConnNotifyTimeout=0"
        };

        String[] args = new String[specificCommands.length + commonArgs.length];
        System.arraycopy(specificCommands, 0, args, 0, specificCommands.length);
        System.arraycopy(commonArgs, 0, args, specificCommands.length, commonArgs.length);

        ProcessBuilder pb = new ProcessBuilder(args);
        setupEnv(pb);

        // The arguments, including the license key and the password, are only collected into this
        // buffer and are never written to the log.
        StringBuffer argsAsString = new StringBuffer("");
        for (String arg : args) {
            argsAsString.append(arg + " ,");
        }
        LOGGER.log(Level.INFO, "Starting vncserver process");

        process = pb.start();
        new LoggingReader("RealVncOut", process.getInputStream(), Level.INFO);
        new LoggingReader("RealVncErr", process.getErrorStream(), Level.SEVERE);

        return process;
    }

    /**
     * Puts COMSPEC into the child's environment. The value comes from the ComSpec variable, then
     * from the user.sys32Dir property, and finally from a fixed Windows path.
     */
    private static void setupEnv(ProcessBuilder pb) {
        Map<String, String> env = pb.environment();

        // 0. Windows does not seem to have an environment variable for
        //    the cmd.exe, let us infer from the System Directory, by getting
        //    it from an environment variable CSIDL using user.sys32Dir
        // 1. Did we get it from system ?
        String comSpec = System.getenv().get("ComSpec");
        if (comSpec == null) {
            // 2. Is the var "user.sys32Dir" suported ?
            String sys32Dir = System.getProperty("user.sys32Dir");
            if (sys32Dir != null) {
                comSpec = sys32Dir  + "\\cmd.exe";
                LOGGER.log(Level.INFO, "Cmd.exe path loaded from CSIDL : CSIDL_SYSTEM");
            }
            else {
                // 3. Harcode to WINDOWS\sys32dir
                comSpec = "C:\\WINDOWS\\system32\\cmd.exe";
                LOGGER.log(Level.INFO, "Cmd.exe path loaded hardcoded value");
            }
        }
        else {
            LOGGER.log(Level.INFO, "Cmd.exe path loaded from env var : ComSpec");
        }

        LOGGER.log(Level.INFO, "Cmd.exe path\t: " + comSpec);

        env.put("COMSPEC", comSpec);
    }


    /**
     * reads a process stream on its own thread and logs each line
     */
    private static class LoggingReader {
        private final Thread thread;
        private LoggingReader(final String name, final InputStream in, final Level level) {
            // Runs until the stream ends; the stream is not closed here because it belongs to the
            // process.
            thread = new Thread(new Runnable() {
                public void run() {
                    Logger logger = Logger.getLogger(name);
                    //do not close
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
                    try {
                        //ends when input closes
                        while (true) {
                            String line = bufferedReader.readLine();

                            if (line==null) {
                                break;
                            }

                            logger.log(level, line);
                        }
                    }
                    catch (Throwable t) {
                        // A read failure ends the thread with one log line instead of an uncaught
                        // exception.
                        logger.log(level, "stream terminated");
                    }
                }
            });
            thread.start();
        }
    }

    private static boolean isMac() {
        // The check is an exact comparison with "Mac OS X", so any other os.name value counts as
        // not Mac.
        return "Mac OS X".equals(System.getProperty("os.name"));
    }
}
