package com.ti.et.app.nav.actions;

import com.jidesoft.utils.ActionSupportForJDK5;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;
import com.ti.et.app.nav.NavigatorApplication;
import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.app.nav.quickpoll.QuickPollStartStopEvent;
import com.ti.et.app.nav.quickpoll.QuickPollStartStopListenerInterface;
import com.ti.et.framework.PerspectiveChangeListener;
import com.ti.et.nspirews.NspireApplication;
import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.nspirews.view.NspireModalManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.controller.QuestionInPageEvent;
import com.ti.et.phoenix.app.controller.QuestionInPageListener;
import com.ti.et.phoenix.document.controller.DocumentChangedEvent;
import com.ti.et.phoenix.document.controller.DocumentClosedEvent;
import com.ti.et.phoenix.document.controller.DocumentListenerInterface;
import com.ti.et.phoenix.document.controller.DocumentOpenedEvent;
import com.ti.et.phoenix.publisher.utils.PublishViewUtilities;
import com.ti.et.phoenix.smartview.controller.EmulatorViewChangedEvent;
import com.ti.et.phoenix.smartview.controller.EmulatorViewListenerInterface;
import com.ti.et.resourceManagement.exports.IResourceManagement;
import com.ti.et.reviewws.QuickPollManager;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * Action for start/stop poll
 */
