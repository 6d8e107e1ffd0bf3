/*
 * Modal dialog that lists the application's open document windows by display name, preselects the
 * focused one, and makes the chosen one the active document. populateListOpenedDocuments builds
 * the list from mApp.getWindows(), so list positions match vector positions, and
 * activateSelectedDoc relies on that when it looks the window up again by index. OK, double-click
 * and Enter all lead to activateSelectedDoc. Every hide goes through the overridden
 * setVisible(false), which asks the opened-documents manager to update its selection.
 */
package com.ti.et.phoenix.gui;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.utils.EscapeDialog;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MoreDocumentsDialog extends EscapeDialog {

	private static final long serialVersionUID = 8498174437045807775L;
	private IDocumentApplication mApp;
	private final JList	listOpenedDocuments;
	/**
	 * Stays 0 unless populateListOpenedDocuments finds the focused document; if the third window
	 * has focus, it becomes 2.
	 */
	private int selectedIndex = 0;

	public MoreDocumentsDialog(IDocumentApplication app) {
		super(Application.getINSTANCE().getMainFrame(), true);
		mApp = app;
		setTitle(MessageUtils.lookupMessage("moreDocumentsDialog.title"));
		setPreferredSize(new Dimension(300, 300));
		setMinimumSize(new Dimension(300, 300));
		
		final JButton cancelBtn = new JButton(MessageUtils.lookupMessage("moreDocumentsDialog.cancelButton"));
		final JButton okBtn = new JButton(MessageUtils.lookupMessage("moreDocumentsDialog.okButton"));
		// Must run after mApp is assigned, because it reads the window list from mApp; it also
		// sets selectedIndex, which is used below.
		listOpenedDocuments = populateListOpenedDocuments();
		okBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				activateSelectedDoc();				
			}
		});
		cancelBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				setVisible(false);				
			}
		});
		listOpenedDocuments.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(final ListSelectionEvent e) {
                // JList reports -1 when nothing is selected, so OK is enabled only while an entry
                // is chosen.
                if (listOpenedDocuments.getSelectedIndex() == -1) {
                    // No selection: disable the OK button.
                    okBtn.setEnabled(false);
                }
                else {
                	okBtn.setEnabled(true);
                }
            }
        });
		final JScrollPane listScroller = new JScrollPane(listOpenedDocuments);
        // Scrolls the list so the preselected focused document is in view.
        listOpenedDocuments.ensureIndexIsVisible(selectedIndex);
        final JPanel listPane = new JPanel();
        listPane.setLayout(new BoxLayout(listPane, BoxLayout.PAGE_AXIS));
        final JLabel label = new JLabel(MessageUtils.lookupMessage("moreDocumentsDialog.label"));
        listPane.add(label);
        listPane.add(Box.createRigidArea(new Dimension(0, 5)));
        listPane.add(listScroller);
        listPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        final JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
        buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        // On Mac the buttons are right-aligned with Cancel before OK; elsewhere they are centred
        // between two glues with OK first.
        if (PlatformManagement.isMac()) {
        	buttonPane.add(Box.createHorizontalGlue());
            buttonPane.add(cancelBtn);
            buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
            buttonPane.add(okBtn);
        }
        else {
            buttonPane.add(Box.createHorizontalGlue());
            buttonPane.add(okBtn);
            buttonPane.add(Box.createRigidArea(new Dimension(10, 0)));
            buttonPane.add(cancelBtn);
            buttonPane.add(Box.createHorizontalGlue());
        }
        final Container contentPane = getContentPane();
        contentPane.add(listPane, BorderLayout.CENTER);
        contentPane.add(buttonPane, BorderLayout.PAGE_END);
	}
	public void showDialog() {
		pack();
		setVisible(true);
	}

    private JList populateListOpenedDocuments() {

        // Get the opened window list
        final Vector<DocController> wnds = mApp.getWindows();
        final String []docNames = new String[wnds.size()];
        for (int i = 0; i < wnds.size(); i++) {
    		docNames[i] = mApp.getOpenedDocumentsManager().getNameToDisplay(wnds.get(i));
    			// Matches by controller name, so if several windows share a name the last one
    			// wins; with no match the selection stays at index 0.
    			if (mApp.focusManager().getCurrentDocController().getName().equals(wnds.get(i).getName()))
    				this.selectedIndex = i;
    	}
        final JList list = new JList(docNames);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setLayoutOrientation(JList.VERTICAL);
        list.setSelectedIndex(selectedIndex);
        list.setBorder(BorderFactory.createEtchedBorder());
        list.addMouseListener(new MouseAdapter() {
        	@Override
        	public void mouseClicked (MouseEvent e) {
        		if(e.getClickCount() == 2) {
        			activateSelectedDoc();
        		}
        	}
        });
        
        // WHEN_IN_FOCUSED_WINDOW makes Enter activate the selection even when focus is on a
        // button; the "enter-it" key links this input-map entry to the action below.
        list.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ENTER"), "enter-it");
        list.getActionMap().put("enter-it", new AbstractAction() {

			private static final long serialVersionUID = 6816807439501391491L;

			@Override
			public void actionPerformed(ActionEvent e) {
				activateSelectedDoc();			
			}       	
        });
		
        return list;
    }

    private void activateSelectedDoc() {
        // Get the opened window list
        final Vector<DocController> wnds = mApp.getWindows();
        final int index = listOpenedDocuments.getSelectedIndex();
        // With no selection the dialog stays open and nothing is activated.
        if (index == -1) {
            return;
        }
        // The vector is fetched again, so the index is correct only while the window order matches
        // the order used to build the list.
        DocController selectedWnd = wnds.get(index);
        mApp.getDocViewerManager().setActiveDocument(selectedWnd.getName());
        setVisible(false);
    }

	/**
	 * The selection refresh runs after super.setVisible, once the dialog is already hidden, and it
	 * runs on every hide, including Cancel and activation.
	 */
	public void setVisible(boolean aFlag) {

		super.setVisible(aFlag);
		if (!aFlag) {
			mApp.getOpenedDocumentsManager().updateSelection();
		}
	}
}
