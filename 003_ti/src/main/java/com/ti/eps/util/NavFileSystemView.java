package com.ti.eps.util;

import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.util.PlatformManagement;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.metal.MetalIconFactory;

import sun.awt.shell.ShellFolder;

public class NavFileSystemView extends FileSystemView {

	/**
	 * Every method that does not deal with archives or shortcuts delegates to the platform view
	 * captured here once per class load.
	 */
	private static final FileSystemView VIEW = FileSystemView.getFileSystemView();
	
	/**
	 * These caches are static and unsynchronized, so they are shared by all instances and grow for
	 * the life of the process with no eviction.
	 */
	private static final HashMap specialIconCache = new HashMap();
	private static final HashMap fileIconCache = new HashMap();
	private static final HashMap extensionIconCache = new HashMap();
	/**
	 * Type caches are filled by getSettings together with the matching icon cache, so a key
	 * present in one cache is normally present in its partner.
	 */
	private static final HashMap fileTypeCache = new HashMap();
	private static final HashMap extensionTypeCache = new HashMap();
	
	/**
	 * When false, archive files and children are wrapped as NonExtractingArchiveFile so that
	 * browsing does not unpack them.
	 */
	private boolean m_extractInline = false;

	private static Icon GENAPPVAR_ICON = null;
	
	private static Icon DEFAULT_FILE_ICON = null;
	private static Icon DEFAULT_DIRECTORY_ICON = null;
		
	static {
		// Shortcut panel folders get their system icons up front, so getSystemIcon can tell them
		// apart from ordinary directories by cache membership.
		File[] specials =
			(File[])ShellFolder.get("fileChooserShortcutPanelFolders");
		for (int i = 0; i < specials.length; i++) {
			specialIconCache.put(specials[i], VIEW.getSystemIcon(specials[i]));
		}

		URL genAppvarIconURL = NavFileSystemView.class.getResource( "resources/images/genericAppvar.png" );
		// The generic icon is only set when the image resource is found on the class path,
		// otherwise it stays null.
		if ( genAppvarIconURL != null )
			GENAPPVAR_ICON = new ImageIcon( genAppvarIconURL );	
	}
	
	/**
	 * Returns the default (non-platform specific) directory icon
	 * 
	 * @return javax.swing.Icon
	 */
	public static Icon getDefaultDirectoryIcon() {
		// Loaded lazily because the look and feel defaults may not be installed when the class
		// initializes.
		if (null == DEFAULT_DIRECTORY_ICON)
			DEFAULT_DIRECTORY_ICON = UIManager.getDefaults().getIcon("FileView.directoryIcon");
		
		return DEFAULT_DIRECTORY_ICON;
	}
	
	/**
	 * Returns the default (non-platform specific) file icon
	 * 
	 * @return javax.swing.Icon
	 */
	public static Icon getDefaultFileIcon() {
		if (null == DEFAULT_FILE_ICON)
			DEFAULT_FILE_ICON = UIManager.getDefaults().getIcon("FileView.fileIcon");
		
		return DEFAULT_FILE_ICON;
	}	
	public void setExtractInline(boolean b) {
		m_extractInline = b;    	
	}    
	public boolean getExtractInline() {
		return m_extractInline;    	
	}

    /**
     * Determines if the given file is a root in the navigatable tree(s).
     */
    public boolean isRoot(File f) {    	
    	return VIEW.isRoot(f);        		
    }
    
    /**
     * The order matters: the archive wrapper comes first, then a .lnk that points at a directory
     * becomes a ShortcutDirectory, and only then, without inline extraction, the non-extracting
     * wrapper is applied.
     */
    public Boolean isTraversable(File f) {
    	File f1 = f;
		f1 = ArchiveFile.createFile(f);
		f1 = ShortcutParser.augmentLnkFile(f1);
		if (!m_extractInline) {
			f1 = NonExtractingArchiveFile.createFile(f1);
		}    	
    	return VIEW.isTraversable(f1);
    }

