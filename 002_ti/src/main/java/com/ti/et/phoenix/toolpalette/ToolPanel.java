package com.ti.et.phoenix.toolpalette;

import com.ti.et.framework.IPerspective;
import com.ti.et.nspirews.view.NspirePerspective;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.jni.ToolPalette;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;

/**
 * The tool bar panel for the Main Application.
 *
 */
public class ToolPanel extends JPanel implements PropertyChangeListener, FocusListener
{
	/**
	 * Version ID for this class
	 */
	private static final long serialVersionUID = 4970666126409817910L;   // Do not change

	/** The hosted tool bar. */
	private ToolCommandBar mToolPalette = null;

	/** Scroll pane viewport reference. */
	private JScrollPane mBin = null;

	/**
	 * The panel starts with a 2-pixel border in the "control" colour; focus changes swap it for
	 * the "textHighlight" colour and back.
	 */
	public ToolPanel()
	{
		super(new BorderLayout());
		setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, UIManager.getColor("control")));


		// Use viewport to unlimit tool bar size
		mBin = new JScrollPane();
		mBin.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// The viewport height of 46, plus the 2-pixel border on each side, matches the panel's
		// preferred height of 52.
		mBin.setMinimumSize(new Dimension(100, 46));
		mBin.setPreferredSize(new Dimension(100, 46));
		setPreferredSize( new Dimension( 200, 52 ) );

		mBin.addComponentListener(new ComponentAdapter()
		{
			public void componentResized(ComponentEvent evt)
			{
				// Make sure tool bar assume the size of the viewport
				JScrollPane scrollPane = (JScrollPane) evt.getComponent();
				JViewport viewport = scrollPane.getViewport();
				Dimension d = viewport.getSize();
				// Skipped until a view is set, because an empty viewport has no component to
				// resize.
				if (d != null && viewport.getView() != null)
				{
					viewport.getView().setSize(d);
				}
			}
		});

		//Add the scroll pane to this panel.
		mBin.setBorder( BorderFactory.createEtchedBorder() );
		add(mBin, BorderLayout.CENTER);
		setFocusable(true);
		addFocusListener( this );
		InputMap mInputMap = getInputMap();
		// SPACE, ENTER, RIGHT and DOWN go to the first tool; UP and LEFT go to the last.
		mInputMap.put(KeyStroke.getKeyStroke("SPACE"), "firstCard");
		mInputMap.put(KeyStroke.getKeyStroke("ENTER"), "firstCard");
		mInputMap.put(KeyStroke.getKeyStroke("UP"), "lastCard");
		mInputMap.put(KeyStroke.getKeyStroke("RIGHT"), "firstCard");
		mInputMap.put(KeyStroke.getKeyStroke("LEFT"), "lastCard");
		mInputMap.put(KeyStroke.getKeyStroke("DOWN"), "firstCard");
		ActionMap mActionMap = getActionMap();
		mActionMap.put("lastCard", new AbstractAction()
		{
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e)
			{
				activateLastToolMenu();
			}
		});
		mActionMap.put("firstCard", new AbstractAction()
		{
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e)
			{
				activateFirstToolMenu();
			}
		});
	}

	/**
	 * Casts the perspective to NspirePerspective without checking, so any other perspective throws
	 * ClassCastException; this also leaves mToolPalette unchanged.
	 */
	public void removeToolPalette()
	{
		IDocumentApplication mApp = Application.getINSTANCE().getDocumentApp();
		IPerspective perspective = mApp.getPerspective();
		NspirePerspective perp = (NspirePerspective) perspective;
		perp.installToolPaletteOnLeftPanel(null,false);
	}

	/**
	 * The native tool boxes are removed only when a document controller has focus, but the palette
	 * is removed from the panel in every case.
	 */
	public void safeRemoveToolPalette()
	{
		IDocumentApplication mApp = Application.getINSTANCE().getDocumentApp();
		DocController mWnd = mApp.focusManager().getCurrentDocController();

		if(mWnd != null)
		{
			ApplWrapper.removeToolBoxes (mWnd.getExecContext().getId());
		}
		removeToolPalette();
	}

	/**
	 * Installs the given tool palette on the left panel of the Nspire perspective.
	 * @param inToolPalette
	 */
	public void installToolPalette( ToolCommandBar inToolPalette)
	{
		IDocumentApplication mApp = Application.getINSTANCE().getDocumentApp();
		IPerspective perspective = mApp.getPerspective();
		NspirePerspective perp = (NspirePerspective) perspective;

		//only install if the current Perspective is Nspire
		if(perp.getKey().equals( Application.NSPIRE_PERSPECTIVE) && (inToolPalette != null))
		{
			//Install the new palette
			mToolPalette = inToolPalette;
			// The working area is validated after installing so the left panel lays out again with
			// the new palette.
			perp.installToolPaletteOnLeftPanel( mToolPalette, true );
			perp.getWorkingArea().validate();
			// Trigger non-layout repaint
			repaint();
		}

	}

	/**
	 * Lays out the panel.
	 */
	public void doLayout()
	{
		super.doLayout();

	}

	// beans methods
	/**
	 * Applies propertyChanged values.
	 */
	public void propertyChange( PropertyChangeEvent pcEvent )
	{
		String propertyName = pcEvent.getPropertyName();

		// Only "size" changes trigger validation; other properties are ignored. getPropertyName()
		// may be null, which would throw here.
		if ( propertyName.equals("size") )
		{
			validate();
		}

	}

	/**
	 * Activates the first tool bar button.
	 */
	public void activateFirstToolMenu()
	{
		// Does nothing until a palette has been installed or created lazily.
		if (mToolPalette != null)
		{
			mToolPalette.activateFirstToolMenuItem();
		}
	}

	/**
	 * Activates the last tool bar button.
	 */
	public void activateLastToolMenu()
	{
		if (mToolPalette != null)
		{
			mToolPalette.activateLastToolMenuItem();
		}
	}

	/**
	 * Focus Listener Interface
	 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
	 * @param   e       Reference to focus event
	 */
	public void focusGained(FocusEvent e)
	{
		setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, UIManager.getColor("textHighlight")));
	}


	/**
	 * Focus Listener Interface
	 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 * @param   e       Reference to focus event
	 */
	public void focusLost(FocusEvent e)
	{
		setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, UIManager.getColor("control")));
	}

	/**
	 * Never returns null: if no palette is set, it creates a ToolPalette(0) and keeps it, so later
	 * calls return the same instance.
	 */
	public ToolCommandBar getmToolPalette() {
		if( mToolPalette != null ) {
			return mToolPalette ;
		}
		else {
			mToolPalette = new ToolPalette(0);
			return mToolPalette;
		}
	}
}
