/*
 * A row in "properties" holding saved and like flags for one ratable item, which it names by uuid
 * and type string. Only the two flags have accessors.
 */
package com.valdalor.v1.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * What the user has made of a Ratable: saved and liked.
 */
@DatabaseTable(tableName = "properties")
public class Property {

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    /**
     * The property's own key, distinct from ratable_uuid; LocationDaoTest, for example, reads
     * "p-l1" after storing location l1.
     */
    @DatabaseField(id = true, columnName = "_id")
    private String uuid;

    @DatabaseField
    private String ratable_uuid;

    @DatabaseField
    private String ratable_type;

    @DatabaseField
    private boolean saved;

    @DatabaseField
    private boolean like;
}
