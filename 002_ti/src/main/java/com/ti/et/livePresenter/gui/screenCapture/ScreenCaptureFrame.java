/*
 * Builds a window of screen tiles for the logged-in students with a user session in the current
 * class. The students are those picked in a ParticipantPickerPanel, or the whole class when there
 * is no picker. refresh rebuilds the tiles by asking the comm proxy for each screen. Clicking a
 * tile selects its session, and each change of selection or presentation goes through
 * updateActions, so the Present and Stop buttons follow the state. ScreenCaptureFrameManager is
 * notified after each refresh and when the window closes.
 */
package com.ti.et.livePresenter.gui.screenCapture;

import com.ti.eps.nav.host.MessageUtils;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.eps.nav.integration.NavCompLocator;
import com.ti.et.classws.gui.dialogs.ParticipantPickerPanel;
import com.ti.et.livePresenter.actions.PresentationViewAction;
import com.ti.et.livePresenter.gui.utilities.ScreenCaptureFrameManager;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * The class capture window: a tile with the screen of the handheld of each picked student who is
 * logged in, named in the current name format.
 */
public class ScreenCaptureFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	private static final Logger LOG = Logger.getLogger(ScreenCaptureFrame.class.getName());

	private final ParticipantPickerPanel picker;
	/**
	 * Zero rows lets the grid grow downward in rows of three tiles; e.g. seven students fill three
	 * rows, the last holding one tile.
	 */
	private final JPanel tiles = new JPanel(new GridLayout(0, 3, 8, 8));
	/**
	 * Kept in step with tileSessions index by index: label i shows session i, which select relies
	 * on to color the chosen tile.
	 */
	private final List<JLabel> tileLabels = new ArrayList<JLabel>();
	private final List<UserSession> tileSessions = new ArrayList<UserSession>();
	private UserSession selected;
	private boolean presentationActive = false;
	private final PresentationViewAction presentationAction;
	/**
	 * Enabled only while a presentation is active; using it just clears the flag and updates both
	 * buttons.
	 */
	private final Action stopPresentation;

	public ScreenCaptureFrame(ParticipantPickerPanel picker) {
		super(MessageUtils.lookupMessage("screenCapture.title"));
		this.picker = picker;
		presentationAction = new PresentationViewAction(this);
		stopPresentation = new AbstractAction(MessageUtils.lookupMessage("screenCapture.stopPresent.text")) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				setPresentationActive(false);
			}
		};
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(new JButton(new AbstractAction(MessageUtils.lookupMessage("screenCapture.refresh.text")) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		}));
		buttons.add(new JButton(presentationAction));
		buttons.add(new JButton(stopPresentation));
		getContentPane().add(buttons, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(tiles), BorderLayout.CENTER);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// windowClosed follows the dispose from DISPOSE_ON_CLOSE, after which isDisplayable is
		// false, so LivePresenterApplication builds a new frame on its next open.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				ScreenCaptureFrameManager.fireWindowClosing(e);
			}

			@Override
			public void windowClosed(WindowEvent e) {
				ScreenCaptureFrameManager.fireShouldUpdateState();
			}
		});
		setSize(760, 560);
		// Sets the starting button states: nothing is selected and no presentation runs, so
		// Present and Stop both start disabled.
		updateActions();
	}

	/** Captures again the screens of the picked students who are logged in. */
	public void refresh() {
		// All three lists are cleared together so that tile indexes match session indexes again;
		// the current selection is not cleared.
		tiles.removeAll();
		tileLabels.clear();
		tileSessions.clear();
		ClassSession session = ClassSession.getCurrent();
		if (session != null) {
			// Without a picker every student of the period is considered; otherwise the picker's
			// selection for this session decides. Students with no user session in the class get
			// no tile.
			Person[] persons = picker == null ? session.getPeriod().getStudents().toArray(new Person[0])
					: picker.getBiasedPersonSelection(session);
			for (Person p : persons) {
				UserSession us = session.findUserSession(p.getUserInfo());
				if (us != null) {
					addTile(us);
				}
			}
		}
		// Needed because the children changed after the panel was laid out; without them, old
		// tiles could stay on screen.
		tiles.revalidate();
		tiles.repaint();
		ScreenCaptureFrameManager.fireShouldUpdateState();
	}

	private void addTile(final UserSession us) {
		Image screen = null;
		try {
			// A screen that cannot be fetched still gives a tile, with the name but no image, so
			// the student can still be selected.
			screen = NavCompLocator.getInstance().getCommProxy().getScreen(us.getNodeID(), false);
		} catch (NodeNotResponsiveException e) {
			LOG.log(Level.WARNING, "no screen from " + us, e);
		} catch (NodeCommException e) {
			LOG.log(Level.WARNING, "no screen from " + us, e);
		}
		final JLabel tile = new JLabel(us.getPerson().toString(), screen == null ? null : new ImageIcon(screen), SwingConstants.CENTER);
		tile.setVerticalTextPosition(SwingConstants.BOTTOM);
		tile.setHorizontalTextPosition(SwingConstants.CENTER);
		tile.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 2));
		tile.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				select(us);
			}
		});
		tileLabels.add(tile);
		tileSessions.add(us);
		tiles.add(tile);
	}

	/** Selects the tile of a student. */
	public void select(UserSession us) {
		selected = us;
		for (int i = 0; i < tileLabels.size(); i++) {
			// Sessions are compared by identity; e.g. clicking the second of three tiles turns its
			// border blue and the other two light gray.
			tileLabels.get(i).setBorder(BorderFactory.createLineBorder(tileSessions.get(i) == us ? Color.BLUE : Color.LIGHT_GRAY, 2));
		}
		updateActions();
	}

	/** The names on the tiles, in order. */
	public List<String> getTileNames() {
		List<String> names = new ArrayList<String>();
		for (JLabel l : tileLabels) {
			names.add(l.getText());
		}
		return names;
	}

	public UserSession getSelectedUserSession() {
		return selected;
	}

	public boolean isPresentationActive() {
		return presentationActive;
	}

	/**
	 * Set to true by PresentationViewAction after it starts a presentation and to false by the
	 * Stop button; either way the buttons are updated.
	 */
	public void setPresentationActive(boolean active) {
		presentationActive = active;
		updateActions();
	}

	private void updateActions() {
		presentationAction.updateEnableState();
		stopPresentation.setEnabled(presentationActive);
	}

	public PresentationViewAction getPresentationAction() {
		return presentationAction;
	}

	public Action getStopPresentation() {
		return stopPresentation;
	}
}
