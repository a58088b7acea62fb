/*
 * Holds the address and the Rest transport that subclasses use. Both are set through setters after
 * construction, and toString prints the address.
 */
package com.valdalor.json;

import com.valdalor.rest.Rest;

/**
 * Base of the API's servers: an address and the REST transport that reaches it.
 */
public class Server {

	public void setAddress(String address) {
		this.address = address;
	}

	public void setRestServer(Rest server) {
		this.server = server;
	}

	public String toString() {
		return address;
	}

	/**
	 * Protected so subclasses can send requests through it. It stays null until setRestServer is
	 * called.
	 */
	protected Rest server;
	private String address;
}