    /**
     * Gets the system name for a file.
     */
    public String getSystemDisplayName(File f) {
    	// The platform view has no names for archive entries, so the plain file name is used.
    	if ( ArchiveFileUtilities.isArchiveFileOrChild(f.getAbsolutePath())) {
    		return f.getName();
    	}
    	return VIEW.getSystemDisplayName(f);
    }

    /**
     * Gets the system type description for a file.
     */
    public String getSystemTypeDescription(File f) {
    	String s;
    	// if we're in an archive file/folder, we need to get the descriptions ourselves...
    	if ( ArchiveFileUtilities.isArchiveFileOrChild(f.getAbsolutePath()) ) {
    		s = getTypeDescription( f );
    	} else {
    		s = VIEW.getSystemTypeDescription(f);
    	}
    	
    	// When neither source yields a description, a localized generic folder or file label is
    	// returned instead of null.
    	if ( null == s )
    		if ( f.isDirectory() ) 
    			return ResourceManagement.getRes().getString( "FileChooser.viewTypeFolder" );
    		else
    			return ResourceManagement.getRes().getString( "FileChooser.viewTypeFile" );    		
    	else
    		return s;
    }

    /**
     * Gets the system icon for a file.
     */
    public Icon getSystemIcon(File f) {
        Icon icon = null;
        if(VIEW.isComputerNode(f) || VIEW.isDrive(f) || VIEW.isRoot(f) ||
           VIEW.isFileSystemRoot(f) || VIEW.isFloppyDrive(f)) {
               icon = getSpecialIcon(f);
        }
        else {
        	if ( f.isFile() ) {
        		icon = getFileIcon(f);
        	} else {
        		// An archive file that is not a plain file on disk is still shown with a file
        		// icon, not a folder icon.
        		if ( ArchiveFileUtilities.isArchiveFile( f.getAbsolutePath() )) { 
        			icon = getFileIcon( f );
        		} else {
        			// Shortcut panel folders cached at class load keep their system icon, and
        			// every other directory gets the generic look and feel icon.
        			if (specialIconCache.containsKey(f)) {
        				icon = getSpecialIcon(f);
        			} else {
        				icon = UIManager.getIcon("FileView.directoryIcon");
        			}
        		}
        	}
        }
        return icon;
    }	    
	/**
     * Determines if the given file is the parent of a file
     */
	public boolean isParent(File folder, File file) {
		return VIEW.isParent( folder, file );
	}
	/**
     * Gets the file (or directory) with the given name and parent
     * directory.
     */
    public File getChild(File parent, String fileName) {
		// This goes through the path-based factory so that a child inside an archive comes back as
		// an archive-aware file.
		return createFileObject( parent.getAbsolutePath() + File.separator +  fileName);
    }
	/**
     * Determines if the given file is a file system.
     */
	public boolean isFileSystem(File f) {
		return VIEW.isFileSystem( f );
	}
	/**
     * Creates a new folder with a default folder name.
     */
	public File createNewFolder(File containingDir) throws IOException {
		return VIEW.createNewFolder( containingDir );
	}
    /**
     * Determines if the given file is hidden.
     */
	public boolean isHiddenFile(File f) {
		return VIEW.isHiddenFile( f );
	}
    /**
     * Determines if the given file is a "special" file such as a Drive,
     * Floppy drive, or Disk Partition.
     */
	public boolean isFileSystemRoot(File dir) {
		return VIEW.isFileSystemRoot( dir );
	}
    /**
     * Determines if the given pathname is a drive.
     */
	public boolean isDrive(File dir) {
		return VIEW.isDrive( dir );
	}
    /**
     * Determines if the given pathname is a floppy drive.
     */
	public boolean isFloppyDrive(File dir) {
		return VIEW.isFloppyDrive( dir );
	}
    /**
     * Determines if the given pathname is a computer node.
     */
	public boolean isComputerNode(File dir) {
		return VIEW.isComputerNode( dir );
	}
	/**
     * Returns all root partitions on this system.
     */
    public File[] getRoots() {
    	return VIEW.getRoots();
    }
	/**
     * Returns the home directory.
     */
    public File getHomeDirectory() {
    	return VIEW.getHomeDirectory();
    }
    /**
     * Return the user's default starting directory for the file chooser.
     */
    public File getDefaultDirectory() {
    	return VIEW.getDefaultDirectory();
    }
    /**
    * Creates a File object in a given directory with a given filename.
    */
    public File createFileObject(File dir, String filename) {
    	return VIEW.createFileObject( dir, filename );
    }
    /**
      * Creates a File object, resolving archive files and their
      * children to archive-aware file objects
      */
     public File createFileObject(String path) {
     	File f = null;
 		if ( ArchiveFileUtilities.isArchiveFile( path) ||
 			 ArchiveFileUtilities.isArchiveChild( path ) ) {
 			f = ArchiveFile.createFile(path);
			f = ShortcutParser.augmentLnkFile(f);
			if (!m_extractInline) {
				f = NonExtractingArchiveFile.createFile(f);
			}        	         		
 		} else {
 			f = VIEW.createFileObject(path);
 		}
 		return f;
     }
    /**
     * Returns the list of files in a given folder.
     */
    public File[] getFiles(File dir, boolean useFileHiding) {
    	// The result is discarded; the call is kept only for any side effect of fetching the
    	// conversion API.
    	PXConnectApp.getInstance().getFileConversionAPI();
    	return VIEW.getFiles(dir, useFileHiding);
    }
	/**
     * Returns the parent directory of dir.
     */
    public File getParentDirectory(File dir) {
    	// The parent of an archive entry is rebuilt as an archive-aware file so that navigating up
    	// stays inside the archive. Here the non-extracting wrap comes before shortcut
    	// augmentation, the reverse of isTraversable.
    	if (isInArchiveFile(dir)) {
    		File f = ArchiveFile.createFile(dir.getParentFile());
    		if (!m_extractInline) {
    			f = NonExtractingArchiveFile.createFile(f);
    		}	    		
    		f = ShortcutParser.augmentLnkFile(f);
    		return f;
    	}
    	else {
    		return VIEW.getParentDirectory( dir );
    	}
    }
    
