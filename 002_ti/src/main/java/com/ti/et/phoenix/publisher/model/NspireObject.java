package com.ti.et.phoenix.publisher.model;

import com.ti.et.nspirews.view.NspireFocusManager;
import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.document.view.NspireDropTargetAdapter;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.view.DrawPanel;
import com.ti.et.phoenix.publisher.view.PublishViewComponent;
import com.ti.et.phoenix.publisher.view.PublisherViewSerializer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.dnd.DropTarget;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** 
 * Sub-panel on the sheet that shows a card through a card viewer.
 * The sub-panel stores the problem and card number information of the card.
 * Note that we are only using a sub-panel as a container.
 *  */
public class NspireObject extends JPanel implements PublisherViewSerializable
{
	

	/** Defines the serialVersionUID */
	private static final long serialVersionUID = -1173339477226220797L;
	
	/** Reference to the Mediator */
	private Mediator mediator;

	/** Reference to the Card Viewer */
	private CardViewer cardViewer;

	/** Reference to the parent PublishViewComponent */
	private PublishViewComponent publishViewComponent;
	
	/** Listener for drag and drop*/
	private DropTarget dropTarget;
	
	/**
	 * Registers the new card viewer with the controller's mediator and installs a drop target on
	 * it, so each instance takes part in notifications and drag and drop.
	 */
	public NspireObject(int problemNumber, int cardNumber, DocController wnd)
	{
		publishViewComponent = null;
		cardViewer = getNewCardViewer(wnd);

		// get the mediator from the doc controller
		mediator = wnd.getMediator();

		// set whether the app card panel is in publish view mode
		cardViewer.setPublishViewMode(true);
		
		// set card number to display in the image card panel
		cardViewer.setImageCardInt(cardNumber);
		
		// set problem number in image problem panel (so it'll display in page panel)
		cardViewer.setImageProblemInt(problemNumber); 
		
		// set so we have something to save as card/prob when saving current page
		cardViewer.setProblemNumber(problemNumber);
		cardViewer.setCardNumber(cardNumber);
		// Removing the border and whitening the background make the card blend into the white
		// sheet.
		cardViewer.getmContentPaneBorder().setBorder(null);
		cardViewer.getmContentPane().setBackground(Color.WHITE);
		
		// Correct Current Graphics Context
		PublishViewWrapper.setMyGraphicsInExecutionContext(wnd.getExecContext().getId(),cardViewer.getGraphingContext().getGC());
		
		// add card panel to mediator!
		mediator.registerColleague(cardViewer);
		
		setLayout(new BorderLayout());
		add(cardViewer.getContentPane(), BorderLayout.CENTER);
		
		// The drop target listens on the card viewer and is also set on this panel.
		dropTarget = new DropTarget(cardViewer , new NspireDropTargetAdapter());
		setDropTarget(dropTarget);
	}
	
	/**
	 * return the drop target created for the CardViewer
	 * 
	 * @return the drop target
	 */
	public DropTarget getDropTargetInstance() {
		return dropTarget;
	}
	
	public CardViewer getNewCardViewer(DocController wnd) {
		return new CardViewer(wnd.getApplication(), wnd);	
	}
	
	/**
	 * Dummy constructor needed to initialize a new object when constructing
	 * the nodes
	 */
	public NspireObject(PublishViewComponent PV_Component)
	{
		// Used when building from XML; card and problem numbers are applied later in
		// finishSetUpOfXmlInstance, and no drop target is created here.
		this.publishViewComponent = PV_Component;
		
		// Takes the controller of the document that currently has focus, so it must run while that
		// document is focused.
		DocController wnd = ((IDocFocusManager)(Application.getINSTANCE().getDocumentApp().getFocusManager())).getCurrentDocController();
		
		cardViewer = getNewCardViewer(wnd);

		// get the mediator from the doc controller
		mediator = wnd.getMediator();

		// set whether the app card panel is in publish view mode
		cardViewer.setPublishViewMode(true);
		
		cardViewer.getmContentPaneBorder().setBorder(null);
		cardViewer.getmContentPane().setBackground(Color.WHITE);
		// Correct Current Graphics Context
		PublishViewWrapper.setMyGraphicsInExecutionContext(wnd.getExecContext().getId(),cardViewer.getGraphingContext().getGC());
		// add card panel to mediator!
		mediator.registerColleague(cardViewer);
		
		setLayout(new BorderLayout());
		add(cardViewer.getContentPane(), BorderLayout.CENTER);
	}
	
	public void addToSheet (Point location, DrawPanel drawPanel)
	{
		PublishViewComponent resizableComponent = getNewPublishViewComponent(drawPanel, location);
		publishViewComponent = resizableComponent;
		addObject(drawPanel,resizableComponent);
		
	}
	
