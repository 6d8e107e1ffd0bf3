package com.ti.eps.activation.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * Label that lowers its font size until the wrapped text fits its height; the size is kept in a
 * static field, so it is shared by every instance and never grows back.
 */
public class JLabelShrinkText extends JLabel {
        
    private static final long serialVersionUID = 1L;
    /**
     * Read once at class load from the look-and-feel label font; shrinkText only ever lowers it in
     * steps of 0.2.
     */
    private static float fontSize = getFontSize();   
    private static Logger LOG = Logger.getLogger("JLabelShrinkText");
    private  int tolerance = 0;
    private  int leading = 3;

    private static Font labelFont;

    private int interLineSpace;
    private int heightLine;

    int linecount;
    
    public static float getFontSize() {  
        labelFont= UIManager.getFont("Label.font"); 
        return labelFont.getSize();
    }

    /**
     * Swallows outside font changes so only this class picks the font, by calling super.setFont.
     */
    @Override
    public void setFont(Font font) {
            // ignore this call so we are free to change it where/when we want
    }
    
    public void setTolerance(int tolerance) {
        this.tolerance = tolerance;
    }
    
    public JLabelShrinkText() {
        setSize(new Dimension(400,50));
    }
    
    /**
     * A null text throws on trim, while a blank text skips shrinking but still applies the shared
     * size.
     */
    @Override
    public void setText(String text) {
        super.setText(text);
             
        if (getFont() == null)
            super.setFont(UIManager.getFont("Label.font"));
        
        // Set default size 
        setSize(new Dimension(400,50));       
        
        if(!text.trim().equalsIgnoreCase("")){
            shrinkText();
        }        

        super.setFont(getFont().deriveFont(fontSize));   
        
        LOG.fine("<setText> text : "+text);
        LOG.fine("<setText> Final Font Size: "+fontSize);
        LOG.fine("<lineCount>" +linecount);
    } 
    
    /**
     *  Shrinks down the text in the label so it fits in the bounds of the control
     */
    public void shrinkText() {
                
        String myarg = getText().replace("<html>","").replace("</html>","");
        String[] words = myarg.split(" ");
        float currentLenght = 0.0f;
        
        int width = getWidth();
        
        linecount = 0;        
        String line = "";  
        
        // Find out how many lines that text have
        for (int i = 0; i < words.length; i++) {
            line += words[i] + " ";
            currentLenght = getFontMetrics(getFont()).stringWidth(line);
            if (currentLenght > width && line.length() > words[i].length() + 1) {
                currentLenght = 0.0f;
                line = "";
                linecount++;                
                i--;                
            }
        }
        
        linecount++;
           
        // With leading 3 and three lines, spacing is 3*2=6 pixels added to the text height.
        interLineSpace = leading*(linecount-1);
        heightLine = linecount*getFontMetrics(getFont()).getHeight();
        
        // If the lines don't fit the label's height, reduce the font size and try again
        if (heightLine+interLineSpace-tolerance > getHeight()) {
            // Recurses once per 0.2 step until the height fits; there is no lower bound on the
            // size.
            fontSize -= 0.2f;
            super.setFont(getFont().deriveFont(fontSize));
            shrinkText();
            return;
        }                    
    }   
}
