package com.ti.et.phoenix.configPanel.view;

import com.jidesoft.swing.JideBoxLayout;
import com.ti.et.phoenix.configPanel.CoordinatePoints.CoordinatePointsBox;
import com.ti.et.phoenix.configPanel.CoordinatePoints.CoordinatePointsComponent;
import com.ti.et.phoenix.twodeditor.Scrollable2DEditor;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Classe que implementa um container que agrupa os botoes de adicao/subtracao de itens
 * a um determinado item de resposta do painel de configuracao do nspire. Ex.:
 * 
 * Classifica:
 *     a [+][-] falsa   [+][-]
 *     
 * Integrais:
 * x^3[+][-] = k + [+][-]  
 * 
 * x^2[+][-] + 2[+][-] = k
 *
 */
public class GroupedComponentAndButtons extends JPanel {
	private static final long serialVersionUID = -5177628751148278944L;
	
	/**
	 * O indice do item
	 */
	private int index;
	
	/**
	 * Botao para subtrair/remover o item
	 */
	private CustomShapedButton minusButton;
	
	/**
	 * Botao para adicionar um item 
	 */
	private CustomShapedButton plusButton;
	
	/**
	 * O editor que possui a resposta no format 2D
	 */
	private JComponent editorField;
	
	/**
	 * A lista contendo os botoes do item
	 */
	private List<JButton> buttons;
	
	/**
	 * O painel proprietario do painel de itens
	 */
	private JPanel parent;
	
	private JLabel prefixLabel;
	
	/**
	 * These caps limit the size this row asks for, so one tall or long expression cannot grow the
	 * panel without bound.
	 */
	private static final int MAXIMUM_HEIGHT = 150;
	private static final int MAXIMUM_WIDTH = 300;
	
	/**
	 * Construtor padrao.
	 * 
	 * @param component - editor 2D.
	 * @param parent - painel responsavel pelo objeto.
	 * @param index - indice atual do objeto.
	 */
	public GroupedComponentAndButtons(JComponent component, JPanel parent, int index) {
		this(null, component, parent, index);
	}
	
	/**
	* Construtor padrao.
	* @param prefixLabelString - texto exibido antes do editor, ou null.
	* @param component - editor 2D.
	* @param parent - painel responsavel pelo objeto.
	* @param index - indice atual do objeto.
    */
	public GroupedComponentAndButtons(String prefixLabelString, JComponent component, JPanel parent, int index) {
		this.parent = parent;
		this.index = index;
		this.editorField = component;
		
		// The coordinate component keeps its own copy of the index, so it is set here and again in
		// setIndex to stay in step.
		if (this.editorField instanceof CoordinatePointsComponent)
		    ((CoordinatePointsComponent)this.editorField).setIndex(index);
		
		// The list holds minus first and then plus. The layout below places plus before minus, so
		// list order is not screen order.
		buttons = new ArrayList<JButton>();
		setLayout(new JideBoxLayout(this, JideBoxLayout.X_AXIS));
		
		//Coloca os botoes ao lado do editor 2D
		minusButton = new CustomShapedButton(this, CustomShapedButton.MINUS_TYPE);
		buttons.add(minusButton);
		plusButton = new CustomShapedButton(this, CustomShapedButton.PLUS_TYPE);
		buttons.add(plusButton);
		
		// The label and its gap are only created when a prefix is given. Without one,
		// changePrefixLabel does nothing.
		if (prefixLabelString != null) {
		    prefixLabel = new JLabel(prefixLabelString);
		    add(prefixLabel);
                    add(Box.createHorizontalStrut(5));
		}			
		
		// VARY lets the editor take the spare width, and FIX keeps each button at its own size.
		add(editorField, JideBoxLayout.VARY);
		add(Box.createHorizontalStrut(5));
		add(plusButton, JideBoxLayout.FIX);
		add(Box.createHorizontalStrut(5));
		add(minusButton, JideBoxLayout.FIX);
		
		invalidate();
	}
	
