package com.ti.et.phoenix.gui;

import com.ti.et.nspirews.actions.controller.NspireAbstractAction;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/** A combo button made of a drop down button that shows a popup menu. This
 * class provides methods to add children menu items from NspireAbstractActions
 * and menus. It also allows a text string for the drop down button. It is an
 * extension of JComponent and as such can be used in any type of layout pane.
 * Optionally the icon of the last selected item is shown beside the drop down
 * button.
 */
public class ComboButton extends JComponent {
private static final long serialVersionUID = 7311677842392082135L;
/**
 * Opens the popup just below the toolbar, aligned to its left edge.
 */
protected class     DropAction			// A drop down button for the ComboButton
extends     AbstractAction{
	
	private static final long serialVersionUID = -7424263610954697830L;

	public DropAction(String name, Icon icon) {
		super(name, icon);
	}
	
	public void actionPerformed(ActionEvent e) {
		// Adding the popup to the toolbar gives it that invoker before it is shown.
		m_actionPanel.add(m_popupMenu);
		m_popupMenu.show(m_actionPanel, 0, m_actionPanel.getHeight());		
	}
}
	//adds a Drop Down to the Combo Button; controls the actionPanel with the DropButton
	final JPopupMenu	m_popupMenu		= new JPopupMenu("Select");

	//  String to be placed on the default button
	protected String			m_text = null;				

	//  Text Alignment
	protected int				m_hTextPos = SwingConstants.RIGHT;
	protected int				m_vTextPos = SwingConstants.CENTER;
  
	protected JToolBar      m_actionPanel;
	protected JButton       m_dropButton;
	protected List<ComboButtonMenuItem>	m_childMenuItems	= new ArrayList<ComboButtonMenuItem>();
	protected String        m_iconString		= "SmallIcon";
	protected Action		m_dropAction;
	/**
	 * Static and unsynchronized; gives each instance a distinct number used in component names so
	 * they can be told apart.
	 */
	private static int 		popupCount=1;
	protected int			popupNumber;
	
	/**
	 * When set, the toolbar shows a button for the chosen item to the left of the drop arrow.
	 */
	private boolean mShowIconOnToolBar = false;

	public ComboButton() {
		this("",false);
	}
  
	public ComboButton (String dropBtnText, boolean showIconOnToolBar) {
		popupNumber=popupCount++;
		mShowIconOnToolBar = showIconOnToolBar;
		m_popupMenu.setName("ComboButtonPopup"+popupNumber);
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		setBorder(BorderFactory.createEmptyBorder());
		
		m_actionPanel = new JToolBar();		
		m_actionPanel.setName("ComboButtonToolBar"+popupNumber);
		m_actionPanel.setRollover(true);
		m_actionPanel.setFloatable(false);
		m_actionPanel.setBorder(BorderFactory.createEmptyBorder());
      
		createDropAction(dropBtnText);
      
		m_dropButton = new JButton(m_dropAction);
		m_dropButton.setName("DownArrow"+popupNumber);
		// The Mac look and feel needs side margins that other platforms do not.
		if(PlatformManagement.isMac()) {
			m_dropButton.setMargin(new Insets(4,2,4,2));	
		} 
		else
			m_dropButton.setMargin(new Insets(4,0,4,0));
		m_dropButton.setHorizontalTextPosition(SwingConstants.LEFT);
		m_dropButton.setVerticalTextPosition(SwingConstants.CENTER);
		m_dropButton.setBorderPainted(false);      
		
		add(m_actionPanel);      
		m_actionPanel.add(m_dropButton);		//added dropButton to the only Component of this
												//ComboButton
		
		setFocusable(false);
		m_actionPanel.setFocusable(false);
		m_dropButton.setFocusable(false);
}
  
  /** Creates the action of the drop down button.
   * @param labelText - a String to be shown on the drop down button
   */
  private void createDropAction(String labelText) {
	  String iconName = "DownArrow24.gif";
	    m_dropAction = new DropAction(labelText, GuiUtils.createImageIcon(iconName));	    
  }
  
  public void setText(String text){
	  m_text = text;
  }
  
  /**  Defines where the Text is placed in the button
   * @param hTextPos Relative to the Image, such as left(AbstractButton.LEFT)
   */
  public void setHorizontalTextPosition(int hTextPos){
	  m_hTextPos = hTextPos;
  }
  
