package com.ti.et.phoenix.publisher.model;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.MainFrame;
import com.ti.et.phoenix.utils.MessageUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * The Class ZipPublisherHandler.
 */
public class ZipPublisherHandler {

    /** The LOG. */
    private static final Logger LOG = Logger.getLogger("PublishViewComponent");

    // The Buffer size.
    /** The Constant STREAM_BUFFER_SIZE. */
    private static final int STREAM_BUFFER_SIZE = 65536;

    /**
     * Zip entity.
     * 
     * @param entityName
     *            the entity name
     * @param zipOut
     *            the zip output stream
     * @param deepLevel
     *            the deep level
     */
    private static void zipEntity(String entityName, ZipOutputStream zipOut, int deepLevel,
            final PublishViewProgressDialog progrBar, HashMap<String, String> visibleresourceMap) {
        // The files and directories inside the folders
        File entityToZip = null;
        // The buffer to read zip file data
        byte[] buffer = new byte[1024];
        int bytesRead = 0;

        FileInputStream entityFileInputStream = null;

        try {
            entityToZip = new File(entityName);

            // Directories
            if (entityToZip.isDirectory()) {
                progrBar.progressUpdate();
                String[] filesInside = entityToZip.list();
                // The root call passes 0, so its direct children get 1 and deeper entries get 2 or
                // more.
                deepLevel++;
                for (int i = 0; i < filesInside.length; i++) {
                    /* The following if statement is for checking if the .tnsp folders are open only the resources
                    which can be viewed according to the manifest.
                     */
                    if (entityToZip.getName().equalsIgnoreCase("tnsp_resource")) {
                        // Inside a folder named tnsp_resource, only file names that are keys of
                        // visibleresourceMap are stored. Everything else is skipped.
                        if (visibleresourceMap.containsKey(filesInside[i])) {
                            zipEntity(entityToZip.getAbsolutePath() + "//" + filesInside[i], zipOut, deepLevel, progrBar, visibleresourceMap);
                        }
                    } else {
                        zipEntity(entityToZip.getAbsolutePath() + "//" + filesInside[i], zipOut, deepLevel, progrBar, visibleresourceMap);
                    }
                }
                // Files
            } else {
                progrBar.progressUpdate();
                entityToZip = new File(entityName);
                entityFileInputStream = new FileInputStream(entityToZip);
                String fn = null;
                // Entry names keep at most one parent folder. With root/a.txt the name is "a.txt",
                // and with root/sub/deep/b.txt it is "deep//b.txt".
                if (deepLevel > 1) {
                    fn = entityToZip.getParentFile().getName() + "//" + entityToZip.getName();
                } else {
                    fn = entityToZip.getName();
                }

                File infoFile = new File(entityName);

                // Adds the entity
                ZipEntry entry = new ZipEntry(fn);

                // Handle 'STORED' compression
                entry.setMethod(ZipEntry.STORED);

                // Store the entity size in the "entry"
                entry.setCompressedSize(infoFile.length());
                entry.setSize(infoFile.length());

                // Get crc value to "entry"
                long crc = getCrcValue(infoFile);
                entry.setCrc(crc);

                zipOut.putNextEntry(entry);

                // Writes each file to the zipfile.
                while ((bytesRead = entityFileInputStream.read(buffer)) > 0) {
                    zipOut.write(buffer, 0, bytesRead);
                }
                entityFileInputStream.close();
            }
        } catch (Exception e) {
            // A file that cannot be read is left out and zipping goes on with the rest; the failure
            // is kept as the dialog's status, so that TI_ZipFile reports the archive as incomplete.
            LOG.severe(e.getMessage());
            progrBar.setProcessStatus(6);
        }
    }

    /**
     * Gets the crc value.
     * 
     * @param file
     *            the file
     * 
     * @return the crc value
     */
    public static long getCrcValue(File file) {
        long result = 0;
        try {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
            byte[] buffer = new byte[1024];
            int bytesRead = 0;
            CRC32 crc = new CRC32();

            // A new CRC32 already starts at zero. The reset does not change the result.
            crc.reset();

            while ((bytesRead = bufferedInputStream.read(buffer)) > 0) {
                crc.update(buffer, 0, bytesRead);
            }

            bufferedInputStream.close();

            result = crc.getValue();
        } catch (Exception e) {
            // On error 0 is returned, which then becomes the CRC of the entry.
            LOG.severe(e.getMessage());
        }
        return result;
    }

