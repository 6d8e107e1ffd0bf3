/*
 * Holds the card context of a publish view item: a JPanel with an empty BorderLayout that keeps a
 * PublishViewComponent, problem and card numbers, and mini card panel and card viewer references.
 * Every method besides the constructor is a plain getter or setter, so callers read and replace
 * these values directly.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.document.view.CardViewer;
import com.ti.et.phoenix.pagesorter.view.MiniCardPanel;
import com.ti.et.phoenix.publisher.model.Mediator;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class PanelFromMiniCard extends JPanel {
	private static final long serialVersionUID = 1L;
	private PublishViewComponent resizableComponent;
	private MiniCardPanel newMiniCardPanel;
	private CardViewer cardViewer;
	private int problemNumber;
	private int cardNumber;
	private Mediator mediator;
	
	/**
	 * Stores the component and the problem and card numbers; the mini card panel and the card
	 * viewer stay null until their setters are called.
	 */
	public PanelFromMiniCard(MiniCardPanel newMiniCardPanelTmp, PublishViewComponent resizableComponent, int problemNumber_tmp, int cardNumber_tmp, int position_tmp, int visionID_tmp) {
		super();
		this.resizableComponent = resizableComponent;
		problemNumber =problemNumber_tmp;
		cardNumber = cardNumber_tmp;
		setLayout( new BorderLayout());
	}	
	public MiniCardPanel getNewMiniCardPanel() {
		return newMiniCardPanel;
	}
	public void setNewMiniCardPanel(MiniCardPanel imageMiniCardPanel) {
		this.newMiniCardPanel = imageMiniCardPanel;
	}
	public CardViewer getCardViewer() {
		return cardViewer;
	}
	public void setCardViewer(CardViewer cardViewer) {
		this.cardViewer = cardViewer;
	}
	public PublishViewComponent getResizableComponent() {
		return resizableComponent;
	}
	public void setResizableComponent(PublishViewComponent resizableComponent) {
		this.resizableComponent = resizableComponent;
	}
	public int getProblemNumber() {
		return problemNumber;
	}
	public void setProblemNumber(int problemNumber) {
		this.problemNumber = problemNumber;
	}
	public int getCardNumber() {
		return cardNumber;
	}
	public void setCardNumber(int cardNumber) {
		this.cardNumber = cardNumber;
	}
	
	
	
	
}