public class StartStopPollAction extends NavigatorBaseAbstractAction
		implements QuickPollStartStopListenerInterface, QuestionInPageListener, PerspectiveChangeListener,
		DocumentListenerInterface, EmulatorViewListenerInterface {

	private static final long serialVersionUID = 1L;
	private NavigatorApplication mApp;
	private IResourceManagement resourceMgt;
	private NspireApplication nApp;

	private enum PollState {
		START, STOP
	}

	private Boolean questionInPage = false;

	/**
	 * The constructor registers the perspective, quick poll and class session listeners and
	 * computes the initial enable state; the focus-based listeners wait for
	 * registerListenersToStartStopPollAction, which needs the nspire delegate.
	 */
	public StartStopPollAction(IResourceManagement resourceManagement, String key, NavigatorApplication app) {
		super(resourceManagement, key);
		mApp = app;
		resourceMgt = resourceManagement;
		mApp.getMainFrame().getPerspectiveManager().addPerspectiveChangeListener(this);
		mApp.getQuickPollController().getQuickPollStartStopIterator().addQuickPollListenerInterface(this);
		ClassSession.addListener(new ClassSessionListener());
		updateEnableState();
	}

	/**
	 * Registers the question in page, document, emulator view, quick poll and
	 * class session listeners after the creation of the nspire application
	 * delegate
	 */
	public void registerListenersToStartStopPollAction() {
		// nApp is set here, and updateEnableState dereferences it outside the review perspective,
		// so this must run before a class session opens in another perspective.
		nApp = (NspireApplication) mApp.getParentApp().getAppDelegateManager()
				.getDelegate(Application.NSPIRE_APP);
		NspireFocusManager focusManager = (NspireFocusManager) nApp.getFocusManager();
		focusManager.getQuestionInPageIterator().addQuestionInPageListener(this);
		focusManager.getDocumentListenerIterator().addDocumentListenerInterface(this);
		focusManager.getEmulatorViewListenerIterator().addEmulatorViewInterface(this);
		// The quick poll listener and a class session listener were already added in the
		// constructor; calling this method adds a second one of each, so callbacks run once per
		// registration.
		mApp.getQuickPollController().getQuickPollStartStopIterator().addQuickPollListenerInterface(this);
		ClassSession.addListener(new ClassSessionListener());
	}

	@Override
	public void updateEnableState() {
		// Checks run in order: no class session, then publish view, then the review perspective;
		// each one disables or decides before the next is consulted.
		if (ClassSession.getCurrent() == null) {
			setEnabled(false);
		} else {
			if (PublishViewUtilities.isCurrentDocPublishView()) {
				setEnabled(false);
			} else {
				String currPerspective = mApp.getMainFrame().getPerspectiveManager().getCurrentPerspectiveKey();
				// In the review perspective only an active quick poll enables the action; a
				// question in the page is ignored.
				if (currPerspective.equals(Application.REVIEW_PERSPECTIVE)) {
					setEnabled(QuickPollManager.getInstance().isActiveQuickPoll());
				} else {
					// When the emulator is handheld only, the enabled state is left as it was, so
					// an earlier setEnabled(false) from emulatorViewChanged stays in force.
					if (!nApp.isHandheldOnly()) {
						setEnabled(QuickPollManager.getInstance().isActiveQuickPoll() || questionInPage);
					}
				}
			}
		}
	}

	/**
	 * Opening a class re-evaluates the state; close and closed both disable the action, and user
	 * session changes have no effect.
	 */
	class ClassSessionListener implements ClassSession.Listener {
		public void open(ClassPeriod classPeriod) {
			updateEnableState();
		}

		public void close() {
			setEnabled(false);
		}

		public void addUserSession(UserSession userId) {
		}

		public void removeUserSession(UserSession userId) {
		}

		public void closed() {
			setEnabled(false);
		}
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		// When the modal manager consumes the action, the click is dropped and the poll state is
		// not toggled.
		if (NspireModalManager.consumeAction()) {
			return;
		}
		super.actionPerformed(actionEvent);
		// The icon is not changed here; it changes only when the controller reports start or stop
		// through the callbacks below.
		mApp.getQuickPollController().toggleStartPollState();
	}

	/**
	 * Preform update when the quick poll started This sets the icon to show
	 * stop and updates the enable state
	 */
	public void quickPollStarted(QuickPollStartStopEvent event) {
		// While a poll runs the button offers stop, so the stop resources are shown.
		updateIcon(PollState.STOP);
		this.updateEnableState();
	}

	/**
	 * Preform update when the quick poll stopped. This sets the icon to show
	 * start and updates the enable state
	 */
	public void quickPollStoped(QuickPollStartStopEvent event) {
		updateIcon(PollState.START);
		this.updateEnableState();
	}

	/**
	 * Set the icon and text for start and end poll Depending on the poll state.
	 * Used to show start or stop for the user
	 * 
	 * @param what
	 *            Poll State to display
	 */
	private void updateIcon(PollState what) {
		// Resource keys are built from this base, for example ".start" then ".mediumIcon" gives
		// "action.navigatorws.file.startStopPoll.start.mediumIcon"; each lookup yields an icon
		// path or the display text.
		String baseKey = "action.navigatorws.file.startStopPoll";

		switch (what) {
		case START:
			baseKey += ".start";
			break;
		case STOP:
			baseKey += ".stop";
			break;
		default:
			break;
		}

		String key = baseKey + ".mediumIcon";
		key = resourceMgt.lookupMessage(key);
		ImageIcon mediumIcon = resourceMgt.createImageIcon(key);
		this.putValue("MediumIcon", mediumIcon);

		key = baseKey + ".smallIcon";
		key = resourceMgt.lookupMessage(key);
		ImageIcon icon = resourceMgt.createImageIcon(key);
		this.putValue(Action.SMALL_ICON, icon);
		// The medium icon is used as both the "MediumIcon" value and the large icon.
		ActionSupportForJDK5.setLargeIcon(this, mediumIcon);

		key = baseKey + ".text";
		key = resourceMgt.lookupMessage(key);
		this.putValue(Action.NAME, key);

		return;
	}

	/**
	 * Callback to update enable state
	 */
	public void questionInPage(QuestionInPageEvent e) {
		questionInPage = e.isQuestionInPage();
		updateEnableState();
	}

	/**
	 * Callback to update enable state after perspective changed
	 */
	public void perspectiveChanged(String oldPerspectiveKey, String newPerspectiveKey) {
		updateEnableState();
	}

	/**
	 * Placeholder for document changed
	 */
	public void documentChanged(DocumentChangedEvent e) {
	}

	/**
	 * Placeholder for document opened
	 */
	public void documentOpened(DocumentOpenedEvent e) {
	}

	/**
	 * After document is closed, check if there isn't any document opened, by
	 * checking the number of windows opened in nspirews. If result is zero
	 * there is not doc open, so set the question inpae falso and update enable
	 * state to handle scenary with the quick poll manager and not question in
	 * page present. If quick poll not active, it disabled button.
	 */
	public void documentClosed(DocumentClosedEvent e) {
		// Only when no nspire window remains is the question flag cleared; the action is then
		// disabled unless a quick poll is still active, and it is never enabled here.
		if (nApp.getWindowCount() == 0) {
			questionInPage = false;
			if (!QuickPollManager.getInstance().isActiveQuickPoll()) {
				setEnabled(false);
			}
		}
	}

	/**
	 * Call updateEnableState if the new emulator is not handhel only otherwise
	 * disable start/stop button.
	 */
	public void emulatorViewChanged(EmulatorViewChangedEvent e) {
		if (e.getEmulatorView().isHandhelOnly()) {
			setEnabled(false);
		} else {
			updateEnableState();
		}
	}
}
