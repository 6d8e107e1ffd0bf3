package com.ti.et.host;

import java.net.URL;
import java.net.URLClassLoader;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.logging.Logger;

/**
 * Class loader that enforces signing certificate by loading and verifying
 * crucial SDA classes. Load only if certificate is verified OK.
 * 
 */
public final class SDAVerificationClassLoader extends URLClassLoader {

    private static final boolean VERIFY = true;
    private static final String SDA_PKG = "com.ti.eps.sda";
    
    private final static Logger LOG = 
            Logger.getLogger(SDAVerificationClassLoader.class.getName());

    private static PublicKey pk = null;

    // initialize the classloader with the public key that can be used to
    // verify signed classes.
    public SDAVerificationClassLoader(PublicKey pk) {
        // Delegates to this class's own loader and searches no URLs itself, so every class comes
        // from the parent and this loader only adds the signer check.
        super(new URL[0], SDAVerificationClassLoader.class.getClassLoader());
        // The key is stored in a static field, so a later instance replaces the key used by every
        // instance.
        SDAVerificationClassLoader.pk = pk;
    }

    @Override
    public synchronized Class<?> loadClass(String name, boolean resolve)
            throws ClassNotFoundException {
        try {
        	Class<?> clss;
            // check if loaded
            clss = findLoadedClass(name);
            if (clss != null) {
                return clss;
            }
            // need to load
            clss = this.getParent().loadClass(name);
            if (clss == null) {
                LOG.severe("Error loading class " + name);
                throw new ClassNotFoundException();
            }
            // Only names under the SDA package prefix are checked. Any other class is returned
            // without a signer check.
            if (VERIFY && name.startsWith(SDA_PKG)) {
            	LOG.fine("trying to verify (" + name + ")");
                verifyClass(clss);
            } 
            
            LOG.fine("after loading System class " + name);
            return clss;
        } catch (Exception e) {
            LOG.severe("Error loading class " + name + ": " + e);
            throw new ClassNotFoundException();
        }
    }

    /**
     * Verify the class with the public key (pk).
     * The verification is successful if any cert on the class
     * can be verified with the public key.
     * 
     * If a certificate can be verified with the public key,
     * we assume the class was signed with the private key
     * corresponding to the public key.
     * 
     * @param c class to verify.
     * @throws ClassNotFoundException
     */
	private static void verifyClass(Class<?> c)
			throws ClassNotFoundException {
		// try to verify with any cert(s) on jar
		Certificate [] certs = null;
		// getSigners returns null for a class with no signers, and verification then fails.
		certs = (Certificate[]) c.getSigners();
		boolean verified = false;
		
		if (certs != null) {
        	for (Certificate cert : certs) {
        		try {
        			// Passes when a certificate's signature checks against the stored key, so a
        			// certificate issued under that key is enough. One passing certificate is
        			// enough, and the rest are skipped.
        			cert.verify(pk);
        			verified = true;
        			break;
        		} catch (Exception e) {
        			// try next cert
        		}
        	}
		}
		
        if (!verified) {
            LOG.severe("Error verifying class " + c.getName());
            throw new ClassNotFoundException("Class not signed");
        } 
	}

}
