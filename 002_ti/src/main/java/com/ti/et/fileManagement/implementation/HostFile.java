/*
 * HostFile adapts a PXHostFile delegate, which stands for a file or folder on the host machine, to
 * the IFile interface. Most queries forward straight to the delegate, and delegate
 * DeviceExceptions are rethrown as FileManagementException carrying the exception message as the
 * Status. copyTo sends a single file down one of two paths: a plain FileCopy for host
 * destinations, or a worker thread calling the connectivity API's sendFile for NspireDeviceFile
 * destinations. For the device path, the caller's thread polls a shared PXStatus for progress and
 * cancellation until the worker finishes. Searches call listFiles recursively on folders and keep
 * entries whose display name contains every keyword.
 */
package com.ti.et.fileManagement.implementation;

import com.ti.eps.pxconnect.app.DeviceException;
import com.ti.eps.pxconnect.app.DeviceNotConnectedException;
import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXHostFile;
import com.ti.eps.pxconnect.app.PXStatus;
import com.ti.eps.pxconnect.connectivity.IConnectivityAPI;
import com.ti.eps.util.FileCopy;
import com.ti.et.fileConversion.exports.IFileConversion;
import com.ti.et.fileConversion.implementation.FileConversionException;
import com.ti.et.fileManagement.exports.FileManagementException;
import com.ti.et.fileManagement.exports.IDevice;
import com.ti.et.fileManagement.exports.IFile;
import com.ti.et.fileManagement.exports.IProgressObserver;
import com.ti.et.fileManagement.exports.ISearchCriteria;
import com.ti.et.fileManagement.factory.FileManagementFactory;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.Icon;

public class HostFile implements IFile
{
  static final Logger LOGGER = Logger.getLogger(HostFile.class.getName());
  /**
   * Every query and file operation is forwarded to this delegate; only the constructors assign it.
   */
  private PXHostFile delegateInstance = null;

  public HostFile(String fullPath)
  {
    this(new File(fullPath));
  }

  public HostFile(File file)
  {
    try {
      // The canonical path resolves "." and ".." segments and links, so two HostFiles built from
      // different spellings of one path wrap equal delegates and compare equal.
      delegateInstance = new PXHostFile(file.getCanonicalPath());
    }
    catch (IOException ioe)
    {
      // fall back to the non-canonical file
      delegateInstance = new PXHostFile(file);
    }
  }

  /**
   * Wraps an existing delegate as is, without canonicalizing; mkUniqueChildDir uses it for the
   * folder the delegate creates.
   */
  private HostFile(PXHostFile pxHostFile)
  {
    this.delegateInstance = pxHostFile;
  }

  /**
   * Internal use only method to get an PXHostFile representation of this file. This is used
   * by nspireAPIs that need a handle to underlying nspireAPI representation. Should not
   * be used by other packages and classes
   * @return an PXHostFile representation of this file.
   */
  public IPXFile createFromIFile()
  {
    // A new PXHostFile is built from the path, so the caller gets a different object from the
    // wrapped delegate.
    return new PXHostFile(delegateInstance.getFullPath());
  }

  public IFile convert(String destFullPath) throws FileManagementException
  {
    // The cast assumes the factory returns the FileManagement implementation; any other
    // implementation would throw ClassCastException here.
    IFileConversion fileConversion = ((FileManagement)
                                               FileManagementFactory.getFileManagement()).getFileConversionAPI();

    // The destination is wrapped first so the converter writes to its canonicalized path, and that
    // same wrapper is returned.
    HostFile convertedFile= new HostFile(destFullPath);

    try
    {
      fileConversion.convertFile(new File(getFullPath()), new File(convertedFile.getFullPath()));
    }
    catch(FileConversionException fce)
    {
      throw new FileManagementException(new Status("Error.FileConversionFailed"));
    }

    return convertedFile;
  }

  public void copyTo(IFile destFile, IProgressObserver progressObserver)
  {
    // A folder is rejected through the observer rather than by throwing, so callers must check the
    // observer for errors.
    if (isFolder())
    {
      LOGGER.severe("Can't send a folder via IFile.copyTo()");
      progressObserver.reportError(this, new Status("InternalError.CantSendFolder"));
    }
    else
      copy(this, destFile, progressObserver);
  }

