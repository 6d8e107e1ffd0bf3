/*
 * Runs a palette of fifteen fixed colors plus a None entry for one kind of object color (fill,
 * line or text), chosen by the parent string given to the constructor. Hovering a swatch sends a
 * CHANGE event to the native side as a live preview. Clicking sends COMMIT, and the revert paths
 * send CANCEL. Each event goes through sendEvent, which turns a color name into a 24-bit RGB or
 * the native None value and hands it to ApplWrapper for the focused document. The menu bar's check
 * marks and the toolbar icon follow the chosen name. latestColorString holds the last committed
 * name, which can be stored in and restored from user properties.
 */
package com.ti.et.phoenix.color;

import com.jidesoft.combobox.ColorChooserPanel;
import com.jidesoft.swing.JideButton;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.controller.NspireActionManager;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.nspirews.view.NspireToolBar;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.app.view.IPhxMenuBar;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.EventClass;
import com.ti.et.phoenix.utils.UserPropertyManagement;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.swing.JPanel;

/**
 * One instance is the item listener of its own panel and the mouse listener of every swatch and of
 * the None button, so clicks, hovers and updates from the listener list all land on the same
 * object and share its fields.
 */
public class ColorPicker extends ColorChooserPanel implements MouseListener,
        ItemListener, ColorPickerListenerInterface {

    /**
     * Serial UID.
     */
    private static final long serialVersionUID = 1401000850847666112L;

    private static final Logger LOG = Logger.getLogger("ColorPickerPanel");

    /**
     * Action codes carried in each EventClass. sendEvent ignores code 0, and only COMMIT also
     * refreshes the toolbar icon and returns focus to the card viewer.
     */
    private static final int CHANGE_COLOR = 1;

    private static final int COMMIT_COLOR = 2;

    private static final int CANCEL_COLOR = 3;

    /**
     * Native value used for the "None" color.
     */
    private static final int NONE_COLOR = 0x0FFFFFFF;

    /**
     * Static, so each new picker overwrites it with the same lookup. It must be assigned before
     * init runs, because init labels the None button with it.
     */
    private static String NONE_COLOR_NAME;

    /**
     * Color Chooser's panel.
     */
    private ColorChooserPanel colorChooserPicker;

    /**
     * Color Chooser parent.
     */
    private String colorItemPicker = "";

    /**
     * Latest selected color.
     */
    private String latestColorString = "";

    /**
     * Color Chooser event, it's were color is changed.
     */
    private boolean colorChanged = false;

    /**
     * Static, so it is shared by all pickers. It is set to true in mouseEntered whenever a hover
     * preview is sent.
     */
    public static boolean colorOvered = false;

    /**
     * Last action performed.
     */
    private int lastAction;

    /**
     * Application reference.
     */
    NspireApplication mApp;

    /**
     * Focus manager reference.
     */
    NspireFocusManager focusManager;

    /**
     * Action Manager reference.
     */
    NspireActionManager actionManager;

    /**
     * Color Chooser's panel main.
     */
    private JPanel colorPickerPanel;

    /**
     * Define all available list of colors.
     */
    public static String[] availableListColors = { "Navy", "Blue", "Brown",
            "Red", "Magenta", "Green", "DodgerBlue", "Orange", "Yellow",
            "White", "LightGray", "MediumGray", "Gray", "DarkGray", "Black",
            "None" };

    /**
     * ColorPicker types. It can be for fill, line or text.
     */
    public static String[] colorItems = { "fill", "line", "text" };

    /**
     * Colors in the same order as availableListColors (without "None").
     */
    public static Color[] availableColors = { new Color(0, 0, 128),
            new Color(0, 0, 255), new Color(153, 51, 0), new Color(255, 0, 0),
            new Color(255, 0, 255), new Color(0, 128, 0),
            new Color(30, 144, 255), new Color(255, 153, 51),
            new Color(255, 255, 0), new Color(255, 255, 255),
            new Color(224, 224, 224), new Color(192, 192, 192),
            new Color(136, 136, 136), new Color(85, 85, 85),
            new Color(0, 0, 0) };

    /**
     * Builds the panel from the fixed colors and their localized names, then wires the listeners.
     * mApp and the two managers are assigned only after init, which does not use them. The last
     * step registers this picker with the focus manager's listener list, so it receives
     * colorSelectedItemUpdated calls.
     */
    public ColorPicker(IDocumentApplication app, String parent) {
        super(availableColors, populateColorNames(app.getResourceManager()),
                false, true);
        NONE_COLOR_NAME = new String(app.getResourceManager().lookupMessage(
                "action.color.None.text"));
        colorItemPicker = parent;
        colorChooserPicker = this;
        init();

        mApp = (NspireApplication) app;
        focusManager = (NspireFocusManager) mApp.focusManager();
        actionManager = (NspireActionManager) mApp.actionManager();
        mApp.focusManager().getColorPickerListenerIterator()
                .addColorListenerInterface(this);
    }

    /**
     * Returns the display names in the same order as availableColors, so names and swatches line
     * up index by index. None is left out because the None button gets its label separately in
     * init. The method is static because the constructor calls it inside the super call, before
     * the instance exists.
     */
    public static String[] populateColorNames(IResourceManagement resourceMgr) {
        return new String[] {

                new String(
                        resourceMgr.lookupMessage("action.color.Navy.text")),
                new String(
                        resourceMgr.lookupMessage("action.color.Blue.text")),
                new String(
                        resourceMgr.lookupMessage("action.color.Brown.text")),
                new String(resourceMgr.lookupMessage("action.color.Red.text")),
                new String(
                        resourceMgr.lookupMessage("action.color.Magenta.text")),
                new String(
                        resourceMgr.lookupMessage("action.color.Green.text")),
                new String(resourceMgr
                        .lookupMessage("action.color.DodgerBlue.text")),
                new String(
                        resourceMgr.lookupMessage("action.color.Orange.text")),
                new String(
                        resourceMgr.lookupMessage("action.color.Yellow.text")),
                new String(
                        resourceMgr.lookupMessage("action.color.White.text")),
                new String(resourceMgr
                        .lookupMessage("action.color.LightGray.text")),
                new String(resourceMgr
                        .lookupMessage("action.color.MediumGray.text")),
                new String(resourceMgr.lookupMessage("action.color.Gray.text")),
                new String(
                        resourceMgr.lookupMessage("action.color.DarkGray.text")),
                new String(
                        resourceMgr.lookupMessage("action.color.Black.text")) };
    }

    private void init() {
        addItemListener(this);

        // Get available buttons.
        int i = 0;
        // Swatches are taken in the order of availableColors, so each one is named with the
        // matching English entry of availableListColors. With fifteen swatches the last name used
        // is Black, index 14, which leaves None for the separate button.
        ColorChooserPanel.ColorButton[] colorButtons = getColorButtons();
        for (ColorChooserPanel.ColorButton button : colorButtons) {
            button.addMouseListener(this);
            button.setName(availableListColors[i++]);
        }

        // Get "None" button.
        JideButton noneButton = getNoneButton();
        // getNoneButton returns null when no child panel holds a JideButton; the None label and
        // listener are then skipped.
        if (noneButton != null) {
            noneButton.addMouseListener(this);
            noneButton.setText(NONE_COLOR_NAME);
        }
    }

    /**
     * Set the latest color selection for the color picker.
     */
    public void setColorSelection() {

        // Get latest color store in properties manager
        String key = colorItemPicker + "color";
        // The key is the picker kind plus "color", for example "fillcolor". storeColorSelection
        // writes under the same key.
        String colorSelection = UserPropertyManagement.getUserProperty(key);

        // If no color is stored it will be "Black".
        if (colorSelection == null) {
            colorSelection = availableListColors[14];
        }

        // Store color selection property.
        latestColorString = colorSelection;

        // Update color
        updateColor(latestColorString);
    }

    public boolean isColorChanged() {
        return colorChanged;
    }

    public void setColorChanged(boolean colorChanged) {
        this.colorChanged = colorChanged;
    }

    /**
     * Re-sends the last committed color, first as a preview and then as a commit, for example to
     * settle a hover preview. When the modal manager consumes the action, nothing is updated or
     * sent.
     */
    public void applyLatestColor() {
        // Exit on modal mode;
        if (NspireModalManager.consumeAction()) {
            return;
        }
        updateColor(latestColorString);
        sendEvent(latestColorString, colorItemPicker, CHANGE_COLOR);
        sendEvent(latestColorString, colorItemPicker, COMMIT_COLOR);
    }

    /**
     * Restores the check mark to the committed color and sends CANCEL with it, so the native side
     * drops any preview. Unlike applyLatestColor, this is not blocked in modal mode.
     */
    public void revertToLatestColor() {
        updateColor(latestColorString);
        sendEvent(latestColorString, colorItemPicker, CANCEL_COLOR);
    }

    /**
     * An empty name, which getColorName returns for an unknown color, clears every check mark of
     * this kind instead of selecting one. Any other name goes to selectMenuItem unchanged.
     */
    public void updateColor(String colorString) {
        if (colorString.equals("")) {
            unselectMenuItem();
            return;
        }
        String colorName = colorString;
        selectMenuItem(colorName);
        LOG.fine("Color has been updated to " + colorName + " from "
                + colorItemPicker);
    }

    /**
     * Menu actions are keyed action.color.<kind>.<name>, for example action.color.line.Red. All
     * sixteen entries of this kind are first sent as false, then the chosen one is sent as true in
     * a second call, so the old mark is cleared before the new one is set. Nothing happens while
     * actionManager is null.
     */
    private void selectMenuItem(String name) {

        Hashtable<String, Boolean> colorSelected = new Hashtable<String, Boolean>();

        // To search selection in ActionManager (checkbox).
        if (actionManager != null) {

            // Always unselect previous selection.
            for (String colorNameList : availableListColors) {
                colorSelected.put("action.color." + colorItemPicker + "."
                        + colorNameList, false);
            }

            IPhxMenuBar menuBar = (IPhxMenuBar) mApp.getPerspective()
                    .getMenuBar();

            // Update previous selection changes.
            menuBar.updateMenuItemsSelection(colorSelected);

            // Reset Hashtable to store new selection.
            colorSelected = new Hashtable<String, Boolean>();

            colorSelected.put("action.color." + colorItemPicker + "." + name,
                    true);

            // Update new selection changes.
            menuBar.updateMenuItemsSelection(colorSelected);
        }
    }

    /**
     * Sends false for all sixteen items of this kind. When actionManager is null the table stays
     * empty, but the menu bar is still called with it.
     */
    private void unselectMenuItem() {
        Hashtable<String, Boolean> colorSelected = new Hashtable<String, Boolean>();
        if (actionManager != null) {
            for (String colorNameList : availableListColors) {
                colorSelected.put("action.color." + colorItemPicker + "."
                        + colorNameList, false);
            }
        }
        IPhxMenuBar menuBar = (IPhxMenuBar) mApp.getPerspective().getMenuBar();
        menuBar.updateMenuItemsSelection(colorSelected);

    }

    /**
     * Get color icon and update the toolbar item.
     * 
     * @param name
     */
    private void updateToolbarIcon(String name) {
        // The icon path comes from the resource key menu.color.<kind>.<name>.icon. The kind
        // decides which of the three toolbar picker buttons receives it, and any other kind
        // changes nothing.
        if (actionManager != null) {
            String iconPath = mApp.getResourceManager().lookupMessage(
                    "menu.color." + colorItemPicker + "." + name + ".icon");
            NspireToolBar toolBar = (NspireToolBar) mApp.getPerspective()
                    .getToolBar();

            // Get toolbar item icon.
            if (colorItemPicker.equals(colorItems[0])) {
                toolBar.getToolBarFillColorPicker().setIcon(
                        mApp.getResourceManager().createImageIcon(iconPath));
            } else if (colorItemPicker.equals(colorItems[1])) {
                toolBar.getToolBarLineColorPicker().setIcon(
                        mApp.getResourceManager().createImageIcon(iconPath));
            } else if (colorItemPicker.equals(colorItems[2])) {
                toolBar.getToolBarTextColorPicker().setIcon(
                        mApp.getResourceManager().createImageIcon(iconPath));
            }

        }
    }

    /**
     * Get None button from Color Chooser.
     * 
     * @return
     */
    public JideButton getNoneButton() {
        // Searches only one level down: each direct JPanel child is scanned, and its first
        // JideButton is returned. As a side effect, colorPickerPanel is left pointing at the last
        // JPanel examined. When a button is found, that is the panel holding it, and
        // removeNoneItem relies on this to remove the button from the right parent.
        Component[] comp = this.getComponents();
        for (int i = 0; i < comp.length; i++) {
            Component element = comp[i];
            if (element instanceof JPanel) {
                colorPickerPanel = (JPanel) element;
                Component[] panelComp = colorPickerPanel.getComponents();
                for (int j = 0; j < panelComp.length; j++) {
                    Component panelElement = panelComp[j];
                    if (panelElement instanceof JideButton) {
                        return (JideButton) panelElement;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Remove None button from Color Picker.
     */
    public void removeNoneItem() {
        // Any exception during removal is logged as a warning and swallowed, so the picker stays
        // usable with the None button still in place.
        try {
            JideButton button = getNoneButton();
            if (button != null) {
                colorPickerPanel.remove(button);
            }
        } catch (final Exception e) {
            LOG.warning("Cannot remove component");
        }
    }

    /**
     * Send event to ColorSelection.
     * 
     * @param colorName
     * @param colorPicker
     * @param action
     */
    private void sendEvent(String colorName, String colorPicker, int action) {
        LOG.fine("Sending event to color: " + colorName + " from "
                + colorPicker + " to " + action);
        // Nothing is sent when the kind is null, the action is 0, or there is no focus manager.
        if (colorPicker != null && action != 0 && focusManager != null) {

            // The event class comes from the picker kind, and the initial value is kept for any
            // other kind.
            int eventClassType = 999;
            // For fill item.
            if (colorPicker.equals(colorItems[0])) {
                eventClassType = 1001;
            }
            // For line item.
            else if (colorPicker.equals(colorItems[1])) {
                eventClassType = 1000;
            }
            // For text item.
            else if (colorPicker.equals(colorItems[2])) {
                eventClassType = 1002;
            }

            int rgb;
            // None, at index 15, has no entry in availableColors, so it maps straight to the
            // native NONE_COLOR value. Other names go through getColor, and an unknown name ends
            // the call without sending anything.
            if (colorName.equals(availableListColors[15])) {
                rgb = NONE_COLOR;
            } else {
                // Get color selection.
                Color color = getColor(colorName);
                if (color == null) {
                    return;
                }
                // getRGB keeps alpha in the top byte, and the mask that follows strips it. For
                // example, Red 0xFFFF0000 becomes 0x00FF0000.
                rgb = color.getRGB();
                // Get only 24 bit RGB color.
                rgb = rgb & 0x00ffffff;
            }

            // Set objected events.
            if (focusManager.getCurrentDocController() != null) {
                // The event goes to the execution context of the current document. lastAction
                // records the code only when an event was actually sent.
                ApplWrapper.ProcessEvent(focusManager.getCurrentDocController()
                        .getExecContext().getId(), new EventClass(
                        eventClassType, action, rgb));
                lastAction = action;
            }

            // Only a commit changes the toolbar icon and hands focus back to the document's card
            // viewer; previews and cancels do neither.
            if (action == COMMIT_COLOR) {
                updateToolbarIcon(colorName);
                // Give back the focus to the card.
                if (mApp.focusManager().getCurrentDocController() != null) {
                    mApp.focusManager().getCurrentDocController().getCardViewer()
                            .requestFocusInWindow();
                }

            }
        }
    }

    /**
     * Convert Color string into colorName String color.
     * 
     * @param rgbFormat
     * @return
     */
    public String getColorName(String rgbFormat) {

        // Matches by Color.toString, so the argument must be in that form:
        // java.awt.Color[r=255,g=0,b=0] gives Red. Any color outside the fifteen gives an empty
        // string.
        int i = 0;
        // Search color name and set item selection.

        for (Color findColor : availableColors) {
            if (findColor.toString().equals(rgbFormat)) {
                return availableListColors[i];
            }
            i++;
        }
        return "";
    }

    /**
     * Get the Color for a color name.
     * 
     * @param colorName
     * @return
     */
    private Color getColor(String colorName) {

        // Walks the name list in step with availableColors. None sits at index 15, one past the
        // last of the fifteen colors, so asking for it throws ArrayIndexOutOfBoundsException. The
        // exception is caught and turned into null, the same result as an unknown name.
        int i = 0;
        try {
            // Search color name and set item selection.
            for (String findColor : availableListColors) {
                if (findColor.toString().equals(colorName)) {
                    return availableColors[i];
                }
                i++;
            }
            return null;
        } catch (final ArrayIndexOutOfBoundsException ex) {
            return null;
        }

    }

    public ColorChooserPanel getColorPicker() {
        return colorChooserPicker;
    }

    public String getColorItemPicker() {
        return colorItemPicker;
    }

    /**
     * Persists the last committed name under the key that setColorSelection reads, so a later
     * setColorSelection call restores it.
     */
    public void storeColorSelection() {

        // Store color selection into Application Properties file.
        String key = colorItemPicker + "color";
        UserPropertyManagement.setUserProperty(key, latestColorString);

    }

    /**
     * Every registered picker receives each update, and only the one whose kind equals the event's
     * parent reacts. A null parent throws here.
     */
    public void colorSelectedItemUpdated(ColorPickerItemUpdated e) {

        // Update ColorPickers when it is used from alternative location.
        if (e.getColorSelectedParent().equals(colorItemPicker)) {

            // Exit on modal mode;
            if (NspireModalManager.consumeAction()) {
                return;
            }
            // Get color from available colors and update the ColorChooser.
            String colorString = e.getColorSelectedName();
            // The incoming name may be in Color.toString form or a dotted action name. When
            // getColorName finds no color, the text after the last dot is used:
            // action.color.text.Orange gives Orange, and a name with no dot is kept whole.
            String colorName = getColorName(colorString);

            // If colorName is empty, go to the next try.
            if (colorName.equals("") && colorString != null) {
                colorName = colorString.substring(
                        colorString.lastIndexOf(".") + 1,
                        colorString.length());
            }
            // Update to the ColorChooser item menu.
            updateColor(colorName);

            // Save current color selection.
            latestColorString = colorName;
            int action = COMMIT_COLOR;
            // As in applyLatestColor, a preview is sent and then a commit, so the native side
            // receives both steps.
            sendEvent(latestColorString, colorItemPicker, CHANGE_COLOR);
            sendEvent(latestColorString, colorItemPicker, action);
        }
    }

    public void mouseClicked(MouseEvent arg0) {
        // Nothing to do.
    }

    /**
     * Hovering is only a preview. All outlines are cleared, the entered swatch is outlined and
     * checked in the menu, and only CHANGE is sent. latestColorString is left untouched, so
     * applyLatestColor or revertToLatestColor can settle the preview later. Modal mode stops the
     * method after the outlines are cleared.
     */
    public void mouseEntered(MouseEvent event) {
        unselectColorFromColorPicker();
        // Exit on modal mode;
        if (NspireModalManager.consumeAction()) {
            return;
        }
        String selectedColorName = "";

        // Get Color form MouseEvent and call sendEvent to notify
        // colorSelection.
        Color selectedColor = null;
        if (event.getSource() instanceof ColorChooserPanel.ColorButton) {

            ColorChooserPanel.ColorButton colorPanel =
                    (ColorChooserPanel.ColorButton) event.getSource();

            selectedColor = colorPanel.getColor();
            selectedColorName = getColorName(selectedColor.toString());
            selectColorFromColorPicker(selectedColor);

        } else if (event.getSource() instanceof JideButton) {
            // The only JideButton given this listener is the None button, so it maps to None.
            // Color(3) is the value that selectColorFromColorPicker treats as None.
            selectedColorName = availableListColors[15];
            selectColorFromColorPicker(new Color(3));
        }

        // A swatch whose color getColorName cannot name yields an empty string, and nothing is
        // sent.
        if (!selectedColorName.equals("")) {
            colorOvered = true;
            updateColor(selectedColorName);

            // Update color and display a preview of the selection.
            sendEvent(selectedColorName, colorItemPicker, CHANGE_COLOR);
            LOG.fine("Mouse over color: " + selectedColorName);
        }
    }

    public void mouseExited(MouseEvent event) {

    }

    public void mousePressed(MouseEvent arg0) {
        // Nothing to do.
    }

    public void mouseReleased(MouseEvent arg0) {
        // Nothing to do.
    }

    /**
     * A click commits directly. Only SELECTED changes count, and the source must be a picker of
     * the same kind. latestColorString is updated and colorChanged is set before COMMIT is sent,
     * and no CHANGE comes first.
     */
    public void itemStateChanged(ItemEvent event) {

        if (event.getStateChange() == ItemEvent.SELECTED) {

            // Exit on modal mode;
            if (NspireModalManager.consumeAction()) {
                return;
            }
            // Click event.
            if (event.getSource() instanceof ColorPicker) {
                ColorPicker picker = (ColorPicker) event.getSource();
                if (picker.getColorItemPicker().equals(colorItemPicker)) {
                    // Get color from available colors.
                    String colorString;
                    // Prevent NullPointException.
                    if (picker.getSelectedColor() != null) {
                        Color selectedColor = picker.getSelectedColor();
                        colorString = getColorName(selectedColor.toString());
                    } else {
                        colorString = "None";
                    }
                    // Save current color selection.
                    latestColorString = colorString;
                    int action = COMMIT_COLOR;

                    // Update to the ColorChooser item menu.
                    updateColor(colorString);
                    colorChanged = true;
                    sendEvent(colorString, colorItemPicker, action);
                }
            }
        }
    }

    /**
     * Asks the native side for the active object's color, using index 1 for fill, 0 for line and 2
     * for text. A result of -1, or a kind outside those three, gives null. The native None value
     * gives Color(3), the marker that selectColorFromColorPicker checks. Otherwise new Color(int)
     * uses the low 24 bits with full alpha.
     */
    public Color getActiveColor() {
        int activeColorCode = -1;
        if (colorItemPicker.equals(colorItems[0])) {
            activeColorCode = ApplWrapper.GetActiveObjectColorN(1);
        } else if (colorItemPicker.equals(colorItems[1])) {
            activeColorCode = ApplWrapper.GetActiveObjectColorN(0);
        } else if (colorItemPicker.equals(colorItems[2])) {
            activeColorCode = ApplWrapper.GetActiveObjectColorN(2);
        }

        if (activeColorCode == -1) {
            return null;
        }

        // Special case, None Color.
        if (activeColorCode == NONE_COLOR) {
            return (new Color(3));
        }

        return (new Color(activeColorCode));
    }

    /**
     * Outlines the first swatch whose getRGB equals that of activeColor, alpha included, and
     * checks its menu item. When activeColor equals Color(3), the None button is outlined and all
     * check marks of this kind are cleared instead. Either case stops the loop.
     */
    public void selectColorFromColorPicker(Color activeColor) {
        ColorChooserPanel.ColorButton[] colorButtons = getColorButtons();
        Color buttonColor;
        for (ColorChooserPanel.ColorButton button : colorButtons) {
            buttonColor = button.getColor();
            // Color is selected in the color chooser.
            if (activeColor.getRGB() == buttonColor.getRGB()) {
                button.setBorderPainted(true);
                String activeColorName = getColorName(activeColor.toString());
                // Update to the ColorChooser item menu.
                updateColor(activeColorName);
                break;
            }
            // None option.
            if (activeColor.equals(new Color(3))) {
                getNoneButton().setBorderPainted(true);
                updateColor("");
                break;
            }
        }
    }

    /**
     * Clears the outline on the None button and on every swatch. mouseEntered calls this first, so
     * at most one outline comes from a hover.
     */
    public void unselectColorFromColorPicker() {
        JideButton noneButton = getNoneButton();
        if (noneButton != null) {
            noneButton.setBorderPainted(false);
        }
        for (ColorChooserPanel.ColorButton button : getColorButtons()) {
            button.setBorderPainted(false);
        }
    }

    /**
     * Previews from a menu item send CHANGE only, and leave latestColorString and the check marks
     * as they are.
     */
    public void applyColorFromMenu(String color) {
        sendEvent(color, colorItemPicker, CHANGE_COLOR);
    }

    /**
     * Sends CANCEL with the given name, without touching latestColorString.
     */
    public void revertColorFromMenu(String color) {
        sendEvent(color, colorItemPicker, CANCEL_COLOR);
    }

    /**
     * Holds the code of the last event that sendEvent actually delivered to a document, unless
     * setLastActionPerformed has changed it since.
     */
    public int getLastActionPerformed() {
        return lastAction;
    }

    public void setLastActionPerformed(int action) {
        lastAction = action;
    }

    public String getLatestColor() {
        return latestColorString;
    }

    public void setLatestColor(String latestColor) {
        latestColorString = latestColor;
    }

    /**
     * Sets every button to selected while hiding its border. unselectColorFromColorPicker hides
     * borders too, but leaves the selected state alone.
     */
    public void disableBorderPainted() {
        JideButton noneButton = getNoneButton();
        if (noneButton != null) {
            noneButton.setSelected(true);
            noneButton.setBorderPainted(false);
        }
        for (ColorChooserPanel.ColorButton button : getColorButtons()) {
            button.setSelected(true);
            button.setBorderPainted(false);
        }
    }
}
