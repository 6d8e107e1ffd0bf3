package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.phoenix.app.web.PlayerApplet;
import com.ti.et.phoenix.print.PrintAttribute;
import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.print.controller.PrintDialogListenerInterface;
import com.ti.et.phoenix.print.model.LayoutSettings;
import com.ti.et.phoenix.print.model.PagesPerSheetSettings;
import com.ti.et.phoenix.print.model.ShowCommentsSettings;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * LayoutSettingsPanel is the relates UI components together, delegating logic
 * out to LayoutSettings and printControl. It is a {@link ActionListener} since
 * many of the components need to know on an action performed.
 */
public class LayoutSettingsPanel extends JPanel implements ActionListener, PrintDialogListenerInterface
{
    /**
     * Serializable version number for the LayoutSettingsPanel
    */
    private static final long serialVersionUID = 1L;
    
    /** Logger Instance. */
    private static final Logger LOG = Logger.getLogger("LayoutSettingsPanel");
    
    /** Pages per sheet Box. */
    private Box             boxPagesPerSheet;
    /** Orientation Icon Box. */
    private Box             boxIcon;
    /** Button Group for portrait and landscape. */
    private ButtonGroup     btnGroup;
    /** Comments Check Box. */
    private JCheckBox       chbComments;
    /** Pages per sheet CB. */
    private JComboBox       cmbPagPerSheet;
    /** Orientation Icon Label. */
    private JLabel          lblOrientationIcon;
    /** Page per sheet label. */
    private JLabel          lblPagPerSheet;
    /** Portrait mode radio button. */
    private JRadioButton    rbtPortraitMode;
    /** Landscape mode radio button. */
    private JRadioButton    rbtLanscapeMode;
    
    /** Print Control. */
    private PrintControl mPrintControl;
    
    /** Print Attributes. */
    private PrintAttribute mPrintAttribute;
    
    /** Layout Settings. */
    private LayoutSettings mLayoutSettings;
    
    /** ShowComments setting. */
    private ShowCommentsSettings mShowCommentsSettings;
    
    /** Pages per sheet set the number of pages to be printed per sheet. */
    private PagesPerSheetSettings mPagesPerSheetSetting;
    
    /** For returning to last value selected. */
    private Object lastOrientation;
    /** For returning to last value selected. */
    private Integer lastPagesPerSheet;
    
    /**
     * Constructor, setting the layout used to a GridBagLayout.
     */
    public LayoutSettingsPanel()
    {
    	mPrintControl = PrintControl.getINSTANCE();
    	mPrintAttribute = mPrintControl.getPrintAttribute();
    	mLayoutSettings = mPrintAttribute.getLayoutSettings();
        mPagesPerSheetSetting = mPrintAttribute.getPagesPerSheetSettings();
        mShowCommentsSettings = mPrintAttribute.getShowCommentSettings();
        this.setLayout(new GridBagLayout());
        this.setName("printOrientationPanel");
        // Registering here means printDialogItemUpdated receives "printall" and "reset" actions
        // for the life of the panel.
        mPrintControl.getListenerIterator().addPrintDialogListenerInterface(this);
        initializeComponents();
        addComponents();
    }
    
