/*
 * Builds the common frame for activation wizard pages: a center content area, a west spacer strip
 * and, in top orientation, a title banner with two text lines. The constructor stores the
 * descriptor, builds the title panel, asks the overridable getContentPanel for the content area
 * and sizes the strips by orientation. It then loads a background image named from the flow
 * model's appId through this class's resources. That image becomes a border on the whole panel in
 * side orientation, or on the banner in top orientation, and is applied later on the event
 * dispatch thread.
 */
package com.ti.eps.activation.ui;

import com.ti.eps.activation.wizard.CentredBackgroundBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Base class for a Panel in Wizard.
 * It provides a banner panel which shows onscreen title 
 **/
public class WizardPanel extends JPanel {
	private static final long serialVersionUID = 1L;	
	
    private JPanel contentPanel;
    private JPanel titlePanel;
    /**
     * Holds SIDE or TOP; it chooses the layout sizes, which image is loaded and where the
     * background border goes.
     */
    private String orientation;
    private JLabel titleLable1;
    private JLabelShrinkText titleLable2;
    
    private JPanel westPanel;
    /**
     * Size of the look-and-feel label font, captured while the title is built.
     */
    private float fontSize;
    /**
     * The descriptor this panel was built with; getDescriptor returns it.
     */
    private WizardFlowPanelDescriptor  descriptor;
    /**
     * Static, so each new WizardPanel overwrites the one color shared by all instances.
     */
    public static Color bgColor;
    public static final String SIDE = "West", TOP = "North";
    
    private static Logger LOG = Logger.getLogger( "ActivationWizard" );
    
    /**
     * Construct a WizardPanel with use default flow wizard
     */
    public WizardPanel(final String orientation, final WizardFlowPanelDescriptor descriptor) {    	
    	// This must come before getBackgroundImage, which reads the app id through this
    	// field to pick the image name.
    	this.descriptor = descriptor;
        setLayout(new BorderLayout());    	
        // Runs before orientation is assigned, so the title panel is built the same way for both
        // orientations; only the top branch below adds it.
        initTopTitle();
        this.orientation=orientation;
        westPanel = new JPanel();
        bgColor = new Color(236,233,216);
        // Subclasses can override getContentPanel to supply their own content area; whatever it
        // returns is made transparent and placed in the center.
        contentPanel=getContentPanel();
        contentPanel.setOpaque(false);
                
        // Side layout uses a 170-pixel west strip beside content capped at 393 by 393, with no
        // banner. Top layout uses a 30-pixel strip and a 506 by 69 banner in the north.
        if(SIDE.equals(orientation)){
        	westPanel.setPreferredSize(new Dimension(170, 393));
        	contentPanel.setMaximumSize(new Dimension(393,393));
        }
        else{
        	westPanel.setPreferredSize(new Dimension(30, 393));
        	titlePanel.setOpaque(false);
            titlePanel.setPreferredSize(new Dimension(506, 69));
            titlePanel.setMaximumSize(new Dimension(506, 69));
        	add(titlePanel, TOP);
        }
        
        westPanel.setOpaque(false);        
        add(westPanel, SIDE);
        
        // Loaded only after orientation is assigned, because getBackgroundImage picks the top or
        // side file from it.
        Border bkgrnd = new CentredBackgroundBorder(getBackgroundImage());

        // Background border is applied later on the event dispatch thread
        Runnable r = new Runnable() {        
    			public void run() {
    				setOpaque( false );
    					// Uses the constructor's orientation parameter, which holds the same value
    					// as the field.
    					if(SIDE.equals(orientation)){
    						setBorder( bkgrnd  ); 
    					}
    					else{
    			    		titlePanel.setBorder( bkgrnd  );
    			    		
    					}	
    					repaint();		
    				
    		}
        };
        SwingUtilities.invokeLater( r );
        
        add(contentPanel, BorderLayout.CENTER);     
    }
    
    /**
     * Changes only the strip width; the height stays at 393.
     */
    public void setWestBorder(int width){    	
    	westPanel.setPreferredSize(new Dimension(width, 393));
    }
    
