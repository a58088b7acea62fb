/*
 * Persists locations together with their dependent rows and builds the nearby-location query.
 * Every constructor builds the radio, property and loyalty scheme DAOs through setupDaos. Both
 * create and update run preCreateOrUpdate first: it stamps the time, upserts the related rows, and
 * deletes radios of the location that were not in the incoming list. createOrUpdateWithOffers adds
 * offers on top, merging the location's status with each offer's and, on a full refresh, pruning
 * offers that were not sent.
 */
package com.valdalor.v1.dao;

import android.database.Cursor;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.ArgumentHolder;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.valdalor.location.BoundingBox;
import com.valdalor.v1.model.Location;
import com.valdalor.v1.model.LocationRadio;
import com.valdalor.v1.model.LoyaltyScheme;
import com.valdalor.v1.model.Offer;
import com.valdalor.v1.model.Property;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocationDao extends MerchantAndroidDaoImpl<Location, String> {
    /**
     * Built lazily on the first createOrUpdateWithOffers call rather than in setupDaos; the other
     * three fields are set by every constructor.
     */
    Dao<Offer, String> offerDao;
    Dao<LocationRadio, String> radioDao;
    Dao<Property, String> propertyDao;
    Dao<LoyaltyScheme, String> loyaltySchemeDao;


    public LocationDao(Class<Location> dataClass) throws SQLException {
        super(dataClass);
        setupDaos(connectionSource);
    }

    public LocationDao(ConnectionSource connectionSource, Class<Location> dataClass) throws SQLException {
        super(connectionSource, dataClass);
        setupDaos(connectionSource);
    }

    public LocationDao(ConnectionSource connectionSource, DatabaseTableConfig<Location> locationDatabaseTableConfig) throws SQLException {
        super(connectionSource, locationDatabaseTableConfig);
        setupDaos(connectionSource);
    }

    @Override
    public int create(Location data) throws SQLException {
        preCreateOrUpdate(data);
        return super.create(data);
    }

    @Override
    public int update(Location data) throws SQLException {
        preCreateOrUpdate(data);
        return super.update(data);
    }

    /**
     * Treats the call as a full refresh, so offers of this location that are missing from
     * location.getOffers() are deleted.
     */
    public Dao.CreateOrUpdateStatus createOrUpdateWithOffers(Location location) throws SQLException {
        return createOrUpdateWithOffers(location, true);
    }

    public Dao.CreateOrUpdateStatus createOrUpdateWithOffers(Location location, boolean isFullRefreshForMerchant) throws SQLException {
        Dao.CreateOrUpdateStatus stat = createOrUpdate(location);

        // The returned status merges the location's status with every offer's: the created and
        // updated flags are ORed and the line counts are added. A location updated with 1 line
        // plus two new offers of 1 line each gives created=true, updated=true and 3 lines.
        boolean created = stat.isCreated();
        boolean updated = stat.isUpdated();
        int numLines = stat.getNumLinesChanged();

        List<String> offerUUIDS = new ArrayList<String>();
        if (null == offerDao) {
            offerDao = DaoManager.createDao(getConnectionSource(), Offer.class);
        }

        if (null != location.getOffers()) {
            for (Offer offer : location.getOffers()) {
                // Points each offer back at this location before saving, so its location_id
                // matches the delete filter below.
                offer.setLocations(location);
                Dao.CreateOrUpdateStatus offerStat = offerDao.createOrUpdate(offer);
                // Each uuid is quoted as an SQL literal with embedded single quotes doubled, so
                // O'Hare becomes 'O''Hare'; a null uuid becomes the text 'null'.
                offerUUIDS.add("'" + String.valueOf(offer.getUuid()).replace("'", "''") + "'");

                created = created || offerStat.isCreated();
                updated = updated || offerStat.isUpdated();
                numLines += offerStat.getNumLinesChanged();
            }
        }

        // Only offers stored under this location's uuid can be deleted. With no incoming offers
        // the list is empty, and SQLite reads NOT IN () as true, so every offer of the location is
        // removed.
        if(isFullRefreshForMerchant) {
            DeleteBuilder<Offer, String> deleteBuilder = offerDao.deleteBuilder();

            deleteBuilder
                    .where()
                    .eq("location_id", location.getUuid())
                    .and()
                    .raw("_id NOT IN (" + join(offerUUIDS, ",") + ")", new ArgumentHolder[0]);

            offerDao.delete(deleteBuilder.prepare());
        }

        return new Dao.CreateOrUpdateStatus(created, updated, numLines);
    }

    public Cursor getCursorForLocation(android.location.Location location, double range) throws SQLException {
        // The range is divided by 1000 before the box is built, so 2500 becomes 2.5.
        BoundingBox boundingBox = BoundingBox.getBoundingBox(location.getLatitude(), location.getLongitude(), range / 1000.0);
        // Grouping by location id collapses the LEFT JOIN to one row per location.
        // MAX(radios.inRange) is 1 if any of its radios is flagged in range, or NULL when the
        // location has no radios.
        String query = "SELECT DISTINCT `locations`.*, MAX(radios.inRange) AS inRange FROM `locations` LEFT JOIN radios ON radios.location_id=_id"
                + getWhereSqlForBoundingBoxAndRange(boundingBox)
                + " GROUP BY locations._id "
                + getOrderSqlForBoundingBoxAndRange(boundingBox);

        return getCursorForSelect(query);
    }

    /**
     * Runs before create or update writes the location row itself, so the property, radios and
     * loyalty scheme are saved first; lastUpdated is reset to now on every write.
     */
    private void preCreateOrUpdate(Location location) throws SQLException {
        Date currentDate = new Date(System.currentTimeMillis());
        location.setLastUpdated(currentDate);

        if (null != location.getProperty()) {
            propertyDao.createOrUpdate(location.getProperty());
        }

        List<String> radioIds = new ArrayList<String>();
        if(null != location.getRadios()) {
            for (LocationRadio radio : location.getRadios()) {
                // Each radio gets its range ensured and a back-reference to this location before
                // the upsert, and its address is collected as an escaped literal for the pruning
                // delete.
                radio.ensureRange();
                radio.setLocation(location);
                radioDao.createOrUpdate(radio);
                radioIds.add("'" + String.valueOf(radio.getAddress()).replace("'", "''") + "'");
            }
        }


        // Also runs when getRadios() is null; the address list is then empty and all radios of
        // this location are deleted.
        DeleteBuilder<LocationRadio, String> deleteBuilder = radioDao.deleteBuilder();

        // Remove radios of this location that are no longer present
        deleteBuilder
                .where()
                .eq("location_id", location.getUuid())
                .and()
                .raw("address NOT IN (" + join(radioIds, ",") + ")", new ArgumentHolder[0]);

        radioDao.delete(deleteBuilder.prepare());

        if (null != location.getLoyaltyScheme()) {
            loyaltySchemeDao.createOrUpdate(location.getLoyaltyScheme());
        }
    }

    private void setupDaos(ConnectionSource cs) throws SQLException {
        radioDao = DaoManager.createDao(cs, LocationRadio.class);
        propertyDao = DaoManager.createDao(cs, Property.class);
        loyaltySchemeDao = DaoManager.createDao(cs, LoyaltyScheme.class);
    }
}