    /**
     * Method iterating through each control, initializing its state.
     */
    private void initializeComponents()
    {
    	try
    	{
    		rbtPortraitMode = new JRadioButton();
    		rbtPortraitMode.setName("PortraitRB");
    		rbtPortraitMode.setText(MessageUtils.lookupMessage("printDialog.controlPanel.layout.portrait.label"));
            rbtPortraitMode.setMnemonic(MessageUtils.lookupMnemonic("printDialog.controlPanel.layout.portrait.label.MnemonicKey"));
            rbtLanscapeMode = new JRadioButton();
            rbtLanscapeMode.setName("LandscapeRB");
            rbtLanscapeMode.setText(MessageUtils.lookupMessage("printDialog.controlPanel.layout.landscape.label"));
            rbtLanscapeMode.setMnemonic(MessageUtils.lookupMnemonic("printDialog.controlPanel.layout.landscape.label.MnemonicKey"));
            btnGroup = new ButtonGroup();
            btnGroup.add(rbtPortraitMode);
			btnGroup.add(rbtLanscapeMode);
			int iconStrut = 300;
			lblOrientationIcon = new JLabel();
			boxIcon = Box.createHorizontalBox();
			boxIcon.add(Box.createHorizontalStrut(iconStrut));
			boxIcon.add(lblOrientationIcon);
			// Orientation must be set before initializePagesPerSheet, because iconUpdate reads the
			// layout value to choose between the portrait and landscape icon sets.
			initOrientation();
			
			cmbPagPerSheet = new JComboBox();
			lblPagPerSheet = new JLabel();
			lblPagPerSheet.setText(MessageUtils.lookupMessage("printDialog.controlPanel.layout.pagesSheet.label"));
			lblPagPerSheet.setDisplayedMnemonic(MessageUtils.lookupMnemonic("printDialog.controlPanel.layout.pagesSheet.label.MnemonicKey"));
			lblPagPerSheet.setLabelFor(cmbPagPerSheet);
			cmbPagPerSheet.putClientProperty("JComponent.sizeVariant","small");
			cmbPagPerSheet.putClientProperty("JComboBox.isPopDown", "false");
			initializePagesPerSheet();
			// With a card set in the web player, pages per sheet is forced to 1 and the controls
			// are locked; printDialogItemUpdated keeps them locked.
			if(ProductConfig.isWebplayer() && PlayerApplet.isCardIdSet())
			{
				cmbPagPerSheet.setEnabled(false);
				lblPagPerSheet.setEnabled(false);
			}
			boxPagesPerSheet = Box.createHorizontalBox();
			boxPagesPerSheet.add(cmbPagPerSheet);
			boxPagesPerSheet.add(Box.createHorizontalStrut(5));
			boxPagesPerSheet.add(lblPagPerSheet);
			chbComments = new JCheckBox();
			chbComments.setText(MessageUtils.lookupMessage("printDialog.controlPanel.layout.commentSpace.label"));
			chbComments.setMnemonic(MessageUtils.lookupMnemonic("printDialog.controlPanel.layout.commentSpace.label.MnemonicKey"));
			initCommentSettings();
			// Listeners are added last so the setSelected calls made during initialisation do not
			// trigger change events.
			addListeners();
    	}
		catch (Exception ex)
		{
			// Any failure here leaves later components null, and addComponents or the listeners
			// may then fail too; both only log a warning.
			LOG.warning("Issue initializing layout " +ex);
		}
    }
    
    /**
     * Init orientation settings.
     */
    public void initOrientation()
    {
    	// A saved value wins over the default; otherwise the setting is reset, and either way the
    	// model and radio buttons are made to agree before listeners are attached.
    	if (mLayoutSettings.getSavedValue() != null)
    	{
    		mLayoutSettings.setValue(mLayoutSettings.getSavedValue());
    		// Layout value 0 means landscape and any other value shows portrait, matching the 1/0
    		// handling in iconUpdate and actionPerformed.
    		if (mLayoutSettings.getValue().equals(0))
    		{
    			rbtPortraitMode.setSelected(false);
    			rbtLanscapeMode.setSelected(true);
    			// lastOrientation holds the selected button itself, not the layout value, so
    			// actionPerformed can compare event sources against it.
    			lastOrientation = rbtLanscapeMode;
    		}
    		else
    		{
    			rbtLanscapeMode.setSelected(false);
    			rbtPortraitMode.setSelected(true);
    			lastOrientation = rbtPortraitMode;
    		}
    	}
    	else
    	{
    		mLayoutSettings.reset();
    		rbtLanscapeMode.setSelected(false);
			rbtPortraitMode.setSelected(true);
			lastOrientation = rbtPortraitMode;
    	}
    }
    
    /**
     * Init comment settings.
     */
    private void initCommentSettings()
    {
    	if (mShowCommentsSettings.getSavedValue() != null)
    	{
    		mShowCommentsSettings.setValue(mShowCommentsSettings.getSavedValue());
			chbComments.setSelected(mShowCommentsSettings.getValue());
    	}
    	else
    	{
    		mShowCommentsSettings.reset();
			chbComments.setSelected(mShowCommentsSettings.getValue());
    	}
    }
    
