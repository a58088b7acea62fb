/*
 * Works as an ORMLite DAO for PunchReward rows, with all three constructors passing straight
 * through to MerchantAndroidDaoImpl.
 */
package com.valdalor.v1.dao;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.valdalor.v1.model.PunchReward;

import java.sql.SQLException;

/**
 * Adds no behaviour of its own; PunchCardDao writes rewards through a plain DaoManager DAO instead
 * of this class.
 */
public class PunchRewardDao extends MerchantAndroidDaoImpl<PunchReward, String>{


	public PunchRewardDao(Class<PunchReward> dataClass) throws SQLException {
		super(dataClass);
	}
	
	public PunchRewardDao(ConnectionSource connectionSource, Class<PunchReward> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
		
	public PunchRewardDao(ConnectionSource connectionSource,  DatabaseTableConfig<PunchReward> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}

}
