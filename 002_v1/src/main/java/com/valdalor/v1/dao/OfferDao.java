/*
 * DAO for offers that saves each offer's location and property before the offer row, and provides
 * two cursor queries. All three constructors set up the location and property DAOs, and create and
 * update run preCreateOrUpdate first. getCursorForSaved joins offers to properties marked saved.
 * getCursorForLocation finds offers whose location lies inside the box around the device or has an
 * in-range radio.
 */
package com.valdalor.v1.dao;

import android.database.Cursor;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.valdalor.location.BoundingBox;
import com.valdalor.v1.model.Location;
import com.valdalor.v1.model.Offer;
import com.valdalor.v1.model.Property;

import java.sql.SQLException;

public class OfferDao extends MerchantAndroidDaoImpl<Offer, String> {
    Dao<Location, String> locationDao;
    Dao<Property, String> propertyDao;

    public OfferDao(Class<Offer> dataClass) throws SQLException {
        super(dataClass);
        setupDaos(connectionSource);
    }

    public OfferDao(ConnectionSource connectionSource, Class<Offer> dataClass) throws SQLException {
        super(connectionSource, dataClass);
        setupDaos(connectionSource);
    }

    public OfferDao(ConnectionSource connectionSource, DatabaseTableConfig<Offer> offerDatabaseTableConfig) throws SQLException {
        super(connectionSource, offerDatabaseTableConfig);
        setupDaos(connectionSource);
    }

    @Override
    public int create(Offer data) throws SQLException {
        preCreateOrUpdate(data);
        return super.create(data);
    }

    @Override
    public int update(Offer data) throws SQLException {
        preCreateOrUpdate(data);
        return super.update(data);
    }

    public Cursor getCursorForSaved() {
        // DISTINCT keeps each offer to one row even if several matching property rows point at it;
        // only properties of type 'Offer' count.
        String sql = "SELECT DISTINCT Offers.* FROM Offers INNER JOIN Properties ON Offers._id = Properties.ratable_uuid " +
                "WHERE properties.saved = 1 AND properties.ratable_type = 'Offer';";

        return getCursorForSelect(sql);
    }

    public Cursor getCursorForLocation(android.location.Location location, double range) throws SQLException {
        BoundingBox boundingBox = BoundingBox.getBoundingBox(location.getLatitude(), location.getLongitude(), range / 1000.0);
        // There is no GROUP BY, so an offer appears once for each distinct inRange value among its
        // location's radios. Rows are ordered in-range first, then by their location's distance.
        String query = "SELECT DISTINCT `offers`.*, radios.inRange AS inRange FROM `offers` INNER JOIN 'locations' ON offers.location_id=locations._id LEFT JOIN 'radios' ON radios.location_id=locations._id"
                + getWhereSqlForBoundingBoxAndRange(boundingBox)
                + getOrderSqlForBoundingBoxAndRange(boundingBox);

        return getCursorForSelect(query);
    }

    private void preCreateOrUpdate(Offer offer) throws SQLException {
        // The location is upserted with no null check, so an offer must carry one before it is
        // created or updated.
        locationDao.createOrUpdate(offer.getLocation());

        if (null != offer.getProperty()) {
            propertyDao.createOrUpdate(offer.getProperty());
        }
    }

    private void setupDaos(ConnectionSource cs) throws SQLException {
        locationDao = DaoManager.createDao(cs, Location.class);
        propertyDao = DaoManager.createDao(cs, Property.class);
    }
}
