package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.publisher.controller.PublishViewPageListener;
import com.ti.et.phoenix.publisher.model.PublisherViewSerializable;
import com.ti.et.phoenix.publisher.model.ScreenManager;

import java.awt.Color;
import java.awt.Component;

import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One printable page: header, drawing area and footer stacked vertically, and able to write itself
 * to and read itself from a DOM.
 */
public class PublishViewPage extends JPanel implements PublisherViewSerializable{

	//The size of the letter will be of the current screen dpi
	//For lower dpi it will still be 8 1/2x11 but the on-screen size will not be the final paper size
	//This will be the size of your page
	public static final int LETTER_WIDTH;
	public static final int LETTER_HEIGHT;
	
	
	PagePanel mParent; //The parent page panel
	
	
	private static final long serialVersionUID = 2145869846900669574L;
	
	/**
	 * Page size comes from US Letter (8.5 by 11 inches) turned into pixels at the screen's DPI, so
	 * on a 96 DPI screen the width is 816 pixels.
	 */
	private static MediaSize mediaSize = MediaSize.getMediaSizeForName(MediaSizeName.NA_LETTER);
	//Compute the measurements for the letter page size
	static {
		// Worked out once when the class loads; a later DPI change does not alter these constants,
		// and updatePage reuses them.
		LETTER_WIDTH = ScreenManager.getInstance().inchesToPixels(mediaSize.getX(MediaSize.INCH));
		LETTER_HEIGHT = ScreenManager.getInstance().inchesToPixels(mediaSize.getY(MediaSize.INCH));
	}
	
	protected DrawPanel drawPanel;
	protected HeaderPanel headerPanel;
	protected FooterPanel footerPanel;
	
	protected int pageNumber; //The page number
	
	//A listener that tells us if this page was clicked or edited
	private PublishViewPageListener pageListener;
	
	/**
	 * Constructs a PublisherViewPage with a unique pageNumber and our Parent Page Panel
	 * @param pageNumber
	 * @param parent
	 */
	public PublishViewPage(int pageNumber, PagePanel parent){
		this.pageNumber = pageNumber;
		
		mParent = parent;
		
		// The draw area gets the letter height minus two text field heights, which leaves room for
		// the header and the footer.
		drawPanel = getNewDrawPanel(pageNumber,LETTER_WIDTH,LETTER_HEIGHT-(2*DocumentData.TEXTFIELD_HEIGHT));
		// Header and footer must be built after drawPanel, because their temp directory is read
		// through drawPanel.
		headerPanel = getHeader(pageNumber,LETTER_WIDTH);
		footerPanel = getFooter(pageNumber,LETTER_WIDTH);
		pageListener = new PublishViewPageListener(this);
		
		this.setBackground(new Color(196, 196, 196));
		
		// pageListener has to exist first; addListeners attaches it to the header, the footer,
		// their text fields and the draw area.
		addListeners();		
		
		
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.add(headerPanel);
		this.add(drawPanel);
		this.add(footerPanel);
	}
	
	/*
	 * Returns a new DrawPanel, override this in subclasses so that the constructor will call
	 * this function to get the correct type of DrawPanel
	 * @param pageNum
	 * @param width
	 * @param height
	 * @return A new DrawPanel using the parameters passed in
	 */
	public DrawPanel getNewDrawPanel(int pageNum, int width, int height){
		return new DrawPanel(pageNum,width,height, this);
	}
	
	public HeaderPanel getHeader(int pageNumber, int width){
		return new HeaderPanel(pageNumber, width,drawPanel.getRootComponent().getPublisherViewTempDir());
	}
	
	public FooterPanel getFooter(int pageNumber, int width){
		return new FooterPanel(pageNumber,width,drawPanel.getRootComponent().getPublisherViewTempDir());
	}
	
	protected void addListeners(){
		headerPanel.addMouseListener(pageListener);
		footerPanel.addMouseListener(pageListener);
		headerPanel.addFocusListener(pageListener);
		footerPanel.addFocusListener(pageListener);
		headerPanel.getHeaderTextField().addMouseListener(pageListener);
		footerPanel.getFooterTextField().addMouseListener(pageListener);
		headerPanel.getHeaderTextField().addKeyListener(pageListener);
		footerPanel.getFooterTextField().addKeyListener(pageListener);
		drawPanel.addMouseListener(pageListener);
	}
	/**
	 * Mirrors addListeners call for call; keep the two lists matching.
	 */
	public void removeListeners(){
		headerPanel.removeMouseListener(pageListener);
		footerPanel.removeMouseListener(pageListener);
		headerPanel.removeFocusListener(pageListener);
		footerPanel.removeFocusListener(pageListener);
		headerPanel.getHeaderTextField().removeMouseListener(pageListener);
		footerPanel.getFooterTextField().removeMouseListener(pageListener);
		headerPanel.getHeaderTextField().removeKeyListener(pageListener);
		footerPanel.getFooterTextField().removeKeyListener(pageListener);
		drawPanel.removeMouseListener(pageListener);
	}
	
