package com.ti.eps.nav.exports;

/**
 * The application's file management, handed to the classroom host model at configuration.
 */
public interface IFileMngService {
}
