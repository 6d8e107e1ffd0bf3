/*
 * Turns writes to a PrintStream into log records on a named logger at a fixed level, one record
 * for each println or write call, with trailing line breaks removed. The wrapped output stream
 * discards every byte, so text only reaches the logger.
 */
package com.ti.eps.activation.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Forwards the contents written to this PrintStream to a Logger.
 */
public class LoggerPrintStream extends PrintStream {
  private Logger log;
  private Level level;

  public LoggerPrintStream(String logger, Level level) {
    // The superclass needs a target stream; this one drops its bytes, because the overrides below
    // send the text to the logger instead.
    super(new OutputStream() {
      @Override
      public void write(int b) throws IOException {
      }
    });
    log = Logger.getLogger(logger);
    this.level = level;
  }

  @Override
  public void println(String x) {
    if (x == null) x = "null";
    // Encodes with the platform default charset, the same one new String uses in write, so the
    // text decodes back unchanged.
    byte[] bytes = x.getBytes();
    write(bytes, 0, bytes.length);
  }

  @Override
  public void println(Object x) {
    if (x == null) x = "null";
    byte[] bytes = x.toString().getBytes();
    write(bytes, 0, bytes.length);
  }

  @Override
  public void write(int b) {
    // A single byte becomes a whole log record one character long.
    byte[] bytes = new byte[] { (byte)b };
    write(bytes, 0, 1);
  }

  @Override
  public void write(byte[] b, int off, int len) {
    // trim trailing newline
    while ((len > 0) && (b[off + len - 1] == '\n' || b[off + len - 1] == '\r'))
      len--;
    String msg = new String(b, off, len);
    log.log(level, msg);
  }
}
