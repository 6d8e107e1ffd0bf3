/*
 * Redirects text printed to a PrintStream into a java.util.logging logger at a fixed level, one
 * log record per write call with trailing line breaks removed. The wrapped OutputStream discards
 * every byte, so output reaches the log only through the overridden methods.
 */
package com.ti.et.phoenix.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LoggerPrintStream extends PrintStream {

  private java.util.logging.Logger log;
  private Level level;

  public LoggerPrintStream(String logger, Level level) {
    super(new OutputStream() {
      public void write(int b) throws IOException {}
    });
    this.log = java.util.logging.Logger.getLogger(logger);
    this.level = level;
  }

  @Override
  public void println(String x) {
    if (x == null) {
      x = "null";
    }
    byte[] bytes = x.getBytes();
    // No newline is appended, so each println becomes exactly one record.
    write(bytes, 0, bytes.length);
  }

  @Override
  public void println(Object x) {
    if (x == null) {
      x = "null";
    }
    byte[] bytes = x.toString().getBytes();
    write(bytes, 0, bytes.length);
  }

  @Override
  public void write(int b) {
    byte[] bytes = new byte[] {(byte) b};
    this.write(bytes, 0, 1);
  }

  @Override
  public void write(byte[] b, int off, int len) {
    // strip off \n or \r
    while (len > 0 && (b[len - 1] == '\n' || b[len - 1] == '\r') && len > off) {
      len--;
    }
    String msg = new String(b, off, len);
    this.log.log(this.level, msg);
  }
}
