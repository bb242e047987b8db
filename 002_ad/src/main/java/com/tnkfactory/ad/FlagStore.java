/*
 * Boolean flags keyed by objKey followed by flagName. A flag must be registered before enable or
 * disable has any effect, and unregistered flags read as false.
 */
package com.tnkfactory.ad;

import java.util.HashMap;
import java.util.Map;

class FlagStore {
	private Map flags = new HashMap();

	/**
	 * Registering again keeps the current value.
	 */
	public void register(String objKey, String flagName) {
		String fn = objKey + flagName;
		if (!flags.containsKey(fn))
			flags.put(fn, false);
	}

	public boolean isEnabled(String objKey, String flagName) {
		String fn = objKey + flagName;
		if (flags.containsKey(fn))
			return (Boolean) flags.get(fn);
		else
			return false;
	}

	public void enable(String objKey, String flagName) {
		String fn = objKey + flagName;
		if (flags.containsKey(fn))
			flags.put(fn, true);
	}

	public void disable(String objKey, String flagName) {
		String fn = objKey + flagName;
		if (flags.containsKey(fn))
			flags.put(fn, false);
	}
}
