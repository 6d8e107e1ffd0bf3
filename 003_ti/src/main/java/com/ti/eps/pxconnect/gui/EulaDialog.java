/*
 * Shows a license text as HTML in a modal dialog and records whether the user accepted it. The
 * constructor builds the dialog once: setGeneralSettings creates mDialog, which the later steps
 * add to, then the header, license and footer go north, center and south. showDialog resets the
 * choice to rejected and blocks until the dialog is hidden or closed, after which the caller reads
 * isLicenseAccepted. The radio buttons, Continue, Cancel and the close box all go through
 * acceptLicense, which keeps both radio buttons, Continue's enabled state and mLicenseAccepted in
 * step.
 */
package com.ti.eps.pxconnect.gui;

import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

public class EulaDialog implements WindowConstants
{
    // End user License Agreement
    private static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(20, 20, 20, 20);
    private JFrame mMainFrame;
    private JDialog mDialog;
    private String mOS;
    private String mEula;
    private static final String CONTENT_TYPE = "text/html";
    private JPanel mFooterArea;
    private JRadioButton mAcceptBtn;
    private JRadioButton mRejectBtn;
    private JButton mContinueBtn;
    private JButton mCancelBtn;
    /**
     * True only before showDialog runs, which sets it to false; afterwards it holds the last
     * choice made in the dialog.
     */
    private boolean mLicenseAccepted = true; // Default true
    
    public EulaDialog(JFrame mainFrame, String eula, String os)
    {
        mMainFrame = mainFrame;
        mEula = eula;
        mOS = os;
        
        setGeneralSettings();
        setHeaderArea();
        setLicenseArea();
        setFooterArea();
    }
    
    public boolean isLicenseAccepted()
    {
        return mLicenseAccepted;
    }
    
    public void showDialog()
    {
        // Resets to rejected and disables Continue on every showing, so an earlier acceptance does
        // not carry over; setVisible then blocks because the dialog is modal.
        acceptLicense(false); // Default uncheck
        mDialog.setVisible(true);
    }
    
    private void setGeneralSettings()
    {
        mDialog = new JDialog(mMainFrame, true);
        mDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        mDialog.setTitle(ResourceManagement.getRes().getString("Eula.title"));
        mDialog.setBackground(Color.WHITE);
        mDialog.setSize(new Dimension(500, 600));
        mDialog.setResizable(false);
        // A null reference centers the dialog on the screen.
        mDialog.setLocationRelativeTo(null);
        mDialog.setLayout(new BorderLayout());
        
        // Empty panels act as side margins around the license.
        mDialog.add(new JPanel(), BorderLayout.EAST);
        mDialog.add(new JPanel(), BorderLayout.WEST);
        
        mDialog.addWindowListener(new WindowAdapter()
            {
                @Override
                public void windowClosing(WindowEvent ev)
                {
                    // Closing the window counts as rejection; DISPOSE_ON_CLOSE then disposes the
                    // dialog, whereas Continue and Cancel only hide it.
                    acceptLicense(false);
                }
            });
    }
    
