package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for ksoap2's SoapObject: an element with a namespace, a name and ordered named properties. */
public class SoapObject {
	private final String namespace;
	private final String name;
	private final List<String> names = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	public Object getProperty(int index) {
		return values.get(index);
	}

	/**
	 * Package-private here, while ksoap2's SoapObject makes getNamespace, getName and
	 * getPropertyCount public.
	 */
	String getNamespace() {
		return namespace;
	}

	String getName() {
		return name;
	}

	int getPropertyCount() {
		return values.size();
	}

	String getPropertyName(int index) {
		return names.get(index);
	}
}
