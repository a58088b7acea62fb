/*
 * Owns the SQLite database for the merchant model: it creates thirteen tables, rebuilds them on a
 * version change and caches one DAO per model class. onUpgrade drops every table and calls
 * onCreate, so raising DATABASE_VERSION discards all stored data instead of migrating it. Each
 * getter asks the ORMLite helper for a DAO on first use and keeps it in a field. close resets
 * those fields and installs a new connection source so the helper can be used again. The table
 * lists in onCreate, onUpgrade and clearTables, and the fields cleared in close, must be kept in
 * step when a model class is added.
 */
package com.valdalor.v1.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.valdalor.v1.model.Location;
import com.valdalor.v1.model.LocationRadio;
import com.valdalor.v1.model.LoyaltyReward;
import com.valdalor.v1.model.LoyaltyScheme;
import com.valdalor.v1.model.Network;
import com.valdalor.v1.model.Offer;
import com.valdalor.v1.model.Property;
import com.valdalor.v1.model.ProximityRule;
import com.valdalor.v1.model.PunchCard;
import com.valdalor.v1.model.PunchLocation;
import com.valdalor.v1.model.PunchReward;
import com.valdalor.v1.model.Redemption;
import com.valdalor.v1.model.User;

import java.sql.SQLException;

public class MerchantDbHelper extends OrmLiteSqliteOpenHelper {

    /**
     * The name and version go to SQLiteOpenHelper. When the stored database has a lower version
     * than this, onUpgrade runs and wipes it.
     */
    private static final String DATABASE_NAME ="valdalor-merchant.db";
    private static final int DATABASE_VERSION = 29;

