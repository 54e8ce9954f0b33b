package com.lorverio.posonline.baidu.application;

import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import android.util.Log;

/**
 * Calls one method of the app's SOAP service (as WebService.java does) with the given string
 * parameters. Blocking: callers run it off the main thread.
 */
public class MyWebService {

	private static final String NAME_SPACE = "http://tempuri.org/";
	private static final String END_POINT = "http://app.posservice.example:6060/AppService.asmx";

	/** Returns the method's result text, or null when the call fails. */
	public String getRemoteInfo(String methodName, Map<String, String> params) {
		SoapObject rpc = new SoapObject(NAME_SPACE, methodName);
		// Each entry becomes one string property, in the map's iteration order.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			rpc.addProperty(entry.getKey(), entry.getValue());
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = rpc;
		// Makes ksoap2 encode the request the way a .NET service expects.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE transport = new HttpTransportSE(END_POINT);
		try {
			// The SOAP action is the namespace followed by the method name.
			transport.call(NAME_SPACE + methodName, envelope);
			SoapObject object = (SoapObject) envelope.bodyIn;
			// Only the first property of the response is returned. An empty body gives null, the
			// same as a failure.
			return object == null ? null : object.getProperty(0).toString();
		} catch (Exception e) {
			Log.e("MyWebService", methodName + " failed", e);
			return null;
		}
	}
}
