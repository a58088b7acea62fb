package com.valdalor;

import org.json.JSONArray;

/**
 * Holds an org.json.JSONArray and exposes it as a plain Object delegate.
 */
public class JSONArrayHolder {
	JSONArray jsonArray=new JSONArray();
	/**
	 * Returns the same JSONArray that put appends to, typed as Object.
	 */
	public Object getDelegate (){
		return jsonArray;
	}
	public void put(Object o) {
		jsonArray.put(o);
	}
}