	public void addToSheet (Point location, DrawPanel drawPanel, int previousZOrder)
	{
		PublishViewComponent resizableComponent = getNewPublishViewComponent(drawPanel, location);
		publishViewComponent = resizableComponent;
		addObject(drawPanel,resizableComponent, previousZOrder);
	}
		
	/**
	 * Unlike the other addToSheet overloads, this one does not store the component in
	 * publishViewComponent before addObject, though addObject stores it.
	 */
	public void addToSheet (Point location, DrawPanel drawPanel, int width, int height)
	{
		PublishViewComponent resizableComponent = getNewPublishViewComponent(drawPanel, location);
		resizableComponent.setSize(width,height);
		addObject(drawPanel,resizableComponent);
	}

	protected PublishViewComponent getNewPublishViewComponent(DrawPanel drawPanel, Point location) {
		return  new PublishViewComponent(this, drawPanel, location); 
	}

		
	private void addObject(DrawPanel drawPanel, PublishViewComponent resizableComponent) {
		addObject(drawPanel, resizableComponent, -1);
	}
	
	/**
	 * A zOrder of -1 or lower appends at the default position; zero or above inserts at that
	 * index.
	 */
	private void addObject(DrawPanel drawPanel, PublishViewComponent resizableComponent, int zOrder) {
		publishViewComponent = resizableComponent;
		// Set as the current component in the Focus Manager
		NspireFocusManager focusManager = (NspireFocusManager)Application.getINSTANCE().getDocumentApp().getFocusManager();
		// The new component becomes the focused one so the following focus request and editing act
		// on it.
		focusManager.setCurrentFocusedComponent(publishViewComponent);
		
		// Cross-relationship between card panel and PublishViewComponent
		cardViewer.setPublishViewComponent(resizableComponent);
		cardViewer.getmWnd().getPublishViewPanel().getPagePanel().setCurrentCardViewer(cardViewer);
		resizableComponent.setCardViewer(cardViewer);
		resizableComponent.setProblemNumber(cardViewer.getProblemNumber()); // for backward compatibility
		resizableComponent.setCardNumber(cardViewer.getCardNumber()); // for backward compatibility
		
		// Add the PublishViewComponent to the draw panel
		if (zOrder >- 1) 
			drawPanel.add(resizableComponent,zOrder);
		else
			drawPanel.add(resizableComponent);
	
		// Card components always go behind other layered-pane content, whatever index they were
		// added at.
		drawPanel.getLayeredPane().moveToBack(resizableComponent);
		drawPanel.revalidate();
		resizableComponent.requestFocus();
	}
	
	/**
	 * Used during deserialization: sets no focused component and places the component without an
	 * index, leaving its saved z-order to the caller.
	 */
	public PublishViewComponent  addToComponent (Point location, DrawPanel drawPanel, int width, int height)
	{
		PublishViewComponent resizableComponent = getNewPublishViewComponent(drawPanel, location);
		resizableComponent.setSize(width,height);
		publishViewComponent = resizableComponent;
		
		cardViewer.setPublishViewComponent(resizableComponent);
		// Uses the deserialization variant of setting the current card viewer, unlike addObject.
		cardViewer.getmWnd().getPublishViewPanel().getPagePanel().setCurrentCardViewerInDeserializationProcess(cardViewer);
		resizableComponent.setCardViewer(cardViewer);
		resizableComponent.setProblemNumber(cardViewer.getProblemNumber()); // for backward compatibility
		resizableComponent.setCardNumber(cardViewer.getCardNumber()); // for backward compatibility
		
		drawPanel.addCompToLayeredPane(resizableComponent);
	
		drawPanel.getLayeredPane().moveToBack(resizableComponent);
		drawPanel.revalidate();
		resizableComponent.requestFocus();
		return resizableComponent;
		
	}
	
	public CardViewer getCardViewer () {
		return cardViewer;
	}

	private void setCardViewerProblemNumber(int problemNumber) {
		if (cardViewer != null){
			cardViewer.setImageProblemInt(problemNumber);
			cardViewer.setProblemNumber(problemNumber);
		}	
	}

	private void setCardViewerCardNumber(int cardNumber) {
		if (cardViewer != null){
			cardViewer.setImageCardInt(cardNumber);
			cardViewer.setCardNumber(cardNumber);
		}	
	}
	
	public void print(Graphics g)
	{
		// Rendering at twice the size and drawing back at the panel size gives a finer print than
		// a one-to-one image; a 200 by 150 panel renders into a 400 by 300 image.
		int scale = 2;
		
		BufferedImage card_i = new BufferedImage(this.getWidth()*scale,this.getHeight()*scale, BufferedImage.TYPE_INT_RGB);
		Graphics2D card_g = card_i.createGraphics();
		card_g.scale(scale,scale);
		card_g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);

