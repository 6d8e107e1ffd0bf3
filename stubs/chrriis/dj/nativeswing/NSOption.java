/*
 * Stand-in for chrriis.dj.nativeswing.NSOption (DJ Native Swing, embedded native components):
 * an option given to a native component when it is made.
 */
package chrriis.dj.nativeswing;

public class NSOption {

	private final String name;

	public NSOption(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
