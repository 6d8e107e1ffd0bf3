/*
 * Builds a two-part button: a main button that gets action listeners and most property changes,
 * and a narrow arrow button that toggles a popup menu below the main one. The outer button listens
 * to its own property changes, lays out the two inner buttons when it gets an ancestor, and
 * forwards properties such as text or icon to the main button by reflection. Rollover is kept in
 * step across both parts and stays on while the popup is shown. Inner buttons and the popup are
 * created lazily on first access, so the constructors can call the getters before any field is
 * set.
 */
package com.ti.et.components;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.painter.SyntheticaBasicIconPainter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.GeneralPath;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.synth.SynthContext;

public class JSplitButton extends JButton implements PopupMenuListener, PropertyChangeListener {
  
	private static final long serialVersionUID = 719282788868106802L;
	/**
	 * Created lazily by getPopupMenu through createPopupMenu; the arrow listener calls
	 * getPopupMenu first, so its later direct reads of this field see a non-null menu.
	 */
	protected JPopupMenu _popup;
	protected JButton _button;
	protected JButton _dropDownButton;

	/**
	 * Extra width added to the arrow icon and its margins in getArrowIconWidth.
	 */
	private int _dropDownIconSpace;
	/**
	 * Caller-chosen arrow icon; null or a UIResource value means the look-and-feel arrow or the
	 * painted triangle is used instead.
	 */
	private Icon _dropDownIcon = null;

	/**
	 * Single shared instances, so the inner buttons' updateUI can remove and re-add the very same
	 * listener.
	 */
	private MouseListener _buttonMouseListener;
	private MouseListener _dropDownButtonMouseListener;

  public JSplitButton(Action action) {
		// The action is set once the listeners are installed, so its text, icon and enabled state
		// reach the inner buttons.
		installListeners();
		setAction(action);
  }

	public JSplitButton(String text) {
		getButton().setText(text);
		installListeners();
  }

	public JSplitButton(Icon icon) {
		getButton().setIcon(icon);
		installListeners();
  }

	public JSplitButton(String text, Icon icon) {
		getButton().setText(text);
		getButton().setIcon(icon);
		installListeners();
  }

