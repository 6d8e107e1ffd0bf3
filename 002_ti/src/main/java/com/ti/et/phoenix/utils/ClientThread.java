/*
 * Serves one accepted socket connection. It reads every line the peer sends until the peer closes
 * the stream, keeps only the last trimmed line as a filename and optionally hex-decodes it. It
 * then asks the application, on the Swing event thread, either to open a blank document or to open
 * that file. Nothing is ever written back to the peer.
 */
package com.ti.et.phoenix.utils;

import com.ti.et.nspirews.NspireApplication;
import com.ti.et.phoenix.app.Application;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

class ClientThread extends Thread {
  private Socket socket = null;
  private static final Logger LOG = Logger.getLogger(ClientThread.class.getName());

  public ClientThread(Socket socket) {
    super("ClientThread");
    this.socket = socket;
  }

  @Override
  public void run() {

    // Fetched once and captured by the Runnables below, which run later on the event thread.
    final NspireApplication mApp = (NspireApplication)
            Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NSPIRE_APP);

    try {
      LOG.finest("Running client thread...");
      PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
      BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));

      String inputLine;
      String filename = "";

      // Each line overwrites the one before, so a client that sends "a.tns" and then "b.tns" gets
      // only b.tns handled; receiving no lines leaves filename empty.
      while ((inputLine = in.readLine()) != null) {
        filename = inputLine.trim();
        LOG.finest("Rx:" + filename);
      }
      
      // When the system property encodedFilenames is "true", the received name is hex-decoded
      // through MessageUtils before it is matched.
      String encode = System.getProperty("encodedFilenames");
      if( null != encode && encode.equals("true")) {
        if(LOG.isLoggable(Level.FINEST)){
          LOG.finest("Decode filename:"+filename);
        }
        filename =  MessageUtils.decodeHexFilenameString(filename);
      }

        
      // "-n", in any letter case, opens a new blank document.
      if (filename.equalsIgnoreCase("-n")) {
        SwingUtilities.invokeLater(new Runnable(){
          public void run() {
            LOG.finest("Launching a new blank document");
            mApp.openDocument(null);
          }
        });

      } else if ( filename.toLowerCase().endsWith(MessageUtils.
                  lookupMessage("documentOpenDialog.fileFilter.ext")) ||
                  filename.toLowerCase().endsWith(MessageUtils.
                  lookupMessage("documentOpenDialog.fileFilter.0003Ext")) ) {

        // Names ending, case-insensitively, in either configured document extension switch to the
        // document perspective and then open the file; anything else is ignored without a message.
        // param is a final copy so the anonymous Runnable can capture it.
        final String param = filename;

        SwingUtilities.invokeLater(new Runnable(){
          public void run() {
            if (LOG.isLoggable(Level.FINEST)) {
              LOG.finest("Launch new GUI with document:" + param);
            }
            Application.getINSTANCE().getMainFrame().getPerspectiveManager().switchPerspective(
                    Application.NSPIRE_PERSPECTIVE);
            mApp.openDocuments(new String[] { param });
          }
        });

      }
      // The streams and the socket are closed once the work has been queued, not after it has run.
      out.close();
      in.close();
      socket.close();
    } catch (IOException e) {
      LOG.severe("IOException is reading socket:" + e.getMessage());
    }
  }
}
