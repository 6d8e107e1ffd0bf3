/*
 * Turns DocumentData into a page footer: the inherited text pane is framed by margin struts, with
 * a page-number label panel beneath it. The footer serialises to and from a Footer XML element
 * that wraps the text pane's own element. The page number given to the constructor is kept for
 * getPublishPageNumber.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.publisher.model.PublisherViewSerializable;
import com.ti.et.phoenix.publisher.model.ScreenManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class FooterPanel extends DocumentData implements PublisherViewSerializable{
	
	private static final long serialVersionUID = -692805805553261310L;
	public static final int FOOTER_TEXTFIELD_HEIGHT = ScreenManager.getInstance().inchesToPixels(0.5);
	
	private JLabel pageNumberLabel;			// label used to display page number
	private JPanel pageNumberPanel;			// panel in which the label is kept 
	private int publishPageNumber;
		                                    
	/**
	 * The super constructor calls setBackground before pageNumberPanel exists, which is why the
	 * override below checks it for null.
	 */
	public FooterPanel(int pageNumber, int footerWidth, PublisherViewDirHandler publisherViewDirHandler){
		
		// Call the parent constructor
		super(footerWidth, PublishViewTextPane.TYPE_FOOTER, publisherViewDirHandler);
		
		// Set the background
		setBackground(Color.WHITE);

 		// Layout is a SPACE_HEIGHT strut on top, SPACE_WIDTH struts left and right of the text
 		// pane, and the page-number panel along the bottom.
 		this.setLayout(new BorderLayout());
 		
 		publishPageNumber = pageNumber;
		
		// Set up the page number panel.
 		pageNumberPanel = new JPanel();
 		pageNumberPanel.setLayout(new BoxLayout(pageNumberPanel, BoxLayout.Y_AXIS));
 		pageNumberPanel.setBackground(Color.WHITE);
		
		pageNumberLabel = new JLabel();
		pageNumberLabel.setOpaque(true);
		pageNumberLabel.setBackground(Color.WHITE);
		pageNumberLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		pageNumberLabel.setVerticalAlignment(SwingConstants.TOP);
		pageNumberLabel.setFont(new Font("Arial", Font.PLAIN, 12));
		pageNumberLabel.setText(" ");
		pageNumberLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		pageNumberPanel.add(pageNumberLabel);
		// The label has not been laid out yet, so getHeight() is 0 and this strut is the full
		// SPACE_HEIGHT.
		pageNumberPanel.add(Box.createVerticalStrut(SPACE_HEIGHT - pageNumberLabel.getHeight()));
		
		this.add(Box.createVerticalStrut(SPACE_HEIGHT), BorderLayout.PAGE_START);
		this.add(Box.createHorizontalStrut(SPACE_WIDTH), BorderLayout.LINE_START);
		this.add(textField, BorderLayout.CENTER);
		this.add(Box.createHorizontalStrut(SPACE_WIDTH), BorderLayout.LINE_END);
		this.add(pageNumberPanel, BorderLayout.PAGE_END);	
	}
	
	/**
	 * Only the width changes; the height follows the panel's current actual height, which is 0
	 * before the first layout, and the minimum size set by DocumentData stays as it was.
	 */
	public void setFooterWidth(int footerWidth){
		
		this.setPreferredSize(new Dimension(footerWidth, this.getHeight()));		
		this.setMaximumSize(new Dimension(footerWidth, this.getHeight()));
		
	}
	
	public JLabel getPageNumberLabel() {
		return pageNumberLabel;
	}

	public void setPageNumberLabel(JLabel pageNumberLabel) {
		this.pageNumberLabel = pageNumberLabel;
	}
	
	public PublishViewTextPane getFooterTextField() {
		return textField;
	}
	
	public void setFooterTextField(PublishViewTextPane textField) {
		this.textField = textField;
	}
	
	/**
	 * Passes the colour to the label, its panel and the text pane so the whole footer matches;
	 * this is skipped during construction, while pageNumberPanel is still null.
	 */
	public void setBackground(Color bg){
		
		super.setBackground(bg);
		
		if(pageNumberPanel != null){
			pageNumberPanel.setBackground(bg);
			pageNumberLabel.setBackground(bg);
			textField.setBackground(bg);		
		}
	}	

	/**
	 * Produces a Footer element whose only child is the text pane's element; the page-number label
	 * is not written.
	 */
	public Element createDOMElement(Document dom_obj) {
		
		 Element rootEle = null;
		 Element tempEle = null;
		 
		 // Create Footer Element
		 rootEle = dom_obj.createElement("Footer");
		
		 // Create TextPane Element
		 tempEle = textField.createDOMElement(dom_obj);
		 rootEle.appendChild(tempEle);
		
		 return rootEle;
	}
	
	/**
	 * Nodes with any other name are ignored. For Footer, matched case-insensitively, the first
	 * child XML node goes to the text pane, mirroring createDOMElement.
	 */
	public void domDeserializerHandler(Node node) {
		
		Node child = null;
				
		if (node.getNodeName().equalsIgnoreCase("Footer")) {
			child = PublisherViewSerializer.getFirstChildXmlNode(node);
			textField.domDeserializerHandler(child);
		}
		
	}
	
	public int getPublishPageNumber() {
		return this.publishPageNumber;
	}
	
}
