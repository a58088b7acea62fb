/*
 * A row in "redemptions", accessed through RedemptionDao, linking a redemption's uuid to the Offer
 * that was redeemed.
 */
package com.valdalor.v1.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.valdalor.v1.dao.RedemptionDao;

@DatabaseTable(tableName = "redemptions", daoClass = RedemptionDao.class)
public class Redemption {

    public String getUuid() {
        return uuid;
    }

    public Offer getOffer() {
        return offer;
    }

    public String toString() {
        // offer must be set here, or this throws NullPointerException. The offer prints as its
        // uuid only.
        return "uuid=" + uuid + ", offer=" + offer.getUuid();
    }

    @DatabaseField(id = true, columnName = "_id")
    private String uuid;

    /**
     * Refreshed on load, so a queried redemption's offer has its fields, including its location,
     * since Offer refreshes that too.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Offer offer;
}
