package com.ti.et.app.nav;

import com.ti.eps.nav.exports.IFileMngService;

/**
 * The file management of the program, handed to the classroom host model.
 */
public class FileMngService implements IFileMngService {
}
