package com.ti.et.fileManagement.implementation;

import com.ti.et.fileManagement.exports.IFile;

// created as a class to have direct access to the IFile reference
class IFileHolder
{
  /**
   * The field is left non-private so code in the package can read and replace the held IFile
   * directly.
   */
  IFile ifile = null;

  IFileHolder(IFile ifile)
  {
    this.ifile = ifile;
  }
}
