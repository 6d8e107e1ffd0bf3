/*
 * Holds the paper size chosen for printing as one of a fixed set of MediaSizeName values, kept in
 * a list that runs in step with a list of localized labels. Callers pass labels in and get labels
 * back; setValue, getSavedValue and getDefaultMediaSize convert between the two through
 * getMediaSizeNameFromString and getLocalizedName, which match on position. The publish view
 * offers only Letter, Legal and A4, while the normal view adds A5 and A3. getMediaSize turns the
 * current size into a Dimension in the unit asked for, and swaps its sides when the layout setting
 * is 0.
 */
package com.ti.et.phoenix.print.model;

import com.ti.et.phoenix.print.PrintControl;
import com.ti.et.phoenix.utils.MessageUtils;
import com.ti.et.phoenix.utils.UserPropertyManagement;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;

public class SheetSizeSettings implements Settings {
    private final static Logger LOG = Logger.getLogger("SheetSizeSettings");

    /**
     * INCH and MILI match the javax.print micrometre unit factors for inches and millimetres, so
     * they can go straight to MediaSize.getX/getY; PIXEL is a separate marker that getMediaSize
     * handles itself.
     */
    public static final int INCH = 25400, MILI = 1000, PIXEL = 2;
    /**
     * Parallel lists: the entry at index i of mediaSizeName is labelled by the entry at index i of
     * mediaSizeText, so the two init methods must add entries in the same order and under the same
     * publish-view condition.
     */
    private ArrayList<MediaSizeName> mediaSizeName = new ArrayList<MediaSizeName>(5);
    private ArrayList<String> mediaSizeText = new ArrayList<String>(5);

    /**
     * Shared by every instance, so a size saved from one dialog is seen by the next.
     */
    static MediaSizeName mSavedMediaSize;  // this is static so that it lasts over entire JVM instance

    private MediaSizeName mCurrentMediaSize;
    private PrintControl mPrintControl;
    private boolean isPublishView  = false;

    /**
     * The lists must be filled before reset, because reset resolves the default label through
     * them.
     */
    public SheetSizeSettings(boolean isPublishView) {
        this.isPublishView  = isPublishView;
        mPrintControl = PrintControl.getINSTANCE();
        initializeMediaSizeName();
        initializeMediaSizeText();
        reset();
    }
    
    private void initializeMediaSizeName() {
        mediaSizeName.add(MediaSizeName.NA_LETTER);
        mediaSizeName.add(MediaSizeName.NA_LEGAL);
        mediaSizeName.add(MediaSizeName.ISO_A4);
        if (!isPublishView) {
            mediaSizeName.add(MediaSizeName.ISO_A5);
            mediaSizeName.add(MediaSizeName.ISO_A3);
        }
    }

    private void initializeMediaSizeText() {
        mediaSizeText.add(MessageUtils.lookupMessage("printDialog.controlPanel.printService.paperSize.letter"));
        mediaSizeText.add(MessageUtils.lookupMessage("printDialog.controlPanel.printService.paperSize.legal"));
        mediaSizeText.add(MessageUtils.lookupMessage("printDialog.controlPanel.printService.paperSize.a4"));
        if (!isPublishView) {
            mediaSizeText.add(MessageUtils.lookupMessage("printDialog.controlPanel.printService.paperSize.a5"));
            mediaSizeText.add(MessageUtils.lookupMessage("printDialog.controlPanel.printService.paperSize.a3"));
        }
   }

    public ArrayList<String> getMediaSizeText() {
        return mediaSizeText;
    }

    @Override
    public void reset() throws IllegalStateException {
        // The default is a label, so it goes through setValue, which maps it back to a
        // MediaSizeName.
        setValue(getDefaultMediaSize());
    }

    public String getMediaName() {
        return getLocalizedName(mCurrentMediaSize);
    }

    @Override
    public MediaSizeName getValue() throws IllegalArgumentException {
        return mCurrentMediaSize;
    }

    @Override
    public void setValue(Object newValue) {
        // Any non-String argument throws ClassCastException, and a label not in mediaSizeText
        // leaves the current size null.
        mCurrentMediaSize = getMediaSizeNameFromString((String)newValue);
    }

    @Override
    public String getSavedValue() {
        if(mSavedMediaSize != null) {
            return getLocalizedName(mSavedMediaSize);
        } else {
            return null;
        }
    }

    @Override
    public void setSavedValue() {
        mSavedMediaSize = mCurrentMediaSize;
    }

    /**
     * US, MX and CA give Letter and every other country gives A4, returned as its localized label.
     */
    public String getDefaultMediaSize() {
        String country = UserPropertyManagement.getLocaleCountry();
        MediaSizeName size = null;

        if("US".equals(country)) {
            size = MediaSizeName.NA_LETTER;
        }
        else if("MX".equals(country)) {
            size = MediaSizeName.NA_LETTER;
        }
        else if("CA".equals(country)) {
            size = MediaSizeName.NA_LETTER;
        }
        else {
            size = MediaSizeName.ISO_A4;
        }

        return getLocalizedName(size);
    }


    /**
     * A size missing from the list, such as A3 in the publish view, gives index -1; get(-1)
     * throws, the exception is logged and null is returned.
     */
    public String getLocalizedName(MediaSizeName size) {
        String returnVal = null;
        try{
            int index = mediaSizeName.indexOf(size);
             returnVal = mediaSizeText.get(index);
        } catch (Exception ex) {
            LOG.warning("Issue looking media size name " + ex);
        }
        return returnVal;
    }

    public MediaSizeName getMediaSizeNameFromString(String strMediaSize) {
        MediaSizeName returnVal = null;
        try{
            int index = mediaSizeText.indexOf(strMediaSize);
            returnVal = mediaSizeName.get(index);
        } catch (Exception ex) {
            LOG.warning("Issue looking media size name " + ex);
        }
        return returnVal;
    }

    /**
     * Example with PIXEL: Letter is 8.5 x 11 in, so it becomes 612 x 792 at 72 per inch, and with
     * layout 0 it becomes 792 x 612.
     */
    public Dimension getMediaSize(int units) {
        Dimension page_size = new Dimension();
        MediaSize mediaSize = MediaSize.getMediaSizeForName(mCurrentMediaSize);

        double media_x;
        double media_y;

        if(units == PIXEL) {
            media_x = mediaSize.getX(INCH) * 72.0;
            media_y = mediaSize.getY(INCH) * 72.0;
        } else {
            media_x = mediaSize.getX(units);
            media_y = mediaSize.getY(units);
        }

        page_size.setSize(media_x, media_y);

        // The publish view has no layout setting to read, so it uses 1 and the sides are never
        // swapped.
        Integer layout;
        if(isPublishView) {
            layout = 1;
        } else {
            layout = mPrintControl.getPrintAttribute().getLayoutSettings().getValue();
        }

        if(layout.intValue() == 0) {
            page_size.setSize(media_y, media_x);
        }

        return page_size;
    }
}
