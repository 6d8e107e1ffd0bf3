/*
 * Stand-in for at.jta.RegistryErrorException of the Windows registry library (Regor):
 * thrown when a registry operation fails.
 */
package at.jta;

public class RegistryErrorException extends Exception {

	private static final long serialVersionUID = 1L;

	public RegistryErrorException(String message) {
		super(message);
	}
}
