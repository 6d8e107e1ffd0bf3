package com.ti.et.phoenix.pagesorter.view;

import com.ti.et.phoenix.app.Application;
import com.ti.et.phoenix.app.IDocumentApplication;
import com.ti.et.phoenix.document.model.Document;
import com.ti.et.phoenix.jni.ApplWrapper;
import com.ti.et.phoenix.utils.PlatformManagement;

import java.awt.Color;
import java.awt.Component;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * The <b>TreeCellRenderer</b> for the card stack tree. Card nodes are rendered by their
 * mini card panels; problem nodes use the default rendering with a tooltip for long names.
 */
public class CustomCardRenderer extends DefaultTreeCellRenderer
{

    /**
     * the serialVersionUID
     */

    private static final long   serialVersionUID = -7696906327147874359L;

    /** the card stack viewer component being rendered */
    private CardStackViewer     cardStackViewer;

    /**
     * Constructor
     */
    public CustomCardRenderer(CardStackViewer cardStackViewer)
    {
        this.cardStackViewer = cardStackViewer;

        // Set remaining background color.
        setBackgroundNonSelectionColor(PlatformManagement.getLafBackground());
        // Selection and non-selection share one background, so selection is shown by the mini card
        // itself rather than by the cell.
        setBackgroundSelectionColor(PlatformManagement.getLafBackground());
        // Set the selected text color.
        setTextSelectionColor(Color.black);
    }

    /**
     * This method gets the card tree cell renderer component for a given JTree, value, selected
     * state, expanded state, leaf, row and focus.
     * 
     * @param tree -
     *            the JTree.
     * @param value -
     *            the node value.
     * @param selected -
     *            node selection toggle.
     * @param expanded -
     *            node expanded toggle.
     * @param leaf -
     *            node leaf toggle.
     * @param row -
     *            row number of node.
     * @param hasFocus -
     *            card tree has focus toggle.
     * @return the card tree cell renderer component.
     */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                    boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        Component returnValue = null;

        if (value != null) {
            if (value instanceof DefaultMutableTreeNode) {
                Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
                if (userObject instanceof MiniCardPanel) {

                    MiniCardPanel miniCard = ((MiniCardPanel) userObject);
                    miniCard.setEnabled(this.cardStackViewer.getCardStackTree().isEnabled());
                    // The viewer's indices are zero based while the page and problem ids are one
                    // based, hence the added one on both.
                    int pageIndexInProblem = this.cardStackViewer.getCardIndexInProblem((DefaultMutableTreeNode) value) + 1;
                    int problemIndex = this.cardStackViewer.getProblemIndexOfCard((DefaultMutableTreeNode) value)+1;
                    
                    // Only the card matching both the current problem and the current page is
                    // marked active.
                    boolean isActive = (((pageIndexInProblem == this.cardStackViewer.getPageId()) && 
                                        (problemIndex == this.cardStackViewer.getProblemId())));
                    miniCard.setActive(isActive);
                    miniCard.setSelected(selected);

                    // Set the overall card display index.
                    int displayIndex = this.cardStackViewer.getCardIndexInDocument((DefaultMutableTreeNode) value) + 1;

                    // Set the minimal label, the card index in the problem.
                    miniCard.setMiniCardLabel(Integer.toString(pageIndexInProblem));

                    miniCard.setOverallCardIndex(displayIndex);

                    returnValue = miniCard;
                } else {
                    DefaultMutableTreeNode problemNode = ((DefaultMutableTreeNode) value);
                    
                    // Problem names are read from the focused document, not from the viewer's own
                    // one.
                    IDocumentApplication mApp = Application.getINSTANCE().getDocumentApp();
                    // get problem name
                    if (mApp.focusManager() != null
                            && mApp.focusManager().getCurrentDocController() != null
                            && problemNode != null && !(userObject instanceof MiniCardPanel)) {
                        Document mDoc = mApp.focusManager().getCurrentDocController()
                                .getDocument();
                        if (mDoc != null) {
                            String nodeName = ApplWrapper.GetProblemName(mDoc.getWnd()
                                    .getExecContext().getId(), mDoc.getWnd()
                                    .getDocument().getProblemId());
                            // remove all the tags
                            Pattern pattern = null;
                            // Removes anything between angle brackets, so markup tags are dropped
                            // from the text.
                            String regex = "<[^>]*>";
                            pattern = Pattern.compile(regex);
                            if (nodeName != null && hasFocus) {

                                String problemNodeName = problemNode.getUserObject().toString();
                                problemNodeName = pattern.matcher(problemNodeName.trim())
                                        .replaceAll("");
                                // Literal less-than signs in the real name are escaped first so
                                // the tag pattern cannot remove text that begins with one, then
                                // restored.
                                nodeName = nodeName.replaceAll("<", "&lt;");
                                nodeName = pattern.matcher(nodeName).replaceAll("");
                                nodeName = nodeName.replaceAll("&lt;", "<");
                                // width of the page sorter panel
                                int pageSorterWidth = mApp.getPerspective().getPanel(
                                        mApp.getMainFrame().getPerspectiveManager()
                                                .getCurrentPerspectiveKey()
                                                + "pagesorter").getWidth();
                                // show the full name as tooltip when it is too long for the panel
                                try {
                                    // The last four characters of the node text are cut before the
                                    // prefix test; names of four characters or fewer get no
                                    // tooltip.
                                    if ((problemNodeName.length() - 4) > 0) {
                                        problemNodeName = problemNodeName.substring(0,
                                                problemNodeName.length() - 4);
                                        if (nodeName.startsWith(problemNodeName)
                                                && nodeName.length() > (pageSorterWidth / 15)) {
                                            setToolTipText(nodeName);
                                        } else
                                            setToolTipText(null);
                                    } else
                                        setToolTipText(null);
                                } catch (IndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }

        if (returnValue == null) {
            // Problem nodes and any other values fall back to the default label rendering, which
            // also uses the tooltip set above.
            returnValue = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf,
                            row, hasFocus);
        }

        return returnValue;
    }

}
