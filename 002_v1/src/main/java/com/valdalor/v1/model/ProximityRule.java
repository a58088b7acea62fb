/*
 * Maps a row of the proximity_rules table through ORMLite and also serves as a Gson target, with
 * the subject fields read from the JSON keys subject_type and subject_uuid. It holds three
 * free-form strings, an action plus a subject type and UUID, with no checks on their values. The
 * uuid primary key has no accessor and shows only in toString.
 */
package com.valdalor.v1.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "proximity_rules")
public class ProximityRule {

    
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }

    public String getSubjectUUID() {
        return subjectUUID;
    }

    public void setSubjectUUID(String subjectUUID) {
        this.subjectUUID = subjectUUID;
    }


    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("uuid=").append(uuid);
        sb.append(", ").append("action=").append(action);
        sb.append(", ").append("subjectType=").append(subjectType);
        sb.append(", ").append("subjectUUID=").append(subjectUUID);
        return sb.toString();
    }

    @DatabaseField(id = true, columnName = "_id")
    private String uuid;
    
    @DatabaseField
    private String action;
    
    /**
     * Gson reads this from subject_type, while ORMLite keeps its default column name taken from
     * the field.
     */
    @SerializedName("subject_type")
    @DatabaseField
    private String subjectType;
    
    @SerializedName("subject_uuid")
    @DatabaseField
    private String subjectUUID;
}
