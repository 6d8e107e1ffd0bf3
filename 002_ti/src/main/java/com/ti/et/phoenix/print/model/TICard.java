/*
 * Stands for one card in a print job, identified by its card ID and problem ID, with an optional
 * position and an order number within the list. toString gives the "problem.order" label used on
 * the printed sheet, and getProblemName reads the problem's title from the document that has focus
 * through the native wrapper. The comparison methods order cards by card ID only, and
 * isFirstCardInList lets the painter draw the problem name once per group.
 */
package com.ti.et.phoenix.print.model;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.view.IDocFocusManager;
import com.ti.et.phoenix.document.controller.DocController;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.utils.MessageUtils;

import java.awt.Point;
import java.util.logging.Logger;

public class TICard implements IPrintItem {
    private final static Logger LOG = Logger.getLogger("TICard");

    private int mCardID;
    /**
     * Stays 0 until setCardOrder is called, so the label reads "problemID.0" before that.
     */
    private int mCardOrder;
    private int mProblemID;
    public final static String  DEFAULT_PROBLEM_NAME = MessageUtils.lookupMessage("statusBar.problemAPageItem.defaultProblemName");
    public final static String DEFAULT_COMMENT =  MessageUtils.lookupMessage("printDialog.previewPanel.comments.label");

    private boolean mIsFirstCardInList = false;

    /**
     * -1 marks that no position was given; only the Point constructor and setCardPosition set it.
     */
    private int position_x = -1;
    private int position_y = -1;

    public TICard(int cardID, int problemID) {
        mCardID = cardID;
        mProblemID = problemID;
    }

    public TICard(int cardID, int problemID, Point p) {
        mCardID = cardID;
        mProblemID = problemID;
        position_x = p.x;
        position_y = p.y;
    }

    public int getCardID() {
        return mCardID;
    }

    public int getCardOrder() {
        return mCardOrder;
    }

    public Point getCardPosition() {
        // Returns a new Point each time, so changing it does not move the card.
        return new Point(position_x, position_y);
    }

    public String getComment() {
        return "";
    }

     /**
      * The card label followed by one space, for example "2.3 "; an exception leaves it empty.
      */
     public String getPageInfo() {
        String pageInfo = "";
        String cardIdTxt = "";

        try {
            cardIdTxt = toString();
            pageInfo= cardIdTxt + " ";
        } catch (Exception ex) {
        LOG.warning("Issue getting comments title " + ex);
        }

        return pageInfo;
    }

     public int getProblemID() {
        return mProblemID;
    }

    /**
     * Asks the native layer for the problem's name in the execution context of the focused
     * document. A blank name becomes DEFAULT_PROBLEM_NAME followed by a space and the problem ID,
     * a null name is returned as null, and any exception is logged and returns "".
     */
    public String getProblemName() {
        DocController currentWindow;
        String problem = "";

        try {

            currentWindow = ((IDocFocusManager)Application.getINSTANCE().getDocumentApp().getFocusManager()).getCurrentDocController();
            Document doc = currentWindow.getDocument();

            if(doc != null) {
                int exeContext = currentWindow.getExecContext().getId();
                problem = ApplWrapper.GetProblemName(exeContext, getProblemID());
                if(problem != null && problem.trim().equals("")) {
                    problem = DEFAULT_PROBLEM_NAME + " " + getProblemID();
                }
            }
        } catch (Exception ex) {
        LOG.warning("Issue getting comments title " + ex);
        }

        return problem;
    }

    /**
     * Problem 2 with order 3 gives "2.3".
     */
    public String toString() {
        return  mProblemID + "." + mCardOrder;
    }

    /**
     * Compares card IDs, not card order; an item that is not a TICard throws ClassCastException.
     */
    public boolean isGreaterThan(IPrintItem card2) throws ClassCastException {
        TICard c2 = (TICard)card2;
        if(mCardID > c2.getCardID())
            return true;
        else
            return false;
    }

    public boolean isLessThan(IPrintItem card2) throws ClassCastException {
        TICard c2 = (TICard)card2;
        if(mCardID < c2.getCardID())
            return true;
        else
            return false;
    }

    public void setCardOrder(int cardOrder) {
        mCardOrder = cardOrder;
    }

    public void setTICard(int cardID) {
        mCardID = cardID;
    }

    public void setCardPosition(int x, int y) {
        position_x = x;
        position_y = y;
    }

    public boolean isFirstCardInList() {
        return mIsFirstCardInList;
    }

    public void setIsFistCardInList(boolean isFirst) {
        mIsFirstCardInList = isFirst;
    }
}
