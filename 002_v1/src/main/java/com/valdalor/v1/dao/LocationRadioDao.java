/*
 * DAO for location radios that saves a radio's proximity rule before the radio row itself. All
 * three constructors build the proximity rule DAO through setupDaos, and the create and update
 * overrides both call preCreateOrUpdate ahead of the inherited write.
 */
package com.valdalor.v1.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.valdalor.v1.model.LocationRadio;
import com.valdalor.v1.model.ProximityRule;

import java.sql.SQLException;

public class LocationRadioDao extends MerchantAndroidDaoImpl<LocationRadio, String> {
    Dao<ProximityRule, String> proximityRuleDao;


    public LocationRadioDao(Class<LocationRadio> dataClass) throws SQLException {
        super(dataClass);
        setupDaos(connectionSource);
    }

    public LocationRadioDao(ConnectionSource connectionSource, Class<LocationRadio> dataClass) throws SQLException {
        super(connectionSource, dataClass);
        setupDaos(connectionSource);
    }

    public LocationRadioDao(ConnectionSource connectionSource, DatabaseTableConfig<LocationRadio> locationDatabaseTableConfig) throws SQLException {
        super(connectionSource, locationDatabaseTableConfig);
        setupDaos(connectionSource);
    }

    @Override
    public int create(LocationRadio data) throws SQLException {
        preCreateOrUpdate(data);
        return super.create(data);
    }

    @Override
    public int update(LocationRadio data) throws SQLException {
        preCreateOrUpdate(data);
        return super.update(data);
    }

    /**
     * A radio without a proximity rule is written with no extra step. When a rule is present it is
     * created or updated, but it is never deleted here.
     */
    private void preCreateOrUpdate(LocationRadio radio) throws SQLException {
        if (null != radio.getProximityRule()) {
            proximityRuleDao.createOrUpdate(radio.getProximityRule());
        }
    }

    private void setupDaos(ConnectionSource cs) throws SQLException {
        proximityRuleDao = DaoManager.createDao(cs, ProximityRule.class);
    }
}
