/*
 * Extends the ORMLite base DAO so callers can reach its connection source and get a raw Android
 * Cursor for a select query. The query can be given as SQL text or as a prepared query. Both
 * cursor methods take a read-only connection, compile the statement as a SELECT, cast it to the
 * Android compiled statement and return that statement's cursor. On SQLException they print the
 * stack trace and return null, so callers must check the result for null.
 */
package com.valdalor.v1.dao;

import android.database.Cursor;

import com.j256.ormlite.android.AndroidCompiledStatement;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

/*
 * Modifications to BaseDaoImpl to:
 * Provide access to protected variable for connectionSource
 * Provide a cursor for select queries
 * 
 */

public abstract class AndroidDaoImpl<T, ID> extends BaseDaoImpl<T, ID> {

	protected AndroidDaoImpl(Class<T> dataClass) throws SQLException {
		super(dataClass);		
	}
	
	protected AndroidDaoImpl(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	protected AndroidDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<T> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}

	/**
	 * Exposes the protected connectionSource field from BaseDaoImpl so that code outside the DAO
	 * can use the same connection source.
	 */
	public ConnectionSource getConnectionSource() {
		return this.connectionSource;
	}	

	public Cursor getCursorForSelect(String sql) {
		Cursor cursor = null;
		try {					
			ConnectionSource src = this.getConnectionSource();			
			DatabaseConnection conn = src.getReadOnlyConnection();
			// The cast holds only when the connection source hands out Android connections. The
			// null argument means no argument field types are supplied, so the SQL text is
			// compiled as given.
			AndroidCompiledStatement cStatement = (AndroidCompiledStatement) conn.compileStatement(sql, StatementBuilder.StatementType.SELECT, null);			
			cursor = cStatement.getCursor();
		} catch (SQLException e) {
			e.printStackTrace();
		}		
 		return cursor;
	}
	
	public Cursor getCursorForSelect(PreparedQuery query) {
		Cursor cursor = null;
		try {					
			// The prepared query compiles itself against a read-only connection, so a query built
			// with the DAO's query builder can return a Cursor.
			AndroidCompiledStatement cStatement = (AndroidCompiledStatement) query.compile(this.getConnectionSource().getReadOnlyConnection(), StatementBuilder.StatementType.SELECT);
			cursor = cStatement.getCursor();
		} catch (SQLException e) {
			e.printStackTrace();
		}		
 		return cursor;
	}	
	
}