    private void setHeaderArea()
    {
        JLabel introText = new JLabel(ResourceManagement.getRes().getString("Eula.top"));
        introText.setFont(new Font("Arial", Font.PLAIN, 12));
        // Centered within the vertical box of the header.
        introText.setAlignmentX(0.5f);
        
        JTextArea productName = new JTextArea();
        productName.setEditable(false);
        productName.setBorder(new CompoundBorder(new LineBorder(GUIConstants.LIGHTER_GRAY, 1), EMPTY_BORDER));
        productName.setAlignmentX(0.5f);
        productName.setText(mOS);
        
        JPanel headerPanel = new JPanel();
        headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.Y_AXIS));
        headerPanel.setBorder(EMPTY_BORDER);
        headerPanel.add(introText);
        headerPanel.add(new JPanel());
        headerPanel.add(productName);
        
        mDialog.add(headerPanel, BorderLayout.NORTH);
    }
    
    private void setLicenseArea()
    {
        JEditorPane license = new JEditorPane();
        license.setEditable(false);
        
        // The content type must be set before setText so the text is parsed as HTML instead of
        // shown as plain text.
        license.setContentType(CONTENT_TYPE);
        
        
        license.setText(mEula);
        
        
        JScrollPane scrollableLicense = new JScrollPane(license);
        mDialog.add(scrollableLicense, BorderLayout.CENTER);
    }
    
    private void setFooterArea()
    {
        mFooterArea = new JPanel();
        mFooterArea.setLayout(new BoxLayout(mFooterArea, BoxLayout.Y_AXIS));
        mFooterArea.setAlignmentY(0.5f);
        mFooterArea.setAlignmentX(0.0f);
        mFooterArea.add(new JPanel());
        
        // From top to bottom: radio buttons, then the Continue and Cancel row, separated by empty
        // spacer panels.
        addSignatureArea();
        mFooterArea.add(new JPanel());
        addNavigationArea();
        mFooterArea.add(new JPanel());
        
        mDialog.add(mFooterArea, BorderLayout.SOUTH);
    }
    
    private void addSignatureArea()
    {
        // The two radio buttons share no ButtonGroup; acceptLicense keeps them exclusive by
        // setting both. Reject starts selected, Accept unselected.
        mAcceptBtn = new JRadioButton(ResourceManagement.getRes().getString("Eula.acceptString"), false);
        mAcceptBtn.setToolTipText(ResourceManagement.getRes().getString("Eula.acceptToolTip"));
        
        Action action1 = new AbstractAction("RadioButton accept")
            {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent evt) {
                    // Selecting Accept enables Continue.
                    acceptLicense(true);
                }
            };
        mAcceptBtn.addActionListener(action1);
        
        mRejectBtn = new JRadioButton(ResourceManagement.getRes().getString("Eula.rejectString"), true);
        mRejectBtn.setToolTipText(ResourceManagement.getRes().getString("Eula.rejectToolTip"));
        
        Action action2 = new AbstractAction("RadioButton reject")
            {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent evt) {
                    // Selecting Reject disables Continue again.
                    acceptLicense(false);
                }
            };
        mRejectBtn.addActionListener(action2);
        
        mFooterArea.add(mAcceptBtn, Float.valueOf(0.0f));
        mFooterArea.add(mRejectBtn, Float.valueOf(0.0f));
    }
    
    private void addNavigationArea()
    {
        mContinueBtn = new JButton(ResourceManagement.getRes().getString("Eula.cont_button"));
        mContinueBtn.setToolTipText(ResourceManagement.getRes().getString("Eula.contToolTip"));
        
        Action action3 = new AbstractAction("Continue button")
            {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent evt) {
                    // Continue can be clicked only after acceptance; hiding instead of disposing
                    // releases showDialog's blocking call and leaves the dialog reusable.
                    acceptLicense(true);
                    mDialog.setVisible(false);
                }
            };
        mContinueBtn.addActionListener(action3);
        
        mCancelBtn = new JButton(ResourceManagement.getRes().getString("Eula.cancel_button"));
        mCancelBtn.setToolTipText(ResourceManagement.getRes().getString("Eula.cancelToolTip"));
        
        Action action4 = new AbstractAction("Cancel button")
            {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent evt) {
                    // Cancel records rejection and hides the dialog the same way Continue does.
                    acceptLicense(false);
                    mDialog.setVisible(false);
                }
            };
        mCancelBtn.addActionListener(action4);
        
        JPanel navigationArea = new JPanel();
        navigationArea.setLayout(new FlowLayout());
        navigationArea.add(mContinueBtn);
        navigationArea.add(mCancelBtn);
        
        mFooterArea.add(navigationArea, Float.valueOf(0.0f));
    }
    
    private void acceptLicense(boolean accept)
    {
        // Continue is enabled only while accepted; e.g. acceptLicense(false) leaves Reject
        // selected, Accept cleared, Continue disabled and isLicenseAccepted false.
        mContinueBtn.setEnabled(accept);
        mRejectBtn.setSelected(!accept);
        mAcceptBtn.setSelected(accept);
        mLicenseAccepted = accept;
    }
}
