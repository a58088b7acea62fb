/*
 * Gives User an ORMLite DAO keyed by String; each constructor passes its arguments straight to
 * AndroidDaoImpl, and the class adds no queries of its own.
 */
package com.valdalor.v1.dao;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.valdalor.v1.model.User;

import java.sql.SQLException;

/**
 * Constructors only. User names this as its daoClass.
 */
public class UserDao extends AndroidDaoImpl<User, String> {

	public UserDao(Class<User> dataClass) throws SQLException {
		super(dataClass);
	}

	public UserDao(ConnectionSource connectionSource, Class<User> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public UserDao(ConnectionSource connectionSource, DatabaseTableConfig<User> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}
}
