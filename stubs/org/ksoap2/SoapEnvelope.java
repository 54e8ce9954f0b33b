package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for ksoap2's SoapEnvelope (the library is not served by Maven Central): the SOAP 1.1 envelope that
 * carries the request in bodyOut and, after a call, the reply in bodyIn.
 */
public abstract class SoapEnvelope {
	public static final int VER10 = 100;

	public Object bodyIn;
	public Object bodyOut;
	public int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	/** The request document, as it is posted. */
	public abstract byte[] createRequestData() throws IOException;

	/** Reads a reply document into bodyIn; a SOAP Fault is thrown as an IOException. */
	public abstract void parseResponse(InputStream in) throws IOException;
}