    public MerchantDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource)  {
        // SQLException is checked and onCreate cannot declare it, so a failure is logged and
        // rethrown unchecked, which aborts opening the database.
        try {
            Log.i(MerchantDbHelper.class.getName(), "onCreate");
            TableUtils.createTable(connectionSource, Offer.class);
            TableUtils.createTable(connectionSource, Location.class);
            TableUtils.createTable(connectionSource, Redemption.class);
            TableUtils.createTable(connectionSource, LoyaltyScheme.class);
            TableUtils.createTable(connectionSource, LoyaltyReward.class);
            TableUtils.createTable(connectionSource, User.class);
            TableUtils.createTable(connectionSource, LocationRadio.class);
            TableUtils.createTable(connectionSource, PunchLocation.class);
            TableUtils.createTable(connectionSource, Property.class);
            TableUtils.createTable(connectionSource, ProximityRule.class);
            TableUtils.createTable(connectionSource, PunchCard.class);
            TableUtils.createTable(connectionSource, PunchReward.class);
            TableUtils.createTable(connectionSource, Network.class);

        } catch (SQLException e) {
            Log.e(MerchantDbHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            Log.i(MerchantDbHelper.class.getName(), "onUpgrade");
            // The true argument makes each drop ignore errors, so a table missing from an older
            // schema does not stop the rebuild.
            TableUtils.dropTable(connectionSource, Offer.class,true);
            TableUtils.dropTable(connectionSource, Location.class,true);
            TableUtils.dropTable(connectionSource, Redemption.class,true);
            TableUtils.dropTable(connectionSource, LoyaltyScheme.class, true);
            TableUtils.dropTable(connectionSource, LoyaltyReward.class, true);
            TableUtils.dropTable(connectionSource, User.class, true);
            TableUtils.dropTable(connectionSource, LocationRadio.class, true);
            TableUtils.dropTable(connectionSource, PunchLocation.class, true);
            TableUtils.dropTable(connectionSource, Property.class, true);
            TableUtils.dropTable(connectionSource, ProximityRule.class, true);
            TableUtils.dropTable(connectionSource, PunchCard.class, true);
            TableUtils.dropTable(connectionSource, PunchReward.class, true);
            TableUtils.dropTable(connectionSource, Network.class, true);
            // Recreates the full current schema, which leaves every table empty after an upgrade.
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            Log.e(MerchantDbHelper.class.getName(), "Can't drop databases", e);
            throw new RuntimeException(e);
        }
    }

    public void clearTables() {
        // Deletes all rows but keeps the tables. All thirteen calls share one try, so a failure on
        // one table skips every table after it; the error is only printed and is not reported to
        // the caller.
        try {
            TableUtils.clearTable(getConnectionSource(), Offer.class);
            TableUtils.clearTable(getConnectionSource(), Location.class);
            TableUtils.clearTable(getConnectionSource(), Redemption.class);
            TableUtils.clearTable(getConnectionSource(), LoyaltyScheme.class);
            TableUtils.clearTable(getConnectionSource(), LoyaltyReward.class);
            TableUtils.clearTable(getConnectionSource(), User.class);
            TableUtils.clearTable(getConnectionSource(), LocationRadio.class);
            TableUtils.clearTable(getConnectionSource(), PunchLocation.class);
            TableUtils.clearTable(getConnectionSource(), Property.class);
            TableUtils.clearTable(getConnectionSource(), ProximityRule.class);
            TableUtils.clearTable(getConnectionSource(), PunchCard.class);
            TableUtils.clearTable(getConnectionSource(), PunchReward.class);
            TableUtils.clearTable(getConnectionSource(), Network.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each getter below follows the same pattern: the DAO is fetched once from the helper and
     * reused until close. The assignment casts the generic result to the field's type, so
     * getDao(Offer.class) must yield an OfferDao or a ClassCastException is thrown.
     */
    private OfferDao offerDao = null;
    public OfferDao getOfferDao() throws SQLException {
        if (offerDao == null) {
            offerDao = getDao(Offer.class);
        }

        return offerDao;
    }

    private LocationDao locationDao = null;
    public LocationDao getLocationDao() throws SQLException {
        if (locationDao == null) {
            locationDao = getDao(Location.class);
        }

        return locationDao;
    }

    private RedemptionDao redemptionDao = null;
    public RedemptionDao getRedemptionDao() throws SQLException {
        if (redemptionDao == null) {
            redemptionDao = getDao(Redemption.class);
        }

        return redemptionDao;
    }

    private Dao<LoyaltyScheme, String> loyaltySchemeDao = null;
    public Dao<LoyaltyScheme, String> getLoyaltySchemeDao() throws SQLException {
        if (loyaltySchemeDao == null) {
            loyaltySchemeDao = getDao(LoyaltyScheme.class);
        }

        return loyaltySchemeDao;
    }

    private PunchCardDao punchCardDao = null;
    public PunchCardDao getPunchCardDao() throws SQLException {
        if (punchCardDao == null) {
            punchCardDao = getDao(PunchCard.class);
        }

        return punchCardDao;
    }

    private PunchRewardDao punchRewardDao = null;
    public PunchRewardDao getPunchRewardDao() throws SQLException {
        if (punchRewardDao == null) {
            punchRewardDao = getDao(PunchReward.class);
        }

        return punchRewardDao;
    }

    private LoyaltyRewardDao loyaltyRewardDao = null;
    public LoyaltyRewardDao getLoyaltyRewardDao() throws SQLException {
        if (loyaltyRewardDao == null) {
            loyaltyRewardDao = getDao(LoyaltyReward.class);
        }

        return loyaltyRewardDao;
    }

    private UserDao userDao = null;

    public UserDao getUserDao() throws SQLException {
        if (userDao == null) {
            userDao = getDao(User.class);
        }

        return userDao;
    }

    private Dao<LocationRadio, String> radioDao = null;
    public Dao<LocationRadio, String> getRadioDao() throws SQLException {
        if (radioDao == null) {
            radioDao = getDao(LocationRadio.class);
        }

        return radioDao;
    }

    private Dao<PunchLocation, String> punchLocationDao = null;
    public Dao<PunchLocation, String> getPunchLocationDao() throws SQLException {
        if (punchLocationDao == null) {
            punchLocationDao = getDao(PunchLocation.class);
        }

        return punchLocationDao;
    }

    private Dao<ProximityRule, String> proximityRuleDao = null;
    public Dao<ProximityRule, String> getProximityRuleDao() throws SQLException {
        if (proximityRuleDao == null) {
            proximityRuleDao = getDao(ProximityRule.class);
        }

        return proximityRuleDao;
    }

    private Dao<Property, String> propertyDao = null;
    public Dao<Property, String> getPropertyDao() throws SQLException {
        if (propertyDao == null) {
            propertyDao = getDao(Property.class);
        }

        return propertyDao;
    }

    private Dao<Network, String> networkDao = null;
    public Dao<Network, String> getNetworkDao() throws SQLException {
        if (networkDao == null) {
            networkDao = getDao(Network.class);
        }

        return networkDao;
    }

    /**
     * Clears the cached DAOs after closing and takes a new connection source, so the getters fetch
     * fresh ones if the helper is used again.
     */
    @Override
    public void close() {
        // super.close() closes the current connection source. A new source wrapping this helper
        // replaces it, so later getDao calls have a source to use.
        super.close();
        connectionSource = new AndroidConnectionSource(this);

        // The cached DAOs were built on the closed source, so all thirteen are dropped and each
        // getter rebuilds its DAO on the next call. A new DAO field needs a matching line here.
        offerDao = null;
        locationDao = null;
        redemptionDao = null;
        loyaltySchemeDao = null;
        loyaltyRewardDao = null;
        userDao = null;
        radioDao = null;
        punchLocationDao = null;
        propertyDao = null;
        networkDao = null;
        proximityRuleDao = null;
        punchCardDao = null;
        punchRewardDao = null;
    }
}