  /**  Defines where the Text is placed in the button
   * @param vTextPos Relative to the Image such as center(AbstractButton.CENTER)
   */
  public void setVerticalTextPosition(int vTextPos){
	  m_vTextPos = vTextPos;
  }
  
  public JMenu addSubMenu(String menuString) {
	    JMenu jm = new JMenu(menuString);
	    m_popupMenu.add(jm);
	    return jm;
  }
  
  public void addSubJMenu(JMenu menu) {
	  if(menu!=null)
	  	m_popupMenu.add(menu);
  }
  
  public JMenuItem addItem(NspireAbstractAction a) {
	  ComboButtonMenuItem mi;  
	  mi = new ComboButtonMenuItem((Action)a);
	  ListenerUtils.copyMouseListeners(this, mi);
	  mi.addActionListener(new ComboButtonMenuItemSelectAction());
	  m_popupMenu.add(mi);
	  m_childMenuItems.add(mi);
	  // The toolbar always holds the drop button, so a count of 1 means no item button has been
	  // shown yet; only the first item added appears at once.
	  if(m_actionPanel.getComponentCount()==1		//only the drop button is on the toolbar:
			  && mShowIconOnToolBar)	//  show this first item beside it
      {
		  addDefaultButton(a);
      }
      return mi;
  }
  
  /**
   * Adds a Separator to the menu
   */
  public void addSeparator() {
	  m_popupMenu.addSeparator();
  }
  //when a menu item is selected this gets called to update the ActionPanel
  private void addDefaultButton(NspireAbstractAction a) {
	    // The throwaway toolbar only styles the button; it is moved into m_actionPanel below,
	    // since a component has one parent.
	    JButton jb = addToolbarItem(new JToolBar(), a);
	    jb.setName("ComboButtonIcon"+popupNumber);
	    if (m_text != null){
	    	jb.setText(m_text);
	    	jb.setHorizontalTextPosition(m_hTextPos);
	    	jb.setVerticalTextPosition(m_vTextPos);
	    }
	    ListenerUtils.copyMouseListeners(this, jb);
	    // Index 0 places the item button to the left of the drop button.
	    m_actionPanel.add(jb,0);
  }
  
  public void setIconString(String s) { m_iconString = s; }
  
  public JButton getDropButton() {return m_dropButton;}
  
  public List<ComboButtonMenuItem> getChildMenuItems() {
    return m_childMenuItems;
  }
  
  protected JButton addToolbarItem(JToolBar tb, NspireAbstractAction a) {
	    String text = (String)a.getValue(Action.NAME);	    
	    Icon icon = a.getToolBarIcon();
	    
	    JButton b = new JButton(text, icon);	    
	    b.setHorizontalTextPosition(JButton.CENTER);
	    b.setVerticalTextPosition(JButton.BOTTOM);	    
	    if (icon != null){
		    // Honoured by Swing buttons: with an icon, the action's name is not drawn as text.
		    b.putClientProperty("hideActionText", Boolean.TRUE);
		    // Hides the Text when there is an icon
	    }
	    b.setEnabled(a.isEnabled());
	    b.setAction(a);
	    // Set again after setAction, which would otherwise replace it with the action's own icon.
	    b.setIcon(icon);
	    b.setToolTipText((String)a.getValue(Action.SHORT_DESCRIPTION));
	    b.setMargin(new Insets(1, 1, 1, 1));
	    tb.add(b);
	    return b;
  }
  
  class ComboButtonMenuItem extends JMenuItem {    
	private static final long serialVersionUID = -4072205923821093163L;

	public ComboButtonMenuItem(Action a) {
		super(a);
    }
  }  
  
  protected class ComboButtonMenuItemSelectAction extends AbstractAction {
	private static final long serialVersionUID = 4627054131162393543L;

	public ComboButtonMenuItemSelectAction() {
    }
    
    public void actionPerformed(ActionEvent ae) {
      // Clears the old item button, then puts the drop button back last so it stays on the right.
      m_actionPanel.removeAll();     
      // Show the selected item's action beside the drop button
      JMenuItem jmi = (JMenuItem)ae.getSource();
      if(mShowIconOnToolBar) {
    	  // Every item comes from addItem, so its action is an NspireAbstractAction.
    	  addDefaultButton((NspireAbstractAction)jmi.getAction());
      }
      m_actionPanel.add(m_dropButton);
      m_actionPanel.revalidate();
    }
  }
} // end class ComboButton
