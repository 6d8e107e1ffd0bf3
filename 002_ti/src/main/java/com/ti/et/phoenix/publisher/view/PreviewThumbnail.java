/*
 * Lays out one card preview in the publish gallery: a PreviewLabel in the center plus a caption
 * picked by the card's position in its problem. The first card of a problem gets a larger 240x180
 * image and a ProblemPanel header on top; any other card gets a 200x150 image and a "problem.card"
 * label to the left. The preview label and the header both get comma-separated names holding their
 * numbers and the document id, and both are registered as drag sources with the gallery
 * drag-and-drop singleton. The problem name comes from the native wrapper when the user set one,
 * or else a localized default.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.controller.ExecutionContext;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.utils.GuiUtils;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class PreviewThumbnail extends JPanel{

	private static final long serialVersionUID = -6848916832806642844L;
	private PreviewLabel previewLabel;
	private JLabel identifier;
	private int cardNumberInProblem;
	private int problemNumber;
	private int imageWidth, imageHeight;

	public PreviewThumbnail(ExecutionContext execContext, int globalCardNumber, DocController mWnd, int cardNumberInProblem, int problemNumber) {
		this.cardNumberInProblem = cardNumberInProblem;
		this.problemNumber = problemNumber;
		// Card number 1 marks the start of a problem, so it gets the bigger image; for example
		// card 3 of problem 2 gets 200x150.
		if(cardNumberInProblem == 1){
			this.imageWidth = 240;
			this.imageHeight = 180;
		}
		else{
			this.imageWidth = 200;
			this.imageHeight = 150;
		}
		// The sizes must be settled before this call, because the label renders its image inside
		// its constructor.
		previewLabel = new PreviewLabel( execContext, globalCardNumber, mWnd, imageWidth, imageHeight);
		identifier = new JLabel();
		// For example, problem 2, card 3 gives "2.3". The label is built for every card but only
		// added for cards other than 1, though the getter returns it either way.
		identifier.setText(problemNumber+"."+cardNumberInProblem);
		identifier.setHorizontalTextPosition(JLabel.RIGHT);   
		identifier.setVerticalTextPosition(JLabel.CENTER);
		this.setLayout(new BorderLayout());
		// Name fields are, in order, problem number, card in problem, global card number and
		// document id, after a fixed prefix; code that splits the name on commas depends on this
		// order.
		previewLabel.setName("previewThumbnail,"+problemNumber+","+cardNumberInProblem+","+
				globalCardNumber+","+execContext.getId());
		PublishViewGalleryDnD.getInstance().registerComponentDragSourceListeners(previewLabel);
		add(previewLabel, BorderLayout.CENTER);
		if(cardNumberInProblem == 1){
			String problemName = null;
			// A result of 0 means no user-given name, so the name becomes the localized
			// "defaultProblem" text plus a space and the number, e.g. "<default text> 4" for
			// problem 4.
			if(ApplWrapper.IsUserGivenProblemName(execContext.getId(), problemNumber)==0){
				problemName= MessageUtils.lookupMessage("defaultProblem")+" "+problemNumber;
			}else{
				problemName= ApplWrapper.GetProblemName(execContext.getId(), problemNumber);
			}
			ProblemPanel problemPanel = new ProblemPanel(problemName);
			problemPanel.setName("previewProblem,"+problemNumber+","+execContext.getId());
			PublishViewGalleryDnD.getInstance().registerComponentDragSourceListeners(problemPanel);
			add(problemPanel, BorderLayout.NORTH);
		}
		else{
			add(identifier, BorderLayout.WEST);
		}
	}

	/**
	 * Inner class so it can read the outer imageWidth; it must be built after that field is set,
	 * which the constructor above ensures.
	 */
	public class ProblemPanel extends JPanel{

		private static final long serialVersionUID = 3163384743464711171L;
		private JLabel nameLabel;
		private JLabel spacer;
		private String problemName;
		public ProblemPanel(String problemName){
			this.problemName = problemName;
			spacer = new JLabel();
			// A 16-pixel-high empty strip, as wide as the thumbnail image, placed under the name.
			spacer.setPreferredSize(new Dimension(imageWidth, 16));
			nameLabel = new JLabel(problemName);
			nameLabel.setIcon(GuiUtils.createImageIcon("Problem16.PNG"));
			this.setLayout(new BorderLayout());
			this.add(nameLabel, BorderLayout.CENTER);
			this.add(spacer, BorderLayout.SOUTH);
		}

		public String getProblemName() {
			return problemName;
		}

		/**
		 * Updates only the stored string; nameLabel keeps the text it was created with.
		 */
		public void setProblemName(String problemName) {
			this.problemName = problemName;
		}

	}

	public PreviewLabel getPreviewLabel() {
		return previewLabel;
	}

	public void setPreviewLabel(PreviewLabel previewLabel) {
		this.previewLabel = previewLabel;
	}

	public JLabel getIdentifier() {
		return identifier;
	}

	public void setIdentifier(JLabel identifier) {
		this.identifier = identifier;
	}
	public int getCardNumberInProblem() {
		return cardNumberInProblem;
	}

	public void setCardNumberInProblem(int cardNumberInProblem) {
		this.cardNumberInProblem = cardNumberInProblem;
	}

	public int getProblemNumber() {
		return problemNumber;
	}

	public void setProblemNumber(int problemNumber) {
		this.problemNumber = problemNumber;
	}

}
