/*
 * Exposes a token only as an untyped Object, which callers cast to the class they expect.
 */
package com.valdalor.oauth;

/**
 * An OAuth token; the access token's value is an org.scribe.model.Token.
 */
public interface Token {
	public Object getValue();
}
