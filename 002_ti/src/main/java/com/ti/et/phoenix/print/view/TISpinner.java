/*
 * A spinner offering a fixed list of sizes, in quarter steps for inches and half steps for any
 * other unit, edited through a right-aligned JFormattedTextField. The constructor builds the list
 * model, then the TISpinnerListener, then installs the editor and model, and only then lets the
 * listener initialize its settings. The editor takes its first text from the model, so the model
 * must exist before initializeComponents runs. addListeners and removeListeners attach and detach
 * the same listener instance on the spinner and its editor.
 */
package com.ti.et.phoenix.print.view;

import com.ti.et.phoenix.print.controller.TISpinnerListener;
import com.ti.et.phoenix.print.model.Unit;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;

public class TISpinner extends JSpinner
{
    private static final long serialVersionUID = 1L;
    private TISpinnerListener spinnerListener;
    private String spinnerName;
    private SpinnerModel spinnerModel;

    /**
     * TISpinner constructor
     * 
     * @param name
     * @param unit
     */
    public TISpinner(String name, String unit)
    {
        spinnerName = name;
        spinnerModel = createModel(unit, true);
        spinnerListener = new TISpinnerListener(this);

        initializeComponents();

        spinnerListener.initializeSettings();
    }
    
    /**
     * Initialize and customize TISpinner components 
     */
    private void initializeComponents()
    {
        // The editor is set before the model, because createEditor reads the spinnerModel field
        // rather than the spinner's current model.
        this.setEditor(createEditor());

        this.setName(spinnerName);

        this.addChangeListener(spinnerListener);
        
        this.setModel(spinnerModel);
    }
    
    /**
     * Create the SpinnerListModel for TISpinner
     * 
     * @param setMiddleValue Sets the middle value a default value
     */
    public static SpinnerListModel createModel(String unit, boolean setMiddleValue)
    {
        List<Double> values = getModelValues(unit);
        
        SpinnerListModel valuesModel = new SpinnerListModel(values);
        
        // The default is the element at index size/2 - 1: for inches 8/2 - 1 = 3 picks 1.0, and
        // for other units 10/2 - 1 = 4 picks 2.5.
        if(setMiddleValue)
            valuesModel.setValue(values.get(values.size()/2 - 1));
        
        return valuesModel;
    }
    
    /**
     * Fills the model with real values 
     */
    private static List<Double> getModelValues(String unit)
    {
        List<Double> values = new ArrayList<Double>();
        
        // Matching Unit.INCH ignoring case yields 0.25 to 2.0 in eight steps of 0.25. Any other
        // unit string yields 0.5 to 5.0 in ten steps of 0.5.
        if (unit.equalsIgnoreCase(Unit.INCH.toString()))
        {
            // Repeated addition of 0.25 or 0.5 is exact in binary floating point, so the list
            // values compare equal to literals such as 1.0 or 2.5.
            double initialValue = .25;
            for (int i = 0; i < 8; i++)
            {
                values.add(initialValue);
                initialValue += .25;
            }
        }
        else
        {
            double initialValue = .5;
            for (int i = 0; i < 10; i++)
            {
                values.add(initialValue);
                initialValue += .5;
            }
        }
      
        return values;
    }
    
    /**
     * Add listeners to the TISpinner
     */
    public void addListeners()
    {
        // Registers the same listener instance on the spinner and on its editor. The cast of the
        // editor to JFormattedTextField holds because createEditor builds one.
        this.addChangeListener(spinnerListener);

        this.getEditor().addFocusListener(spinnerListener);

        ((JFormattedTextField) this.getEditor()).addActionListener(spinnerListener);
    }

    /**
     * Remove listeners to the TISpinner
     */
    public void removeListeners()
    {
        this.removeChangeListener(spinnerListener);

        this.getEditor().removeFocusListener(spinnerListener);

        ((JFormattedTextField) this.getEditor()).removeActionListener(spinnerListener);
    }
    
    /**
     * Customization of the UI
     * 
     * @return The TISpinner editor
     */
    private JComponent createEditor()
    {
        // 50 by 15 is used as minimum, preferred and current size alike, which fixes the field's
        // size in layouts that honour preferred size.
        Dimension minimumSize = new Dimension(50, 15);
        JFormattedTextField editor = new JFormattedTextField();
        
        editor.setColumns(4);
        editor.setHorizontalAlignment(JFormattedTextField.RIGHT);
        
        editor.setMinimumSize(minimumSize);
        editor.setPreferredSize(minimumSize);
        editor.setSize(minimumSize);

        editor.setName(spinnerName);
        
        editor.addActionListener(spinnerListener);
        editor.addFocusListener(spinnerListener);
      
        // Shows the model's current Double as text, e.g. 1.0 for the inch default. The cast relies
        // on the model holding Doubles, as createModel ensures.
        editor.setText(((Double) spinnerModel.getValue()).toString());
        
        return editor;
    }
}
