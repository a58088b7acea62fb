/*
 * Join row for the many-to-many link between PunchCard and Location, read by the sync methods on
 * both sides to reach the other entity. The no-argument constructor lets ORMLite create rows, and
 * the two-argument one builds a new link. Both foreign fields auto-refresh, so the getters return
 * loaded objects after a query.
 */
package com.valdalor.v1.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.valdalor.v1.dao.PunchLocationDao;

@DatabaseTable(tableName = "punch_locations", daoClass = PunchLocationDao.class)
public class PunchLocation {

    public PunchLocation() { }
    public PunchLocation(Location location, PunchCard punch_card) {
        this.location = location;
        this.punch_card = punch_card;
    }
    
    public Location  getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
    
    public PunchCard getPunchCard() {
        return punch_card;
    }

    public void setPunchCard(PunchCard punch_card) {
        this.punch_card = punch_card;
    }
    
    
    @Override
    public String toString() {
        return super.toString();
    }
    
    
    @DatabaseField(generatedId = true)
    private int id;
    
    /**
     * uniqueCombo across both foreign columns allows one row per card and location pair.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, uniqueCombo = true)
    private PunchCard punch_card;

    @DatabaseField(foreign = true, foreignAutoRefresh = true, uniqueCombo = true)
    private Location location;
}
