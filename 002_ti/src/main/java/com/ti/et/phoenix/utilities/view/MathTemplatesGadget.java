/*
 * Builds a flowing grid of fixed-size icon buttons, one per row of the 2D-templates table, inside
 * a scroll pane, followed by a wizard check box panel and a help box. Each button gets its label
 * and tooltip from the string module, a 24-pixel icon variant, the shared wizard check box and a
 * copy-drag recognizer. On every resize, a component listener recomputes how many buttons fit per
 * row and sets the toolbar's preferred height to match, so the scroll pane scrolls the right
 * extent. Key listeners make TAB cycle between the check box, the help box and the last focused
 * button.
 */
package com.ti.et.phoenix.utilities.view;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideScrollPane;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.Catalog2dtemplatesResIds;
import com.ti.et.phoenix.jni.IconsIds;
import com.ti.et.phoenix.utils.Filename;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.utils.upgrade.util.PlatformManagement;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;

public class MathTemplatesGadget extends GridLayoutPanel {

    private static final long serialVersionUID = 7103560438709962216L;

    /**
     * Button size and gap in pixels. The gap equals the 2-pixel horizontal and vertical gaps of
     * the FlowLayouts used below.
     */
    private final int buttonHeight = 36;
    private final int buttonWidth = 36;
    private final int buttonPadding = 2;         // The gap between the buttons
    /**
     * Pixels taken off the gadget width to allow for the vertical scroll bar, chosen per platform.
     */
    private final int scrollWidthMac = 27;
    private final int scrollWidthPC = 21;

    // INDEXES FOR MATH TEMPLATES LABEL_STRINGS ARRAY
    private final int PASTE_STR = 0;        // INDEX TO PASTE STRING ID IN LABEL_STRING ARRAY
    private final int ICON_ID = 1;          // INDEX TO ICON ID IN LABEL_STRING ARRAY
    private final int LABEL_STR = 2;        // INDEX TO LABLE STRING ID IN LABEL_STRING ARRAY
    private final int WIZARD_ID = 4;        // INDEX TO Wizard's BOOLEAN ID IN LABEL_STRING ARRAY

    private final int MODULE_ID = 0x63746C67;  //'ctlg'
    private final int ICONMODULE_ID = 0x73797374; //'syst'
    
    /**
     * Assigned inside populateGadget. getRowWidth reads it, so it must be called only after the
     * scroll pane is created.
     */
    private JideScrollPane scrollPanel;

    public MathTemplatesGadget() {
        populateGadget();
    }

