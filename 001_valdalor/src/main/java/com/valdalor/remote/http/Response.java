/*
 * A read-only view with no setters; implementations decide how the code and body are obtained.
 */
package com.valdalor.remote.http;

/**
 * A server's answer: its status code and body text.
 */
public interface Response {
	public int getStatusCode();
	public String getBody();
}
