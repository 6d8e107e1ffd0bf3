/*
 * Starts the network manager GUI on a new background thread on each click, finding the class and
 * its createAndShowGUI method by name through reflection. Any lookup or invocation failure is
 * logged at SEVERE and the thread ends.
 */
package com.ti.et.app.nav.actions;

import com.ti.et.app.nav.NavigatorBaseAbstractAction;
import com.ti.et.resourceManagement.exports.IResourceManagement;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NetworkManagerAction extends NavigatorBaseAbstractAction {

    private static final long serialVersionUID = -3150142087343325766L;
    private static final Logger LOG = Logger.getLogger("NetworkManagerAction");
    Class networkManager = null;

    public NetworkManagerAction(IResourceManagement resourceManagement, String resourceKey) {
        super(resourceManagement, resourceKey);
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // the network manager is looked up by name and started on its own thread
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
               	    // For example, with a French default locale the arguments are "-mode=Nspire"
               	    // and "-locale=fr".
               	    String[] args = {"-mode=Nspire","-locale="+Locale.getDefault().getLanguage().toLowerCase()};
                    networkManager = Class.forName("com.ti.eps.networkmanager.gui.NetworkManager");
                    Method m = networkManager.getMethod("createAndShowGUI", args.getClass());
                    // The String array is wrapped in an Object array so that invoke passes it as
                    // the single String[] parameter instead of spreading it as varargs.
                    m.invoke(this, new Object[]{args});
                } catch (ClassNotFoundException e1) {
                    LOG.log(Level.SEVERE, "", e1);
                } catch (SecurityException e2) {
                    LOG.log(Level.SEVERE, "", e2);
                } catch (NoSuchMethodException e3) {
                    LOG.log(Level.SEVERE, "", e3);
                } catch (IllegalArgumentException e4) {
                    LOG.log(Level.SEVERE, "", e4);
                } catch (IllegalAccessException e5) {
                    LOG.log(Level.SEVERE, "", e5);
                } catch (InvocationTargetException e6) {
                    LOG.log(Level.SEVERE, "", e6);
                }
            }

        };

        thread.start();
    }
    
}
