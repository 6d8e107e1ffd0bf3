/*
 * Shows a page header as a white, focusable panel. One header-type text pane, inherited from
 * DocumentData, sits in the centre of a BorderLayout, with fixed struts padding all four sides.
 * Saving and loading both go through that pane. createDOMElement wraps the pane's own element in a
 * Header element, and domDeserializerHandler hands the first child of a Header node back to the
 * pane, so the two methods must keep that one-child shape in step.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.publisher.model.PublisherViewSerializable;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.Box;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HeaderPanel extends DocumentData implements PublisherViewSerializable {

    private static final long serialVersionUID = 247620026022688927L;

    /**
     * The page this header belongs to; it is set once in the constructor and only read afterwards.
     */
    private int publishPageNumber;

    public HeaderPanel(int pageNumber, int headerWidth,
            PublisherViewDirHandler publisherViewDirHandler) {
        super(headerWidth, PublishViewTextPane.TYPE_HEADER, publisherViewDirHandler);
        this.publishPageNumber = pageNumber;
        
        setFocusable(true);
        setBackground(Color.WHITE);
        setLayout(new BorderLayout());
        add(Box.createVerticalStrut(SPACE_HEIGHT), BorderLayout.PAGE_START);
        add(Box.createHorizontalStrut(SPACE_WIDTH), BorderLayout.LINE_START);
        add(textField, BorderLayout.CENTER);
        add(Box.createHorizontalStrut(SPACE_WIDTH), BorderLayout.LINE_END);
        add(Box.createVerticalStrut(SPACE_HEIGHT), BorderLayout.PAGE_END);
    }

    /**
     * @return Returns the headerTextField.
     */
    public PublishViewTextPane getHeaderTextField() {
        return textField;
    }

    /**
     * @param headerTextField
     *            The headerTextField to set.
     */
    public void setHeaderTextField(PublishViewTextPane headerTextField) {
        // Only the field changes; the pane added to the layout in the constructor stays on screen.
        this.textField = headerTextField;
    }
    
    @Override
    public void setBackground(Color bg) {
        super.setBackground(bg);       
        // setBackground can run while textField is still unset, as during superclass construction,
        // so the pane is recoloured only once it exists.
        if (textField != null) {
            textField.setBackground(bg);
        }
    }

    /**
     * gets header dom element to save
     */
    public Element createDOMElement(Document dom_obj) {
        Element rootEle = null;
        Element tempEle = null;
                
        rootEle = dom_obj.createElement("Header");
        tempEle = textField.createDOMElement(dom_obj);        
        rootEle.appendChild(tempEle);        
        return rootEle;
    }

    /**
     * Deserialize data and build ui to add into child nodes
     * 
     */
    public void domDeserializerHandler(Node node) {

        Node child = null;
        // Nodes with any other name are ignored and the pane keeps its current content.
        if (node.getNodeName().equalsIgnoreCase("Header")) {
            child = PublisherViewSerializer.getFirstChildXmlNode(node);
            textField.domDeserializerHandler(child);
        }
    }
    
    /**
     * @return Returns the publishPageNumber.
     */
    public int getPublishPageNumber() {
        return publishPageNumber;
    }

}
