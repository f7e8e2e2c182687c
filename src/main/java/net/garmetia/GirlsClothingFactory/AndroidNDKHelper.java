/*
 * Routes calls between native code and a Java receiver object in both directions.
 * RecieveCppMessage parses JSON naming a receiver method, finds it by reflection and posts it to a
 * main-thread Handler, which invokes it. SendMessageWithParameters builds the same JSON shape and
 * hands it to the native handler. SetNDKReciever must run before any incoming message: until then
 * both fields are null, so the NullPointerException is caught and the message is only logged.
 */
package net.garmetia.GirlsClothingFactory;

import org.json.JSONException;
import org.json.JSONObject;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

//Carries JSON messages between the game's C++ side and AppActivity's NDKReciever
public class AndroidNDKHelper {
	private static final String CALLING_METHOD_NAME = "calling_method_name";
	private static final String CALLING_METHOD_PARAMS = "calling_method_params";

	private static Object callHandler;
	private static Handler NDKHelperHandler;

	//Implemented by the game's C++ library
	private static native void CPPNativeCallHandler(String json);

	public static void SetNDKReciever(Object reciever) {
		callHandler = reciever;
		//Runs each message's method on the main thread
		NDKHelperHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				NDKMessage message = (NDKMessage) msg.obj;
				try {
					message.methodToCall.invoke(callHandler, message.methodParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	//Called by the game's C++ side
	public static void RecieveCppMessage(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			NDKMessage message = new NDKMessage();
			// getMethod finds only public methods whose single parameter is exactly JSONObject; an
			// unknown name throws NoSuchMethodException, and the message is dropped.
			message.methodToCall = callHandler.getClass().getMethod(obj.getString(CALLING_METHOD_NAME), JSONObject.class);
			// optJSONObject gives null when params are absent or not an object, so the method then
			// receives null.
			message.methodParams = obj.optJSONObject(CALLING_METHOD_PARAMS);
			NDKHelperHandler.sendMessage(NDKHelperHandler.obtainMessage(0, message));
		} catch (Exception e) {
			Log.d("NDKHelper", "Ignored: " + json, e);
		}
	}

	public static void SendMessageWithParameters(String methodToCall, JSONObject paramList) {
		JSONObject obj = new JSONObject();
		try {
			obj.put(CALLING_METHOD_NAME, methodToCall);
			// Putting a null paramList removes the key, so C++ then gets no params field.
			obj.put(CALLING_METHOD_PARAMS, paramList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CPPNativeCallHandler(obj.toString());
	}
}