    private boolean isArchiveFile( File f ) {
    	return ArchiveFileUtilities.isArchiveFile( f.getName() );
    }
    private boolean isInArchiveFile( File f ) {
    	return ArchiveFileUtilities.isArchiveFileOrChild( f.getAbsolutePath() );    	
    }
	/**
	 * Static so the class initializer and the instance methods share one cache. A null icon is
	 * cached too, but containsKey still treats it as present.
	 */
	private static Icon getSpecialIcon(File file) {
		Icon icon = (Icon)specialIconCache.get(file);
		if (icon == null) {
			icon = VIEW.getSystemIcon(file);
			specialIconCache.put(file, icon);
		}
		return icon;
	}
	
	private String getTypeDescription(File file) {
		String fileName = file.getName();
		String extension = "";		
		String type = null;
        if (fileName != null) {
			int dotPos = fileName.lastIndexOf('.');

			// An extension needs a dot that is neither the first nor the last character, e.g.
			// "a.txt" gives "txt", while ".profile" and "a." give "".
			if ((dotPos>0) && (dotPos< fileName.length()-1))
				extension = fileName.toLowerCase().substring(dotPos+1);
			
			
            // '*.exe', '*.bat' and '*.lnk' files are keyed by the full name since their
            // types can differ per file; other types are keyed by extension.
            if (extension.equals("exe") || extension.equals("bat") || extension.equals("lnk")) {
                if (fileTypeCache.containsKey(fileName)) {
                    type = (String)fileTypeCache.get(fileName);
                } else {
                    getSettings(file,fileName,fileTypeCache,fileTypeCache);
                    type = (String)fileTypeCache.get(fileName);
                }
            } else if (extension != "") {
                if(extensionTypeCache.containsKey(extension)) {
                    type = (String)extensionTypeCache.get(extension);
                } else {
                    getSettings(file,extension,extensionTypeCache,extensionTypeCache);
                    type = (String)extensionTypeCache.get(extension);
                }
            } else {
                if (fileTypeCache.containsKey(fileName)) {
                    type = (String)fileTypeCache.get(fileName);
                } else {
                    // This passes fileIconCache as the icon cache, so files with no extension
                    // share icon entries with getFileIcon.
                    getSettings(file,fileName,fileIconCache,fileTypeCache);
                    type = (String)fileTypeCache.get(fileName);
                }
            }
        }
        return type;
	}
	
