/*
 * Bundles the Config, the access Token and a map from device address to Device. Only code in the
 * same package, such as ValdaLorFactory, can construct one. The neighbourhood map is handed out
 * directly, so every caller reads and writes the same table.
 */
package com.valdalor;

import com.valdalor.oauth.Token;

import java.util.Hashtable;

/**
 * The library's entry point: its configuration, the OAuth access token and the neighbourhood,
 * the devices that the native layer has discovered, by address.
 */
public class ValdaLor {

	ValdaLor(Config config, Token accessToken) {
		this.config = config;
		this.accessToken = accessToken;
	}

	public Config getConfig() {
		return config;
	}

	public Token getAccessToken() {
		return accessToken;
	}

	public Hashtable<String, Device> getNeighbourhood() {
		return neighbourhood;
	}

	private Config config;
	private Token accessToken;
	/**
	 * Each Hashtable method is synchronized, but a sequence of calls, such as check-then-put or
	 * iteration, is not atomic.
	 */
	private Hashtable<String, Device> neighbourhood = new Hashtable<String, Device>();
}