	/**
	 * Method initializing the pages per sheet combo box,
	 * filling it with appropriate values taking them from 
	 * Pages per sheet settings UTIL/wrapper.
	 */
	private void initializePagesPerSheet()
	{
		try
		{
			cmbPagPerSheet.removeAllItems();
			// Each option is added as its String form, so the combo's selected items are Strings,
			// which actionPerformed parses back to Integer.
			ArrayList<Integer> options = mPagesPerSheetSetting.getPagesPerSheetString(); 
			for (Integer current : options)
			{
				cmbPagPerSheet.addItem(current.toString());
			}
			// if card is in the slot then always return to default and lock the boxes.
			if(ProductConfig.isWebplayer() && PlayerApplet.isCardIdSet())
			{
				mPrintAttribute.getPagesPerSheetSettings().setValue(1);
			}else if (mPagesPerSheetSetting.getSavedValue() != null)
			{
				mPagesPerSheetSetting.setValue(mPagesPerSheetSetting.getSavedValue());
			}
			else
			{
				mPagesPerSheetSetting.reset();
			}
			// getIndex must match the position in the options list just added; selecting here
			// fires no event because listeners are not yet attached.
			cmbPagPerSheet.setSelectedIndex(mPagesPerSheetSetting.getIndex());
			// Keeping the last value lets actionPerformed skip change events when the same number
			// is picked again.
			lastPagesPerSheet = mPagesPerSheetSetting.getValue();
			iconUpdate(mPagesPerSheetSetting.getValue());
		}
		catch (Exception ex)
		{
			LOG.warning("Issue filling pages per sheet info " + ex);
		}
	}
	
	/**
	 * Method adding all the required action listeners, restricted to
	 * each UI components functionality.
	 */
	private void addListeners()
	{
		// portrait and landscape.
		rbtPortraitMode.addActionListener(this);
        rbtLanscapeMode.addActionListener(this);
        cmbPagPerSheet.addActionListener(this);
        chbComments.addActionListener(this);
	}
	
	/**
	 * Method adding the components to the gridbaglayout for this panel.
	 */
	private void addComponents()
	{
		try
		{
			// Each component gets fresh constraints so no settings carry over from the one before.
			// Row 0 holds the orientation radios, a 30px gap and the icon, row 1 a 5px spacer, and
			// row 2 the pages-per-sheet box and comments checkbox, each two columns wide.
			java.awt.GridBagConstraints constrain = new java.awt.GridBagConstraints();
			
			constrain = new GridBagConstraints();
			constrain.anchor = java.awt.GridBagConstraints.WEST;
	        constrain.weightx = 0.0;
	        constrain.weighty = 0.0;
	        constrain.gridx = 0;
	        constrain.gridy = 0;
	        constrain.gridwidth = 1;
	        add(rbtPortraitMode, constrain);
	        
	        constrain = new GridBagConstraints();
	        constrain.anchor = java.awt.GridBagConstraints.WEST;
	        constrain.weightx = 0.0;
	        constrain.weighty = 0.0;
	        constrain.gridx = 1;
	        constrain.gridy = 0;
	        constrain.gridwidth = 1;
	        add(rbtLanscapeMode, constrain);
	        
	        constrain = new GridBagConstraints();
	        constrain.anchor = java.awt.GridBagConstraints.WEST;
	        constrain.weightx = 0.0;
	        constrain.weighty = 0.0;
	        constrain.gridx = 2;
	        constrain.gridy = 0;
	        constrain.gridwidth = 1;
	        add(Box.createHorizontalStrut(30), constrain);
	        
	        constrain = new GridBagConstraints();
	        constrain.anchor = java.awt.GridBagConstraints.WEST;
	        constrain.weightx = 0.0;
	        constrain.weighty = 0.0;
	        constrain.gridx = 3;
	        constrain.gridy = 0;
	        constrain.gridwidth = 1;
	        add(lblOrientationIcon, constrain);
        
	        constrain = new GridBagConstraints();
	        constrain.anchor = java.awt.GridBagConstraints.WEST;
	        constrain.weightx = 0.0;
	        constrain.weighty = 0.0;
	        constrain.gridx = 0;
	        constrain.gridy = 1;
	        constrain.gridwidth = 1;
	        add(Box.createVerticalStrut(5), constrain);
	        
	        constrain = new GridBagConstraints();
	        constrain.anchor = java.awt.GridBagConstraints.WEST;
	        constrain.weightx = 0.0;
	        constrain.weighty = 0.0;
	        constrain.gridx = 0;
	        constrain.gridy = 2;
	        constrain.gridwidth = 2;
	        add(boxPagesPerSheet, constrain);
	        
	        constrain = new GridBagConstraints();
	        constrain.anchor = java.awt.GridBagConstraints.WEST;
	        constrain.weightx = 0.0;
	        constrain.weighty = 0.0;
	        constrain.gridx = 2;
	        constrain.gridy = 2;
	        constrain.gridwidth = 2;
	        add(chbComments, constrain);
	        
		}
		catch (Exception ex)
		{
			LOG.warning("Issue adding layout " + ex);
		}
	}
	
