/*
 * Holds the API's base URL and the OAuth consumer key and secret. The constructor sets all three
 * once, and after that they are only read, since there are no setters.
 */
package com.valdalor;

/**
 * Where the API is and the OAuth consumer that signs requests to it.
 */
public class Config {

	public Config(String base, String consumerKey, String consumerSecret) {
		this.base = base;
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}

	public String getConsumerKey() {
		return consumerKey;
	}

	public String getConsumerSecret() {
		return consumerSecret;
	}

	/**
	 * The API's base URL followed by path, e.g. "http://host:8080" and "/v1/offers.json".
	 */
	public String getBase(String path) {
		// The two parts are joined with no separator. So base should not end in "/" and path
		// should start with one, or the URL gets "//" or runs the two together.
		return base + path;
	}

	private String base;
	private String consumerKey;
	private String consumerSecret;
}
