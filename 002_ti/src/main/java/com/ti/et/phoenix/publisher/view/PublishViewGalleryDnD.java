/*
 * Starts drags from gallery components in the publish view and shows a translucent ghost while
 * they move. registerComponentDragSourceListeners attaches a drag gesture recognizer that reports
 * to this object. When a gesture is recognized, the object suspends the focused document's page
 * panel listeners, builds a ghost panel from a snapshot of the dragged component, hands it to
 * DrawPanelDropTargetListener and starts the drag with itself as the Transferable. dragOver
 * records the current event source, which getTransferData returns. dragDropEnd restores the
 * listeners and hides and clears the ghost.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.publisher.dnd.CustomBorder;
import com.ti.et.phoenix.publisher.dnd.DrawPanelDropTargetListener;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.AWTEvent;
import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.dnd.MouseDragGestureRecognizer;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.File;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PublishViewGalleryDnD
		implements DragGestureListener, DragSourceListener, Transferable
{
	public static final int DRAG_SINGLE_CURID = 36;
	public static final int DRAG_PROBLEM_CURID = 37;

	private static final long serialVersionUID = -7826682813919929445L;
	private static final Logger LOG = Logger
			.getLogger(PublishViewGalleryDnD.class.getSimpleName());
	private DragSource dragSource = DragSource
			.getDefaultDragSource();
	private Object object;
	public static PublishViewGalleryDnD instance;

	public void registerComponentDragSourceListeners(
			final Component component)
	{
		final DragGestureRecognizer recognizer = dragSource
				.createDefaultDragGestureRecognizer(component,
						DnDConstants.ACTION_COPY_OR_MOVE, this);
		// On the Mac, each call adds one more toolkit-wide listener, and each listener filters for
		// its own component. While the recognizer still holds a trigger event, meaning a gesture
		// is under way, that component's enter and exit events are consumed. This keeps the
		// release from being turned into a click.
		if (PlatformManagement.isMac()) // PLATFORM DEPENDENCY: MAC COVERED!
		{
			// register AWTEventListener to cancel awt events if a drag is
			// triggered!
			Toolkit.getDefaultToolkit().addAWTEventListener(
					new AWTEventListener()
					{

						public void eventDispatched(
								AWTEvent event)
						{
							if (((event.getID() == MouseEvent.MOUSE_EXITED) || (event
									.getID() == MouseEvent.MOUSE_ENTERED))
									&& event.getSource()
											.equals(component)
									&& (recognizer
											.getTriggerEvent() != null))
							{
								((MouseEvent) event).consume();
							}
						}
					}, AWTEvent.MOUSE_EVENT_MASK);
		}
	}

	/**
	 * handle the "mouse release" after a dnd operation executed
	 */
	public void dragDropEnd(DragSourceDropEvent ev)
	{
		// get focused doccontroller
		DocController mWnd = ((IDocFocusManager) Application.getINSTANCE()
				.getDocumentApp().getFocusManager())
				.getCurrentDocController();

		// Listeners are restored on the page panel of whichever document has focus when the drop
		// ends. dragGestureRecognized removed them from the focused document's panel when the drag
		// started.
		PagePanel pagePanel = mWnd.getPublishViewPanel()
				.getPagePanel();

		// restore the page panel listeners
		pagePanel.addAllListeners(true);

		// remove Drag Ghost
		if ((DrawPanelDropTargetListener
				.getDragGhost() != null))
		{
			DrawPanelDropTargetListener
					.getDragGhost().setVisible(false);
			DrawPanelDropTargetListener
					.setDragGhost(null);
		}
	}

	/**
	 * mouse enters th DragSource from outside
	 */
	public void dragEnter(DragSourceDragEvent ev)
	{
	}

	/**
	 * do nothing
	 */
	public void dragExit(DragSourceEvent ev)
	{
	}

	/**
	 * mouse moves within of the component
	 * 
	 */
	public void dragOver(DragSourceDragEvent ev)
	{
		// For a DragSourceDragEvent the source is the DragSourceContext, so that context is what
		// getTransferData hands out. Before the first dragOver, the field still holds null or the
		// value from an earlier drag.
		object = ev.getSource();
	}

	/**
	 * The instance is created lazily on the first call, and later calls return the same object.
	 */
	public static PublishViewGalleryDnD getInstance()
	{
		if (instance == null)
		{
			instance = new PublishViewGalleryDnD();
		}
		return instance;
	}

	/**
	 * Only JVM-local object flavors get the stored object. Every other flavor gets null rather
	 * than an exception.
	 */
	public Object getTransferData(DataFlavor flavor)
	{
		if (flavor.isMimeTypeEqual(
				DataFlavor.javaJVMLocalObjectMimeType))
		{
			return object;
		}
		return null;
	}

	/**
	 * An empty array is returned, so no flavor is listed. isDataFlavorSupported still answers true
	 * for JVM-local object flavors.
	 */
	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[0];
	}

	public boolean isDataFlavorSupported(
			DataFlavor flavor)
	{
		return flavor.isMimeTypeEqual(
				DataFlavor.javaJVMLocalObjectMimeType);
	}

	/**
	 * Drag & Drop in the sidebar editor. To prevent remapping of the "mouse
	 * release" i.e. "mouse click" (on mac os) to a "click", the dragged
	 * component has to be removed from the awt event distribution (when dealing
	 * with double and triple clicks! => see registerComponentDragSourceListener)
	 */
	public void dragGestureRecognized(
			DragGestureEvent ev)
	{
		PagePanel pagePanel = null;
		try
		{
			// The drag is refused while the image and video list is being rebuilt. No listeners
			// have been removed at this point, so there is nothing to restore.
			if (ImageAndVideoPanel.isUpdatingImageAndVideoList())
			{
				return;
			}
			// get focused doccontroller
			DocController mWnd = ((IDocFocusManager) Application
					.getINSTANCE().getDocumentApp()
					.getFocusManager())
					.getCurrentDocController();

			pagePanel = mWnd.getPublishViewPanel()
					.getPagePanel();

			// suspend the page panel listeners during the drag
			pagePanel.removeAllListeners(true);
			// These are the ghost dimensions by default; only the image branch changes the width.
			int dragGhostWidth = PublishViewComponent.DEFAULT_COMPONENT_WIDTH;
			int dragGhostHeight = PublishViewComponent.DEFAULT_COMPONENT_HEIGHT;
			Object source = ev.getSource();
			String name = null;
			// Only mouse-driven recognizers reach startDrag. A component without a name still
			// starts a drag, but without a ghost.
			if (source instanceof MouseDragGestureRecognizer)
			{
				Component component = ((MouseDragGestureRecognizer) source)
						.getComponent();
				if ((component != null)
						&& (component.getName() != null))
				{
					name = component.getName();
					if (component instanceof PublishViewVideo)
					{
						PublishViewVideo video = (PublishViewVideo) component;
						// For a video, the snapshot is taken of its child at index 1 instead of
						// the video itself.
						component = video.getComponent(1); // return
															// JPanel w/ this
															// pub.view video
															// object
					}
					else if ((name != null)
							&& name.startsWith("image"))
					{
						// The component name is read as comma-separated fields, with the file path
						// in the second field. For example, "image,pics/a.png" yields
						// "pics/a.png".
						final String imagePath = name.split(",")[1];
						Image img = null;
						try
						{
							img = ImageIO
									.read(new File(imagePath));
						}
						catch (Exception e)
						{
							// Any read failure, including a null image from ImageIO for
							// unsupported formats (handled below), falls back to a placeholder.
							img = GuiUtils.createImageIcon(
									"noimage.png")
									.getImage();
						}
						// ImageIO.read returns null for formats it cannot decode, and that case
						// gets the placeholder too.
						if (img == null)
						{
							img = GuiUtils.createImageIcon(
									"noimage.png")
									.getImage();
						}
						ImageObserver myImageObserver = new ImageObserver()
						{
							public boolean imageUpdate(
									Image arg0,
									int arg1,
									int arg2,
									int arg3,
									int arg4,
									int arg5)
							{
								return false;
							}
						};
						int imgFileWidth = img
								.getWidth(myImageObserver);
						int imgFileHeight = img
								.getHeight(myImageObserver);
						// The ghost is scaled to the default height while the image's aspect ratio
						// is kept. For example, a 400×200 image with a default height of 150 gives
						// a rate of 0.75 and a ghost width of 300.
						double rate = (double) PublishViewComponent.DEFAULT_COMPONENT_HEIGHT
								/ imgFileHeight;
						dragGhostWidth = (int) (imgFileWidth * rate);
						// An image entry is expected to be a JPanel whose first child is the image
						// component that gets snapshotted.
						JPanel imagePanel = (JPanel) component;
						component = imagePanel.getComponent(0); // return
																// PubViewImage
																// object
					}

					final BufferedImage ghostImage = PublishViewGhost
							.createImage(
							component);

					// The label stretches the snapshot over its whole area at 30% opacity.
					final JLabel ghostLabel = new JLabel()
					{
						private static final long serialVersionUID = -3518905312157849039L;

						@Override
						protected void paintComponent(
								Graphics g)
						{

							Graphics2D g2 = (Graphics2D) g;
							g2.setComposite(AlphaComposite
									.getInstance(AlphaComposite.SRC_OVER,
											0.3f));
							g2.drawImage(
									ghostImage, 0, 0,
									this.getWidth(),
									this.getHeight(),
									null);
						}
					};

					// The white background and border are painted at 7.5% opacity. BorderLayout
					// lets the label fill the whole panel.
					final JPanel ghostDrag = new JPanel(
							new BorderLayout())
					{
						private static final long serialVersionUID = -3518905312157849039L;

						@Override
						protected void paintComponent(
								Graphics g)
						{
							Graphics2D g2 = (Graphics2D) g;
							g2.setComposite(AlphaComposite
									.getInstance(AlphaComposite.SRC_OVER,
											0.075f));
							super.paintComponent(g2);
						}
					};
					ghostDrag.setSize(new Dimension(
							dragGhostWidth, dragGhostHeight));
					ghostDrag.setBorder(
							new CustomBorder(10));
					ghostDrag.setBackground(Color.WHITE);
					ghostDrag.add(ghostLabel);
					// The ghost starts hidden and is shared through DrawPanelDropTargetListener.
					// dragDropEnd hides it and clears it.
					ghostDrag.setVisible(false);
					DrawPanelDropTargetListener
							.setDragGhost(ghostDrag);
				}
				// A null cursor lets the DragSource pick the default drag cursor. This object
				// serves as both the Transferable and the DragSourceListener.
				ev.startDrag(null, this, this);
			}
		} // drag could not start properly
		catch (InvalidDnDOperationException ex)
		{
			// A rejected drag is logged and the listeners removed above are restored.
			LOG.warning(
					"not a valid dnd operation: "
							+ ex);
			if (pagePanel != null)
			{
				// A failed start produces no dragDropEnd, so the suspended listeners must be
				// restored here.
				pagePanel.addAllListeners(true);
			}
		}
	}

	@Override
	public void dropActionChanged(
			DragSourceDragEvent arg0)
	{
	}
}
