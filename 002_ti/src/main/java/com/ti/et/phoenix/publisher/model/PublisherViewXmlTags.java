/*
 * Holds, as string constants, the element and attribute names of the publish view's XML, with no
 * methods or state. Saving and loading code meant to share these constants get one spelling of
 * each name from here. Changing a value changes the name that is written and looked up wherever
 * the constant is used.
 */
package com.ti.et.phoenix.publisher.model;

//This File contains all the Tags Used for Saving and Loading Document
public class PublisherViewXmlTags 
{
	//PublisherView tags
	public static final String TI_PV_PUBLISHERVIEW = "PublisherView";
	/**
	 * Element names for the containers of the view, from the outer panel down to a page and its
	 * header, footer and text pane.
	 */
	public static final String TI_PV_PUBLISHERVIEWPANEL = "PublishViewPanel";
	public static final String TI_PV_PAGEPANE = "PagePane";	
	public static final String TI_PV_PUBLISHERVIEWPAGE = "PublisherViewPage";
	public static final String TI_PV_HEADER = "Header";
	public static final String TI_PV_FOOTER = "Footer";
	public static final String TI_PV_PUBLISHVIEWTEXTPANE = "PublishViewTextPane";
	
	/**
	 * The draw panel element and the names of its page number, height and width values.
	 */
	public static final String TI_PV_DRAWPANEL = "DrawPanel";
	public static final String TI_PV_DRAWPANEL_PAGENUMBER = "DrawPanel_PageNumber";
	public static final String TI_PV_DRAWPANEL_HEIGHT = "DrawPanel_Height";
	public static final String TI_PV_DRAWPANEL_WIDTH = "DrawPanel_Width";
	
	/**
	 * One element name for a generic component and one for each component kind: video, image and
	 * app panels.
	 */
	public static final String TI_PV_PUBLISHVIEWCOMPONENT = "PublishViewComponent";
	public static final String TI_PV_PUBLISHVIEWVIDEOPANEL = "PublishViewVideoPanel";
	public static final String TI_PV_PUBLISHVIEWIMAGEPANEL = "PublishViewImagePanel";
	public static final String TI_PV_PUBLISHVIEWNSPIREAPPPANEL = "PublishViewNspireAppPanel";
	
	public static final String TI_PV_PUBLISHVIEWPROBLEMBREAK = "PublishViewProblemBreak";
	/**
	 * These three values repeat the strings of the matching component constants below, so a
	 * problem break's coordinates and problem number are stored under the same names as a
	 * component's.
	 */
	public static final String TI_PV_PUBLISHVIEWPROBLEMBREAK_COORDX = "PublishViewComponent_CoordX";
	public static final String TI_PV_PUBLISHVIEWPROBLEMBREAK_COORDY = "PublishViewComponent_CoordY";
	public static final String TI_PV_PUBLISHVIEWPROBLEMBREAK_PROBLEMNUMBER = "PublishViewComponent_ProblemNumber";
	public static final String TI_PV_PUBLISHVIEWPROBLEMBREAK_PROBLEMNAME = "PublishViewComponent_ProblemName";
	
	public static final String TI_PV_PUBLISHVIEWCOMPONENT_COORDX = "PublishViewComponent_CoordX";
	public static final String TI_PV_PUBLISHVIEWCOMPONENT_COORDY = "PublishViewComponent_CoordY";
	public static final String TI_PV_PUBLISHVIEWCOMPONENT_ZORDER = "PublishViewComponent_ZOrder";
	public static final String TI_PV_PUBLISHVIEWCOMPONENT_WIDTH = "PublishViewComponent_Width";
	public static final String TI_PV_PUBLISHVIEWCOMPONENT_HEIGHT = "PublishViewComponent_Height";
	public static final String TI_PV_PUBLISHVIEWCOMPONENT_PROBLEMNUMBER = "PublishViewComponent_ProblemNumber";
	/**
	 * The name of the type attribute; the four constants after it are its values, one per
	 * component kind.
	 */
	public static final String TI_PV_ATT_PUBLISHVIEWCOMPONENT_TYPE ="type";
	public static final String TI_PV_ATT_PUBLISHVIEWCOMPONENT_NSPIREOBJ ="NspireObject";
	public static final String TI_PV_ATT_PUBLISHVIEWCOMPONENT_IMAGE ="Image";
	public static final String TI_PV_ATT_PUBLISHVIEWCOMPONENT_VIDEO ="Video";
	public static final String TI_PV_ATT_PUBLISHVIEWCOMPONENT_TEXTPANE ="TextPane";
	/**
	 * Attribute names on the page pane for whether problem breaks and component borders are shown.
	 */
	public static final String TI_PV_ATT_PUBLISHVIEWPAGEPANE_SHOW_PROBLEMBREAKS ="showProblemBreak";
	public static final String TI_PV_ATT_PUBLISHVIEWPAGEPANE_SHOW_COMPONENTBORDERS ="showComponentBorders";
	
	
	
	/**
	 * Per-page names for the page number and the font name and size.
	 */
	public static final String TI_PV_PUBLISHERVIEWPAGE_PAGENUMBER = "PublisherViewPage_PageNumber";
	public static final String TI_PV_PUBLISHERVIEWPAGE_FONTNAME = "PublisherViewPage_FontName";
	public static final String TI_PV_PUBLISHERVIEWPAGE_FONTSIZE = "PublisherViewPage_FontSize";
	
	/**
	 * Name under which the multimedia folder's name is stored.
	 */
	public static final String TI_PV_MULTIMEDIAFOLDER_NAME = "MultimediaFolder_Name";
	
	//Media Panel
	public static final String TI_PV_PUBLISHVIEWVIDEOPANEL_GENERICNAME = "PublishViewVideo_GenericName";
	/**
	 * Generic-name tags for media panels, with the video one on the line above.
	 */
	public static final String TI_PV_PUBLISHVIEWIMAGEPANEL_GENERICNAME = "PublishViewImage_GenericName";
	
	//NspireApp Panel
	public static final String TI_PV_PUBLISHVIEWNSPIREAPPPANEL_CARDNUMBER = "PublishViewNspireAppPanel_CardNumber";
	public static final String TI_PV_PUBLISHVIEWNSPIREAPPPANEL_PROBLEMNUMBER = "PublishViewNspireAppPanel_ProblemNumber";
	
	//TextPane Components
	public static final String TI_PV_PUBLISHVIEWTEXTPANE_GENERICNAME = "PublishViewTextPane_GenericName";
	
}
