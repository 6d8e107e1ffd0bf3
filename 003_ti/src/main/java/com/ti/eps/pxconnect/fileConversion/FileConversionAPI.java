package com.ti.eps.pxconnect.fileConversion;

import com.ti.eps.fileConverter.FileConverter;
import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXFile;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;
import com.ti.eps.pxconnect.util.PlatformManagement;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FileConversionAPI implements IFileConversionAPI
{
    /**
     * Lazily created on the first getInstance call; later calls return this same object and ignore
     * whatever path they pass.
     */
    private static IFileConversionAPI instance=null;

    private static Logger log = Logger.getLogger(FileConversionAPI.class.getName());

    private boolean isNativeLoaded=false;

    /**
     * The converters path only matters on the first call, because it is used just once to build
     * the single instance. There is no locking, so two threads making the first call together can
     * each construct one.
     */
    public static IFileConversionAPI getInstance(File   alternateConvertersPath  )
    {
         if( null == instance )
         {
             instance = new FileConversionAPI (alternateConvertersPath);
         }
        return instance;
    }

    /**
     * Initializes the File Converter Module
     */

    private FileConversionAPI(File   alternateConvertersPath )
    {
        // The native library is initialized exactly once, here. If it throws an Exception or an
        // Error, such as a failed native link, the object is still built and simply reports itself
        // unavailable, so callers never see the failure.
        String convertersPath;
        try
        {
            log.log(Level.INFO, "Initializing File Conversion API ");

            if( alternateConvertersPath != null )
            {

                convertersPath=alternateConvertersPath.getAbsolutePath();
            }
            else
            {
                // With no path given, macOS looks in the working directory and other platforms
                // look in a relative lib\fileconverter folder, so both depend on the process's
                // current directory.
                convertersPath
                = (PlatformManagement.isMac())?".":".\\lib\\fileconverter";
            }
            // Only a result of 0 counts as loaded; any other code leaves isNativeLoaded false and
            // is only logged.
            int result = FileConverter.CATInitialize(convertersPath);

            if (result==0)
            {
                this.isNativeLoaded=true;
            }

            log.log(Level.INFO, "Initializing File Conversion API for path:[ " + convertersPath + " ] retured " + result );
        }
        catch (Exception e)
        {
            this.isNativeLoaded=false;

            log.log(Level.SEVERE, "Exception while Initializing File Conversion API: " + e.getMessage());
        }
        catch (Error e)
        {
            this.isNativeLoaded=false;

            log.log(Level.SEVERE, "Error while Initializing File Conversion API: " + e.getMessage());
        }

    }

    /**
     * Checks if the Native Libraries were loaded properly
     * or will give Exceptions or not ? :-)
     */
    public boolean isFileConversionAPIAvailable( )
    {
        // False here makes every converter query return false without calling the native library.
        return this.isNativeLoaded;
    }

    /**
     * Decides whether a given <srcFile> OldFile can be converted or copied to <destFile> NewFile.
     * Both <srcFile> and <destFile> are assumed to physicallly exist.
     * @param srcFile OldFile
     * @param destFile NewFile
     * @return true if possible to convert/copy, false if not
     */
    public boolean isConversionAllowed(IPXFile srcFile, IPXFile destFile)
    {
        //
        // Check if one of the files is a PXHostFile and the other is a PXFile
        // (i.e. oposed ends of a paste operation, no unknown file). If not the case, it
        // means the files are of the same class and therefore no conversion/copying is
        // allowed..
        //
        final boolean result = srcFile instanceof PXHostFile && destFile instanceof PXFile;
        // Only a host file pasted onto a device file is allowed; the reverse direction and
        // same-class pairs are refused.
        return result;
    }

    /**
     * Answers the question: Can I convert something from PC to FN?
     * e.g. isConverterAvailableToSupportedFormat( ".wav" ) == true
     * @param nativeFileExtension The file extension of the native file e.g. ".wav"
     * @return true if there is a Converter (XFile) that converts "FROM" nativeFileExtension "TO" tns
     */
    public boolean isConverterAvailableToSupportedFormat(String nativeFileExtension )
    {
        // Flag 0 asks the native library about conversion from the native extension into the
        // supported format.
        return isConverterAvailable(nativeFileExtension, 0);
    }

    /**
     * Answers the question: Can something be converted from supported format to native format
     * e.g. .edc to .wav
     * e.g.isConverterAvailableFromSupportedFormat(".wav") == true
     *
     * @param nativeFileExtension The file extension of the native file e.g. ".wav"
     * @return true if there is a Converter (XFile) that converts "FROM" tns "TO" nativeFileExtension
     */
    public boolean isConverterAvailableFromSupportedFormat(String nativeFileExtension)
    {
        // Flag 1 asks about the opposite direction, from the supported format into the native
        // extension.
        return isConverterAvailable(nativeFileExtension, 1);

    }

    /**
     * Answers: If I have this File (e.g. .tns) can it be converted "FROM" .tns "TO" .gif
     * @param file The file to check e.g. huh.tns
     * @return true if a converter is available to convert this file
     *         "FROM" .tns "TO" the other file extensions .gif .wav ...
     */
    public boolean isConvertibleFromSupported(IPXFile file)
    {
        // The check is made on the file's own extension with flag 1, so the file is taken as the
        // native side of the query.
        boolean isConvertible=canBeConverted(file, 1);

        return isConvertible;
    }


    /**
     * Answers: If I have this File (e.g. .gif) can it be converted "FROM" .gif "TO" .tns
     * @param file The file to check e.g. huh.gif
     * @return true if a converter is available to convert the given file type TO .tns
     */
    public boolean isConvertibleToSupported(IPXFile file)
    {
        return canBeConverted(file, 0);
    }


    /**
     * Perform the convertion
     * @param fromFile the source of the conversion
     * @param toFile the target NewFile
     * @throws com.ti.eps.pxconnect.app.DeviceException
     *
     */
    public void convert(PXHostFile fromFile, PXHostFile toFile) throws DeviceException
    {
        log.log(Level.INFO, " Converting " + fromFile.getName() + " to  " + toFile.getName());

        // Exactly one of the two files must be a document type; two documents, or two
        // non-documents, are refused before any native call.
        if (!isOnlyOneFileSupportedOnDevice(fromFile, toFile))
        {
            log.log(Level.SEVERE, " Trying to convert from [tns] to [tns] or from [non tns] to [non tns]");
            throw new DeviceException("Error.FileConversionFailed");
        }

        // Conversion goes ahead if either direction is supported, so only both checks failing
        // stops it.
        if( !fromFile.isConvertibleToSupported() && !toFile.isConvertibleFromSupported() )
        {
            log.log(Level.SEVERE, " No conversion can be performed with given args ");
            throw new DeviceException("Error.FileConversionFailed");
        }

        log.log(Level.INFO, " Calling Conver with args: " + fromFile.getName() + "," + toFile.getName());

        int result = FileConverter.CCConvertFile (fromFile.getFullPath(), toFile.getFullPath(), fromFile.getExtension(), toFile.getExtension());

        log.log(Level.INFO, " Convert returned " + result);

        // A zero return is not trusted by itself; the target must also exist on disk before it is
        // marked as converted.
        if (result == 0)
        {
            if( !toFile.doesExist() )
            {
                log.log(Level.SEVERE, " Conversion was successful, but converted file does not exist :| ");

                throw new DeviceException("Error.FileConversionFailed");
            }
            toFile.setIsConverted(true);
        }
        else
        {
            // Any non-zero native result becomes the same generic error key, and the numeric code
            // appears only in the log.
            throw new DeviceException("Error.FileConversionFailed");
        }

    }

    // File converter methods
    /**
     *  Returns true if conversion is supported for the given nativeFileExtension.
     *
     * @param nativeFileExtension the native File extension to convert
     * @param flag (try convert from native to supported or from supported to native // 0 =from native, 1= to native)
     * @return true if a converter is available
     */
    private boolean isConverterAvailable(String nativeFileExtension, int flag)
    {
        // Checked first so the native query is never made when initialization failed.
        if ( !isFileConversionAPIAvailable() )
            return false;

        // Null, empty and whitespace-only extensions are rejected here, so the native call never
        // receives them.
        if( nativeFileExtension == null || nativeFileExtension.trim().equals(""))
        {
            return false;
        }

        int result=0;
        // The native library reports a supported conversion with 0; any other value means no
        // converter.
        result = FileConverter.CATQueryOne(nativeFileExtension, flag);

        return result==0;

    }

    /**
     *  Returns true if conversion is supported for the extension of the given file
     *
     * @param file the checked file
     * @param flag 0 -> native->supported , 1-> supported to Native
     * @return true if the file is a non-document file and a converter is available for it
     */
    private boolean canBeConverted(IPXFile file, int flag)
    {
        boolean canBeConverted=false;
        try
        {
            // Directories and document-type files are never reported as convertible.
            if (file.isFile() && !SupportedFileTypes.isDocumentFileType( file.getName() ))
            {
                canBeConverted = isConverterAvailable(file.getExtension() , flag);
            }
        }
        catch (DeviceException e)
        {
           // A DeviceException from the file accessors is treated as "not convertible" instead of
           // being passed on.
           canBeConverted = false;
        }

        return canBeConverted;
    }

    /**
     * Checks if only one of the two given files is supported on the device.
     * @param fromFile the file to be used as the source of the conversion
     * @param toFile the file to be used as the target of the conversion
     * @return true if exactly one of the two files is a document file
     */
    private boolean isOnlyOneFileSupportedOnDevice(IPXFile fromFile, IPXFile toFile)
    {
        // XOR is true only when exactly one of the two names is a document type.
        boolean result = SupportedFileTypes.isDocumentFileType(fromFile.getName()) ^  SupportedFileTypes.isDocumentFileType(toFile.getName());

        return result;
    }

}
