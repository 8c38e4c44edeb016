package com.zz.sdk;

import java.util.HashMap;

/**
 * A chain of parameter links: each link holds its own values, and a lookup walks from this link up
 * through its parents.
 */
public class ParamChain {
	public interface KeyGlobal {
		String _TAG_ = "global.";
	}

	private final ParamChain mParent;
	private final HashMap<String, Object> mValues = new HashMap<String, Object>();

	public ParamChain() {
		this(null);
	}

	private ParamChain(ParamChain parent) {
		mParent = parent;
	}

	/** A new link below this one: it sees this link's values, and what it adds stays its own. */
	public ParamChain grow() {
		return new ParamChain(this);
	}

	/** The nearest value under key, or null when there is none or it is not a c. */
	public <T> T get(String key, Class<T> c) {
		for (ParamChain p = this; p != null; p = p.mParent) {
			Object v = p.mValues.get(key);
			if (v != null) {
				return c.isInstance(v) ? c.cast(v) : null;
			}
		}
		return null;
	}

	public void add(String key, Object v) {
		mValues.put(key, v);
	}

	/** Removes key from this link only and returns its value. */
	public Object remove(String key) {
		return mValues.remove(key);
	}
}
