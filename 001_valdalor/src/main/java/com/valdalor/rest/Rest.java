/*
 * Covers four request shapes: GET with or without query parameters, and POST with or without JSON
 * body text. Each returns the parsed reply as a JSONHelper and reports transport failure with
 * IOException.
 */
package com.valdalor.rest;

import com.valdalor.JSONHelper;

import java.io.IOException;
import java.util.Hashtable;

/**
 * The API's REST transport: each call sends a request to a path and returns the answer.
 */
public interface Rest {
	public JSONHelper doGet(String path) throws IOException;
	/**
	 * The query is a raw Hashtable; callers here pass String keys and values such as latitude and
	 * longitude.
	 */
	public JSONHelper doGet(String path, Hashtable query) throws IOException;
	public JSONHelper doPost(String path) throws IOException;
	public JSONHelper doPost(String path, String json) throws IOException;
}