	/**
	 * Chamado ao remover o item
	 */
	public void destroy() {
		// Child components are removed before the editor is destroyed, so the panel no longer
		// shows an editor that has been torn down.
		removeAll();
		
		if (editorField instanceof CoordinatePointsComponent) {
		    ((CoordinatePointsComponent)editorField).destroy();						
		} else if (editorField instanceof Scrollable2DEditor) {
		    ((Scrollable2DEditor)editorField).destroy();						
		}			
		
		// Every reference is cleared. After this call, getButtons, getEditor and
		// getComponentParent return null, so this panel must not be reused.
		editorField = null;
		parent = null;
		minusButton = null;
		plusButton = null;
		buttons = null;
	}
	
	/**
	 * Metodo get para retornar o indice correspondente ao item
	 * @return Indice correspondente ao item
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * Metodo para set um indice ao item
	 * @param newIndex - Indice a ser atribuido ao item
	 */
        public void setIndex( int newIndex ) {
                index = newIndex;

                // This keeps the coordinate editor's index equal to this item's index after a
                // shift.
                if (editorField instanceof CoordinatePointsComponent)
                    ((CoordinatePointsComponent)(editorField)).setIndex(index);
            }
	
	/**
	 * Metodo get para retornar a lista de botoes gerenciados pelo item
	 * 
	 * @return Retorna a lista de botoes gerenciados pelo item
	 */
	public List<JButton> getButtons() {
		return buttons;
	}
	
	/**
	 * Metodo get para retornar o painel proprietario do item
	 * 
	 * @return O painel proprietario do item
	 */
	public JPanel getComponentParent() {
		return parent;
	}
	
	/**
	 * Metodo que retorna a expressao correspondente ao item
	 * @return A string com a expressao correspondente
	 */
	public String getExpression(){
	    // Returns null unless the editor is a Scrollable2DEditor, for example for a coordinate
	    // item.
	    String expression = null;
	    if (editorField instanceof Scrollable2DEditor)
                expression = ((Scrollable2DEditor)editorField).get2DEditor().getExpression();
	    return expression;
	}
	
	public JComponent getEditor() {
		return editorField;
	}
	
	public void setAnswer(String answer) {
	    // Only a Scrollable2DEditor is updated. Any other editor ignores the answer.
	    if (editorField instanceof Scrollable2DEditor)
	        ((Scrollable2DEditor)editorField).get2DEditor().setExpression(answer);
	}
	
	public void setAnswer(String answer, int type) {	    
	    if (editorField instanceof CoordinatePointsComponent) {
	        // Type 0 writes the X editor and type 1 writes the Y editor. Any other type, or an
	        // editor that is not a coordinate component, is ignored.
	        switch (type) {
	        case CoordinatePointsBox.TYPE_X:
	            ((CoordinatePointsComponent)editorField).getEditorX().get2DEditor().setExpression(answer);
	            break;
                case CoordinatePointsBox.TYPE_Y:
                    ((CoordinatePointsComponent)editorField).getEditorY().get2DEditor().setExpression(answer);
                    break;	
	        }
	    }
	}
	
	/**
         * Metodo que retorna a expressao correspondente ao item
         * @return A string com a expressao correspondente
         */
        public String getExpression(int type){
            String expression = null;
            if (editorField instanceof CoordinatePointsComponent)
                switch (type) {
                case CoordinatePointsBox.TYPE_X:
                    expression = ((CoordinatePointsComponent)editorField).getEditorX().get2DEditor().getExpression();
                    break;
                case CoordinatePointsBox.TYPE_Y:
                    expression = ((CoordinatePointsComponent)editorField).getEditorY().get2DEditor().getExpression();
                    break;
                }
            return expression;
        }

        @Override
        public Dimension getPreferredSize() {
            Dimension preferredSize = super.getPreferredSize();
            int width = (int) preferredSize.getWidth();
            int height = (int) preferredSize.getHeight();
            
            // Each axis is clamped on its own. For example, a preferred size of 400x80 becomes
            // 300x80.
            if (preferredSize.getHeight() > MAXIMUM_HEIGHT) {
                height = MAXIMUM_HEIGHT;
            }
            
            if (preferredSize.getWidth() > MAXIMUM_WIDTH) {
                width = MAXIMUM_WIDTH;
            }
            
            return new Dimension(width, height);
        }
        
        public void  changePrefixLabel(String newLabelText){
          if(prefixLabel != null) {
            prefixLabel.setText(newLabelText);   
          }        
          
        }
}
