/*
 * Shows a dialog that reports the JVM's memory figures, processor count, environment variables and
 * system properties as one HTML page in a read-only editor pane. The constructor builds the
 * widgets, fills the page and packs. The toolbar's Refresh action rebuilds the page, Run GC
 * requests a collection first and then rebuilds it, and OK only hides the dialog. All page content
 * comes from refreshData, which replaces the whole text each time it runs.
 */
package com.ti.et.phoenix.utils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;

/**
 * This dialog provides information that all tools writers
 * might be interested in, like the status of memory.
 */
public class VMInfoDialog extends JDialog {

  private static final long serialVersionUID = 3035560979063346271L;

  private JEditorPane infoBox;

  public VMInfoDialog(Frame owner) {
    super(owner);
    // initGUI must run first because refreshData writes into infoBox, which initGUI creates. pack
    // comes last so the 500x300 scroll pane size is taken into account.
    initGUI();
    refreshData();
    pack();
  }

  private void initGUI() {
    JToolBar toolBar = new JToolBar();
    toolBar.setFloatable(false);
    toolBar.add(new RefreshAction());
    toolBar.add(new RequestGCAction());

    infoBox = new JEditorPane("text/html", "");
    infoBox.setEditable(false);
    JScrollPane infoBoxScroll = new JScrollPane(
	ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
	ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    infoBoxScroll.setPreferredSize(new Dimension(500, 300));
    infoBoxScroll.getViewport().add(infoBox);

    JPanel southPanel = new JPanel();
    JButton btnOK = new JButton(new ConfirmAction());
    // Makes Enter in the dialog trigger the OK action.
    getRootPane().setDefaultButton(btnOK);
    southPanel.add(btnOK);
    Container cp = getContentPane();
    JPanel outerPane = new JPanel(new BorderLayout());
    outerPane.add(toolBar, BorderLayout.NORTH);
    outerPane.add(infoBoxScroll, BorderLayout.CENTER);
    outerPane.add(southPanel, BorderLayout.SOUTH);
    cp.add(outerPane);
  }

  private void refreshData() {
    Runtime runtime = Runtime.getRuntime();
    StringBuffer info = new StringBuffer();
    info.append("<html><body>");
    info.append("<h2>Runtime</h2>");
    // Runtime values are held as doubles, so the byte counts are appended in double form and
    // divide into megabytes without integer truncation. Used memory is total minus free.
    double free = runtime.freeMemory();
    double total = runtime.totalMemory();
    info.append("usedMemory = ");
    info.append((total - free));
    info.append(" (");
    // For example, 1572864 used bytes / 1024 / 1024 gives 1.5, printed through MBFORMAT with at
    // most two decimals.
    double mb = (total - free) / 1024 / 1024;
    info.append(MBFORMAT.format(mb));
    info.append("MB)");
    info.append("<br>");
    info.append("freeMemory = ");
    info.append(free);
    info.append(" (");
    mb = free / 1024 / 1024;
    info.append(MBFORMAT.format(mb));
    info.append("MB)");
    info.append("<br>");
    info.append("totalMemory = ");
    info.append(total);
    info.append(" (");
    mb = total / 1024 / 1024;
    info.append(MBFORMAT.format(mb));
    info.append("MB)");
    info.append("<br>");
    double max = runtime.maxMemory();
    info.append("maxMemory = ");
    info.append(max);
    info.append(" (");
    mb = max / 1024 / 1024;
    info.append(MBFORMAT.format(mb));
    info.append("MB)");
    info.append("<br><br>");
    info.append("availableProcessors = ");
    info.append(runtime.availableProcessors());
    info.append("<br><br>");
    info.append("<h2>Environment Variables</h2><br><br>");
    
    Map<String,String> env = System.getenv();
    // Copying the names into a TreeSet lists the variables in sorted order. Each value is then
    // looked up again in the same map.
    TreeSet<String> t = new TreeSet<String>();
    for (String envName : env.keySet()) {
    	t.add(envName);
    }
    Iterator<String> it = t.iterator();
    String key = "";
    while(it.hasNext()){
	key = it.next();
	info.append(key + "=" + env.get(key) + "<br>");
    }

    info.append("<h2>System Variables</h2><br><br>");
    Properties p = System.getProperties();
    TreeSet<String> ts = new TreeSet<String>();
    Enumeration<Object> keys = p.keys();
    String key1 = "";
    while (keys.hasMoreElements()){
      // Property keys are cast to String, so a non-String key would throw ClassCastException here.
      key1 = (String) keys.nextElement(); 
      ts.add(key1);
    }
    Iterator<String> it1 = ts.iterator();
    while(it1.hasNext()){
	key1 = it1.next();
	info.append(key1 + "=" + System.getProperty(key1) + "<br>");
    }
    info.append("</body></html>");
    infoBox.setText(info.toString());
    // Moves the caret to the start so the pane shows the top of the new page rather than its end.
    infoBox.setCaretPosition(0);
  }

  /**
   * Declared after the methods but initialized when the class loads, before any constructor calls
   * refreshData. The default NumberFormat uses the default locale's separators.
   */
  private static final NumberFormat MBFORMAT = NumberFormat.getInstance();
  static {
    MBFORMAT.setMaximumFractionDigits(2);
    MBFORMAT.setMinimumFractionDigits(0);
  }

  /**
   * Action that hides this dialog.
   */
  private class ConfirmAction extends AbstractAction {

    private static final long serialVersionUID = 5690647913913121171L;

    public ConfirmAction() {
      putValue(Action.NAME, "OK");
    }

    /**
     * Hides rather than disposes, so the same dialog can be shown again.
     */
    public void actionPerformed(ActionEvent e) {
      VMInfoDialog.this.setVisible(false);
    }
  }

  /**
   * Action that simply refreshes the data in this dialog.
   */
  private class RefreshAction extends AbstractAction {

    private static final long serialVersionUID = 7275032746195233370L;

    public RefreshAction() {
      putValue(Action.NAME, "Refresh");
    }

    public void actionPerformed(ActionEvent e) {
      refreshData();
    }
  }

  private class RequestGCAction extends AbstractAction {

    private static final long serialVersionUID = -2357466414782025267L;

    public RequestGCAction() {
      putValue(Action.NAME, "Run GC");
    }

    public void actionPerformed(ActionEvent e) {
      // System.gc is only a request, so the refreshed figures may or may not show memory freed.
      System.gc();
      refreshData();
    }
  }
}
