/*
 * Carries out the platform services by checking the os.name system property on each call. On Mac
 * it looks folders up through com.apple.eio.FileManager and falls back to paths under the home
 * folder, and it moves files to the user trash itself. On Windows it uses system properties, the
 * Swing file system view and JNA's Shell32 for the recycle bin. Other systems use
 * java.awt.Desktop, xdg-open or a plain delete. The application folders are built by appending
 * names from the resource bundle to these base folders, created on demand, and returned as strings
 * ending in a separator.
 */
package com.ti.eps.pxconnect.util;

import com.apple.eio.FileManager;
import com.sun.jna.WString;
import com.sun.jna.platform.win32.Shell32;
import com.sun.jna.platform.win32.ShellAPI;
import com.ti.eps.util.FileCopy;
import com.ti.eps.util.FileUtility;

import java.awt.Desktop;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.filechooser.FileSystemView;

public class PlatformManagementHelper implements IPlatformManagementHelper
{
    /**
     * Mac folder-type codes, each a four-character code packed into an int by getIntFromMacOsType
     * when the class loads.
     */
    private final static int ksMacFolderCodeUserPreferences = getIntFromMacOsType("pref");
    private final static int ksMacFolderCodeDocuments = getIntFromMacOsType("docs");
    private final static int ksMacFolderCodeApplicationSupport = getIntFromMacOsType("asup");
    /**
     * The domain passed to every three-argument FileManager.findFolder lookup.
     */
    private final static short ksMacDomainUser = -32763;
    private final static String ksHomeFolderPath = System.getProperty("user.home");
    private final static int ksMacFolderCodeUserTrash = getIntFromMacOsType("trsh");
    private final static String TI_STR = "Texas Instruments";
    protected final static Logger logger = Logger.getLogger("PlatformManagementHelper");


    /**
     * An unset os.name throws NullPointerException inside the try, which is swallowed, so the
     * answer is then false.
     */
    @Override
    public boolean isMac()
    {
        String os = null;
        boolean isMac = false;

        try
        {
            os = System.getProperty("os.name");
            if (os.startsWith("Mac OS"))
            {
                isMac = true;
            }
        }
        catch(Exception e)
        {
        }

        return isMac;
    }

    private boolean isWindows()
    {
        // The empty default keeps startsWith safe when os.name is unset.
        return System.getProperty("os.name", "").startsWith("Windows");
    }

    @Override
    public boolean isIntel()
    {
        // As in isMac, an unset os.arch ends in the swallowed exception and a false result.
        String arch = null;
        boolean isIntel = false;

        try
        {
            arch = System.getProperty("os.arch");
            // Any os.arch containing "x86" counts, so "x86_64" and "x86" both return true, as does
            // "amd64", the name 64-bit JVMs on Windows and Linux give.
            if (arch.contains("i386") || (arch.contains("x86")) || arch.contains("amd64"))
            {
                isIntel = true;
            }
        }
        catch(Exception e)
        {
        }

        return isIntel;
    }


    /**
     * On Mac, the boolean argument to findFolder asks for the folder to be created. Elsewhere the
     * "user.appdata.path" property wins when set; otherwise the path is the home folder plus
     * "\Application Data".
     */
    public String getPreferencesFolder()
    {
        String prefsFolder = null;

        if (isMac())
        {
            try
            {
                prefsFolder = FileManager.findFolder(ksMacDomainUser, ksMacFolderCodeUserPreferences, true);
            }
            catch (FileNotFoundException e)
            {
                // best-guess estimate
                e.printStackTrace();
                prefsFolder = ksHomeFolderPath + "/Library/Preferences";
            }
        }
        else
        {
            prefsFolder = System.getProperty("user.appdata.path");
            if (null == prefsFolder)
            {
                prefsFolder = ksHomeFolderPath + "\\Application Data";
            }
        }

        return prefsFolder;
    }