    /**
     * Runs once, from the constructor. Fields not declared here, such as mSelectWizard, mHelpBox
     * and lastFocused, come from GridLayoutPanel.
     */
    private void populateGadget()
    {
        IResourceManagement resourceMgr = Application.getINSTANCE().getAppDelegateManager().getDelegate(Application.NSPIRE_APP).getResourceManager();
        setAutoscrolls(true);
        setFocusable(false);

        setLayout(new JideBoxLayout(this, JideBoxLayout.Y_AXIS ));

        setBackground(Color.WHITE);
        // A separate GridLayoutPanel instance that serves only as the drag gesture listener for
        // every button.
        GridLayoutPanel dndListener = new GridLayoutPanel();
        DragSource dragSource = new DragSource();

        JLabel titleLabel = new JLabel("  " + resourceMgr.lookupMessage("utilities.selectItem.title"));
        titleLabel.setToolTipText(resourceMgr.lookupMessage("utilities.selectItem.title"));
        titleLabel.setForeground(Color.GRAY);
        add(titleLabel);

        String wizardText = resourceMgr.lookupMessage("utilities.useWizard.title");

        mSelectWizard = new JCheckBox("", false);
        mSelectWizard.setName("chkbxMathTemplatesWizardOn");
        final JLabel wizardLabel = new JLabel();
        wizardLabel.setText(wizardText);

        final ButtonPanel innerPanel = new ButtonPanel();
        innerPanel.setOpaque(true);
        innerPanel.setBackground( mSelectWizard.getBackground() );
        innerPanel.setDropTarget(null);
        innerPanel.setAutoscrolls(true);


        // An empty table returns before the help box, scroll pane and wizard panel exist, leaving
        // only the title label.
        if ( 0 == Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS.length ) {
            return;
        }

        mHelpBox = new CatalogHelpBox();


        // Creates a toolbar of CatalogButtons
        CatalogToolbar mathTemplates = new CatalogToolbar();
        mathTemplates.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));

        int numElements = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS.length;
        mathTemplates.setTotalElements(numElements);
        innerPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        innerPanel.setSize( getWidth(), innerPanel.getHeight() );

        // Begin walking the list
        for( int index = 0; index < numElements; index++ )
        {
            // Get the properties
            int pasteId     = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[index][PASTE_STR];
            int labelId     = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[index][LABEL_STR];
            int iconId      = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[index][ICON_ID];
            int wizardAvail = Catalog2dtemplatesResIds.ID_CATALOG2DTEMPLATESRESIDS[index][WIZARD_ID];

            // The row index identifies the button, and the same label string is used as both its
            // text and its tooltip.
            CatalogButton button = new CatalogButton(index, GridType.Math_Templates, ApplWrapper.GetString(MODULE_ID, labelId),
                    pasteId, MODULE_ID, wizardAvail, this,  CatalogButton.CATALOG_FONT_SIZE );
            button.fixSize(buttonWidth, buttonHeight);
            // iconId indexes SYST_ICON_IDS to get an icon file name, which is then rewritten to
            // point at the 24-pixel variant.
            String buttonIconStr =  IconsIds.SYST_ICON_IDS[iconId];

            //point to 24x24 math icon
            buttonIconStr = Filename.getName(buttonIconStr) + "_24" + Filename.getExtension(buttonIconStr);
            button.setIcon(resourceMgr.createImageIcon(buttonIconStr));
            button.setToolTipText(ApplWrapper.GetString(MODULE_ID, labelId));
            // All buttons share this one check box, so its state applies to every template.
            button.assignWizard(mSelectWizard);

            dragSource.createDefaultDragGestureRecognizer(button, DnDConstants.ACTION_COPY, dndListener);
            innerPanel.add( button );
            mathTemplates.add( button );
        }

        scrollPanel = new JideScrollPane();
        scrollPanel.setViewportView(mathTemplates);

        scrollPanel.setEnabled(true);
        scrollPanel.setVisible(true);

        scrollPanel.setBackground(Color.LIGHT_GRAY);
        // The bar is always shown, which is why row widths subtract the scroll-bar allowance. The
        // default row count set next is total button height divided by row width; for example, 20
        // buttons give 20 × 38 = 760, and a 190-pixel row width gives 4. The first resize replaces
        // this value.
        scrollPanel.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        // Give it a default assignment
        mathTemplates.setRowElements( ( numElements * ( buttonHeight + buttonPadding ) / getRowWidth() ) );

        add(scrollPanel, JideBoxLayout.FLEXIBLE);

        mHelpBox.setFocusTraversalKeysEnabled(false);
        mHelpBox.addKeyListener( new KeyListener(){

            @Override
            public void keyPressed(KeyEvent evt)
            {
                // Check for TAB key
                if( evt.getKeyCode() == KeyEvent.VK_TAB )
                {
                    //If Tab Key Pressed.
                    evt.consume();
                    // TAB from the help box returns to the last focused button, or to the check
                    // box if no button has had focus.
                    if( null != lastFocused )
                    {
                        lastFocused.requestFocus();
                    }
                    else
                    {
                        mSelectWizard.requestFocus();    // To cycle with the wizard checkbox
                    }
                }

            }

            @Override
            public void keyReleased(KeyEvent e)
            {
            }

            @Override
            public void keyTyped(KeyEvent e)
            {
            }

        });

        // TAB and ENTER on the wizard check box are handled by the listener below
        mSelectWizard.setFocusTraversalKeysEnabled(false);

        mSelectWizard.addKeyListener( new KeyListener(){

            @Override
            public void keyPressed(KeyEvent evt)
            {
                // Check for TAB key
                if( evt.getKeyCode() == KeyEvent.VK_TAB )
                {
                    //If Tab Key Pressed.
                    evt.consume();
                    // TAB on the check box moves to the help box, and ENTER flips the selection.
                    mHelpBox.requestFocus();
                }
                else if( evt.getKeyCode() == KeyEvent.VK_ENTER )
                {
                    //If Enter Key pressed.
                    if( mSelectWizard.isSelected() )
                    {
                        mSelectWizard.setSelected(false);
                    }
                    else
                    {
                        mSelectWizard.setSelected(true);
                    }
                }

            }

            @Override
            public void keyReleased(KeyEvent e)
            {
            }

            @Override
            public void keyTyped(KeyEvent e)
            {
            }

        });
        
        // The check box has empty text, so the label next to it shows focus with a black line
        // border.
        mSelectWizard.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                wizardLabel.setBorder(BorderFactory.createLineBorder(Color.black));
            }
            public void focusLost(FocusEvent e) {
                wizardLabel.setBorder(null);
            }
        });
        
        // Now add the bottom panel with a Wizard checkbox
        JPanel wizardPanel = new JPanel();
        wizardLabel.setIcon(resourceMgr.getImageIcon("utilities.wizardWand.icon"));
        wizardPanel.add( wizardLabel );
        wizardPanel.add( mSelectWizard );
        wizardPanel.setLayout(new BoxLayout(wizardPanel, BoxLayout.LINE_AXIS));
        // With RIGHT_TO_LEFT, the label added first sits at the right, and the check box sits to
        // its left.
        wizardPanel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        add(wizardPanel);
        add(mHelpBox);

        // The resize listener reads the gadget's current width through this reference.
        JPanel copySelf = this;

        this.addComponentListener(new ComponentListener()
        {

            @Override
            public void componentHidden(ComponentEvent event)
            {
            }

            @Override
            public void componentMoved(ComponentEvent event)
            {
            }

            @Override
            public void componentResized(ComponentEvent event)
            {
                // Worked example on a PC with a 300-pixel gadget and 20 buttons: realWidth is 279,
                // each button takes 38, so 7 fit per row; 20 / 7 + 1 gives 3 rows, and the
                // preferred height is 3 × 38 = 114.
                int totalButtonWidth = buttonWidth + buttonPadding;
                int totalButtonHeight = buttonHeight + buttonPadding;

                int partialPixels;
                if(PlatformManagement.isMac()) {
                    partialPixels = scrollWidthMac;
                } else {
                    partialPixels = scrollWidthPC;
                }

                int realWidth = copySelf.getWidth() - partialPixels;
                int numberButtonsRow;
                // A width at or below one button still gives one button per row, which keeps the
                // division that follows from dividing by zero.
                if ( realWidth > totalButtonWidth )
                {
                    numberButtonsRow = realWidth / totalButtonWidth;
                }
                else
                {
                    numberButtonsRow = 1;
                }
                int numberButtonsCol;
                // numberButtonsCol holds the number of rows needed. When every button fits on one
                // row, it is 1.
                if ( numElements > numberButtonsRow )
                {
                    numberButtonsCol = ( numElements / numberButtonsRow ) + 1;
                }
                else
                {
                    numberButtonsCol = 1;
                }
                int panelHeight = numberButtonsCol * totalButtonHeight;
                mathTemplates.setPreferredSize( new Dimension( realWidth, panelHeight ) );
                mathTemplates.setRowElements( numberButtonsRow );
            }

            @Override
            public void componentShown(ComponentEvent event)
            {
            }

        });
    }

    /**
     * Subtracts the scroll-bar allowance only when the vertical bar reports a positive visible
     * amount; otherwise it returns the full gadget width.
     */
    private int getRowWidth( )
    {
        int realWidth;
        int partialPixels;
        if(PlatformManagement.isMac()) {
            partialPixels = scrollWidthMac;
        } else {
            partialPixels = scrollWidthPC;
        }
        if ( scrollPanel.getVerticalScrollBar().getVisibleAmount() > 0 )
        {
            realWidth = getWidth() - partialPixels;
        }
        else
        {
            realWidth = getWidth();
        }
        return( realWidth );
    }
}