    private static String getExtension(String file) {
        String ext = "";
        int dotPos = file.lastIndexOf('.');
        
        if ((dotPos>0) && (dotPos<file.length()-1)) {
            ext = file.toLowerCase().substring(dotPos+1);
        }
        
        return ext;
    }
	
	// '*.exe', '*.bat' and '*.lnk' icons can be unique so we store the icons using the full filename as key.
	// For all other file types we store the generic icon for their extension so we don't need to do 
	// file I/O everytime we need the icon for a '*.mp3' for instance.
	private Icon getFileIcon(File file) {
        String fileName = file.getName();
        String extension = getExtension(file.getName());

		Icon icon = null;
        if (fileName != null) {
			// for speed we use a seperate cache for file extensions
			if (extension.equals("")){
				// There's no file extension so use full file name as key
				if (fileIconCache.containsKey(fileName)) {
					icon = (Icon)fileIconCache.get(fileName);
				} else {
					// The key is the full name, since a file with no extension has nothing to
					// group by.
					getSettings(file,fileName,fileIconCache,fileTypeCache);
					icon = (Icon)fileIconCache.get(fileName);
				}
			} else if (extension.equals("exe") || extension.equals("bat") || extension.equals("lnk")) {
				// These extensions are keyed by the full filename.
				if (fileIconCache.containsKey(fileName)) {
					icon = (Icon)fileIconCache.get(fileName);
				} else {
					getSettings(file,fileName,fileIconCache,fileTypeCache);
					icon = (Icon)fileIconCache.get(fileName);
				}
			} else {
				// Otherwise we use the extension
				extension = extension.toLowerCase();
				if(extensionIconCache.containsKey(extension)){
					icon = (Icon)extensionIconCache.get(extension);
				}else{
					getSettings(file,extension,extensionIconCache,extensionTypeCache);
					icon = (Icon)extensionIconCache.get(extension);
				}
			}
		} else {
			return MetalIconFactory.getTreeLeafIcon();
		}
		return icon;
	}
        
    /**
     * Every failure is swallowed and leaves the caches unfilled, so callers then read null for
     * that key.
     */
    void getSettings(File file, String key, Map iconCache,Map typeCache) {
        try {
            File tfile = file;
            // Archive entries have no real file on disk, so an empty temp file
            // with the same name stands in when asking the system for icon and type.
            if (isInArchiveFile(file)){
            	// The temp file takes only the last name component. Two archive entries with the
            	// same name reuse the same temp path.
            	tfile = new File(PlatformManagement.getTempFolder(), new File(file.getAbsolutePath()).getName());
				FileOutputStream fos = new FileOutputStream(tfile);
				fos.flush();
				fos.close();
				tfile.deleteOnExit();
            }
            iconCache.put(key,VIEW.getSystemIcon(tfile));
            typeCache.put(key,VIEW.getSystemTypeDescription(tfile));
        } catch (Exception e) {
            // do nothing and return
        }
    }    
	
	/**
	 * A manual check that lists the children of a hard-coded folder. It only prints the first root
	 * slot after overwriting it.
	 */
	public static void main(String[] args) {
	NavFileSystemView fsv = new NavFileSystemView();
	File[] roots = fsv.getRoots();
	
	System.out.println( roots.length );
	roots[0] = new File( "c:\\Documents and Settings\\user1\\Desktop"  );
	for ( int i = 0; i < 1; i++ ) {
		System.out.println( roots[i].getAbsolutePath() );
		File[] children = fsv.getFiles( roots[i], false );
		for ( int j = 0; j < children.length; j++) {				
			System.out.println("  " + children[j].getName() + "|" +
					children[j].getAbsolutePath());
		}
	}

	}
}
