package com.valdalor.model;

/**
 * Handed to each Remote, which keeps it.
 */
public class JSONFactory {
}