	/**
	 * A method for the icon repaint. Retrieves the appropriate icon
	 * from the message util.
	 * @param pagesNumber to be placed on screen.
	 */
	private void iconUpdate(Integer pagesNumber)
	{
		javax.swing.Icon newIcon = null;
        // The icon key is built from orientation plus page count, e.g. portrait with 4 pages looks
        // up "printDialog.controlPanel.layout.portrait.4". Any layout value other than 0 or 1
        // leaves the icon null, which clears the label.
        if (mLayoutSettings.getValue().intValue() == 1)
        {
            newIcon = Application.getINSTANCE().getApp().getResourceManager().createImageIcon(
                MessageUtils
                    .lookupMessage("printDialog.controlPanel.layout.portrait."
                        + pagesNumber));
            
        }
        else if (mLayoutSettings.getValue().intValue() == 0)
        {
            newIcon = Application.getINSTANCE().getApp().getResourceManager()
                .createImageIcon(
                    MessageUtils
                        .lookupMessage("printDialog.controlPanel.layout.landscape."
                            + pagesNumber));
        }
        lblOrientationIcon.setIcon(newIcon);
	}
	
	public void actionPerformed(ActionEvent ae)
	{
		if (ae.getSource().equals(rbtPortraitMode) || ae.getSource().equals(rbtLanscapeMode))
    	{
			Object valueSelected = ae.getSource();
    		// A change event fires only when the chosen button differs from the last one, so
    		// clicking the already-selected radio does nothing.
    		if (valueSelected.equals(rbtPortraitMode) && !lastOrientation.equals(valueSelected))
    		{
    			mLayoutSettings.setValue(1);
    			iconUpdate(mPagesPerSheetSetting.getValue());
    			// Orientation and pages-per-sheet changes fire EVENT_UPDATE_ALL, while the comments
    			// checkbox fires EVENT_UPDATE_CURRENT.
    			mPrintControl.fireChangeEvent(PrintControl.EVENT_UPDATE_ALL);
    		}
    		else if (valueSelected.equals(rbtLanscapeMode) && !lastOrientation.equals(valueSelected))
    		{
    			mLayoutSettings.setValue(0);
    			iconUpdate(mPagesPerSheetSetting.getValue());
    			mPrintControl.fireChangeEvent(PrintControl.EVENT_UPDATE_ALL);
    		}
    		lastOrientation = valueSelected;
    	}
		else if (ae.getSource().equals(cmbPagPerSheet))
		{
			try
			{
				String itemSelected = (String) cmbPagPerSheet.getSelectedItem();
				// Integer.valueOf throws NumberFormatException on a non-numeric item, and that
				// exception is not caught here; only ClassCastException is.
				if (!lastPagesPerSheet.equals( Integer.valueOf(itemSelected)))
				{
					mPagesPerSheetSetting.setValue(Integer.valueOf(itemSelected));
					iconUpdate(mPagesPerSheetSetting.getValue());
					mPrintControl.fireChangeEvent(PrintControl.EVENT_UPDATE_ALL);
				}
				lastPagesPerSheet = (Integer.valueOf(itemSelected));
			} 
			catch (ClassCastException cce) 
			{
				LOG.warning("Error when updating pages per sheet: " + cce.getMessage());
			}
		}
		else if (ae.getSource().equals(chbComments))
		{
			mShowCommentsSettings.setValue(chbComments.isSelected());
			mPrintControl.fireChangeEvent(PrintControl.EVENT_UPDATE_CURRENT);
		}
	}

