package net.garmetia.GirlsClothingFactory;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * Pairs a reflected method with the JSON object passed to it.
 */
public class NDKMessage {
	//Holds the method that will be called
	public Method methodToCall;
	
	//Holds the params object that will be passed to the method
	public JSONObject methodParams;
}