    @Override
    public File getTempFolder()
    {
        File temp = null;
        try
        {
            String tempPath;
            if (isMac())
            {
                tempPath = System.getProperty("java.io.tmpdir");
            }
            else
            {
                tempPath = System.getProperty("java.io.tmpdir");
            }

            // The tmpdir value may or may not end with a separator, so one is added only when
            // missing. Both "/tmp/" and "/tmp" give "/tmp/" + TI_STR + "/" + the resource name +
            // "/".
            if (tempPath.lastIndexOf((File.separatorChar)) == (tempPath.length() - 1))
            {
                tempPath += TI_STR + File.separatorChar +
                        ResourceManagement.getRes().getString("Prompt.StartDirPreference") + File.separatorChar;
            }
            else
            {
                tempPath += File.separatorChar + TI_STR + File.separatorChar +
                        ResourceManagement.getRes().getString("Prompt.StartDirPreference") + File.separatorChar;
            }
            temp = new File(tempPath);
            // The mkdirs result is ignored; exists decides, so the result is null when the folder
            // cannot be made or when any step throws, such as a missing resource key.
            temp.mkdirs();
            if (temp.exists())
            {
                return temp;
            }
        }
        catch (Exception exp)
        {
            temp = null;
        }

        return null;
    }

    @Override
    public String getApplicationPreferencesFolder()
    {
        // The path is preferences folder / TI_STR / resource name / and is returned even if mkdirs
        // fails.
        String pref_folder = getPreferencesFolder() + File.separatorChar
                + TI_STR + File.separatorChar
                + ResourceManagement.getRes().getString("Prompt.StartDirPreference") + File.separatorChar;

        File f = new File(pref_folder);

        if (!f.exists())
        {
            f.mkdirs();
        }
        return pref_folder;
    }

    @Override
    public String getDocumentsFolder()
    {

        String docFolder = "";

        if (isMac())
        {
            try
            {
                docFolder = FileManager.findFolder(ksMacDomainUser, ksMacFolderCodeDocuments, true);
            }
            catch (FileNotFoundException e)
            {
                // best-guess estimate
                e.printStackTrace();
                docFolder = ksHomeFolderPath + "/Documents";
            }
        }
        else
        {
            // Outside Mac the Swing file chooser's default directory serves as the documents
            // folder.
            File myDocuments = FileSystemView.getFileSystemView().getDefaultDirectory();
            docFolder = myDocuments.getAbsolutePath();
        }

        return docFolder;
    }

    /**
     * Creates the folder and any missing parents; a failure is ignored, so callers return the path
     * either way.
     */
    private void getDir(String folder)
    {
        File f = new File(folder);
        if (!f.exists())
        {
            f.mkdirs();
        }
    }

    public String getApplicationLogsFolder()
    {
        // The path is documents folder / StartDir name / Logs /.
        String folder = getDocumentsFolder() + File.separatorChar
                + ResourceManagement.getRes().getString("Prompt.StartDir") + File.separatorChar
                + "Logs" + File.separatorChar;
        getDir(folder);

        return folder;
    }

    @Override
    public String getApplicationDocumentsFolder()
    {
        String folder = getDocumentsFolder() + File.separatorChar
                + ResourceManagement.getRes().getString("Prompt.StartDir") + File.separatorChar;
        getDir(folder);

        return folder;
    }

    @Override
    public String getApplicationDocumentsBackupFolder()
    {
        // getApplicationDocumentsFolder already ends with a separator, so the string holds two in
        // a row; new File collapses them when the folder is created, but the returned string keeps
        // both.
        String folder = getApplicationDocumentsFolder() + File.separatorChar
                + ResourceManagement.getRes().getString("Prompt.StartBackupsDir") + File.separatorChar;
        getDir(folder);

        return folder;
    }

    @Override
    public String getApplicationDocumentsRestoreFolder()
    {
        String folder = getApplicationDocumentsFolder() + File.separatorChar
                + ResourceManagement.getRes().getString("Prompt.StartRestoreDir") + File.separatorChar;
        getDir(folder);

        return folder;
    }