		// Requires publishViewComponent to be set, which happens once the object has been added to
		// a component.
		cardViewer.getCardImageForPublishView(publishViewComponent.getSize(), card_g);
		((Graphics2D)g).drawImage(card_i,0,0,this.getWidth(),this.getHeight(),null);
	}
	
	public void setCardViewer(CardViewer cardViewer) {
		this.cardViewer = cardViewer;
	}

	public Element createDOMElement(Document dom_obj) {
		Element rootEle = null;
		Element tempEle = null;
		
		PublisherViewSerializer serializerObj = new PublisherViewSerializer();
		rootEle = dom_obj.createElement("PublishViewNspireAppPanel");
		
		tempEle = serializerObj.createNodeElement(dom_obj,"PublishViewNspireAppPanel_CardNumber",Integer.toString(cardViewer.getCardNumber()),false);
		rootEle.appendChild(tempEle);
		tempEle = serializerObj.createNodeElement(dom_obj,"PublishViewNspireAppPanel_ProblemNumber",Integer.toString(cardViewer.getProblemNumber()),false);
		rootEle.appendChild(tempEle);
		return rootEle;
	}

	public void domDeserializerHandler(Node node) {
			
		Node child = null;
		String nodeValue = null;
		NodeList children = null;
		
		int cardNumber = 0;
		int problemNumber = 0;
			
		// Only a node named PublishViewNspireAppPanel is read, ignoring case; any other node is
		// skipped.
		if (node.getNodeName().equalsIgnoreCase("PublishViewNspireAppPanel")) {
			children = node.getChildNodes();
			if (children == null)
				return;
			
			for (int i=0; i< children.getLength(); i++) {
				child = children.item(i);
				if (child.getNodeName().equalsIgnoreCase("PublishViewNspireAppPanel_CardNumber")) {
					nodeValue = PublisherViewSerializer.getNodeValue(child);
					// A non-numeric value throws NumberFormatException; a missing child leaves
					// that number at zero.
					cardNumber = Integer.parseInt(nodeValue);
				} else if (child.getNodeName().equalsIgnoreCase("PublishViewNspireAppPanel_ProblemNumber")) {
					nodeValue = PublisherViewSerializer.getNodeValue(child);
					problemNumber = Integer.parseInt(nodeValue);
				}
			}
			
			
			// Needs publishViewComponent to be set, as the XML constructor does, since it is used
			// without a null check.
			finishSetUpOfXmlInstance(problemNumber, cardNumber);
		}
	}
	
	/**
	 * Parses the same layout as domDeserializerHandler but only stores the numbers in the list
	 * element, creating no card viewer.
	 */
	public static void deserializeInNspireListElement(Node node, NspireListElement element) {
		
		Node child = null;
		String nodeValue = null;
		NodeList children = null;
		
		int cardNumber = 0;
		int problemNumber = 0;
			
		if (node.getNodeName().equalsIgnoreCase("PublishViewNspireAppPanel")) {
			children = node.getChildNodes();
			if (children == null)
				return;
			
			for (int i=0; i< children.getLength(); i++) {
				child = children.item(i);
				if (child.getNodeName().equalsIgnoreCase("PublishViewNspireAppPanel_CardNumber")) {
					nodeValue = PublisherViewSerializer.getNodeValue(child);
					cardNumber = Integer.parseInt(nodeValue);
				} else if (child.getNodeName().equalsIgnoreCase("PublishViewNspireAppPanel_ProblemNumber")) {
					nodeValue = PublisherViewSerializer.getNodeValue(child);
					problemNumber = Integer.parseInt(nodeValue);
				}
			}
			element.setCardViewerAttributes(cardNumber, problemNumber);
			
		}
	}
	
	private void finishSetUpOfXmlInstance(int problemNumber, int cardNumber) {
		// Returns without applying the numbers when either the mediator or the card viewer is
		// missing.
		if (mediator == null || cardViewer == null)
			return;
		
		setCardViewerProblemNumber(problemNumber);
		setCardViewerCardNumber(cardNumber);
		
		publishViewComponent.setProblemNumber(problemNumber); // for backward compatibility
		publishViewComponent.setCardNumber(cardNumber); // for backward compatibility
		
		//Set the relationship between the card panel and the PublishViewComponent
		cardViewer.setPublishViewComponent(publishViewComponent);
		cardViewer.getmWnd().getPublishViewPanel().getPagePanel().setCurrentCardViewer(cardViewer);
		publishViewComponent.setCardViewer(cardViewer);
	}
	
}
