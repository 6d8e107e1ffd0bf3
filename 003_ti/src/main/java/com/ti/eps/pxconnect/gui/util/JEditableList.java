package com.ti.eps.pxconnect.gui.util;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.EventObject;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * A list whose rows can be edited in place, as a table's cells are: the row's editor component is
 * laid over the row; when editing stops, the editor's value is written to the EditableListModel.
 */
public class JEditableList extends JList implements CellEditorListener {

	private static final long serialVersionUID = 1L;

	private ListCellEditor mEditor = null;
	private Component mEditorComponent = null;
	/**
	 * -1 when no edit is running. It is set and cleared together with mEditorComponent.
	 */
	private int mEditingIndex = -1;

	public JEditableList(ListModel dataModel) {
		super(dataModel);
		// Without a layout manager, the editor component keeps the bounds given by setBounds.
		setLayout(null);
	}

	public void setCellEditor(ListCellEditor editor) {
		mEditor = editor;
	}

	public ListCellEditor getCellEditor() {
		return mEditor;
	}

	public boolean isEditing() {
		return mEditorComponent != null;
	}

	public int getEditingIndex() {
		return mEditingIndex;
	}

	/**
	 * Starts editing the row when the model lets it be edited and the editor accepts the event.
	 * @return true when editing started
	 */
	public boolean editCellAt(int index, EventObject e) {
		if (mEditor == null || index < 0 || index >= getModel().getSize()) {
			return false;
		}
		// A running edit must end first. If the editor refuses to stop, the current edit stays and
		// no new one starts.
		if (isEditing() && !mEditor.stopCellEditing()) {
			return false;
		}
		if (!(getModel() instanceof EditableListModel) || !((EditableListModel) getModel()).isCellEditable(index)
				|| !mEditor.isCellEditable(e)) {
			return false;
		}
		Rectangle bounds = getCellBounds(index, index);
		// There are no bounds when the row cannot be laid out, and then there is nothing to place
		// the editor over.
		if (bounds == null) {
			return false;
		}
		mEditingIndex = index;
		mEditorComponent = mEditor.getListCellEditorComponent(this, getModel().getElementAt(index), isSelectedIndex(index), index);
		mEditorComponent.setBounds(bounds);
		add(mEditorComponent);
		mEditorComponent.validate();
		// The listener is added once per edit and removed in removeEditor.
		mEditor.addCellEditorListener(this);
		repaint();
		return true;
	}

	private void removeEditor() {
		if (mEditor != null) {
			mEditor.removeCellEditorListener(this);
		}
		if (mEditorComponent != null) {
			remove(mEditorComponent);
		}
		mEditorComponent = null;
		mEditingIndex = -1;
		repaint();
	}

	public void editingStopped(ChangeEvent e) {
		// The index and value are read first, because removeEditor resets mEditingIndex to -1.
		int index = mEditingIndex;
		Object value = mEditor.getCellEditorValue();
		removeEditor();
		// The model may have shrunk during the edit. The cast holds because editCellAt only starts
		// editing for an EditableListModel.
		if (index >= 0 && index < getModel().getSize()) {
			((EditableListModel) getModel()).setValueAt(value, index);
		}
	}

	public void editingCanceled(ChangeEvent e) {
		removeEditor();
	}
}
