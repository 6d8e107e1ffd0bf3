/*
 * Builds one shared floating formatting toolbar for the publish view's text panes, with font
 * family and size combos, a text color split button, bold, italic and underline toggles, four
 * alignment toggles and a link toggle. locateTo stores the target text pane in parentComponent,
 * places the toolbar on the current page panel's layered pane and then schedules updateControls,
 * which copies the pane's input attributes into the controls. The combo and color handlers cast
 * parentComponent to PublishViewTextPane, so locateTo must run before any of them fire. While
 * updateControls writes values into the combos it raises their caretUpdate flags so their
 * listeners do not apply formatting back to the text.
 */
package com.ti.et.phoenix.publisher.view;

import com.jidesoft.combobox.ColorChooserPanel;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitButton;
import com.jidesoft.swing.JideToggleButton;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.controller.IActionManager;
import com.ti.et.phoenix.color.ColorPicker;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.publisher.controller.LinkAction;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.html.HTML;

/**
 * This class represents the toolbar on the PublishView panel shown when editing text
 * 
 */
public class TextToolBarDialog extends JPanel {

	private static final long serialVersionUID = 1019366231331337934L;
	private JideToggleButton alignCenterButton;
	private JideToggleButton alignJustifyButton;
	private JideToggleButton alignLeftButton;
	private JideToggleButton alignRightButton;
	private JideToggleButton boldButton;
	private JideToggleButton italicButton;
	private JideToggleButton underlinedButton;
	private JideToggleButton linkButton;
	private TextColorPicker textColorPicker;
	private FontSizeCombo fontSizeCombo;
	private FontFamilyCombo fontTypeCombo;
	private Component parentComponent;

	/**
	 * Created eagerly during class initialization, and its constructor calls
	 * Application.getINSTANCE() for the action manager, so the class can only be initialized once
	 * the application and its actions exist.
	 */
	private static final TextToolBarDialog instance = new TextToolBarDialog();
	/**
	 * Read by the toolbar, both sub-panels and the inner combo constructors, which run inside this
	 * class's constructor after field initializers, so it is already set for them.
	 */
	private Color bgColor = new Color(255, 255, 255);
	/**
	 * Held as LinkAction through a cast in the constructor, which throws ClassCastException if the
	 * registered action has another type.
	 */
	private LinkAction linkAction;