    /**
     * Builds the name from appId plus TopImage.bmp or SideImage.bmp. Only an exact TOP value
     * selects the top image; any other orientation gets the side image. On an IOException the
     * stack trace is printed and null is returned.
     */
    private BufferedImage getBackgroundImage() {
        BufferedImage bg = null;
        String lookupTop, lookupSide;
        
        try {        	            
            lookupTop = descriptor.getFlowModel().getAppId() + "TopImage.bmp";
            lookupSide = descriptor.getFlowModel().getAppId() + "SideImage.bmp";

          LOG.fine( lookupTop );
          LOG.fine( lookupSide );
          LOG.fine( "(URL)getResource(lookupTop)..." + (URL)getResource(lookupTop) );
            
            if(TOP.equals(orientation)){
            	 	bg = ImageIO.read((URL)getResource(lookupTop));
            }else{
            	bg = ImageIO.read((URL)getResource(lookupSide));
            }
            
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bg;
    } 
    
    /**
     * Relative names are resolved next to this class in its package. Returns null when the key is
     * null or the class cannot be loaded.
     */
    private Object getResource(final String key) {    	
        URL url = null;
        String name = key;        
        if(name != null){
        
            try                {
                Class c = Class.forName("com.ti.eps.activation.ui.WizardPanel");
                url = c.getResource(name);
            } catch(ClassNotFoundException cnfe){
                System.err.println("Unable to find WizardPanel class");
            }        
            return url;            
        }
        return null;
    }

    /**
     * Creates a new empty panel on each call and stores it in the field as well as returning it.
     */
    protected JPanel getContentPanel() {
    	contentPanel = new JPanel();
        return contentPanel;
    }
    
    /**
     * Builds a banner of two left-aligned rows within 400 pixels: a 20-pixel first line indented
     * 15 pixels with 5 pixels of top padding, and a 50-pixel shrinking-text second line indented
     * 35 pixels, with a separator along the bottom.
     */
    protected void initTopTitle() {
    	
        titlePanel = new JPanel();
        
            titlePanel.setLayout(new BorderLayout());
            titlePanel.setOpaque(false);
        
        {			
        	titleLable1 = new JLabel();   
        	titleLable2 = new JLabelShrinkText();

			int labelPanelWidth = 400;
			
        	JPanel labelPanel = new JPanel();        	
        	labelPanel.setLayout(new BorderLayout());
        	labelPanel.setOpaque(false);
       	                	
       	    titleLable1.setMaximumSize(new Dimension(labelPanelWidth,20)); 
       	    titleLable1.setPreferredSize(new Dimension(labelPanelWidth,20));  
       	    
       	    titleLable1.setBorder( BorderFactory.createEmptyBorder(5, 0, 0, 0) );
        	
       	    JPanel jPanel1 = new JPanel(); 
       	    jPanel1.setOpaque(false);       	    
            jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.X_AXIS));         
            jPanel1.setMaximumSize(new Dimension(labelPanelWidth,20));  
     	    jPanel1.setPreferredSize(new Dimension(labelPanelWidth,20));
            jPanel1.add(Box.createHorizontalStrut(15));
            jPanel1.add(titleLable1);
            // Glue takes the leftover width so the label stays at the left.
            jPanel1.add(Box.createHorizontalGlue());
                	
       	    JPanel jPanel2 = new JPanel(); 
       	    jPanel2.setOpaque(false);                        
            jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.X_AXIS));         
            jPanel2.setMaximumSize(new Dimension(labelPanelWidth,50));  
     	    jPanel2.setPreferredSize(new Dimension(labelPanelWidth,50));
            jPanel2.add(Box.createHorizontalStrut(35));
            
            titleLable2.setMaximumSize(new Dimension(labelPanelWidth,50)); 
            titleLable2.setPreferredSize(new Dimension(labelPanelWidth,50));
            Font labelFont = UIManager.getFont( "Label.font" );    	    	    	      
    	    fontSize = labelFont.getSize();
    	    
            jPanel2.add(titleLable2);
            jPanel2.add(Box.createHorizontalGlue());
                 	    
        	labelPanel.add(jPanel1, BorderLayout.NORTH);
        	labelPanel.add(jPanel2, BorderLayout.CENTER);
        	JSeparator separator = new JSeparator();
        	
        	titlePanel.add(labelPanel, BorderLayout.CENTER);
            titlePanel.add(separator, BorderLayout.SOUTH);
                	        	
        }     

    }
    
    /**
     * Sets the on screen title 
     * @param boldTitle The bold first line of the title
     * @param title The title of window
     * 
     */
    public void setTitle( final String boldTitle, final String title) {
       	// Sets both labels in either orientation. In side orientation this class never adds the
       	// title panel, so the text is visible only if a subclass places that panel.
       	titleLable1.setText(boldTitle);  	
       	titleLable2.setText(title); 
    }
    public WizardFlowPanelDescriptor getDescriptor(){
    	return descriptor;
    }
    
}
