package com.ti.et.utils.upgrade.gui;

import com.ti.et.utils.upgrade.util.ResourceManagement;

import java.awt.FileDialog;
import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class SaveAsDialog {

	private File selectedFile;
	private JDialog parent;
	private String extension;
	private JFileChooser fc;
	private FileDialog fd;
	private boolean isMac;
	
	/**
	 * A null file throws here, since its name is read at once.
	 */
	public SaveAsDialog(JDialog parent, File file, boolean isMac){
		this.parent = parent;
		this.selectedFile = file;
		this.isMac=isMac;
		// The extension keeps its dot, e.g. "update.zip" gives ".zip"; a name without a dot gives
		// "".
		this.extension = getExtension(selectedFile.getName());
		
		if (!isMac)
		{
			fc = new JFileChooser(selectedFile.getParentFile());

			//Create a file filter for the file's extension
			String[] extensions = {extension};
			fc.addChoosableFileFilter(new CustomFileFilter("*"+extension, extensions));

			//Select the file
			fc.setSelectedFile(file);
		}
		else
		{
			int mode=FileDialog.SAVE;
			
			String title = ResourceManagement.getString("upgrade.macfilechooser.title");			
			
			fd = new FileDialog(parent, title, mode);
			fd.setName("Save Dialog");
			fd.setDirectory(selectedFile.getParent());
			fd.setFile(selectedFile.getName());
		}
	}
	
	
	public File getSelectedFile(){
		boolean done = false;
		
		if (!isMac)
		{
			while (!done)
			{				
				//Setting save dialog mode
				int value = fc.showSaveDialog(parent);
				
				//Show the file selection dialog and wait for the user to respond
				if (value == JFileChooser.APPROVE_OPTION )
				{
					//reset the done status
					done = false;
					
					//Check if the selected file has the proper extension
					selectedFile = fc.getSelectedFile();
					String selectedFileExtension = getExtension(selectedFile.getName());
					
					// A name whose extension does not match gets the original extension added,
					// e.g. "notes.txt" becomes "notes.txt.zip".
					if (selectedFileExtension.trim().length()== 0 || !selectedFileExtension.equalsIgnoreCase(extension))
					{
						selectedFile = new File ( selectedFile.getParentFile(), selectedFile.getName() + extension);
					}
					
					//The user has selected a file and we have the proper extension, check if the file exists 
					if(selectedFile.exists())
					{
						// Declining the overwrite leaves done false, so the chooser opens again.
						if ( acceptOverWrite(parent, selectedFile.getName()) )
							done = true;
					}
					else
					{
						done = true;
					}
				}
				else
				{
					//The user hit cancel or closed the dialog
					selectedFile = null;
					done = true;
				}
			}
		}
		else
		{			
			fd.setVisible(true);
			
			//Check if the user pressed cancel
			String fileName = fd.getFile();

			if ( fileName != null)
			{
				//Get the file that the user chose
				String directory = fd.getDirectory();			
				// FileDialog gives the directory and the name separately; on cancel the name is
				// null.
				selectedFile = new File (directory+File.separator+fileName);
				
				//Check if the file has the right extension, if not add it
				String extensionMac = getExtension(selectedFile.getName());
				// When the Mac path adds the extension, an existing file is only kept as the
				// choice if the user accepts overwriting it.
				if (!extensionMac.equalsIgnoreCase(extension))
				{
					selectedFile = new File (directory+File.separator+fileName+extension);
					if (selectedFile.exists() && !acceptOverWrite(parent, selectedFile.getName()))
						selectedFile = null;
				}
			}
			else
			{
				selectedFile = null;
			}
		}
		
		return selectedFile;
	}
	
	private String getExtension(String fileName){
		String extension = "";
		
		int dotIndex = fileName.lastIndexOf(".");
		if (-1 != dotIndex) {
			extension = fileName.substring(dotIndex);
		}
		
		return extension;
	}
	
    private class CustomFileFilter extends FileFilter 
    {
        private String description;
        private String[] extensions;

        public CustomFileFilter(String description, String[] extensions) {
            this.description = description;
            this.extensions = extensions;
        }

        @Override
        public boolean accept(File f) {
        	boolean accept = false;
        	
            // Directories are always accepted so the user can browse into them.
            if(!f.isDirectory()) {

                String extension = getExtension(f.getName());
              
                List<String> extenList = Arrays.asList(extensions);
                Iterator<String> itr = extenList.iterator();
                while (itr.hasNext()){
                	String supportedExtension = itr.next();
                	
                	if (supportedExtension.equalsIgnoreCase(extension)){
                		accept = true;
                		break;
                	}
                }
                
            }
            else
            	accept = true;
            
            return accept;
        }

        @Override
        public String getDescription() {

            return description;
        }
    }
    
	/**
	 * Prompts user if he is ok to overwrite file
	 * 
	 * @param parent parent dialog, may be null
	 * @param fileName name of the file to check
	 * @return true if user approves, false otherwise
	 */
	public static boolean acceptOverWrite(JDialog parent, String fileName)
	{
        boolean accept = false;

        String yes = ResourceManagement.getString("upgrade.yes");
        String no = ResourceManagement.getString("upgrade.no");
        Object[] options = { yes, no };
        Object[] args = {fileName};
        String message = ResourceManagement.formatMessage("upgrade.filealreadyexists", args);
        String title = parent == null ? "" : parent.getTitle();
        int option = JOptionPane.showOptionDialog(parent,
                message,
                title,
                JOptionPane.YES_NO_OPTION,
                JOptionPane.INFORMATION_MESSAGE,
                null,
                options,
                options[1]);
        if (option == JOptionPane.YES_OPTION)
        {
            accept = true;
        }

		return accept;
	}
}
