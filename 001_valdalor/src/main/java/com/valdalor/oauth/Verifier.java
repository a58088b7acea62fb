/*
 * Empty marker type for an OAuth verifier; it declares no methods.
 */
package com.valdalor.oauth;

public interface Verifier {
}