	/**
	 * Wraps the registered actions in toggle buttons and makes every button non-focusable, so
	 * clicking one leaves keyboard focus in the text pane being edited.
	 */
	private TextToolBarDialog() {
		// get actions
		IActionManager mActionManager = Application.getINSTANCE().getApp().getActionManager();

		// align center toggle button
		alignCenterButton = createCustomAlignmentButton(mActionManager.getAction("action.publishView.alignCenter"));
		alignCenterButton.setFocusable(false);

		// align justify toggle button
		alignJustifyButton = createCustomAlignmentButton(mActionManager.getAction("action.publishView.alignJustify"));
		alignJustifyButton.setFocusable(false);

		// align left toggle button
		alignLeftButton = createCustomAlignmentButton(mActionManager.getAction("action.publishView.alignLeft"));
		alignLeftButton.setFocusable(false);

		// align right toggle button
		alignRightButton = createCustomAlignmentButton(mActionManager.getAction("action.publishView.alignRight"));
		alignRightButton.setFocusable(false);

		// bold toggle button
		boldButton = new JideToggleButton(mActionManager.getAction("action.publishView.bold"));
		boldButton.setFocusable(false);

		// italic toggle button
		italicButton = new JideToggleButton(mActionManager.getAction("action.publishView.italic"));
		italicButton.setFocusable(false);

		// underlined toggle button
		underlinedButton = new JideToggleButton(mActionManager.getAction("action.publishView.underline"));
		underlinedButton.setFocusable(false);

		// link action
		linkAction = (LinkAction) mActionManager.getAction("action.publishView.link");
		linkButton = new JideToggleButton(linkAction);
		linkButton.setFocusable(false);

		// text color picker
		textColorPicker = new TextColorPicker();
		textColorPicker.setPreferredSize(new Dimension(40, 30));
		textColorPicker.setFocusable(false);

		// font size combo
		fontSizeCombo = new FontSizeCombo();

		// font type combo
		fontTypeCombo = new FontFamilyCombo();

		// The combos and color picker form the top row and the eight toggles the row below it.
		JPanel combosPanel = new JPanel();
		combosPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 5));
		combosPanel.setBackground(bgColor);
		combosPanel.add(fontTypeCombo);
		combosPanel.add(fontSizeCombo);
		combosPanel.add(textColorPicker);

		JPanel buttonsPanel = new JPanel();
		buttonsPanel.setBackground(bgColor);
		// One row of eight equal cells, matching the eight buttons added below; the vertical gap
		// has no effect with a single row.
		buttonsPanel.setLayout(new GridLayout(1, 8, 0, 5));
		buttonsPanel.add(boldButton);
		buttonsPanel.add(italicButton);
		buttonsPanel.add(underlinedButton);
		buttonsPanel.add(alignLeftButton);
		buttonsPanel.add(alignCenterButton);
		buttonsPanel.add(alignRightButton);
		buttonsPanel.add(alignJustifyButton);
		buttonsPanel.add(linkButton);

		this.setBackground(bgColor);
		this.setLayout(new BorderLayout());
		this.setBorder(new BevelBorder(BevelBorder.RAISED, Color.LIGHT_GRAY, Color.DARK_GRAY));
		// An explicit size is set besides the preferred size, and locateTo relies on getHeight()
		// being 70 when it places the toolbar above a text component.
		this.setSize(227, 70);
		this.setPreferredSize(new Dimension(227, 70));
		this.setVisible(false);
		this.add(combosPanel, BorderLayout.NORTH);
		this.add(buttonsPanel, BorderLayout.CENTER);
	}

	/**
	 * Create a custom alignment button
	 */
	private JideToggleButton createCustomAlignmentButton(Action action) {
		final JideToggleButton toggleButton = new JideToggleButton(action);
		toggleButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// A click on an already selected toggle would switch it off; re-selecting the
				// clicked button keeps exactly one alignment selected.
				updateAlignmentButtons(toggleButton);
			}
		});
		return toggleButton;
	}

	/**
	 * Update the aligment buttons (one and only one must always be selected)
	 */
	private void updateAlignmentButtons(JideToggleButton selected) {
		// Each button is selected only if it is the clicked one: clicking center leaves center
		// selected and clears left, right and justify, even when the click had toggled center off.
		alignLeftButton.setSelected(alignLeftButton == selected);
		alignCenterButton.setSelected(alignCenterButton == selected);
		alignRightButton.setSelected(alignRightButton == selected);
		alignJustifyButton.setSelected(alignJustifyButton == selected);
	}

	/**
	 * Update the state of the controls on this toolbar
	 */
	public void updateControls() {
		// Requires locateTo to have stored a PublishViewTextPane; before the first locateTo
		// parentComponent is null and the next call fails with a NullPointerException.
		PublishViewTextPane textPane = (PublishViewTextPane) parentComponent;
		// Input attributes are the character and paragraph attributes StyledEditorKit keeps for
		// the caret position, i.e. what newly typed text will receive.
		AttributeSet oldAttrs = textPane.getInputAttributes();

		// With the flags up the combos' action listeners skip formatting, so setting the selection
		// here does not rewrite the text; the flags are lowered right after so user choices apply
		// again.
		fontTypeCombo.setCaretUpdate(true);
		fontSizeCombo.setCaretUpdate(true);

		// A non-editable JComboBox keeps its current selection when given a value not in its list,
		// so a size of 11 or an unknown family leaves the previous entry shown.
		fontTypeCombo.setSelectedItem((String) oldAttrs.getAttribute(StyleConstants.FontFamily));
		fontSizeCombo.setSelectedItem((Integer) oldAttrs.getAttribute(StyleConstants.FontSize));

		fontTypeCombo.setCaretUpdate(false);
		fontSizeCombo.setCaretUpdate(false);

		Integer alignment = (Integer) oldAttrs.getAttribute(StyleConstants.Alignment);
		// A missing alignment attribute counts as left, so one alignment toggle is always selected
		// after this update.
		alignLeftButton.setSelected(alignment == null || alignment.intValue() == StyleConstants.ALIGN_LEFT);
		alignCenterButton.setSelected(alignment != null && alignment.intValue() == StyleConstants.ALIGN_CENTER);
		alignRightButton.setSelected(alignment != null && alignment.intValue() == StyleConstants.ALIGN_RIGHT);
		alignJustifyButton.setSelected(alignment != null && alignment.intValue() == StyleConstants.ALIGN_JUSTIFIED);

		// A missing style attribute is treated as off for bold, italic and underline alike.
		Boolean isBold = (Boolean) oldAttrs.getAttribute(StyleConstants.Bold);
		boldButton.setSelected(isBold != null && isBold.booleanValue());

		Boolean isItalic = (Boolean) oldAttrs.getAttribute(StyleConstants.Italic);
		italicButton.setSelected(isItalic != null && isItalic.booleanValue());

		Boolean isUnderline = (Boolean) oldAttrs.getAttribute(StyleConstants.Underline);
		underlinedButton.setSelected(isUnderline != null && isUnderline.booleanValue());

		// A null or unlisted color selects no palette button, and the icon then falls back to the
		// black icon.
		Color color = (Color) oldAttrs.getAttribute(StyleConstants.Foreground);
		textColorPicker.updateColorButton(color);
		textColorPicker.updateButtonIcon(color);

		// The link toggle only reflects whether an HREF attribute is present at the caret.
		URL href = (URL) oldAttrs.getAttribute(HTML.Attribute.HREF);
		linkButton.setSelected(href != null);
	}

	/**
	 * Left empty so the toolbar is not drawn when its container is printed.
	 */
	@Override
	public void print(Graphics g) {
		// do nothing
	}

	public static TextToolBarDialog getInstance() {
		return instance;
	}

	public Component getParentComponent() {
		return parentComponent;
	}

	/**
	 * The base y is the top of page n, (n - 1) * (LETTER_HEIGHT + 15), plus TEXTFIELD_HEIGHT; on
	 * page 1 it is just TEXTFIELD_HEIGHT. A type matching none of the three cases keeps x = 0 and
	 * this base y.
	 */
	public void locateTo(Component parentTextPane, int type, DrawPanel drawPanel) {
		DocController mWnd = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();

		final PublishViewPanel publishViewPanel = mWnd.getPublishViewPanel();
		final PagePanel pagePanel = publishViewPanel.getPagePanel();

		parentComponent = parentTextPane;
		int x = 0;
		int y = (PublishViewPage.LETTER_HEIGHT + 15) * (drawPanel.getPageNumber() - 1) + DocumentData.TEXTFIELD_HEIGHT;

		if (type == PublishViewTextPane.TYPE_DEFAULT) {
			PublishViewComponent resizableComponent = (PublishViewComponent) parentTextPane.getParent();
			// Default text: offset 12 pixels into the component, then raised by the toolbar's own
			// height (70) so it sits over the component's top edge rather than covering the text.
			x = resizableComponent.getX() + 12;
			y += resizableComponent.getY() + 12;
			y -= this.getHeight();
		} else if (type == PublishViewTextPane.TYPE_HEADER) {
			// Header text: the toolbar goes at the page's left edge, one pixel below the base y.
			x = 1;
			y++;
		} else if (type == PublishViewTextPane.TYPE_FOOTER) {
			x = 1;
			// Footer text: moved down one page height less two text field heights and the toolbar
			// height, which places it near the bottom of the page.
			y += PublishViewPage.LETTER_HEIGHT - 2 * DocumentData.TEXTFIELD_HEIGHT - this.getHeight();
		}

		this.setLocation(x, y);
		// Container.add removes a component from its previous parent, so this single instance
		// moves between pages instead of being duplicated.
		pagePanel.getLayeredPane().add(this);
		// Deferred to the event thread after the current event, and reads the parentComponent just
		// stored above.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				pagePanel.getLayeredPane().repaint();
				updateControls();
			}
		});
	}

	/**
	 * Font family combo
	 */
	public class FontFamilyCombo extends JComboBox {

		private static final long serialVersionUID = -2294013251333424348L;
		/**
		 * Pixel width of the longest font family name, found in loadSystemFonts and used to widen
		 * the drop-down list.
		 */
		private int dropDownWidth = 0;
		/**
		 * Raised by updateControls while it sets the selection programmatically; the action
		 * listener ignores events while it is true.
		 */
		private boolean caretUpdate;

		public FontFamilyCombo() {
			super();
			setPreferredSize(new Dimension(100, 30));
			setEditable(false);
			setBackground(bgColor);
			loadSystemFonts();
			addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (!isCaretUpdate() && getSelectedItem() != null) {
						StyledEditorKit.FontFamilyAction newFontFamilyAction = new StyledEditorKit.FontFamilyAction("fontFamilyAction", getSelectedItem().toString());
						PublishViewTextPane textPane = (PublishViewTextPane) parentComponent;

						// Serializing then deserializing yields a separate copy of the document
						// taken before the change, used as the undo state.
						Document initialDoc = textPane.deserialize(textPane.serialize());

						// The event source is the combo, so StyledEditorKit applies the action to
						// the most recently focused text component; the non-focusable toolbar
						// buttons and the focus request when the popup closes keep that the edited
						// pane.
						newFontFamilyAction.actionPerformed(e);
						// Without a selection the action only changes the input attributes for
						// text typed next, so no undo entry is recorded.
						if (textPane.getSelectedText() != null) {
							// If there was a selection, create an undoable edit to restore it
							textPane.addUndoableEdit(initialDoc, textPane.serialize());
						}

						DocController mWnd = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();

						final PublishViewPanel publishViewPanel = mWnd.getPublishViewPanel();
						final PagePanel pagePanel = publishViewPanel.getPagePanel();
						// Remembers the family on the current document's page panel.
						pagePanel.setLastUsedFontName(getSelectedItem().toString());
					}
				}
			});
			addPopupMenuListener(new PopupMenuListener() {
				// Extra pixels added to the widest name to make room for the list's scroll bar.
				private static final int SCROLL_BAR_SPACE = 30;

				private Object previousSelectedItem;

				@Override
				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
					// Saved so a cancelled popup can restore the earlier choice.
					previousSelectedItem = getSelectedItem();
					JComboBox box = (JComboBox) e.getSource();
					int childIndex = 0;
					// Child 0 of the combo UI's accessible children is expected to be its popup;
					// any other UI returns without resizing.
					Object comp = box.getUI().getAccessibleChild(box, childIndex);
					if (!(comp instanceof JPopupMenu)) {
						return;
					}
					JPopupMenu popupMenu = (JPopupMenu) comp;
					// The popup's first child holds the list; only its width is replaced, e.g. a
					// widest name of 120 pixels gives 150 pixels while the height is kept.
					JComponent scrollPane = (JComponent) popupMenu.getComponent(childIndex);
					Dimension popupSize = scrollPane.getPreferredSize();
					popupSize.width = dropDownWidth + SCROLL_BAR_SPACE;
					scrollPane.setPreferredSize(popupSize);
					scrollPane.setMaximumSize(popupSize);
				}

				@Override
				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
					// Returns focus to the text pane once the list closes so typing continues and
					// later StyledEditorKit actions find it.
					parentComponent.requestFocus();
				}

				@Override
				public void popupMenuCanceled(PopupMenuEvent e) {
					// setSelectedItem fires an action event, so restoring the saved item reapplies
					// that family through the listener above.
					setSelectedItem(previousSelectedItem);
				}
			});
		}

		public void loadSystemFonts() {
			GraphicsEnvironment e = GraphicsEnvironment.getLocalGraphicsEnvironment();
			String[] fonts = e.getAvailableFontFamilyNames();
			// Measured with the combo's own font, the one the list items are drawn in.
			FontMetrics metrics = getFontMetrics(getFont());
			for (String font : fonts) {
				addItem(font);
				dropDownWidth = Math.max(dropDownWidth, (int) metrics.getStringBounds(font, getGraphics()).getWidth());
			}
		}

		public boolean isCaretUpdate() {
			return caretUpdate;
		}

		public void setCaretUpdate(boolean caretUpdate) {
			this.caretUpdate = caretUpdate;
		}

	}

	/**
	 * Font size combo
	 */
	public class FontSizeCombo extends JComboBox {

		private static final long serialVersionUID = 5951301561785583775L;
		private boolean caretUpdate;

		public FontSizeCombo() {
			super();
			// Unlike the family combo, the size list keeps its default popup width.
			setPreferredSize(new Dimension(65, 30));
			setEditable(false);
			setBackground(bgColor);
			fillSizes();
			addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (!isCaretUpdate() && getSelectedItem() != null) {
						// The cast holds because fillSizes only adds Integers and updateControls
						// only passes font-size Integers.
						StyledEditorKit.FontSizeAction newFontSizeAction = new StyledEditorKit.FontSizeAction("fontSizeAction", (Integer) getSelectedItem());
						PublishViewTextPane textPane = (PublishViewTextPane) parentComponent;

						Document initialDoc = textPane.deserialize(textPane.serialize());

						newFontSizeAction.actionPerformed(e);

						// As with the family combo, an undo entry is recorded only when text is
						// selected.
						if (textPane.getSelectedText() != null) {
							// If there was a selection, create an undoable edit to restore it
							textPane.addUndoableEdit(initialDoc, textPane.serialize());
						}

						DocController mWnd = Application.getINSTANCE().getDocumentApp().focusManager().getCurrentDocController();

						final PublishViewPanel publishViewPanel = mWnd.getPublishViewPanel();
						final PagePanel pagePanel = publishViewPanel.getPagePanel();
						// Remembers the size on the current document's page panel.
						pagePanel.setLastUsedFontSize((Integer) getSelectedItem());
					}
				}
			});
			// Same cancel and focus handling as the family combo, without widening the popup.
			addPopupMenuListener(new PopupMenuListener() {
				private Object previousSelectedItem;

				@Override
				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
					previousSelectedItem = getSelectedItem();
				}

				@Override
				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
					parentComponent.requestFocus();
				}

				@Override
				public void popupMenuCanceled(PopupMenuEvent e) {
					setSelectedItem(previousSelectedItem);
				}
			});
		}

		public boolean isCaretUpdate() {
			return caretUpdate;
		}

		public void setCaretUpdate(boolean caretUpdate) {
			this.caretUpdate = caretUpdate;
		}

		/**
		 * Fixed ascending sizes from 8 to 96; sizes not listed here cannot be shown by
		 * updateControls.
		 */
		public void fillSizes() {
			addItem(new Integer("8"));
			addItem(new Integer("9"));
			addItem(new Integer("10"));
			addItem(new Integer("12"));
			addItem(new Integer("14"));
			addItem(new Integer("16"));
			addItem(new Integer("18"));
			addItem(new Integer("20"));
			addItem(new Integer("24"));
			addItem(new Integer("28"));
			addItem(new Integer("32"));
			addItem(new Integer("36"));
			addItem(new Integer("40"));
			addItem(new Integer("44"));
			addItem(new Integer("48"));
			addItem(new Integer("54"));
			addItem(new Integer("60"));
			addItem(new Integer("66"));
			addItem(new Integer("72"));
			addItem(new Integer("80"));
			addItem(new Integer("88"));
			addItem(new Integer("96"));
		}
	}

	public JideToggleButton getAlignCenterButton() {
		return alignCenterButton;
	}

	/**
	 * Setters only replace the field; the button already placed in the toolbar stays there while
	 * updateControls and the alignment helper use the new reference.
	 */
	public void setAlignCenterButton(JideToggleButton alignCenterButton) {
		this.alignCenterButton = alignCenterButton;
	}

	public JideToggleButton getAlignJustifyButton() {
		return alignJustifyButton;
	}

	public void setAlignJustifyButton(JideToggleButton alignJustifyButton) {
		this.alignJustifyButton = alignJustifyButton;
	}

	public JideToggleButton getAlignLeftButton() {
		return alignLeftButton;
	}

	public void setAlignLeftButton(JideToggleButton alignLeftButton) {
		this.alignLeftButton = alignLeftButton;
	}

	public JideToggleButton getAlignRightButton() {
		return alignRightButton;
	}

	public void setAlignRightButton(JideToggleButton alignRightButton) {
		this.alignRightButton = alignRightButton;
	}

	public JideToggleButton getBoldButton() {
		return boldButton;
	}

	public void setBoldButton(JideToggleButton boldButton) {
		this.boldButton = boldButton;
	}

	public JideToggleButton getItalicButton() {
		return italicButton;
	}

	public void setItalicButton(JideToggleButton italicButton) {
		this.italicButton = italicButton;
	}

	public JideToggleButton getUnderlinedButton() {
		return underlinedButton;
	}

	public void setUnderlinedButton(JideToggleButton underlinedButton) {
		this.underlinedButton = underlinedButton;
	}

	public FontSizeCombo getFontSizeCombo() {
		return fontSizeCombo;
	}

	public JideToggleButton getLinkButton() {
		return linkButton;
	}

	public void setLinkButton(JideToggleButton linkButton) {
		this.linkButton = linkButton;
	}

	public TextColorPicker getTextColorPicker() {
		return textColorPicker;
	}

	public void setTextColorPicker(TextColorPicker textColorPicker) {
		this.textColorPicker = textColorPicker;
	}

	public void setFontSizeCombo(FontSizeCombo fontSizeCombo) {
		this.fontSizeCombo = fontSizeCombo;
	}

	public FontFamilyCombo getFontTypeCombo() {
		return fontTypeCombo;
	}

	public void setFontTypeCombo(FontFamilyCombo fontTypeCombo) {
		this.fontTypeCombo = fontTypeCombo;
	}

	public LinkAction getLinkAction() {
		return linkAction;
	}

	public void setLinkAction(LinkAction linkAction) {
		this.linkAction = linkAction;
	}

	/**
	 * TextColorPicker - Color palette to select color of the Font
	 * 
	 * 
	 */
	public class TextColorPicker extends JideSplitButton {

		private static final long serialVersionUID = -2030674435583969893L;
		private JideSplitButton colorPickerButton;
		private ColorChooserPanel colorChooserPanel;
		private Color buttonColor;
		/**
		 * Supplies the localized color names for the palette and loads the icon images.
		 */
		private IResourceManagement resourceManager = Application.getINSTANCE().getDocumentApp().getResourceManager();

		public TextColorPicker() {
			super();
			// Also sets buttonColor, so clicking the main part before any pick applies black.
			updateButtonIcon(Color.BLACK);

			getPopupMenu().addPopupMenuListener(new TextColorPopupListener());

			colorChooserPanel = new ColorChooserPanel(ColorPicker.availableColors, ColorPicker.populateColorNames(resourceManager), false, true);

			// Removes the second child of the chooser's first panel when that child is a
			// JideButton; a layout with another structure is left unchanged.
			Component component = colorChooserPanel.getComponent(0);
			if (component instanceof JPanel) {
				// remove the extra button from the color panel
				JPanel colorPanel = (JPanel) component;
				component = colorPanel.getComponent(1);
				if (component instanceof JideButton) {
					colorPanel.remove(component);
				}
			}

			add(colorChooserPanel);

			ColorChooserPanel.ColorButton[] buttons = colorChooserPanel.getColorButtons();
			// Each palette button applies its color and also updates the split button's icon.
			for (final ColorChooserPanel.ColorButton colorButton : buttons) {
				colorButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						performFontColorAction(e, colorButton.getColor(), true);
					}
				});
			}

			// Clicking the main part reapplies the last color without changing the icon.
			addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					performFontColorAction(e, buttonColor, false);
				}
			});
		}

		private void performFontColorAction(ActionEvent e, Color color, boolean updateIcon) {
			StyledEditorKit.ForegroundAction newFontColorAction = new StyledEditorKit.ForegroundAction("fontColorAction", color);

			PublishViewTextPane textPane = (PublishViewTextPane) parentComponent;
			// Same snapshot and selection-only undo pattern as the combos; the target is the last
			// focused text component.
			Document initialDoc = textPane.deserialize(textPane.serialize());

			newFontColorAction.actionPerformed(e);
			if (textPane.getSelectedText() != null) {
				// If there was a selection, create an undoable edit to restore it
				textPane.addUndoableEdit(initialDoc, textPane.serialize());
			}

			if (updateIcon) {
				updateButtonIcon(color);
			}
		}

		/**
		 * Maps the color to a name by index into the parallel arrays availableColors and
		 * availableListColors, e.g. a match at index 3 uses availableListColors[3]; no match keeps
		 * "Black". The name forms the message key whose value locates the icon.
		 */
		private void updateButtonIcon(Color color) {
			buttonColor = color;

			String colorName = "Black";
			for (int i = 0; i < ColorPicker.availableColors.length; i++) {
				if (ColorPicker.availableColors[i].equals(color))
					colorName = ColorPicker.availableListColors[i];
			}

			setIcon(resourceManager.createImageIcon(MessageUtils.lookupMessage("menu.color.text." + colorName + ".icon")));
		}

		/**
		 * Selects the palette button whose color equals the given one; a null or unlisted color
		 * leaves every button deselected.
		 */
		public void updateColorButton(Color color) {
			ColorChooserPanel.ColorButton[] buttons = colorChooserPanel.getColorButtons();
			for (ColorChooserPanel.ColorButton colorButton : buttons) {
				colorButton.setSelected(colorButton.getColor().equals(color));
			}
		}

		/**
		 * Registered on the split button's popup, but every callback is empty.
		 */
		public class TextColorPopupListener implements PopupMenuListener {

			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			}

			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			}

			@Override
			public void popupMenuCanceled(PopupMenuEvent e) {
			}

		}

		public JideSplitButton getColorPickerButton() {
			return colorPickerButton;
		}

		public void setColorPickerButton(JideSplitButton colorPickerButton) {
			this.colorPickerButton = colorPickerButton;
		}

		public ColorChooserPanel getColorChooserPanel() {
			return colorChooserPanel;
		}

		public void setColorChooserPanel(ColorChooserPanel colorChooserPanel) {
			this.colorChooserPanel = colorChooserPanel;
		}

	}
}