	/**
	 * This constructor leaves pageNumber at 0 and sets no pageListener or background. The draw
	 * area here takes the full letter height, with no room kept for header and footer.
	 */
	public PublishViewPage(PagePanel parent){
		mParent = parent;
		
		drawPanel = getNewDrawPanel(pageNumber,LETTER_WIDTH,LETTER_HEIGHT);
		headerPanel = getHeader(pageNumber,LETTER_WIDTH);
		footerPanel = getFooter(pageNumber,LETTER_WIDTH);
		
		
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.add(headerPanel);
		this.add(drawPanel);
		this.add(footerPanel);
	}
	
	public PagePanel getmParent() {
		return mParent;
	}
	public PublishViewPageListener getPublishViewPageListener(){
		return pageListener;
	}
	
	
	/**
	 * This function is called when the "Default" page size is changed, it allows this PublisherViewPage
	 * to force its children to change their size as well
	 */
	public void updatePage(){
		drawPanel.setDrawPanelSize(LETTER_WIDTH, LETTER_HEIGHT-(2*DocumentData.TEXTFIELD_HEIGHT));
		drawPanel.repaint();
		headerPanel.setDocumentDataWidth(LETTER_WIDTH);
		footerPanel.setFooterWidth(LETTER_WIDTH);
	}
	/**
	 * @return the drawPanel
	 */
	public DrawPanel getDrawPanel() {
		return drawPanel;
	}
	/**
	 * @param drawPanel the drawPanel to set
	 */
	public void setDrawPanel(DrawPanel drawPanel) {
		this.drawPanel = drawPanel;
	}
	/**
	 * @return the footerPanel
	 */
	public FooterPanel getFooterPanel() {
		return footerPanel;
	}
	/**
	 * @param footerPanel the footerPanel to set
	 */
	public void setFooterPanel(FooterPanel footerPanel) {
		this.footerPanel = footerPanel;
	}
	/**
	 * @return the headerPanel
	 */
	public HeaderPanel getHeaderPanel() {
		return headerPanel;
	}
	/**
	 * @param headerPanel the headerPanel to set
	 */
	public void setHeaderPanel(HeaderPanel headerPanel) {
		this.headerPanel = headerPanel;
	}
	/**
	 * @return the pageNumber
	 */
	public int getPageNumber() {
		return pageNumber;
	}
	/**
	 * @param pageNumber the pageNumber to set
	 */
	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}
	
	@Override
	public Element createDOMElement(Document dom_obj) {
		Element rootEle = null;
		Element tempEle = null;
		Component components[] = null;

		PublisherViewSerializer serializerObj = new PublisherViewSerializer();

		rootEle = dom_obj.createElement("PublisherViewPage");

		// The page number is written first, then each serializable child in its layout order,
		// header, draw panel and footer.
		tempEle = serializerObj.createNodeElement(dom_obj,	"PublisherViewPage_PageNumber", Integer.toString(pageNumber), false);
		rootEle.appendChild(tempEle);
		
		components = this.getComponents();
		for (Component component : components) {
			if (component instanceof PublisherViewSerializable) {
				tempEle = ((PublisherViewSerializable) component).createDOMElement(dom_obj);
				rootEle.appendChild(tempEle);
			}
		}
		
		
		return rootEle;
	}

	@Override
	public void domDeserializerHandler(Node node) {
		Node child = null;
		NodeList children = null;
		// Element names are compared ignoring case. Text nodes, such as whitespace between
		// elements, and unknown names are skipped.
		if (node.getNodeName().equalsIgnoreCase("PublisherViewPage")) {
			children = node.getChildNodes();
			if (children != null) {
				for (int i = 0; i < children.getLength(); i++) {
					child = children.item(i);
					// Children are routed by name to the panels that already exist; nothing is
					// created here, so the page must be built before deserializing.
					if (child.getNodeType() != Node.TEXT_NODE) {
						if (child.getNodeName().equalsIgnoreCase("Header")) {
							headerPanel.domDeserializerHandler(child);
						}
						else if(child.getNodeName().equalsIgnoreCase("DrawPanel")){
							drawPanel.domDeserializerHandler(child);
						}
						else if(child.getNodeName().equalsIgnoreCase("Footer")){
							footerPanel.domDeserializerHandler(child);
						}
					}
				}
			}
		}
	}
	
	
}
