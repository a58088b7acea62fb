/*
 * Typed data access object for Zone rows keyed by their String uuid; the Zone table annotation
 * names it as the DAO class, and each constructor only passes its connection and table arguments
 * on to MerchantAndroidDaoImpl.
 */
package com.valdalor.v1.dao;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.valdalor.v1.model.Zone;

import java.sql.SQLException;

public class ZoneDao extends MerchantAndroidDaoImpl<Zone, String>
{
    public ZoneDao(Class<Zone> dataClass) throws SQLException
    {
        super(dataClass);
    }

    public ZoneDao(ConnectionSource connectionSource, Class<Zone> dataClass) throws SQLException
    {
        super(connectionSource, dataClass);
    }

    public ZoneDao(ConnectionSource connectionSource, DatabaseTableConfig<Zone> databaseTableConfig) throws SQLException
    {
        super(connectionSource, databaseTableConfig);
    }
}
