package com.ti.et.phoenix.publisher.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.app.view.IFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.jni.PublishViewWrapper;
import com.ti.et.phoenix.publisher.model.PublisherViewSerializable;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputListener;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class represents the "multimedia component" type &quot;PublishViewImage&quot;.
 *
 */
public class PublishViewImage
        extends JLabel implements PublisherViewSerializable
{

    private static final long serialVersionUID = 1L;
    /**
     * the image to be displayed
     */
    private Image image;
    
    
    private String imgPath;
    
    private String imgUndoPath;
    
    private String imageGeneratedName;
    
    private PublishViewPanel publishViewPanel;

	private int problemNumber;

    private PublishViewImageListener publishViewImageListener;

    /**
     * Wraps an image file already on disk; requires a focused document controller and registers
     * itself with that panel's tracker.
     */
    public PublishViewImage(Image image, String imgPath)
    {
        this.image = image;
        this.imgPath = imgPath;
        this.imgUndoPath = imgPath;

        setBackground(Color.WHITE);
        setOpaque(true);
        setBorder(null);
        this.publishViewImageListener = new PublishViewImageListener();
        addListeners();
        
        IFocusManager focusManager = Application.getINSTANCE().getDocumentApp().getFocusManager();     
        DocController currentWnd = ((IDocFocusManager) focusManager).getCurrentDocController();
        // The generated name is the file name after the last separator, e.g. "/a/b/pic.png" gives
        // "pic.png".
        int sep = imgPath.lastIndexOf(File.separator);
        this.setImageGeneratedName(imgPath.substring(sep+1, imgPath.length()));
        this.publishViewPanel = currentWnd.getPublishViewPanel();
		publishViewPanel.getPublishViewTracker().put(this);
    }
    
    public PublishViewImage(Image image, String imgPath, PublishViewPanel publishViewPanel)
    {
        /* Add image into the given temporal folder. This method is invoked when a complete new
         * multimedia elements is added into the poublish view, so an insert instruction is 
         * applied in order to keep the files updated
         */
        this.setImageGeneratedName(publishViewPanel.getPublisherViewTempDir().addImg(imgPath));
        this.image = image;
        this.imgPath = publishViewPanel.getPublisherViewTempDir().getAbsolutePath() + File.separator
                + "tnsp_resource" + File.separator
                + getImageGeneratedName();
        this.imgUndoPath = this.imgPath;
        this.publishViewPanel = publishViewPanel;

        setBackground(Color.WHITE);
        setOpaque(true);
        setBorder(null);
        this.publishViewImageListener = new PublishViewImageListener();
        addListeners();

        publishViewPanel.getPublishViewTracker().put(this);
    }
    
    /**
     * Empty instance for deserialization; not tracked until finishSetUpOfXmlInstance runs.
     */
    public PublishViewImage(PublishViewPanel publishViewPanel)
    {
        this.image = null;
        this.imgPath = null;
        this.imgUndoPath = this.imgPath;
        this.publishViewPanel = publishViewPanel;

        this.publishViewImageListener = new PublishViewImageListener();
        addListeners();
    }

	/**
	 * @return the problemNumber
	 */
	public int getProblemNumber()
	{
		return problemNumber;
	}

	/**
	 * @param problemNumber the problemNumber to set
	 */
	public void setProblemNumber(int problemNumber)
	{
		this.problemNumber = problemNumber;
	}
    /**
     * 
     * resize the Component to the Image Size
     *
     */
    protected void fitToImage()
    {
        if (image != null)
            setSize(image.getWidth(this), image.getHeight(this));
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
        // Disposes the Graphics that Swing passes in.
        g.dispose();
    }

    /**
     * add to a panel in its own default size
     * @param location location of the new ressizable component
     * @param drawPanel drawPanel to which the ressizable compnent will be added
     */
    public void addToSheet(Point location, final DrawPanel drawPanel)
    {
        final PublishViewComponent resizableComponent = new PublishViewComponent(this, drawPanel,location);
        resizableComponent.
                setSize(PublishViewComponent.DEFAULT_COMPONENT_WIDTH, PublishViewComponent.DEFAULT_COMPONENT_HEIGHT);
        addObject(drawPanel, resizableComponent);
    }

    /**
     * add PublishView image to PublishView sheet (drawpanel)
     * @param location
     * @param drawPanel
     * @param width
     * @param height
     */
    public void addToSheet (Point location, final DrawPanel drawPanel, int width, int height)
    {
        final PublishViewComponent resizableComponent = new PublishViewComponent(this, drawPanel, location);
        resizableComponent.setSize(width, height);
        addObject(drawPanel, resizableComponent);
    }

    /**
     * add PublishView image to a PublishView sheet
     * @param drawPanel PublishView sheet
     * @param resizableComponent PublishViewImage as ResizableComponent
     */
    public void addObject(final DrawPanel drawPanel, final PublishViewComponent resizableComponent)
    {
    	// -1 means append at the end of the draw panel's children.
    	addObject(drawPanel, resizableComponent, -1);
    }
    
    public void addObject(final DrawPanel drawPanel, final PublishViewComponent resizableComponent, int zOrder)
    {
    	resizableComponent.setProblemNumber(getProblemNumber());
    	IFocusManager focusManager = Application.getINSTANCE().getDocumentApp().getFocusManager();  
		focusManager.setCurrentFocusedComponent(resizableComponent);
        // Each call adds another click listener, so calling addObject again for the same image
        // stacks handlers.
        this.addMouseListener(new MouseAdapter()
        {
            /* All child components will request focus, too.
             */
            public void mouseClicked(final MouseEvent e)
            {
                // delegate mouse events e.g. for space bar + left button + drag events
				if (processImageMouseEvent(e))
				{
					return;
				}
                PublishViewWrapper.setRegisterUndoableFocus(true);
                resizableComponent.requestFocus();
            }
        });
		if (zOrder > -1)
		{
			drawPanel.add(resizableComponent, zOrder);
			
		} else
		{
			
			drawPanel.add(resizableComponent);
		}
        

        // Newly added images go to the back of the layered pane, behind existing components.
        drawPanel.getLayeredPane().moveToBack(resizableComponent);
        drawPanel.revalidate();
        resizableComponent.requestFocus();
    }
    /**
     * get path to this Image in the file system
     * @return file path
     */
    public String getImagePath()
    {
        return imgPath;
    }

    /**
     * set path to this Image in the file system, used in DnD image
     * @param imgPath 
     */
    public void setImagePath (String imgPath)
    {
        this.imgPath = imgPath;
        // Setting the path also resets the undo path, so a move later registers from this path.
        this.imgUndoPath = imgPath;
    }

    /**
     * get path to this Image in the file system, used by PublishViewUndoManager to register a move of the image
     * @return file path
     * @see PublishViewUndoManager
     */
    public String getImageUndoPath()
    {
        return imgUndoPath;
    }

    /**
     * get the Image of this PublishViewImage
     * @return
     */
    public Image getImage()
    {
        return image;
    }

    /**
     * set the Image of this PublishViewImage
     * @param image
     */
    public void setImage(Image image)
    {
        this.image = image;
    }

    /**
     * checks whether or not a file belongs to an image
     * @param name file name
     * @return, whether the file belongs to an image
     */
	public static boolean isImage(String name)
	{
		boolean isImage = false;
		// Matches by extension only, case-insensitive; "gif" and files without an extension are
		// rejected.
		String[] string = "jpg, jpeg, bmp, png".split(
				"\\s*,\\s*");
		for (String s : string)
        {
            if (name
					.toLowerCase().endsWith(
							"." + s))
            {
                isImage = true;
                break;
            }
        }
        return isImage;
    }

    /**
     * gets a descripiton JLabel for this PublishViewImage
     * @param imgName image name
     * @return description JLabel to apply to this PublishViewImage
     */
    public static JLabel getDescriptionLabel(String imgName)
    {
        JLabel descriptionLabel = new JLabel();
        String text;
        // Names longer than 45 characters are cut to their first 45.
        if (imgName.length() > 45)  //TODO MAGIC NUMBER
        {
            text = imgName.substring(0, 45);
        }
        else
        {
            text = imgName;
        }
        descriptionLabel.setText(text);
        descriptionLabel.setHorizontalAlignment(SwingConstants.CENTER);

        return descriptionLabel;
    }
    
    public void addListeners()
    {
        this.setEnabled(true);
        this.addMouseListener(publishViewImageListener);
        this.addMouseMotionListener(publishViewImageListener);
    }

    private class PublishViewImageListener implements MouseListener, MouseInputListener
    {

        @Override
        public void mouseClicked(MouseEvent arg0)
        {
        }

        @Override
        public void mouseEntered(MouseEvent arg0)
        {
        	
        }

        @Override
        public void mouseExited(MouseEvent arg0)
        {
        }

        @Override
        public void mousePressed(MouseEvent e)
        {
            // delegate mouse events e.g. for space bar + left button + drag events
        	processImageMouseEvent(e);
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
        	processImageMouseEvent(e);
        }
        
        @Override
        public void mouseDragged(MouseEvent e)
        {
        	// call drag event here to pass through mouse events on space bar pressed
        	if (processImageMouseEvent(e))
        	{
        		return;
        	}
        	// dragging for image handled in page panel
        }

        @Override
        public void mouseMoved(MouseEvent e)
        {
        	processImageMouseEvent(e);
        }
    }
    
    /**
     * forward original mouse input event to drawpanel event processing
     * @param e original mouse event
     * @return true = mouse event was handled
     */
    private boolean processImageMouseEvent(MouseEvent e)
    {
    	PagePanel pagePanel = publishViewPanel.getPagePanel();
    	// While the space bar is held (or in its zombie state), all mouse input goes to the page
    	// panel; a null event is treated as handled.
    	if((pagePanel.isSpaceBarAlive()) || (pagePanel.isSpaceBarZombie()))
    	{
    		if (e == null)
    		{
    			return true;
    		}
    		// offset point to ressizable component parent, if inside copied image
    		int xPos = getX() + e.getX();
    		int yPos = getY() + e.getY();
    		// Converts to draw panel coordinates by adding the wrapping component's offset.
    		if (getParent() != null && getParent() instanceof PublishViewComponent)
			{
    			xPos += getParent().getX();
    			yPos += getParent().getY();
    			
			}
    		
    		pagePanel
					.processMouseInputEvent(xPos, yPos, this, e);
			return true;
    	}
    	return false;
    }

	@Override
	public Element createDOMElement(Document dom_obj)
    {
    	Element rootEle = null;
        Element tempEle = null;
        
        PublisherViewSerializer serializerObj = new PublisherViewSerializer(); 
        
        //Create the main element of the image
        rootEle = dom_obj.createElement("PublishViewImagePanel");
        
        //Set the MultimediaFolderName reference into the Element
		tempEle = serializerObj.createNodeElement(dom_obj,
				"MultimediaFolder_Name",
				this.publishViewPanel.getPublisherViewTempDir()
						.getAbsolutePath()
						+ File.separator
						+ "tnsp_resource"
						+ File.separator
						+ this.getImageGeneratedName(), false);
        rootEle.appendChild(tempEle);
        
        //Set the Image Generic name into the Element
        tempEle = 
            serializerObj.createNodeElement(dom_obj, "PublishViewImage_GenericName",
                    this.getImageGeneratedName(),false);
        rootEle.appendChild(tempEle);
		// tell dirhandler this element is visible within a component, to avoid
		// deletion when garbage collecting new untagged temp file additions
		PublisherViewDirHandler
				.addVisibleResource(
						this.getImageGeneratedName());
        return rootEle;
    }

	@Override
	public void domDeserializerHandler(Node node)
    {
        Node child = null;
        NodeList children = null;
        String nodeValue = null;
        
        if(node.getNodeName().equalsIgnoreCase("PublishViewImagePanel"))
        {
            children = node.getChildNodes();
            
            if ( children != null )
            {
                for (int i=0; i< children.getLength(); i++)
                {
                    child = children.item(i);
                    
                    if(child.getNodeName().equalsIgnoreCase("PublishViewImage_GenericName"))
                    {
                        nodeValue = PublisherViewSerializer.getNodeValue(child);
                        setImageGeneratedName(nodeValue);
						setImagePath(this.publishViewPanel
								.getPublisherViewTempDir()
								.getAbsolutePath()
								+ File.separator
								+ "tnsp_resource"
								+ File.separator
								+ this.getImageGeneratedName());
                        // Only the first generic-name child is used.
                        break;
                    }
                }
            }
            // Runs even if no name was found; then the path stays null and setup is skipped.
            finishSetUpOfXmlInstance();
        }
    }
    public void finishSetUpOfXmlInstance()
    {
        File imageFile = null;
        Image imageIO = null;
        if(this.getImagePath() != null)
        {
            imageFile = new File(this.getImagePath());
            try
            {
                imageIO = ImageIO.read(imageFile);
            } catch (IOException e)
            {
                // A failed read leaves the image null, which paints nothing and skips fitToImage.
                e.printStackTrace();
            }

            this.setImage(imageIO);
            fitToImage();
            
            this.setBackground(Color.WHITE);
            this.setOpaque(true);
            this.setBorder(null);

            this.publishViewPanel.getPublishViewTracker().put(this);

            WeakReference<Image> weakImage = new WeakReference<Image>(imageIO);
            weakImage = null;
            imageIO = null;

            System.gc();
        }
        
    }
    
    
    public void setImageGeneratedName(String imageGeneratedName)
    {
        this.imageGeneratedName = imageGeneratedName;
    }
    
    public String getImageGeneratedName()
    {
        return imageGeneratedName;
    }
}