  /**
   * Copies a single file to a host file/folder or to a device file/folder.
   * 
   * @param srcFile
   * @param destFile
   * @param progressObserver
   */
  private void copy(final HostFile srcFile, final IFile destFile, IProgressObserver progressObserver)
  {
    // The destination's runtime type selects the transfer: host file copy, device send, or an
    // error for any other IFile implementation.
    if (destFile instanceof HostFile)
    {
      try
      {
        HostFile srcHostFile = srcFile;
        HostFile destHostFile;

        if (destFile.isFolder())
        {
          // If the target folder is the source's own parent, copying under the same name would
          // write onto the source itself, so mkUniqueCopyFile derives a new name from two
          // localized prefixes and the source name.
          if (srcFile.getParentPath().equals(destFile.getFullPath()))
            destHostFile = (HostFile)FileManagementUtils.mkUniqueCopyFile(destFile, 
              FileManagementFactory.getFileManagement().getResourceManagement().
                lookupMessage("DuplicateFileName.Prefix1"),
              FileManagementFactory.getFileManagement().getResourceManagement().
                lookupMessage("DuplicateFileName.Prefix2"), srcFile.getName());
          else
            destHostFile = (HostFile)destFile.getDevice().getFile(destFile.getFullPath(), 
             srcFile.getName());
        }
        else
          destHostFile = (HostFile)destFile;

        // FileCopy gives no intermediate progress, so the observer only ever sees 0 and then 100.
        progressObserver.setPercentage(0);
        FileCopy.copy(new File(srcHostFile.getFullPath()), new File(destHostFile.getFullPath()));
        progressObserver.setPercentage(100);
      }
      catch(IOException e)
      {
        progressObserver.reportError(srcFile, new Status("Error.DeviceFileXfer.HostIOFailed"));
      }
      catch (FileManagementException de)
      {
        progressObserver.reportError(srcFile, de.getStatus());
      }
    }
    else if (destFile instanceof NspireDeviceFile)
    {
      final IConnectivityAPI connectAPI =
            FileManagementFactory.getFileManagement().getConnectAPI();

      // The worker thread and the polling loop below both use this status object: the worker
      // records errors and ends the operation, and the loop reads progress and may cancel.
      final PXStatus status = new PXStatus();

      // The error is reported and the method returns, so no transfer is attempted.
      if (destFile.getDevice().isNonResponsive())
      {
        progressObserver.reportError(srcFile, new Status("Error.DeviceNotConnected"));
        return;
      }

      try
      {
        final NspireDeviceFile destNspireFile;

        // No unique-name case is needed here because the source is always a host file and cannot
        // share a folder with the device target.
        if (destFile.isFolder())
        {
          // target file inside the destination folder
          destNspireFile = (NspireDeviceFile)destFile.getDevice().getFile(destFile.getFullPath(), 
            srcFile.getName());
        }
        else
          destNspireFile = (NspireDeviceFile)destFile;

        Thread t = new Thread("connectAPI.copyFile")
        {
          @Override
          public void run()
          {
            try
            {
              connectAPI.sendFile(((NspireDevice)destNspireFile.getDevice()).getDeviceAddress(),
                srcFile.getFullPath(), destNspireFile.getFullPath(), status);
            }
            catch (DeviceException e)
            {
              // Marking the device non-responsive makes later copies to it stop at the
              // isNonResponsive check above instead of attempting another send.
              if (e instanceof DeviceNotConnectedException)
                destNspireFile.getDevice().setNonResponsive();

              status.setError(e.getMessage());
            }
            finally
            {
              // Clearing the in-progress flag in finally ends the wait loop even if sendFile
              // throws an unchecked exception.
              status.setOpInProgress(false);
            }
          }
        };

        t.start();

        // The calling thread blocks here until the worker finishes, so copy stays synchronous for
        // its callers. A cancel is passed to the status, but the loop keeps waiting for the worker
        // to stop.
        while (status.inProgress())
        {
          if (progressObserver.hasBeenCanceled())
            status.cancel();
          else
            progressObserver.setPercentage(status.progressPercentage());

          try
          {
            // Progress is polled every 50 ms; an interrupt is swallowed, so the loop keeps
            // waiting.
            Thread.sleep(50);
          }
          catch (InterruptedException ie)
          {
          }
        }

        // The observer is set to 100 even when the send failed or was cancelled; the error, if
        // any, is reported afterwards.
        progressObserver.setPercentage(100);

        if (status.errorOccured())
          progressObserver.reportError(srcFile, new Status(status.getError()));
      }
      catch (FileManagementException de)
      {
        progressObserver.reportError(srcFile, de.getStatus());
      }
    }
    else
    {
      progressObserver.reportError(srcFile, new Status("Error.BadSendDestination"));
    }
  }