    @Override
    public String getApplicationDocumentsScreenCapturesFolder()
    {
        String folder = getApplicationDocumentsFolder() + File.separatorChar
                + ResourceManagement.getRes().getString("Prompt.StartScreenCaptureDir") + File.separatorChar;
        getDir(folder);

        return folder;
    }

    @Override
    public String getApplicationDocumentsDownloadsFolder()
    {
        // No separator is added before the name, since the documents folder string already ends
        // with one.
        String folder = getApplicationDocumentsFolder()
                + ResourceManagement.getRes().getString("Prompt.DownloadsDir") + File.separatorChar;
        getDir(folder);

        return folder;
    }

    @Override
    public String getAppSupportFolder()
    {
        String appSupportFolder = "";

        if(isMac())
        {
            try
            {
                // The Mac lookup asks for the folder to be created; when it fails, the usual path
                // under the home folder is used.
                appSupportFolder = FileManager.findFolder(ksMacDomainUser, ksMacFolderCodeApplicationSupport, true);
            }
            catch (FileNotFoundException e)
            {
                // best-guess estimate
                e.printStackTrace();
                appSupportFolder = ksHomeFolderPath + "/Library/Application Support";
            }

        }
        else
        {
            // on Windows the preferences folder doubles as the application support folder
            appSupportFolder = getPreferencesFolder();
        }

        return appSupportFolder;
    }

    /**
     * The path is support folder / StartDir name /, created if missing and returned even if
     * creation fails.
     */
    public String getApplicationSupportFolder()
    {
        String folder = getAppSupportFolder() + File.separatorChar
                + ResourceManagement.getRes().getString("Prompt.StartDir") + File.separatorChar;

        File f = new File(folder);
        if (!f.exists())
        {
            f.mkdirs();
        }
        return folder;
    }

    /**
     * Packs four characters into an int with the first one in the highest byte. For example,
     * "abcd" gives 0x61626364. A null string or one whose length is not four gives 0.
     */
    public static int getIntFromMacOsType(String typeStr)
    {
        if (typeStr != null && typeStr.length() == 4)
        {
            int type = 0;
            int t;
            byte[] bytes = typeStr.getBytes();

            for(int i = 0; i < 4; i++)
            {
                t = bytes[i];
                // Masking stops a byte of 0x80 or above from being sign-extended into the higher
                // bits of the int.
                t &= 0xff;
                t <<= (3 - i)*8;
                type |= t;
            }

            return type;
        }
        else
        {
            return 0;
        }
    }