	/**
	 * This method removes all the listeners that were added
	 */
	public void removeListeners()
	{
		rbtPortraitMode.removeActionListener(this);
		rbtLanscapeMode.removeActionListener(this);
		cmbPagPerSheet.removeActionListener(this);
		chbComments.removeActionListener(this);
	}
	
	/**
	 * This method resets values to defaults. 
	 */
	public void resetToDefaults()
	{
		try{
			// Listeners are detached so the programmatic selections below fire no change events;
			// they are added back at the end.
			removeListeners();
			
	    	mLayoutSettings.reset();
	    	mPagesPerSheetSetting.reset();
			mShowCommentsSettings.reset();
			
			boolean pagesUnlocked = !(ProductConfig.isWebplayer() && PlayerApplet.isCardIdSet());
			cmbPagPerSheet.setEnabled(pagesUnlocked);
			lblPagPerSheet.setEnabled(pagesUnlocked);
			chbComments.setEnabled(true);
			chbComments.setSelected(mShowCommentsSettings.getValue());
			
			cmbPagPerSheet.setSelectedIndex(mPagesPerSheetSetting.getIndex());
			lastPagesPerSheet = mPagesPerSheetSetting.getValue();
			
			iconUpdate(mPagesPerSheetSetting.getValue());
			
			// Only the radio being selected is set; the ButtonGroup clears the other one.
			if(1 == mLayoutSettings.getValue())
			{
				rbtPortraitMode.setSelected(true);
				lastOrientation = rbtPortraitMode;
			}
			else
			{
				rbtLanscapeMode.setSelected(true);
				lastOrientation = rbtLanscapeMode;
			}

			// If anything above throws, this line is skipped, and the controls stay without
			// listeners until they are added again.
			addListeners();
		}
		catch (Exception ex)
		{
			LOG.warning("Issue reseting Layout settings." + ex);
		}
	}
	
	/**
	 * This method saves and stores the required values.
	 */
	public void saveSettings()
	{
		mLayoutSettings.setSavedValue();
		mPagesPerSheetSetting.setSavedValue();
		mShowCommentsSettings.setSavedValue();
	}

	public void printDialogItemUpdated(String action)
	{
		// Disable layout settings if print all is selected.
		if (action != null && action.equalsIgnoreCase("printall"))
		{
			// Despite its name, enable is true when Print All is on, and in that case the controls
			// are disabled.
			boolean enable = mPrintAttribute.getPrintAll();
			lblPagPerSheet.setEnabled(!enable);
			
			// Pages per sheet stays locked while a card is set
			if(ProductConfig.isWebplayer() && PlayerApplet.isCardIdSet())
			{
				cmbPagPerSheet.setEnabled(false);
				lblPagPerSheet.setEnabled(false);
			}
			else{
				cmbPagPerSheet.setEnabled(!enable);
				lblPagPerSheet.setEnabled(!enable);
			}

			// turn off comments checkbox when Print All is selected
			if(enable)
			{
				// The listener is detached so unticking the box does not fire EVENT_UPDATE_CURRENT;
				// the model is then set to false directly.
				chbComments.removeActionListener(this);
				chbComments.setSelected(false);
				chbComments.addActionListener(this);
				mShowCommentsSettings.setValue(false);
			}
			chbComments.setEnabled(!enable);
		}
		// A reset restores defaults and re-enables the pages-per-sheet and comments controls, but
		// pages per sheet stays locked when a card is set.
		if (action != null && action.equalsIgnoreCase("reset"))
		{
			resetToDefaults();
		}
	}
	
	/**
	 * Accessor Method.
	 * @return the cmbPagPerSheet
	 */
	public JComboBox getCmbPagPerSheet()
	{
		return cmbPagPerSheet;
	}
}
