package com.ti.eps.pxconnect.ext;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
	Test Saveable: shows the path of an opened file on screen,
	and creates the file it is asked to save.
*/
class TestSaveable extends SaveableAdapter {

	@Override
	public void open(String tempPathToOpenFrom) throws IOException {
		// The base open runs first, then the path is shown.
		super.open(tempPathToOpenFrom);
		JOptionPane.showMessageDialog(null, tempPathToOpenFrom, "Open Transferred File", JOptionPane.INFORMATION_MESSAGE);
	}
	
	@Override
	public void save(String tempPathToSaveTo) throws IOException {
		// The base save runs first; the file is then created only if it is missing, since
		// createNewFile leaves an existing file untouched.
		super.save(tempPathToSaveTo);

		File file = new File(tempPathToSaveTo);
		file.createNewFile();
	}
}
