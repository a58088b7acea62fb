/*
 * Persisted in the "radios" table through LocationRadioDao. The proximity rule loads with the
 * radio, while the location arrives as a bare reference.
 */
package com.valdalor.v1.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.valdalor.v1.dao.LocationRadioDao;

/**
 * A radio at a location, with the proximity rule that it triggers. The zone is kept in memory
 * only.
 */
@DatabaseTable(tableName = "radios", daoClass = LocationRadioDao.class)
public class LocationRadio extends Radio {

    public void setLocation(Location location) {
        this.location = location;
    }

    public ProximityRule getProximityRule() {
        return proximity_rule;
    }

    public void setZone(Zone zone) {
        this.zone = zone;
    }

    /**
     * Without foreignAutoRefresh, a loaded radio's location carries only its id; its other fields
     * stay unset until it is refreshed.
     */
    @DatabaseField(foreign = true)
    private Location location;

    /**
     * Loaded together with the radio; null when the radio has no rule.
     */
    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true)
    private ProximityRule proximity_rule;

    /**
     * Not annotated, so it is never written. After a load it is null until setZone runs.
     */
    private Zone zone;
}
