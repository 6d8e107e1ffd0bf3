/*
 * Opens a small Swing window that acts as a host application for the Transfer Tool. main sets the
 * system look and feel and sets up the comm proxy in a local folder. It then builds a frame with
 * two buttons: one opens the Transfer Tool, and the other creates two empty .tns files in the
 * working directory and hands them to the tool. TransferTool.configure receives the frame and a
 * file-management stub before the frame is shown, so the tool is configured before any button can
 * be pressed.
 */
package com.ti.et.transferTool.TestApp;

import com.ti.et.navnetcommproxy.NavNetCommProxy;
import com.ti.et.navnetcommproxy.NavNetInitException;
import com.ti.et.transferTool.implementation.TransferTool;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * 
 * This class acts as the OneHome application. It lists the buttons to launch the Transfer Tool
 * and add files to Transfer Tool from
 * another application.
 */

class OneHomeDummy {

    /**
     * Calls OneHome dummy functions to bring up the GUI and interact with the Transfer Tool and
     * display the same in OneHome GUI.
     */

    public static void main(String[] args) {

        String laf;

        laf = UIManager.getSystemLookAndFeelClassName();
        
        // A look-and-feel failure is only printed, and the window still opens with the default
        // look and feel.
        try {
			UIManager.setLookAndFeel(laf);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (UnsupportedLookAndFeelException e) {
			e.printStackTrace();
		}
	    
         // Runs ahead of the TransferTool configuration and any button press.
         initializeCommProxy();
        
        final JFrame onehome = new JFrame();
        
        final JButton transferToolButton = new JButton("TransferTool");
        transferToolButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                TransferTool.getInstance().launchTransferTool();
            }
        });
        
        final JButton transferToolAddFiles = new JButton("Add Files");
        transferToolAddFiles.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                File file1 = new File("File1.tns");
                File file2 = new File("File2.tns");
                try {
                    // createNewFile leaves an existing file untouched, so repeated clicks reuse
                    // the same two files. An IOException is only printed, and both File objects
                    // are still passed to addFiles.
                    file1.createNewFile();
                    file2.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                File[] files = { file1, file2 };
                TransferTool.getInstance().addFiles(files);
            }
        });
        
        onehome.setTitle("ONE HOME");
        JPanel jp = new JPanel(new BorderLayout());
        jp.add(transferToolButton, BorderLayout.NORTH);
        jp.add(transferToolAddFiles, BorderLayout.SOUTH);
        onehome.add(jp);
        onehome.setSize(200, 100);
        
       
        TransferTool.configure(onehome, "One Home Dummy", new TransferToolFileManagementDummy());

        
        onehome.setVisible(true);
        onehome.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }
    
    private static void initializeCommProxy() {
        // The folder is relative to the working directory, and mkdir's result is ignored, so an
        // already existing folder is accepted.
        final File folder = new File("CommProxy");
        folder.mkdir();
        try {
            NavNetCommProxy.init(folder, "Transfer Tool", -1);
        } catch (NavNetInitException e1) {
            e1.printStackTrace();
        }
    }    

}