	private void installListeners() {
		getDropDownButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each click on the arrow toggles the popup; when opening, the offsets come from
				// look-and-feel keys that default to 0, so by default the popup opens at the main
				// button's left edge, just below it.
				if (getPopupMenu().isVisible()) {
					_popup.setVisible(false);
				} else {
					int xoffset = SyntheticaLookAndFeel.getInt("DropDownButton.popup.xOffset", JSplitButton.this, 0);
					int yoffset = SyntheticaLookAndFeel.getInt("DropDownButton.popup.yOffset", JSplitButton.this, 0);
					// Added on every show and removed again in popupMenuWillBecomeInvisible, so
					// this listener is attached only while the popup is up.
					_popup.addPopupMenuListener(JSplitButton.this);
					_popup.show(getButton(), xoffset, getButton().getHeight() + yoffset);
				}
			}
		});
		// Gives the arrow the same marker a combo box uses, so a press on the arrow does not first
		// auto-close an open popup, and the action listener can toggle it shut instead.
		getDropDownButton().putClientProperty("doNotCancelPopup", new JComboBox().getClientProperty("doNotCancelPopup"));
		addPropertyChangeListener(this);
  }

	@Override
	public String getUIClassID() {
		return "SplitButtonUI";
  }

	@Override
	public void updateUI() {
		// The popup is not a child of this button, so its UI is refreshed here explicitly.
		setUI(SplitButtonUI.createUI(this));
		SwingUtilities.updateComponentTreeUI(getPopupMenu());
  }

	@Override
	public void addActionListener(ActionListener listener) {
		// Listeners go to the main button, so only clicks on the left part fire them; the arrow
		// only toggles the popup.
		getButton().addActionListener(listener);
  }

	@Override
	public void removeActionListener(ActionListener listener) {
		getButton().removeActionListener(listener);
  }

	@Override
	public ActionListener[] getActionListeners() {
		return getButton().getActionListeners();
  }

	public JButton getButton() {
		if (_button == null) {
			_button = new JButton() {
				public void updateUI() {
					// Removing before re-adding keeps exactly one copy of the listener across
					// repeated look-and-feel changes; JButton's constructor also calls updateUI,
					// which is where the listener is first attached.
					removeMouseListener(getButtonMouseListener());
					super.updateUI();
					addMouseListener(getButtonMouseListener());
        }
			};
			_button.putClientProperty("JButton.segmentPosition", "first");
		}
		return _button;
  }

	public JButton getDropDownButton() {
		if (_dropDownButton == null) {
			_dropDownButton = new JButton() {
				public void updateUI() {
					removeMouseListener(getDropDownButtonMouseListener());
					super.updateUI();
					addMouseListener(getDropDownButtonMouseListener());
					// Null during the JButton constructor's own updateUI call, because the field
					// is assigned only after construction returns, so sizing waits for later
					// updates.
					if (_dropDownButton != null) {
						updateDropDownButton(_dropDownButton);
					}
        }
			};

			// Runs only when the arrow button is first created, which the constructors do, so a
			// later call to setDropDownIconSpace is not overwritten.
			setDropDownIconSpace(4);
			installDropDownIcon(_dropDownButton);
			_dropDownButton.putClientProperty("JButton.segmentPosition", "last");
		}
		return _dropDownButton;
  }

	public JPopupMenu getPopupMenu() {
		if (_popup == null) {
			_popup = createPopupMenu();
		}
		return _popup;
  }

	protected JPopupMenu createPopupMenu() {
		return new JPopupMenu();
  }

	private void updateDropDownButton(JButton button) {
		installDropDownIcon(button);
		button.setMargin(SyntheticaLookAndFeel.getInsets("DropDownButton.margin", button, false));
		// The arrow's height is copied from the main button's preferred height so both segments
		// line up, and the maximum size is capped the same way so a layout cannot stretch the
		// arrow.
		int w = getArrowIconWidth();
		int h = getButton().getPreferredSize().height;
		button.setPreferredSize(new Dimension(w, h));
		button.setMaximumSize(new Dimension(w, h));
  }

	private void installDropDownIcon(JButton button) {
		Object icon = getDropDownIcon();
		// A caller's own icon wins; otherwise Synthetica supplies its arrow, preferring the 8x8
		// variant when that key exists, and any other look and feel gets the painted triangle.
		if ((icon == null || icon instanceof UIResource) && UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel) {
			String iconName = "Synthetica.arrow.down";
			if (UIManager.getString("Synthetica.arrow.8x8.down") != null) {
				iconName = "Synthetica.arrow.8x8.down";
			}
			icon = SyntheticaLookAndFeel.loadIcon(iconName);
		} else if (icon == null || icon instanceof UIResource) {
			// Fallback: paint a simple downward triangle
			icon = new SyntheticaBasicIconPainter(null, 9, 4) {
				@Override
				public void paint2D(SynthContext context, Graphics2D g2D, float w, float h, float w2, float h2) {
				  float h3 = 0f;
				  float w3 = 0f;
				  GeneralPath p = null;
				  
				  // The triangle points down, with top corners at (0,0) and (w2,0) and its tip at
				  // (w2/2,h2); it is filled black when enabled and gray otherwise.
				  if (isEnabled()) {
						g2D.setPaint(Color.BLACK);
					} else {
						g2D.setPaint(Color.GRAY);
					}
					w3 = 0;
					h3 = 0;
					p = new GeneralPath();
					p.moveTo(w3, h3);
					p.lineTo(w3 + w2 / 2f, h3 + h2);
					p.lineTo(w3 + w2, h3);
					g2D.fill(p);
        }
			};
		}
		button.setIcon((Icon) icon);
  }

	private MouseListener getButtonMouseListener() {
		if (_buttonMouseListener == null) {
			_buttonMouseListener = new MouseAdapter() {
				@Override
				public void mouseEntered(MouseEvent e) {
					// Hovering either part highlights the other as well, so the pair reads as one
					// control.
					getDropDownButton().getModel().setRollover(true);
        }

				@Override
				public void mouseExited(MouseEvent e) {
					// On leaving the main button, both parts stay highlighted only while the popup
					// is open.
					boolean popupVisible = getPopupMenu().isVisible();
					getButton().getModel().setRollover(popupVisible);
					getDropDownButton().getModel().setRollover(popupVisible);
        }
			};
		}
		return _buttonMouseListener;
  }

	private MouseListener getDropDownButtonMouseListener() {
		if (_dropDownButtonMouseListener == null) {
			_dropDownButtonMouseListener = new MouseAdapter() {
				@Override
				public void mouseEntered(MouseEvent e) {
					getButton().getModel().setRollover(true);
        }

				@Override
				public void mouseExited(MouseEvent e) {
					if (getPopupMenu().isVisible()) {
						getButton().getModel().setRollover(true);
						getDropDownButton().getModel().setRollover(true);
					} else {
						// Only the main button is cleared here; the arrow's own rollover is not
						// reset by this listener.
						getButton().getModel().setRollover(false);
					}
        }

				@Override
				public void mousePressed(MouseEvent e) {
					// Pressing the arrow keeps the main part highlighted while the popup opens.
					getButton().getModel().setRollover(true);
        }

				@Override
				public void mouseReleased(MouseEvent e) {
        }
			};
		}
		return _dropDownButtonMouseListener;
  }

	public void setDropDownIcon(Icon icon) {
		Icon old = _dropDownIcon;
		_dropDownIcon = icon;
		// The arrowIcon event reaches propertyChange, which reinstalls the icon and resizes the
		// arrow button.
		firePropertyChange("arrowIcon", old, icon);
  }

	public Icon getDropDownIcon() {
		return _dropDownIcon;
  }

	public int getArrowIconWidth() {
		JButton button = getDropDownButton();
		if (button.getIcon() == null) {
			return 0;
		}
		// Example: a 9-pixel icon with margins 2 and 2 and spacing 4 gives 9+4+4 = 17, which beats
		// the 14 floor; a 4-pixel icon with zero margins gives 8, raised to 14.
		int iconWidth = button.getIcon().getIconWidth() + button.getMargin().left + button.getMargin().right;
		return Math.max(14, iconWidth + _dropDownIconSpace);
  }

	public void setDropDownIconSpace(int i) {
		_dropDownIconSpace = i;
  }

	public int getDropDownIconSpace() {
		return _dropDownIconSpace;
  }

	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		// Both parts stay highlighted for as long as the popup is showing.
		getButton().getModel().setRollover(true);
		getDropDownButton().getModel().setRollover(true);
  }

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		getButton().getModel().setRollover(false);
		getDropDownButton().getModel().setRollover(false);
		((JPopupMenu) e.getSource()).removePopupMenuListener(this);
  }

	public void popupMenuCanceled(PopupMenuEvent e) {
  }

	public void propertyChange(PropertyChangeEvent evt) {
		String key = evt.getPropertyName();
		JSplitButton source = (JSplitButton) evt.getSource();
		JButton button = getButton();
		JButton dropDownButton = getDropDownButton();
		// When placed in a toolbar, the parts are wrapped in a borderless, transparent,
		// non-floatable inner toolbar; otherwise the main button fills the center and the arrow
		// sits east.
		if (key.equals("ancestor")) {
			if (source.getParent() instanceof JToolBar) {
				JToolBar toolBar = new JToolBar();
				toolBar.setFloatable(false);
				toolBar.setBorder(new EmptyBorder(0, 0, 0, 0));
				toolBar.add(button);
				toolBar.add(dropDownButton);
				toolBar.setOpaque(false);
				toolBar.putClientProperty("Synthetica.opaque", Boolean.valueOf(false));
				source.add(toolBar);
			} else {
				source.setLayout(new BorderLayout());
				source.add(button);
				source.add(dropDownButton, BorderLayout.EAST);
			}
			updateDropDownButton(dropDownButton);
			return;
		}
		// Arrow-related keys only rebuild the arrow button and are not forwarded.
		if (key.equals("useSmallArrowIcon") || key.equals("arrowIcon")) {
			updateDropDownButton(dropDownButton);
			return;
		}
		if (key.equals("JButton.segmentPosition")) {
			return;
		}
		// Forward the changed property to the inner button via its setter
		Object value = evt.getNewValue();
		// The setter name comes from the property name, e.g. "text" becomes setText; the new
		// value's runtime type picks the parameter, with Boolean, Integer and Float mapped to
		// primitives to match JButton setters, and a null or other-typed value is not forwarded.
		String mName = "set" + key.substring(0, 1).toUpperCase() + key.substring(1);
		Class type = null;
		if (value instanceof String) {
			type = String.class;
		} else if (value instanceof Action) {
			type = Action.class;
		} else if (value instanceof ActionMap) {
			type = ActionMap.class;
		} else if (value instanceof Boolean) {
			type = boolean.class;
		} else if (value instanceof Integer) {
			type = int.class;
		} else if (value instanceof Float) {
			type = float.class;
		} else if (value instanceof Icon) {
			type = Icon.class;
		} else if (value instanceof Color) {
			type = Color.class;
		} else {
			return;
		}
		try {
			Method method = JButton.class.getMethod(mName, new Class[] { type });
			method.invoke(button, new Object[] { value });
			// These four are also copied to the arrow, so both parts share border, fill, focus and
			// enabled state.
			if (key.equals("borderPainted") || key.equals("contentAreaFilled") || key.equals("focusable") || key.equals("enabled")) {
				method.invoke(dropDownButton, new Object[] { value });
      }
		} catch (NoSuchMethodException e) {
			// Properties with no matching JButton setter are skipped quietly.
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
  }
}
