/*
 * Adds nothing to MerchantAndroidDaoImpl, keyed on Redemption's String uuid. Each constructor
 * passes its arguments straight to the matching base constructor.
 */
package com.valdalor.v1.dao;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.valdalor.v1.model.Redemption;

import java.sql.SQLException;

/**
 * Constructors only. Redemption names this as its daoClass.
 */
public class RedemptionDao extends MerchantAndroidDaoImpl<Redemption, String> {

    public RedemptionDao(Class<Redemption> dataClass) throws SQLException {
        super(dataClass);
    }

    /**
     * ORMLite's DaoManager builds a daoClass through a (ConnectionSource, Class) constructor, so
     * this signature has to stay.
     */
    public RedemptionDao(ConnectionSource connectionSource, Class<Redemption> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * DaoManager uses this form instead when the table comes from a DatabaseTableConfig.
     */
    public RedemptionDao(ConnectionSource connectionSource, DatabaseTableConfig<Redemption> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }
}
