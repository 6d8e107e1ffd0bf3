package com.ti.et.phoenix.resource.web;

import com.ti.et.phoenix.app.CriticalErrorAPIs;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.resource.AbstractResourceLoaderHelper;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.logging.Level;

/**
 * Resource loader for the web build: fonts come either from the classpath (web player) or are
 * copied from the code base into the temp resource path before loading.
 */
public class WebResourceLoaderHelper extends AbstractResourceLoaderHelper
{
    /** The default font for fallback and development purposes */
    private Font defaultFont = new Font("sansserif", Font.BOLD, 14);

    /**
     * Constructor
     *
     * @param codeBase
     * @param resourcePath
     */
    public WebResourceLoaderHelper(String codeBase, String resourcePath)
    {
        super(codeBase, resourcePath);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.ti.et.phoenix.resource.AbstractResourceLoaderHelper#loadFont(java.lang.String)
     */
    @Override
    public Font loadFont(String filename)
    {
        LOG.log(Level.FINEST, "Loading font: {0}", filename);
        Font newFont = null;

        // The web player reads the font as a stream from its own resources; other builds need a
        // real file, so the font is first copied into the temp resource path.
        if (ProductConfig.isWebplayer())
        {
            InputStream is = getResourceAsStream("fonts/" + filename);

            if (is != null)
            {
                try
                {
                    newFont = Font.createFont(Font.TRUETYPE_FONT, is);
                }
                catch (FontFormatException e)
                {
                    LOG.severe("FontFormatException:" + e.getMessage());
                }
                catch (IOException e)
                {
                    LOG.severe("IOException:" + e.getMessage());
                }
            }

            // A font that is missing or fails to parse falls back to the bold 14pt sans serif
            // default, so this branch never yields null.
            if (newFont == null)
            {
                newFont = defaultFont;
            }

            LOG.log(Level.FINEST, "Loaded font for player: " + newFont.toString());
        }
        else
        {
            String fontPath = getCodeBase() + "fonts/";
            // The code base is URL text, so encoded spaces are turned back into real spaces; for
            // example "my%20dir/fonts/" becomes "my dir/fonts/".
            String srcPath = fontPath.replaceAll("%20", " ");
            fontPath = getTempResourcePath() + "fonts" + File.separatorChar;
            String dstPath = fontPath.replaceAll("%20", " ");

            // When the copy fails fileCopy returns "", and createFont on that path throws an
            // IOException, which is logged, leaving newFont null.
            File file = new File(fileCopy(srcPath, filename, dstPath, filename));

            try
            {
                newFont = Font.createFont(Font.TRUETYPE_FONT, file);
            }
            catch (FontFormatException e)
            {
                LOG.severe("FontFormatException:" + e.getMessage());
            }
            catch (IOException e)
            {
                LOG.severe("IOException:" + e.getMessage());
            }
        }

        // Only the copy branch can still be null here; the user is shown the missing files error
        // and null is returned to the caller.
        if (newFont == null)
        {
            CriticalErrorAPIs.displayMissingFilesError();
        }

        LOG.log(Level.FINEST, "Loaded default font success.");
        return newFont;
    }

    /**
     * Copies a source file to a destination path. Source should be a url path ("file:" or a remote url) and destination
     * should be a fully qualified path.
     *
     * @param srcFile
     *            the fully qualified path of the source file, including filename.
     * @param dstFile
     *            the fully qualified path of the destination file, including filename.
     * @return String the absolute path to the file that was copied too if the file was copied successfully, "" if failed.
     */
    @Override
    public String fileCopy(String srcFile, String dstFile)
    {
        LOG.log(Level.FINEST, "Attempting to download file: " + srcFile);

        // Null or empty arguments return "" without any file being created.
        if (srcFile == null || "".equals(srcFile) || dstFile == null || "".equals(dstFile))
        {
            LOG.warning("Given source and destination parameters can be neither null nor empty");

            return "";
        }

        InputStream is = null;
        BufferedOutputStream bos = null;

        // The destination must contain File.separator, or lastIndexOf returns -1 and substring
        // throws; parent folders are created before the stream is opened.
        File dstPathDir = new File(dstFile.substring(0, dstFile.lastIndexOf(File.separator)));

        if (!dstPathDir.exists())
        {
            dstPathDir.mkdirs();
        }

        try
        {
            if (srcFile.startsWith("file:"))
            {
                String dst;
                try
                {
                    dst = URLDecoder.decode(srcFile.replaceAll("^(file:)(//)*(/?(\\p{Alpha}{1}:/|/))?", "$4"), "UTF-8");
                }
                catch (UnsupportedEncodingException uee)
                {
                    LOG.log(Level.SEVERE, "Local file path bad encoded" + srcFile, uee);

                    return "";
                }
                is = new FileInputStream(new File(dst));
            }
            else
            {
                URL url = new URL(srcFile);
                URLConnection urlConn = url.openConnection();
                is = urlConn.getInputStream();
            }

            bos = new BufferedOutputStream(new FileOutputStream(dstFile), 1024);

            byte[] data = new byte[1024];
            int x = 0;

            // read returns -1 only at end of stream, so a zero-length read never ends the loop
            // early.
            while ((x = is.read(data, 0, 1024)) >= 0)
            {
                bos.write(data, 0, x);
            }
        }
        catch (FileNotFoundException e)
        {
            LOG.log(Level.WARNING, "filecopy exception... src: " + srcFile + ", dst: " + dstFile + "\n" + e.getMessage());

            return "";
        }
        catch (IOException e)
        {
            LOG.log(Level.SEVERE, "filecopy exception... src: " + srcFile + ", dst: " + dstFile, e);
            return "";
        }
        finally
        {
            // The nested finally closes the output stream even when closing the input throws, so
            // the destination file handle is always released.
            try
            {
                if (is != null)
                {
                    is.close();
                }
            }
            catch (IOException e)
            {
                LOG.log(Level.SEVERE, "filecopy exception..." + srcFile + ", dst: " + dstFile, e);
            }
            finally
            {
                if (bos != null)
                {
                    try
                    {
                        bos.close();
                    }
                    catch (IOException e)
                    {
                        LOG.log(Level.SEVERE, "filecopy exception..." + srcFile + ", dst: " + dstFile, e);
                    }
                }
            }
        }

        LOG.info("Downloaded file: " + dstFile);
        return dstFile;
    }

    /**
     * Copies a source file to a destination path. Source should be a url path, destination a local path.
     *
     * @param srcPath
     *            the (url format) path of the source file.
     * @param srcFile
     *            the filename to copy.
     * @param dstPath
     *            the path of the destination file.
     * @param dstFile
     *            the filename of destination file
     * @return String the absolute path to the file that was copied too if the file was copied successfully, "" if failed.
     */
    @Override
    public String fileCopy(String srcPath, String srcFile, String dstPath, String dstFile)
    {
        LOG.info("Attempting to download file: " + srcPath + srcFile);

        if (srcPath == null || "".equals(srcPath) || srcFile == null || "".equals(srcFile) || dstPath == null
                || "".equals(dstPath) || dstFile == null || "".equals(dstFile))
        {
            LOG.warning("Given source and destination parameters can be neither null nor empty");

            return "";
        }

        // The source is joined with "/" because it is a URL, while the destination uses the
        // platform separator, which the two-argument fileCopy needs to find the parent folder.
        String fullSrcPath = formatPath(srcPath, "/", true) + formatPath(srcFile, "/", false);
        String fullDstPath = formatPath(dstPath, File.separator, true) + formatPath(dstFile, File.separator, false);

        return fileCopy(fullSrcPath, fullDstPath);
    }

    /**
     * Copies source resource file from web to local temp resource path.
     *
     * @param srcFile
     *            the source file relative to the resource path, including filename.
     * @param dstFile
     *            the name of destination file.
     * @return String the absolute path to the file that was copied if the file was copied successfully, "" if failed.
     */
    @Override
    public String fileCopyResToTemp(String srcFile, String dstFile)
    {
        String fileName = fileCopy(getResourcePath(), srcFile, getTempResourcePath(), dstFile);
        // A failed copy returns "", and new File("") does not exist, so the failure is logged and
        // "" is still returned.
        if (!new File(fileName).exists())
        {
            LOG.severe("Could not copy resources to:" + getTempResourcePath() + dstFile);
        }
        return fileName;
    }

    @Override
    public String fileCopyCodebaseToTemp(String srcFile, String dstFile)
    {
        return fileCopy(getCodeBase(), srcFile, getTempResourcePath(), dstFile);
    }
}
