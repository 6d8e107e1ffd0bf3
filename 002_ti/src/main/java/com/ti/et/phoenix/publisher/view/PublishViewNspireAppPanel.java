/*
 * Builds the publish-view palette of calculator-application icons, with one draggable JLabel for
 * each tool that can be inserted. Each label's icon, name and tooltip come from the resource
 * manager under a shared action key. Each label is added straight to this FlowLayout panel and
 * then registered with the PublishViewGalleryDnD singleton as a drag source. After the last label
 * is added, the count goes to setNumElements and resizePanel is applied once. A component listener
 * then repeats resizePanel on every later resize.
 */
package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.app.ProductConfig;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.FlowLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class PublishViewNspireAppPanel extends PublishViewGenericPanel {

	private static final long serialVersionUID = -5835305750681464882L;
	/**
	 * Passed to the superclass together with the FlowLayout; the multimedia palette uses 4.
	 */
	private static final int buttonPadding = 6; //Padding to draw pretty borders
	
	/**
	 * Either 7 or 8, depending on whether the edition-dependent question picker label is added.
	 */
	private int numElements;

	public PublishViewNspireAppPanel(IResourceManagement resourcemanager) {
		super(new FlowLayout(), buttonPadding);
		setName("gadget.nspireObjects");

		// Calculator
		ImageIcon calculatorIcon = resourcemanager
				.getImageIcon("action.insertScratchPad.mediumIcon");

		JLabel calculatorLabel = new JLabel(calculatorIcon);
		// The name, tooltip and icon share one action key and differ only in the suffix (.name,
		// .desc, .mediumIcon). A new entry should follow that pattern so all three lookups
		// resolve.
		calculatorLabel.setName(resourcemanager.lookupMessage("action.insertScratchPad.name"));
		calculatorLabel.setToolTipText(resourcemanager.lookupMessage("action.insertScratchPad.desc"));
		add(calculatorLabel);

		// Every label here is registered right after it is added. An entry added without this call
		// would appear in the palette but not be wired to the gallery drag handling.
		PublishViewGalleryDnD.getInstance().registerComponentDragSourceListeners(calculatorLabel);

		// Graphs
		ImageIcon graphsIcon = resourcemanager
				.getImageIcon("action.insertGrapher.mediumIcon");

		JLabel graphsLabel = new JLabel(graphsIcon);
		graphsLabel.setName(resourcemanager.lookupMessage("action.insertGrapher.name"));
		graphsLabel.setToolTipText(resourcemanager.lookupMessage("action.insertGrapher.desc"));
		add(graphsLabel);

		PublishViewGalleryDnD.getInstance().registerComponentDragSourceListeners(graphsLabel);

		// Geometry
		ImageIcon geometryIcon = resourcemanager
				.getImageIcon("action.insertGeometry.mediumIcon");

		JLabel geometryLabel = new JLabel(geometryIcon);
		geometryLabel.setName(resourcemanager.lookupMessage("action.insertGeometry.name"));
		geometryLabel.setToolTipText(resourcemanager.lookupMessage("action.insertGeometry.desc"));
		add(geometryLabel);

		PublishViewGalleryDnD.getInstance().registerComponentDragSourceListeners(geometryLabel);

		// Tabulator
		ImageIcon tabulatorIcon = resourcemanager
				.getImageIcon("action.insertTabulator.mediumIcon");

		JLabel tabulatorLabel = new JLabel(tabulatorIcon);
		tabulatorLabel.setName(resourcemanager.lookupMessage("action.insertTabulator.name"));
		tabulatorLabel.setToolTipText(resourcemanager.lookupMessage("action.insertTabulator.desc"));
		this.add(tabulatorLabel);

		PublishViewGalleryDnD.getInstance().registerComponentDragSourceListeners(tabulatorLabel);
		
		// Data and Statistics
		ImageIcon datastatsIcon = resourcemanager
				.getImageIcon("action.insertDataStatistics.mediumIcon");

		JLabel datastatsLabel = new JLabel(datastatsIcon);
		datastatsLabel.setName(resourcemanager.lookupMessage("action.insertDataStatistics.name"));
		datastatsLabel.setToolTipText(resourcemanager.lookupMessage("action.insertDataStatistics.desc"));
		this.add(datastatsLabel);

		PublishViewGalleryDnD.getInstance().registerComponentDragSourceListeners(datastatsLabel);
		
		// Notepad
		ImageIcon notepadIcon = resourcemanager
				.getImageIcon("action.insertNotepad.mediumIcon");

		JLabel notepadLabel = new JLabel(notepadIcon);
		notepadLabel.setName(resourcemanager.lookupMessage("action.insertNotepad.name"));
		notepadLabel.setToolTipText(resourcemanager.lookupMessage("action.insertNotepad.desc"));
		this.add(notepadLabel);

		PublishViewGalleryDnD.getInstance().registerComponentDragSourceListeners(notepadLabel);
		
		// Vernier DataQuest
		ImageIcon dataquestIcon = resourcemanager
				.getImageIcon("action.insertVernierDataQuest.mediumIcon");

		JLabel dataquestLabel = new JLabel(dataquestIcon);
		dataquestLabel.setName(resourcemanager.lookupMessage("action.insertVernierDataQuest.name"));
		dataquestLabel.setToolTipText(resourcemanager.lookupMessage("action.insertVernierDataQuest.desc"));
		this.add(dataquestLabel);

		PublishViewGalleryDnD.getInstance().registerComponentDragSourceListeners(dataquestLabel);

		// Question Picker - Teacher or Classroom Edition only
		if (ProductConfig.isTeacherEdition() || ProductConfig.isClassroomEdition()) {
			ImageIcon questionIcon = resourcemanager
					.getImageIcon("action.showQuestionPickerDialog.mediumIcon");

			JLabel questionLabel = new JLabel(questionIcon);
			questionLabel.setName(resourcemanager.lookupMessage("action.showQuestionPickerDialog.name"));
			questionLabel.setToolTipText(resourcemanager.lookupMessage("action.showQuestionPickerDialog.desc"));
			add(questionLabel);

			PublishViewGalleryDnD.getInstance().registerComponentDragSourceListeners(questionLabel);
		}

		
		// Read after the conditional add, so the count includes the question picker when it is
		// present.
		numElements = this.getComponents().length;

		this.setNumElements(numElements);

		// Called once here so the panel is sized before any resize event arrives; the listener
		// below repeats it on each later resize.
		resizePanel(this);
	
		this.addComponentListener(new ComponentListener(){

			@Override
			public void componentHidden(ComponentEvent arg0) {
				
			}

			@Override
			public void componentMoved(ComponentEvent arg0) {
				
			}

			@Override
			public void componentResized(ComponentEvent arg0) {
				// The qualified PublishViewNspireAppPanel.this is needed because a plain this
				// inside the anonymous listener would refer to the listener, not the panel.
				resizePanel(PublishViewNspireAppPanel.this);
				
			}

			@Override
			public void componentShown(ComponentEvent arg0) {
				
			}
			
			});
		
}

}