    /**
     * Unzip entity.
     * 
     * @param whereToExtract
     *            the where to extract
     * @param entry
     *            the entry
     * @param zipIn
     *            the zip in
     */
    private static void unzipEntity(String whereToExtract, ZipEntry entry, ZipInputStream zipIn,
            PublishViewProgressDialog progrBar) throws IOException {
        File entityToUnzip = null;
        // The buffer to read zip file data
        byte[] buffer = new byte[1024];
        int bytesRead = 0;
        FileOutputStream entityFileOutputStream = null;
        try {
            // Refuse entries that would be written outside the target folder
            File target = new File(whereToExtract, entry.getName());
            // The canonical target must lie strictly below the extraction folder. An entry name
            // such as "../x" fails this check, and so does a name that resolves to the folder
            // itself.
            if (!target.getCanonicalPath().startsWith(new File(whereToExtract).getCanonicalPath() + File.separator)) {
                throw new IOException("Entry outside of the target folder: " + entry.getName());
            }
            if (entry.isDirectory()) {
                progrBar.progressUpdate();
                entityToUnzip = new File(whereToExtract + File.separator + entry.getName());
                entityToUnzip.mkdir();

            } else {
                progrBar.progressUpdate();
                String absolutePath = whereToExtract + File.separator + entry.getName();
                int fileNameIndex = absolutePath.lastIndexOf(File.separator);
                String filepath = absolutePath.substring(0, fileNameIndex);
                File folderFile = new File(filepath);
                if (!folderFile.exists()) {
                    // Only the last missing folder level is created, not a whole chain.
                    folderFile.mkdir();

                }
                File fileToCreate = new File(whereToExtract + File.separator + entry.getName());
                // Opened in overwrite mode, so an existing file of the same name is replaced
                // by the new data.
                entityFileOutputStream = new FileOutputStream(fileToCreate);

                // A cancel stops the copy partway, and the partly written file stays on disk.
                while (((bytesRead = zipIn.read(buffer)) > 0) && (!progrBar.isCancelled())) {
                    entityFileOutputStream.write(buffer, 0, bytesRead);

                }
                // -------------------------------------------------------------------
                // THE FILE SIZE OF THE UNCOMPRESSED ENTRY (bytesRead) CAN BE OBTAINED
                // BY: entry.getSize() or entry.getCompressedSize()
                // -------------------------------------------------------------------
                entityFileOutputStream.flush();
                entityFileOutputStream.close();
            }
            // Each following entry is handled by a recursive call, so the stack depth grows with
            // the number of entries. Once cancelled, no further entries are read.
            if (!progrBar.isCancelled()) {
                entry = zipIn.getNextEntry();
                if (entry != null) {
                    unzipEntity(whereToExtract, entry, zipIn, progrBar);
                }
            }
        } catch (Exception e) {
            // The exception ends the recursion, so the entries after the failing one are not
            // extracted. It is passed on, and the caller reports the extraction as failed.
            LOG.severe("Error when trying to unzip an entity.");
            throw e;
        }
    }

    /**
     * Compress folder/file.
     * 
     * @param fileOrFolderToZip
     *            the file or folder to zip
     * @param fileToCreate
     *            path
     * @param visibleresourceMap
     *            the resources allowed to be stored
     */
    public static boolean TI_ZipFile(final String fileOrFolderToZip, String fileToCreate, final HashMap<String,String> visibleresourceMap) {
        boolean result=true;
        String progress_str = MessageUtils.lookupMessage("publishView.progressBar.progress.text");
        String saving_str = MessageUtils.lookupMessage("publishView.progressBar.saving.text");
        
        try {
            final OutputStream realOut = new FileOutputStream(fileToCreate);
            BufferedOutputStream buffOut = new BufferedOutputStream(realOut, STREAM_BUFFER_SIZE);
            // Stream order matters: the zip writer sits on the header writer, which rewrites the
            // first four bytes before they reach the buffered file stream.
            TIZipOutputStream tiZipOut = new TIZipOutputStream(buffOut);
            
            final ZipOutputStream zipOutpost = new ZipOutputStream(tiZipOut);            
                     
            Application mainApp = Application.getINSTANCE();
            MainFrame mainFrame = null;
            if (mainApp !=null){
                mainFrame = mainApp.getDocumentApp().getMainFrame();
            }
            final PublishViewProgressDialog progressDialog = new PublishViewProgressDialog(mainFrame, progress_str,
                    saving_str, visibleresourceMap.size(), false);

            Runnable runner = new Runnable() {
                public void run() {
                    try {
                        zipEntity(fileOrFolderToZip, zipOutpost, 0, progressDialog, visibleresourceMap);
                        
                        // Complete the ZIP file close files
                        zipOutpost.close();
                        realOut.close();
                        progressDialog.finishProgress();
                    } catch (Exception e) {
                        LOG.severe("Error in the zip process.");
                        progressDialog.setProcessStatus(6);
                        progressDialog.finishProgress();
                    }
                }
            };
            Thread t = new Thread(runner);
            t.start();
            
            progressDialog.setVisible(true);

            // ! A dialog is on screen.
            // Wait here until task finishes
            while (!progressDialog.isDone() && (!progressDialog.isCancelled()))
                ;
            // The dialog can be done before the last entries are written, so the zip thread is
            // awaited before its status is read.
            t.join();

            // A cancel, a file left out or a failed write yields false.
            if (progressDialog.isCancelled() || progressDialog.getProcessStatus() != 0) {
                result =false;
            }
        } catch (Exception e) {
            LOG.severe("Error in the final process of zip a file.");
            result =false;
        }
        return result;
    }

