/*
 * An offer row in "offers", accessed through OfferDao, tied to one Location and optionally to a
 * Property. As a Ratable it names itself "Offer" along with its uuid. setupRadios passes the
 * offer's location on to Location.setupRadios.
 */
package com.valdalor.v1.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.valdalor.v1.dao.OfferDao;

@DatabaseTable(tableName = "offers", daoClass = OfferDao.class)
public class Offer implements Ratable {

    public String getUuid() {
        return uuid;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Despite the plural name, this sets the single location.
     */
    public void setLocations(Location location) {
        this.location = location;
    }

    public Property getProperty() {
        return property;
    }

    /**
     * A fixed literal, so renaming the class does not change the type name reported.
     */
    public String getClassName() {
        return "Offer";
    }

    /**
     * Sets up the radios of the offer's location. Does nothing for null.
     */
    public static void setupRadios(Offer offer) {
        if (null != offer) {
            Location.setupRadios(offer.getLocation());
        }
    }

    @DatabaseField(id = true, columnName = "_id")
    private String uuid;

    @DatabaseField
    private String name;

    /**
     * Loaded along with the offer, so a queried offer already has its Location ready for
     * setupRadios.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Location location;

    /**
     * May be null, and getProperty then returns null.
     */
    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true)
    private Property property;
}