  public void delete() throws FileManagementException
  {
    try
    {
      // isDeleteable is false for folders, so deleting a folder throws Error.DeleteFileFailed
      // before the delegate is touched.
      if (!isDeleteable())
      {
        LOGGER.severe("Attempting to delete a non-Deleteable item");
        throw new FileManagementException(new Status("Error.DeleteFileFailed"));
      }
      delegateInstance.delete();
    }
    catch(DeviceException de)
    {
      throw new FileManagementException(new Status(de.getMessage()));
    }
  }
  
  public void hardDelete() throws FileManagementException
  {
    try
    {
      // Unlike delete, this method has no folder check.
      delegateInstance.hardDelete();
    }
    catch(DeviceException de)
    {
      throw new FileManagementException(new Status(de.getMessage()));
    }
  }
  
  public boolean isDeleteable()
  {
    // can not delete folders
    return (!isFolder());
  }

  public boolean doesExist()
  {
    return delegateInstance.doesExist();
  }

  public IDevice getDevice()
  {
    // Every HostFile reports the same HostDevice singleton as its device.
    return HostDevice.getInstance();
  }

  public String getDisplayName()
  {
    return delegateInstance.getDisplayName();
  }

  public String getExtension()
  {
    return delegateInstance.getExtension();
  }

  public String getFullPath()
  {
    return delegateInstance.getFullPath();
  }

  public String[] getHierarchy()
  {
    return delegateInstance.getHierarchy();
  }

  public Icon getIcon() throws FileManagementException
  {
    return delegateInstance.getIcon();
  }

  public long getModifiedDate() throws FileManagementException
  {
    return delegateInstance.getModifiedDate();
  }

  public String getName()
  {
    return delegateInstance.getName();
  }

  public IFile getParent()
  {
    // The parent is rebuilt through the factory from its path, not through this class's
    // constructors.
    return (FileManagementFactory.hostFileFactory(delegateInstance.getParent().getFullPath()));
  }
  
  public String getParentName()
  {
    return delegateInstance.getParentName();
  }
  
  public String getParentPath()
  {
    return delegateInstance.getParentPath();
  }

  public String getRenameablePortionOfName()
  {
    return delegateInstance.getRenameablePortionOfName();
  }

  public long getSize() throws FileManagementException
  {
    return delegateInstance.getSize();
  }

  public String getTypeString() throws FileManagementException
  {
    return delegateInstance.getTypeString();
  }

  public boolean isConvertibleFromSupported()
  {
    return delegateInstance.isConvertibleFromSupported();
  }
  
  public boolean isConvertibleToSupported()
  {
    IFileConversion fileConversion = ((FileManagement)
    FileManagementFactory.getFileManagement()).getFileConversionAPI();
    
    return fileConversion.isConversionSupported(getFullPath());
  }

  public IFile convertToTempFile(String newFileExtension) throws FileManagementException
  {
    IDevice host = getDevice();
    // The temp path is tmpdir, separator, renameable name and new extension; for example tmpdir
    // "/tmp", separator "/", name "lesson" and ".tns" give "/tmp/lesson.tns". Repeated calls for
    // the same name reuse that path.
    String fullTempPath = System.getProperty("java.io.tmpdir") + host.getSeparator() +
          getRenameablePortionOfName() + newFileExtension;

    IFile convertedFile = convert(fullTempPath);
    
    // The exit-time delete is registered only when the conversion actually produced a file.
    if (null != convertedFile && convertedFile.doesExist())
    {
      // make sure it's deleted when we quit
      new File(convertedFile.getFullPath()).deleteOnExit();
    }

    return convertedFile;
  }

