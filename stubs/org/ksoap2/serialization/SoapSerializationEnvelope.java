package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for ksoap2's SoapSerializationEnvelope: writes bodyOut as a SOAP 1.1 request (in the .NET style, each
 * property a child element in the method's namespace) and reads the reply's response element into bodyIn, each
 * child element's text a String property.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/**
	 * Never read in this stub: requests always take the .NET style, which ksoap2 writes only when
	 * dotNet is true.
	 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	@Override
	public byte[] createRequestData() throws IOException {
		SoapObject body = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Header />");
		sb.append("<v:Body><").append(body.getName()).append(" xmlns=\"").append(escape(body.getNamespace()))
				.append("\">");
		for (int i = 0; i < body.getPropertyCount(); i++) {
			String name = body.getPropertyName(i);
			Object value = body.getProperty(i);
			sb.append('<').append(name).append('>').append(escape(value == null ? "" : value.toString()))
					.append("</").append(name).append('>');
		}
		sb.append("</").append(body.getName()).append("></v:Body></v:Envelope>");
		return sb.toString().getBytes("UTF-8");
	}

	@Override
	public void parseResponse(InputStream in) throws IOException {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(in, "UTF-8");
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG && ENV.equals(parser.getNamespace())
						&& "Body".equals(parser.getName())) {
					break;
				}
			}
			parser.nextTag();
			if (ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
				throw new IOException("SOAP Fault: " + readChildren(parser, new SoapObject(ENV, "Fault")));
			}
			SoapObject result = new SoapObject(parser.getNamespace(), parser.getName());
			readChildren(parser, result);
			bodyIn = result;
		} catch (XmlPullParserException e) {
			throw new IOException(e.toString());
		}
	}

	private static SoapObject readChildren(XmlPullParser parser, SoapObject into)
			throws IOException, XmlPullParserException {
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			String name = parser.getName();
			StringBuilder text = new StringBuilder();
			int depth = parser.getDepth();
			while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() > depth) {
				if (parser.getEventType() == XmlPullParser.TEXT) {
					text.append(parser.getText());
				}
			}
			// Each child is kept as a String, with nested elements' text run together, where
			// ksoap2 gives SoapPrimitive or nested SoapObject values.
			into.addProperty(name, text.toString());
		}
		return into;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
