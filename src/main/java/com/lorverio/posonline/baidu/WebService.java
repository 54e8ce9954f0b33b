/*
 * Client wrappers for a .NET ASMX SOAP service, one method per remote operation. Each method
 * builds a SoapObject named after the operation in the tempuri.org namespace, adds the arguments
 * as properties, sends it with HttpTransportSE and returns the first property of the response body
 * as a string. Transport errors are printed and swallowed, so a failed call shows up only as a
 * non-SoapObject bodyIn. The static methods use a fixed endpoint; the instance methods other than
 * the five-argument getRemoteInfo use the url field. On failure some methods return null and
 * others an empty string, so callers must check for the right one.
 */
package com.lorverio.posonline.baidu;

import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebService {

	/**
	 * Endpoint for the instance methods that take no url argument.
	 */
	String url = "http://app.posservice.example:6060/AppService.asmx";
	
	/**
	 * Fetches history tracks for terminal terid between the two times, which are passed through as
	 * given. Returns null when no SoapObject came back.
	 */
	public static String getRemoteInfo(String userName, String passWord,
			int terid, String startTime, String endTime) {
		String nameSpace = "http://tempuri.org/";
		String methodName = "HistoryTracks";

		// 其次，创建连接地址Url对象,并传入服务地址
		String endPoint = "http://app.posservice.example:6060/AppService.asmx";

		String soapAction = "http://tempuri.org/HistoryTracks";

		// 第三步 开始调用远程方法

		// 1)首先创建SoapObject对象，并指定函数的命名空间和函数名
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		// 为rpc指定参数值
		rpc.addProperty("userName", userName);
		rpc.addProperty("passWord", passWord);
		// terid is sent as an int property, not a string.
		rpc.addProperty("terid", terid);
		rpc.addProperty("startTime", startTime);
		rpc.addProperty("endTime", endTime);

		// 2)创建SoapSerializationEnvelope 对象,同时指定soap版本号
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER10);
		envelope.bodyOut = rpc;

		// 设置是否调用的是.net开发bu的webService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);

		// 3)创建HttpTransportSE对象,构造函数需要传入服务地址对象
		HttpTransportSE transport = new HttpTransportSE(endPoint);

		// 4)使用call方法调用方法

		try {
			// The SOAPAction header must be the namespace plus the operation name, which ASMX
			// services use to dispatch. Any exception here is only printed; execution continues to
			// the bodyIn check.
			transport.call(soapAction, envelope);
		} catch (Exception e) {
			e.printStackTrace();

		}

		// 5)调用完毕后，解析服务器返回的参数
		SoapObject object = envelope.bodyIn instanceof SoapObject ? (SoapObject) envelope.bodyIn : null;
		String result ;
		// bodyIn is a SoapFault or null when the call failed, so anything but a SoapObject becomes
		// null here.
		if (object == null) {
			result = null;
		}else {
		// Only the first child of the response is used, converted with toString.
		result = object.getProperty(0).toString();
		Log.e("-------", result);
		}
		return result;
	}

	/**
	 * Fetches the current location of the device with imeiNo in the same way as the method above;
	 * returns null on failure and does not log the result.
	 */
	public static String GetTerLocation_RemoteInfo(String userName, String passWord,
			String imeiNo) {
		String nameSpace = "http://tempuri.org/";
		String methodName = "GetTerLocation";

		// 其次，创建连接地址Url对象,并传入服务地址
		String endPoint = "http://app.posservice.example:6060/AppService.asmx";

		String soapAction = "http://tempuri.org/GetTerLocation";

		// 第三步 开始调用远程方法

		// 1)首先创建SoapObject对象，并指定函数的命名空间和函数名
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		// 为rpc指定参数值
		rpc.addProperty("userName", userName);
		rpc.addProperty("passWord", passWord);
		rpc.addProperty("imeiNo", imeiNo);

		// 2)创建SoapSerializationEnvelope 对象,同时指定soap版本号
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER10);
		envelope.bodyOut = rpc;

		// 设置是否调用的是.net开发bu的webService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);

		// 3)创建HttpTransportSE对象,构造函数需要传入服务地址对象
		HttpTransportSE transport = new HttpTransportSE(endPoint);

		// 4)使用call方法调用方法

		try {
			// Errors are printed and swallowed; failure surfaces only through the null return
			// below.
			transport.call(soapAction, envelope);
		} catch (Exception e) {
			e.printStackTrace();

		}

		// 5)调用完毕后，解析服务器返回的参数
		SoapObject object = envelope.bodyIn instanceof SoapObject ? (SoapObject) envelope.bodyIn : null;

		if (object == null) {
			return null;
		} else {
			String result = object.getProperty(0).toString();
			return result;
		}
	}

	/**
	 * Generic call for any operation: method_name picks both the operation and the SOAPAction, url
	 * picks the endpoint, and imeiName/imeiN form one property whose name the caller chooses.
	 */
	public String getRemoteInfo(String url, String method_name,
			String imeiName, String imeiN, int action) {
		String nameSpace = "http://tempuri.org/";
		String methodName = method_name;

		// 其次，创建连接地址Url对象,并传入服务地址
		String endPoint = url;

		// The action is the namespace with the method name appended, matching how ASMX dispatches.
		String soapAction = "http://tempuri.org/" + methodName;

		// 第三步 开始调用远程方法

		// 1)首先创建SoapObject对象，并指定函数的命名空间和函数名
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		// 为rpc指定参数值
		rpc.addProperty(imeiName, imeiN);

		// An action below 100 is sent as an "action" property; 100 or more omits it. E.g. action 3
		// sends action=3, while action 100 sends only the id property.
		if (action < 100) {
			rpc.addProperty("action", action);
		}

		// 2)创建SoapSerializationEnvelope 对象,同时指定soap版本号
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER10);
		envelope.bodyOut = rpc;

		// 设置是否调用的是.net开发bu的webService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);

		// 3)创建HttpTransportSE对象,构造函数需要传入服务地址对象
		HttpTransportSE transport = new HttpTransportSE(endPoint);

		// 4)使用call方法调用方法

		try {
			transport.call(soapAction, envelope);
		} catch (Exception e) {
			e.printStackTrace();

		}

		// 5)调用完毕后，解析服务器返回的参数
		SoapObject object = envelope.bodyIn instanceof SoapObject ? (SoapObject) envelope.bodyIn : null;
		String result;
		// Failure yields an empty string rather than null, unlike the static methods.
		if (object == null) {
			Log.e("*********", "注册失败");
			result = "";
		} else {
			result = object.getProperty(0).toString();
			Log.e("*********", "" + result);
		}
		return result;
	}

	/**
	 * Fetches the fences for device imeiN from the url endpoint; returns an empty string on
	 * failure.
	 */
	public String GetFence_RemoteInfo(String imeiN) {
		String nameSpace = "http://tempuri.org/";
		String methodName = "GetFence";

		// 其次，创建连接地址Url对象,并传入服务地址
		String endPoint = url;

		String soapAction = "http://tempuri.org/GetFence";

		// 第三步 开始调用远程方法

		// 1)首先创建SoapObject对象，并指定函数的命名空间和函数名
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		// 为rpc指定参数值
		rpc.addProperty("imeiNo", imeiN);

		// 2)创建SoapSerializationEnvelope 对象,同时指定soap版本号
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER10);
		envelope.bodyOut = rpc;

		// 设置是否调用的是.net开发bu的webService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);

		// 3)创建HttpTransportSE对象,构造函数需要传入服务地址对象
		HttpTransportSE transport = new HttpTransportSE(endPoint);

		// 4)使用call方法调用方法

		try {
			transport.call(soapAction, envelope);
		} catch (Exception e) {
			e.printStackTrace();

		}

		// 5)调用完毕后，解析服务器返回的参数
		SoapObject object = envelope.bodyIn instanceof SoapObject ? (SoapObject) envelope.bodyIn : null;
		String result;

		if (object == null) {
			Log.e("*********", "注册失败");
			result = "";
		} else {
			result = object.getProperty(0).toString();
			Log.e("*********", "" + result);
		}
		return result;
	}

	/**
	 * Fetches the details of one named fence; this overload returns null on failure, unlike the
	 * five-argument one, which returns an empty string.
	 */
	public String getRemoteInfo(String imeiNo, String fenceName) {
		String nameSpace = "http://tempuri.org/";
		String methodName = "GetFenceDetails";

		// 其次，创建连接地址Url对象,并传入服务地址
		String endPoint = url;

		String soapAction = "http://tempuri.org/GetFenceDetails";

		// 第三步 开始调用远程方法

		// 1)首先创建SoapObject对象，并指定函数的命名空间和函数名
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		// 为rpc指定参数值
		rpc.addProperty("imeiNo", imeiNo);
		rpc.addProperty("fenceName", fenceName);

		// 2)创建SoapSerializationEnvelope 对象,同时指定soap版本号
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER10);
		envelope.bodyOut = rpc;

		// 设置是否调用的是.net开发bu的webService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);

		// 3)创建HttpTransportSE对象,构造函数需要传入服务地址对象
		HttpTransportSE transport = new HttpTransportSE(endPoint);

		// 4)使用call方法调用方法

		try {
			transport.call(soapAction, envelope);
		} catch (Exception e) {
			e.printStackTrace();

		}

		// 5)调用完毕后，解析服务器返回的参数
		SoapObject object = envelope.bodyIn instanceof SoapObject ? (SoapObject) envelope.bodyIn : null;

		if (object == null) {
			return null;
		} else {
			String result = object.getProperty(0).toString();
			Log.e("-------", result);
			return result;
		}
	}

	/**
	 * Deletes the fence named fenceName for device imeiN; returns the text of the server's first
	 * result property, or an empty string on failure.
	 */
	public String DeleteFence_RemoteInfo(String imeiN, String fenceName) {
		String nameSpace = "http://tempuri.org/";
		String methodName = "DeleteFence";

		// 其次，创建连接地址Url对象,并传入服务地址
		String endPoint = url;

		String soapAction = "http://tempuri.org/DeleteFence";

		// 第三步 开始调用远程方法

		// 1)首先创建SoapObject对象，并指定函数的命名空间和函数名
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		// 为rpc指定参数值
		rpc.addProperty("imeiNo", imeiN);

		rpc.addProperty("fenceName", fenceName);

		// 2)创建SoapSerializationEnvelope 对象,同时指定soap版本号
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER10);
		envelope.bodyOut = rpc;

		// 设置是否调用的是.net开发bu的webService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);

		// 3)创建HttpTransportSE对象,构造函数需要传入服务地址对象
		HttpTransportSE transport = new HttpTransportSE(endPoint);

		// 4)使用call方法调用方法

		try {
			transport.call(soapAction, envelope);
		} catch (Exception e) {
			e.printStackTrace();

		}

		// 5)调用完毕后，解析服务器返回的参数
		SoapObject object = envelope.bodyIn instanceof SoapObject ? (SoapObject) envelope.bodyIn : null;
		String result;

		if (object == null) {
			Log.e("*********", "注册失败");
			result = "";
		} else {
			result = object.getProperty(0).toString();
			Log.e("*********", "" + result);
		}
		return result;
	}

	/**
	 * Sends info as the only argument of DrawFence; its format is set by the caller and passed
	 * through unchanged.
	 */
	public String DrawFence_RemoteInfo(String info) {
		String nameSpace = "http://tempuri.org/";
		String methodName = "DrawFence";

		// 其次，创建连接地址Url对象,并传入服务地址
		String endPoint = url;

		String soapAction = "http://tempuri.org/DrawFence";

		// 第三步 开始调用远程方法

		// 1)首先创建SoapObject对象，并指定函数的命名空间和函数名
		SoapObject rpc = new SoapObject(nameSpace, methodName);

		// 为rpc指定参数值
		rpc.addProperty("info", info);

		// 2)创建SoapSerializationEnvelope 对象,同时指定soap版本号
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER10);
		envelope.bodyOut = rpc;

		// 设置是否调用的是.net开发bu的webService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);

		// 3)创建HttpTransportSE对象,构造函数需要传入服务地址对象
		HttpTransportSE transport = new HttpTransportSE(endPoint);

		// 4)使用call方法调用方法

		try {
			transport.call(soapAction, envelope);
		} catch (Exception e) {
			e.printStackTrace();

		}

		// 5)调用完毕后，解析服务器返回的参数
		SoapObject object = envelope.bodyIn instanceof SoapObject ? (SoapObject) envelope.bodyIn : null;
		String result;

		// As with the other fence calls, an empty string signals that no SoapObject came back.
		if (object == null) {
			Log.e("*********", "注册失败");
			result = "";
		} else {
			result = object.getProperty(0).toString();
			Log.e("*********", "" + result);
		}
		return result;
	}

}
