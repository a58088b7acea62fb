/*
 * Marker type for request tokens, adding nothing to Token.
 */
package com.valdalor.oauth;

public interface RequestToken extends Token {
}
