/*
 * Shows one coordinate point as "(x, y)", with a separate 2D math editor for each coordinate,
 * either on one line or wrapped over two lines with the y editor indented. Both editors report
 * changes to this component. When its parent is a CoordinatePointsBox, the component records its
 * own index and which editor changed, then forwards the data with itself as the source. The inner
 * editor subclasses size each editor from the width of its container minus the bracket and comma
 * labels, so the point follows the available width.
 */
package com.ti.et.phoenix.configPanel.CoordinatePoints;

import com.jidesoft.swing.JideBoxLayout;
import com.ti.et.phoenix.gui.NotifiableComponent;
import com.ti.et.phoenix.gui.NotifiableInterface;
import com.ti.et.phoenix.gui.PhxUI;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.twodeditor.D2EditorSettings;
import com.ti.et.phoenix.twodeditor.Scrollable2DEditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CoordinatePointsComponent extends JPanel implements NotifiableInterface {

	private static final long serialVersionUID = 7961025412911318564L;
	private Scrollable2DEditor editorX;
	private Scrollable2DEditor editorY;
	private final JLabel leftPharentesis = new JLabel("(");
	private final JLabel rightPharentesis = new JLabel(")");
	private final JLabel commaSeparator = new JLabel(",");
	private NotifiableInterface parent;

	private static final int MAXIMUM_HEIGHT = 150;

	private JPanel mMainPanel;
	/**
	 * Fixed at construction. It selects both the editor subclass and the layout that addComponents
	 * builds.
	 */
	private boolean mWrapping;
	private int index;
	/**
	 * Component whose width, height and insets set the non-wrapping editor sizes. It is null when
	 * the parent is not a component and no other value is supplied.
	 */
	private JComponent uiParent;

	/**
	 * Builds a non-wrapping point with no notification parent, so changes are not forwarded.
	 * uiParent is set after delegation and is read only when sizes are queried later.
	 */
	public CoordinatePointsComponent(JComponent parent,
			int executionContext,
			String x_coordinate, String y_coordinate){
		this(null, executionContext, x_coordinate, y_coordinate, false);
		uiParent = parent;
	}

	/**
	 * Uses the current execution context; a parent that is a component supplies the width for
	 * non-wrapping sizing, as uiParent.
	 */
	public CoordinatePointsComponent(NotifiableInterface parent,
			String x_coordinate, String y_coordinate, boolean wrap) {
		this(parent, ApplWrapper.getCurrentExecutionContextN(),
				x_coordinate, y_coordinate, wrap);
	}

	/**
	 * Both editors get their expressions and this component as notifiable parent before
	 * addComponents places them.
	 */
	public CoordinatePointsComponent(NotifiableInterface parent,
			int executionContext,
			String x_coordinate, String y_coordinate, boolean wrap) {

		this.parent = parent;
		mWrapping = wrap;
		if (parent instanceof JComponent)
			uiParent = (JComponent) parent;

		setLayout(new JideBoxLayout(this, JideBoxLayout.X_AXIS));

		int ec = executionContext;

		if (!mWrapping)
		{
			editorX = new Scrollable2DEditorForPoint(false, ec, false, null);
			editorY = new Scrollable2DEditorForPoint(false, ec, false, null);
		}
		else
		{
			editorX = new WrappedScrollable2DEditorForPoint(false, ec, false, null);
			editorY = new WrappedScrollable2DEditorForPoint(false, ec, false, null);
		}

		editorX.get2DEditor().setExpression(x_coordinate);
		editorX.get2DEditor().setNotifiableParent(this);
		editorY.get2DEditor().setExpression(y_coordinate);
		editorY.get2DEditor().setNotifiableParent(this);

		setMaximumSize(new Dimension(100, MAXIMUM_HEIGHT));

		addComponents();
	}

	/**
	 * Valid for both layouts; in the non-wrapping layout mMainPanel is null and is skipped.
	 */
	public void destroy()
	{		
		if (mMainPanel != null)
			mMainPanel.removeAll();
		removeAll();
		mMainPanel = null;
		
		editorX.destroy();
		editorY.destroy();
		editorX = null;
		editorY = null;
		// Dropping parent makes later notifications stop at the null check in notifyChange.
		parent = null;
	}
	
	private void addComponents() {
		Font myfont = new Font(null, Font.PLAIN, 20);
		leftPharentesis.setFont(myfont);
		rightPharentesis.setFont(myfont);
		commaSeparator.setFont(myfont);
		// Wrapping replaces the JideBoxLayout set in the constructor with a BorderLayout that
		// holds a vertical panel of two lines.
		if (mWrapping) {
			setLayout(new BorderLayout());

			mMainPanel = new JPanel();
			mMainPanel.setMaximumSize(new Dimension(100, 300));
			mMainPanel.setLayout(new JideBoxLayout(mMainPanel, JideBoxLayout.Y_AXIS));
			
			Box firstLine = Box.createHorizontalBox();
			Box secondLine = Box.createHorizontalBox();

			firstLine.add(leftPharentesis);
			firstLine.add(editorX);
			firstLine.add(commaSeparator);

			secondLine.add(Box.createHorizontalStrut(10));
			secondLine.add(editorY);
			secondLine.add(rightPharentesis);

			mMainPanel.add(firstLine);
			mMainPanel.add(secondLine);

			add(mMainPanel, BorderLayout.CENTER);
		} else {
			// Each piece is added with JideBoxLayout's fixed-size constraint, so it keeps its
			// preferred width along the row.
			add(leftPharentesis, "fix");
			add(editorX, "fix");
			add(commaSeparator ,"fix");
			add(editorY,"fix");
			add(rightPharentesis, "fix");
		}
	}

	public Scrollable2DEditor getEditorX() {
		return editorX;
	}

	public Scrollable2DEditor getEditorY() {
		return editorY;
	}

	/**
	 * Non-wrapping editor: each of the two editors takes half of what remains of uiParent's width
	 * after the three labels and uiParent's left and right insets. Example: width 300, insets 5
	 * and 5, and labels 8, 8 and 6 wide give (300 - 32) / 2 = 134.
	 */
	private class Scrollable2DEditorForPoint extends Scrollable2DEditor
	{
		private static final long serialVersionUID = 7966962385560166301L;

		public Scrollable2DEditorForPoint(boolean rtfMath,
				int executionContext, boolean readOnly,
				D2EditorSettings settings) {
			super(rtfMath, executionContext, readOnly, false, false);
		}

		private int getNumber(){
			return leftPharentesis.getWidth() + rightPharentesis.getWidth()+ commaSeparator.getWidth()+ uiParent.getInsets().left + uiParent.getInsets().right;
		}

		@Override
		public Dimension getMaximumSize()
		{
			// The maximum height follows uiParent's full height, while the minimum height is fixed
			// at 10.
			int width = (uiParent.getWidth()-getNumber())/2, height = uiParent.getHeight();
			return new Dimension(width,height);
		}

		@Override
		public Dimension getMinimumSize() {
			int width = (uiParent.getWidth()-getNumber())/2, height = 10;
			return new Dimension(width,height);
		}

	}

	/**
	 * Wrapped editor: takes the width of its parent, the horizontal Box line it was added to,
	 * minus the three labels' widths, and keeps the superclass height. Example: a 200-wide line
	 * with labels totalling 22 gives 178.
	 */
	private class WrappedScrollable2DEditorForPoint extends Scrollable2DEditor
	{
		private static final long serialVersionUID = 7966962385560166301L;

		public WrappedScrollable2DEditorForPoint(boolean rtfMath,
				int executionContext, boolean readOnly,
				D2EditorSettings settings) {
			super(rtfMath, executionContext, readOnly, false, false);
		}

		private int getNumber(){
			return leftPharentesis.getWidth() + rightPharentesis.getWidth()+ commaSeparator.getWidth();
		}

		@Override
		public Dimension getMaximumSize()
		{
			Dimension max = super.getMaximumSize();
			int width = getParent().getWidth()-getNumber(), height = (int)max.getHeight();
			return new Dimension(width,height);
		}

		@Override
		public Dimension getMinimumSize() {
			Dimension max = super.getMinimumSize();
			int width = getParent().getWidth()-getNumber(), height = (int)max.getHeight();
			return new Dimension(width,height);
		}

	}

	@Override
	public void notifyChange(final NotifiableComponent changedComponent) {
		// Sets this row as current and records which editor changed before forwarding;
		// DMELT_LOST_FOCUS forwards without moving the current index.
		if (null != parent && parent instanceof NotifiableInterface){	

			boolean updateIndex = true;
			
			if (changedComponent.getNotificationData() instanceof Integer)
			{
				int value = ((Integer)changedComponent.getNotificationData()).intValue();
				// notification code that must not move the current index
				if( value == PhxUI.DMELT_LOST_FOCUS){
					updateIndex = false;
				}	
			}
					
			if ((updateIndex) && (parent instanceof CoordinatePointsBox) )				
			{
				CoordinatePointsBox box = (CoordinatePointsBox)parent;
				
				box.setCurrentIndex(getIndex());
				
				// The changed editor is found by identity against the two inner 2D editors. If
				// neither matches, currentType keeps its previous value, although currentIndex has
				// already been updated.
				if (editorX.get2DEditor() == changedComponent.getComponent())
				{
					box.setCurrentType(CoordinatePointsBox.TYPE_X);
				}
				
				if (editorY.get2DEditor() == changedComponent.getComponent())
				{
					box.setCurrentType(CoordinatePointsBox.TYPE_Y);
				}
			}
							
			final Object nd = changedComponent.getNotificationData();

			// The notification data passes through unchanged, with this component reported as the
			// source.
			parent.notifyChange(new NotifiableComponent(){

				@Override
				public Object getNotificationData() {
					return nd;
				}
				@Override
				public JComponent getComponent() {
					return CoordinatePointsComponent.this;
				}

			});

		}
	}

	/**
	 * Index reported to a CoordinatePointsBox parent as the current row; it is 0 until setIndex is
	 * called.
	 */
	public void setIndex(int index)
	{
		this.index = index;
	}

	public int getIndex()
	{
		return index;
	}

}