  static HostFile createTempFolder()
  {
    HostFile newHostFile = null;

    try
    {
      // create temp folder and delete file (File.createTempFile actually  makes a file).
      File folder = File.createTempFile("FMT", "DIR");
      // createTempFile reserves a unique name as a regular file; deleting it frees that name so
      // mkdir can reuse it for a directory.
      folder.delete();

      // make it a folder and have it deleted on exit
      folder.mkdir();
      // File.deleteOnExit uses an ordinary delete, which removes a directory only if it is empty
      // at exit.
      folder.deleteOnExit();
      newHostFile = new HostFile(folder);
    }
    catch(IOException e)
    {
      // On failure the method returns null, so callers must handle a null folder.
      LOGGER.severe("Unable to create temp folder");
    }

    return newHostFile;
  }

  public boolean isFile() throws FileManagementException
  {
    return delegateInstance.isFile();
  }

  public boolean isFolder()
  {
    return delegateInstance.isFolder();
  }

  public boolean isReadable() throws FileManagementException
  {
    return delegateInstance.isReadable();
  }

  public boolean isWritable() throws FileManagementException
  {
    return delegateInstance.isWritable();
  }

  public IFile[] listFiles(boolean NspireSupportedOnly, IProgressObserver progressObserver)
  {
    // Starting from an empty array means a listing failure yields no entries rather than null.
    IPXFile[] pxfiles = new IPXFile[0];
    try
    {
      pxfiles = delegateInstance.nonThreadedListFiles(NspireSupportedOnly);
    }
    catch(DeviceException de)
    {
      if (progressObserver != null)
        progressObserver.reportError(null, new Status(de.getMessage()));
    }

    IFile[] files = new IFile[pxfiles.length];
    for (int i = 0; i < pxfiles.length; i++)
    {
      // Each child is rebuilt through the factory from its path; the cast expects the delegate to
      // list PXHostFile instances.
      files[i] = FileManagementFactory.hostFileFactory(((PXHostFile)pxfiles[i]).getFullPath());
      if (progressObserver != null)
        progressObserver.setCurrentFile(files[i]);
    }
    return (files);
  }

  /**
   * recursively list files in a folder, and all sub folders, and return those that match the 
   * search criteria
   * 
   * @param nspireSupportedOnly whether to list only Nspire supported files
   * @param progressObserver for callback (in case we are listing a HUGE directory)
   * @param searchCriteria to match when listing files
   * @return the array of files (or folders) that match the search criteria
   */
  public IFile[] listFilesPerSearchCriteria(boolean nspireSupportedOnly, final IProgressObserver progressObserver,
        final ISearchCriteria searchCriteria)
  {
    try
    {
      // The top-level listing gets a null observer, so it reports neither its own errors nor
      // per-child progress; only the recursion uses the observer.
      List<IFile> list = recursiveListFilesPerSearchCriteria(listFiles(nspireSupportedOnly, null),
                                          nspireSupportedOnly, progressObserver, searchCriteria);
      // A cancelled search returns an empty array rather than the partial results.
      if (progressObserver != null && progressObserver.hasBeenCanceled())
        return (new IFile[]{});
      else
        return (list.toArray(new IFile[list.size()]));
    }
    catch(FileManagementException fme)
    {
      if (progressObserver != null)
        progressObserver.reportError(null, fme.getStatus());
    }
    return (new IFile[]{});
  }

