/*
 * Works as an ORMLite DAO for PunchLocation link rows, the ones PunchCardDao writes for each card
 * location. Each constructor passes its arguments straight to MerchantAndroidDaoImpl, and create
 * and update return the base class's row count unchanged. Neither write cascades to other rows.
 */
package com.valdalor.v1.dao;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.valdalor.v1.model.PunchLocation;

import java.sql.SQLException;

public class PunchLocationDao extends  MerchantAndroidDaoImpl<PunchLocation, String> {

	public PunchLocationDao(Class<PunchLocation> dataClass)
			throws SQLException {
		super(dataClass);
	}

	public PunchLocationDao(ConnectionSource connectionSource,
			Class<PunchLocation> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public PunchLocationDao(ConnectionSource connectionSource,
			DatabaseTableConfig<PunchLocation> locationDatabaseTableConfig)
			throws SQLException {
		super(connectionSource, locationDatabaseTableConfig);
	}
	
	public int create(PunchLocation data) throws SQLException {
		return super.create(data);
	}

	public int update(PunchLocation data) throws SQLException {
		return super.update(data);
	}
}
