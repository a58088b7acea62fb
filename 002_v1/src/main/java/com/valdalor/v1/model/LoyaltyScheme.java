/*
 * A scheme row in "loyalty_schemes", keyed by uuid in "_id", with a name. It has no accessors and
 * uses ORMLite's default DAO.
 */
package com.valdalor.v1.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "loyalty_schemes")
public class LoyaltyScheme {

    @DatabaseField(id = true, columnName = "_id")
    private String uuid;

    @DatabaseField
    private String name;
}
