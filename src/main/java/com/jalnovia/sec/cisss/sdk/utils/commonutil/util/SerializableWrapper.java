/*
 * Wraps any object in a Serializable holder, and get returns the same reference. Serializing the
 * wrapper succeeds only if the wrapped object is null or itself serializable.
 */
package com.jalnovia.sec.cisss.sdk.utils.commonutil.util;

import java.io.Serializable;

public final class SerializableWrapper implements Serializable {
	
	private static final long serialVersionUID = -8441538614648768682L;
	
	private Object object;
	
	public SerializableWrapper(Object object) {
		this.object = object;
	}
	
	public Object get() {
		return object;
	}

}
