/*
 * A network row in "networks", keyed by uuid in "_id". Only the uuid is readable, and ORMLite's
 * default DAO stores it.
 */
package com.valdalor.v1.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "networks")
public class Network {

    public String getUuid() {
        return uuid;
    }

    @DatabaseField(id = true, columnName = "_id")
    private String uuid;

    @DatabaseField
    private String name;
}