    public static int TI_UnzipFile(String fileToUnZip, String folderWhereToUnzip,
            PublishViewProgressDialog progressDialog) {
        int result = 0;
        String opening_str = MessageUtils.lookupMessage("publishView.progressBar.opening.text");
        try {
            InputStream realIn = new FileInputStream(fileToUnZip);
            BufferedInputStream buffIn = new BufferedInputStream(realIn, STREAM_BUFFER_SIZE);
            TIZipInputStream tiZipIn = new TIZipInputStream(buffIn);
            // check if version is correct
            if (tiZipIn.checkTnspMajorVersion()==-1){
                result=2;
            }else{
                if (tiZipIn.checkTnspMinorVersion()==-1){
                    result=5;
                }else{
                    try{

                        // The whole file is read an extra time just to count entries, and that
                        // count is added to the iterations the dialog already has.
                        int numberOfEntities = TI_getNumberOfEntries(fileToUnZip);

                        progressDialog.setNumberOfIterations(progressDialog.getNumberOfIterations() + numberOfEntities);

                        progressDialog.setMessageInsideBar(opening_str);

                        final ZipInputStream zipIn = new ZipInputStream(tiZipIn);

                        unzipEntity(folderWhereToUnzip, zipIn.getNextEntry(), zipIn, progressDialog);
                        // Complete the ZIP file
                        zipIn.close();
                        realIn.close();
                    } catch (Exception e) {
                        LOG.severe("Error in the unzip process.");
                        result=6;// format error
                    }
                    if (progressDialog.isCancelled()) {
                        result=7;// cancelled
                    }
                }
            }
        } catch (Exception e) {
            LOG.severe("Error in the final process of unzip a file.");
            result=6;// format error
        }
        return result;
    }

    /**
     * Checks whether the file starts with the TI publish header.
     * 
     * @param zipFile
     *            the file to check
     */
    public static boolean isTIPUBHeaderFile(String zipFile) {
        TIZipInputStream tiZipIn = null;
        InputStream realIn =null;
        boolean result = false;
        try {
            realIn = new FileInputStream(zipFile);
            tiZipIn = new TIZipInputStream(realIn);

        } catch (Exception e) {
            LOG.severe("Error when is checking if is TI publish doc header.");
        }
        // Only the tag is compared here. The version bytes are not checked.
        if (tiZipIn != null && tiZipIn.TIZipIsAValidHeader()) {
            result = true;
        }

        try {
            if (realIn != null) {
                realIn.close();
            }
            if (tiZipIn != null) {
                // The close that frees the file is the one on realIn above.
                tiZipIn.close();
            }
        } catch (IOException e) {
            LOG.severe("Error when in or out stream is closing at TI publish doc header.");
        }
        return result;
    }

    /**
     * Counts the entries of a TI publish file.
     * 
     * @param fileToUnZip
     *            file to inspect
     * 
     * @return the number of entries, or -1 if the header is not valid
     */
    public static int TI_getNumberOfEntries(String fileToUnZip) {
        int numberOfEntries = -1;
        InputStream realIn;
        try {
            realIn = new FileInputStream(fileToUnZip);
            BufferedInputStream buffIn = new BufferedInputStream(realIn, STREAM_BUFFER_SIZE);
            TIZipInputStream tiZipIn = new TIZipInputStream(buffIn);
            // With a bad tag the result stays -1 and the entries are not counted.
            if (tiZipIn.TIZipIsAValidHeader()) {
                numberOfEntries = getNumberOfEntries(tiZipIn);
            }
            realIn.close();
            buffIn.close();
            tiZipIn.close();
        } catch (Exception e) {
            LOG.severe("Error when trying to unzip an entity.");
        }
        return numberOfEntries;
    }
    
    /**
     * Gets the number of entries.
     * 
     * @param tiZipIn
     *            the ti zip input stream
     * 
     * @return the number of entries
     */
    private static int getNumberOfEntries(TIZipInputStream tiZipIn) {
        // Starts at 1, so the result is the entry count plus one. An empty zip gives 1.
        int numberOfEntries = 1;
        try {
            ZipInputStream zipIn = new ZipInputStream(tiZipIn);
            while (zipIn.getNextEntry() != null) {
                numberOfEntries++;
            }
            zipIn.close();
        } catch (Exception e) {
            LOG.log(Level.SEVERE, "Error when trying to unzip an entity.", e);
        }
        return numberOfEntries;
    }
}
