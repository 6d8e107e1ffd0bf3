package com.ti.eps.nav.integration;

/**
 * What the handhelds take as file paths.
 */
public class SupportedFilesService {

	/** The separator of the folders of a path on a handheld. */
	public String getPathSeparator() {
		// Always "/"; HandheldFolderComboBox joins device paths with the same character.
		return "/";
	}
}
