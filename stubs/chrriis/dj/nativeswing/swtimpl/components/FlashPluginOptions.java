/*
 * Stand-in for chrriis.dj.nativeswing.swtimpl.components.FlashPluginOptions (DJ Native Swing
 * flash player): the variables handed to a flash movie when a JFlashPlayer loads it.
 */
package chrriis.dj.nativeswing.swtimpl.components;

import java.util.HashMap;
import java.util.Map;

public class FlashPluginOptions {

	private Map<String, String> variables = new HashMap<String, String>();

	public Map<String, String> getVariables() {
		return variables;
	}

	public void setVariables(Map<String, String> variables) {
		this.variables = variables == null ? new HashMap<String, String>() : new HashMap<String, String>(variables);
	}
}
