/*
 * Keeps the ValdaLor built by createValdaLor in a static field, which getValdaLor returns.
 */
package com.valdalor;

import com.valdalor.oauth.Token;

/**
 * Holds the one ValdaLor that the application creates.
 */
public class ValdaLorFactory {

	public static ValdaLor createValdaLor(Config config, Token accessToken) {
		// Each call replaces the stored instance. Before the first call, getValdaLor returns null.
		valdaLor = new ValdaLor(config, accessToken);
		return valdaLor;
	}

	public static ValdaLor getValdaLor() {
		return valdaLor;
	}

	private static ValdaLor valdaLor;
}
