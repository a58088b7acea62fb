/*
 * Two getters that identify an item by a type name and a uuid, as Offer does with "Offer" and its
 * own uuid.
 */
package com.valdalor.v1.model;

/**
 * Something that a user may save, like or share: its class name and uuid name it to the server.
 */
public interface Ratable {
    public String getClassName();
    public String getUuid();
}