  private static List<IFile> recursiveListFilesPerSearchCriteria(IFile[] fileArray,
    boolean nspireSupportedOnly, final IProgressObserver progressObserver,
    final ISearchCriteria searchCriteria)
    throws FileManagementException
  {
    List<IFile> list = new LinkedList<IFile>();
    for (int i = 0; i < fileArray.length; i++)
    {
      // Cancellation is checked before each entry at every recursion level, so a cancel stops the
      // walk at all depths.
      if (progressObserver != null && progressObserver.hasBeenCanceled())
        break;

      // evaluate file or folder itself
      if (meetsSearchCriteria(fileArray[i], searchCriteria))
      {
        list.add(fileArray[i]);
        if (progressObserver != null)
          progressObserver.setCurrentFile(fileArray[i]);
      }

      // A folder is first matched against the criteria itself and then descended into. Its
      // children are listed with a null observer, so listing errors inside subfolders go
      // unreported.
      if (fileArray[i].isFolder())
      {
        // recursively call listFiles on all sub-directories
        IFile[] folderChildren = fileArray[i].listFiles(nspireSupportedOnly, null);
        list.addAll(recursiveListFilesPerSearchCriteria(folderChildren, nspireSupportedOnly,
                                          progressObserver, searchCriteria));
      }
    }
    return (list);
  }

  // return true if the display name contains ALL keywords specified in criteria
  private static boolean meetsSearchCriteria(IFile file, ISearchCriteria searchCriteria)
  {
    // Null keywords match everything; an empty keyword array also matches, because the loop never
    // runs.
    if (searchCriteria.getKeywords() == null)
      return (true);

    String filename = file.getDisplayName();
    for (String keyword : searchCriteria.getKeywords())
    {
      // Matching is a case-insensitive substring test: the keywords "geo" and "quiz" match
      // "Geometry Quiz" but not "Geometry".
      if (filename.toLowerCase().indexOf(keyword.toLowerCase()) == -1)
        return (false);
    }
    return (true);
  }

  public void mkDir() throws FileManagementException
  {
    try
    {
      delegateInstance.mkDir();
    }
    catch(DeviceException de)
    {
      throw new FileManagementException(new Status(de.getMessage()));
    }
  }

  public IFile mkUniqueChildDir(String prefix) throws FileManagementException
  {
    try
    {
      // The new folder is wrapped directly through the private constructor; the cast expects the
      // delegate to return a PXHostFile.
      return (new HostFile((PXHostFile)delegateInstance.mkUniqueChildDir(prefix)));
    }
    catch(DeviceException de)
    {
      throw new FileManagementException(new Status(de.getMessage()));
    }
  }

  public IFile mkUniqueLessonBundle(String prefix) throws FileManagementException
  {
    try
    {
      // The lesson bundle, by contrast, is rebuilt through the factory from its path.
      return FileManagementFactory.hostFileFactory
                             (delegateInstance.mkUniqueLessonBundle(prefix).getFullPath());
    }
    catch(DeviceException de)
    {
      throw new FileManagementException(new Status(de.getMessage()));
    }
  }

  public void rename(String newNameMinusExtension) throws FileManagementException
  {
    try
    {
      delegateInstance.rename(newNameMinusExtension);
    }
    catch(DeviceException de)
    {
      throw new FileManagementException(new Status(de.getMessage()));
    }
  }

  public String getPreviewString()
  {
    // PXHostFile doesn't implement preview strings
    return(null);
  }
  
  public boolean isPublisherFile() throws FileManagementException
  {
    // Folders never qualify because isFile is tested first; the extension is lowercased and
    // trimmed before the case-insensitive compare.
    return isFile() && getExtension().toLowerCase().trim().equalsIgnoreCase(PXHostFile.PUBLISHER_EXTENSION);
  }

  @Override
  public String toString()
  {
    return (getDisplayName());
  }
  
  @Override
  public boolean equals(Object obj)
  {
    if (obj == null)
      return false;

    // Equality depends on the wrapped PXHostFile. hashCode is overridden to match.
    if (obj instanceof HostFile && 
        this.delegateInstance.equals(((HostFile)obj).delegateInstance))
      return true;
    else
      return false;
  }

  @Override
  public int hashCode()
  {
    // PXHostFile compares by full path but does not hash by it, so the path is hashed here.
    return delegateInstance.getFullPath().hashCode();
  }
}