    @Override
    public void open(File file) throws IOException
    {
        if (isWindows())
        {
            // Windows hands the quoted path to rundll32's FileProtocolHandler, which opens the
            // file with its associated program.
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler \"" + file.getPath() + "\"");
        }
        else if (isMac())
        {
            // toURI percent-encodes spaces, so the command still gives "open" one argument.
            Runtime.getRuntime().exec("open " + file.toURI().toString());
        }
        else if (!openOnDesktop(file))
        {
            // Reached only when Desktop cannot open the file; the path goes as its own array
            // element, so spaces need no quoting.
            Runtime.getRuntime().exec(new String[] { "xdg-open", file.getPath() });
        }

    }

    /**
     * Opens the file through java.awt.Desktop, as Help does.
     *
     * @return false when the desktop cannot open it
     */
    private boolean openOnDesktop(File file)
    {
        try
        {
            Desktop.getDesktop().open(file);
            return true;
        }
        catch (Exception e)
        {
            // Any failure, such as an unsupported action, no associated program or an IOException,
            // is logged at FINE and reported as false so that open can fall back.
            logger.log(Level.FINE, "The desktop could not open " + file, e);
            return false;
        }
    }

    /**
     * A null file, or any failure below, leaves the result false. On Windows the Shell API
     * decides, on Mac the file is renamed or copied into the user trash, elsewhere Desktop's
     * moveToTrash is used if supported, and a plain delete is the last resort.
     */
    @Override
    public boolean send2RecycleBin(File file)
    {
        boolean wasSuccessful = false;

        if(null != file)
        {
            if (isWindows())
            {
                try
                {
                    ShellAPI.SHFILEOPSTRUCT shfileopstruct = new ShellAPI.SHFILEOPSTRUCT();
                    shfileopstruct.hwnd = null;
                    shfileopstruct.wFunc = 3;
                    // encodePaths builds the path list in the form the Shell API expects from a
                    // single path.
                    shfileopstruct.pFrom = shfileopstruct.encodePaths(new String[]{file.getAbsolutePath()});
                    short flags = 0;
                    flags = 4188;
                    shfileopstruct.fFlags = flags;
                    int result = Shell32.INSTANCE.SHFileOperation(shfileopstruct);
                    logger.log(Level.INFO,"Shell32.INSTANCE.SHFileOperation(shfileopstruct Result for "+file.getAbsolutePath()+" was "+result);
                    // Only a zero result from SHFileOperation counts as success.
                    wasSuccessful = result == 0;
                }
                catch(Exception ex)
                {
                    logger.log(Level.SEVERE,"Exception while calling Shell32.INSTANCE.SHFileOperation(shfileopstruct) : "+ex.getMessage());
                }
                catch(Error err)
                {
                    logger.log(Level.SEVERE,"Error while calling Shell32.INSTANCE.SHFileOperation(shfileopstruct) : "+err.getMessage());
                }
            }
            else if (isMac())
            {
                try
                {
                    String trashFolderPath = "";
                    trashFolderPath = FileManager.findFolder(ksMacFolderCodeUserTrash);
                    File trashFolder = new File(trashFolderPath);
                    File newFile = new File(trashFolder, file.getName());

                    // A name already taken in the trash gets the current time added before the
                    // extension. For example, "report.txt" at 14:05:09 becomes "report
                    // 14-05-09.txt", and a file without an extension just gets the time appended.
                    if(newFile.exists())
                    {
                        Date now = new Date();
                        String nameNoExt = newFile.getName();
                        String ext = FileUtility.getExtension(newFile);

                        if(null != ext)
                        {
                            ext = "." + ext;
                            nameNoExt = newFile.getName().substring(0,newFile.getName().lastIndexOf(ext));
                        }// if
                        else
                        {
                            ext = "";
                        }// else
                        String newName = nameNoExt+" "+new SimpleDateFormat("HH-mm-ss").format(now)+ext;
                        newFile = new File(trashFolder, newName);
                    }// if

                    // renameTo can fail, for example across file systems, in which case the file
                    // is copied and then deleted instead.
                    wasSuccessful = file.renameTo(newFile);
                    if(!wasSuccessful)
                    {
                        wasSuccessful = moveFileToThrash(file,newFile);
                    }
                }// try
                catch (FileNotFoundException e)
                {
                    logger.log(Level.SEVERE,"Unable to Find trashFolder");
                }
            }// else if
            else if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.MOVE_TO_TRASH))
            {
                // The support checks above make sure this runs only where the desktop offers a
                // trash action.
                wasSuccessful = Desktop.getDesktop().moveToTrash(file);
            }
            else
            {
                // no trash to be had: the file goes as hardDelete removes it
                wasSuccessful = file.delete();
            }
        }// if
        logger.log(Level.FINE,"send2RecycleBin( "+file+" ) returned "+wasSuccessful);
        return wasSuccessful;
    }

    /**
     * Copies the file, then treats equal lengths as proof of a good copy before deleting the
     * original. On a length mismatch or an IOException it returns false and keeps the original; a
     * partial copy left by a mismatch stays in the trash.
     */
    private boolean moveFileToThrash(File original, File thrashed)
    {
        try
        {
            FileCopy.copy(original, thrashed);
            if(original.length() != thrashed.length())
            {
                return false;// did not move file successfully
            }// if
            return original.delete();
        }
        catch(IOException ioe)
        {
            return false;// did not move file successfully
        }
    }

}
