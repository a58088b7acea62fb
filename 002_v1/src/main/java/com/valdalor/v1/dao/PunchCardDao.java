/*
 * Saves punch cards through an ORMLite DAO and carries each save over to the rows that hang off a
 * card. create and update let the base class write the card row first, then postCreateOrUpdate
 * writes the card's rewards and locations through three helper DAOs. Every constructor builds
 * those helper DAOs in setupDaos on the same connection source. getCursorForSelectStar gives a raw
 * Android cursor over the punch_cards table.
 */
package com.valdalor.v1.dao;

import android.database.Cursor;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.valdalor.v1.model.Location;
import com.valdalor.v1.model.PunchCard;
import com.valdalor.v1.model.PunchLocation;
import com.valdalor.v1.model.PunchReward;

import java.sql.SQLException;

public class PunchCardDao extends  MerchantAndroidDaoImpl<PunchCard, String>{
	Dao<PunchLocation,String> punchLocationDao;
	Dao<PunchReward, String>  punchRewardDao;
	Dao<Location, String> locationDao;
	
	public PunchCardDao(Class<PunchCard> dataClass) throws SQLException {
		super(dataClass);
		// Passes the inherited connectionSource field, so the helper DAOs share whatever source
		// the base constructor set up.
		setupDaos(connectionSource);
	}
	
	public PunchCardDao(ConnectionSource connectionSource, Class<PunchCard> dataClass) throws SQLException {
		super(connectionSource, dataClass);
		setupDaos(connectionSource);
	}
		
	public PunchCardDao(ConnectionSource connectionSource,  DatabaseTableConfig<PunchCard> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
		setupDaos(connectionSource);
	}

	public int create(PunchCard data) throws SQLException {
		// The card row is written before its children so they point at a stored card; the count
		// returned covers only the card row, not the child writes.
		int result = super.create(data);
		postCreateOrUpdate(data);
		return result;
	}

	public int update(PunchCard data) throws SQLException {
		int result = super.update(data);
		postCreateOrUpdate(data);
		return result;
	}
	
	private void postCreateOrUpdate(PunchCard card) throws SQLException {
		// A null rewards or locations collection is skipped; an empty one writes nothing.
		if(null != card.getPunchRewards()){
			for (PunchReward pr : card.getPunchRewards()) {
				// The back-reference is set before saving so each reward row records its owning
				// card.
				pr.setPunchCard(card);
				punchRewardDao.createOrUpdate(pr);
			}
		}
		if(null != card.getLocations()){
			for (Location location : card.getLocations()) {
				// The location is stored before the PunchLocation link row that refers to it;
				// createOrUpdate lets a repeated update rewrite an existing location instead of
				// failing on it.
				locationDao.createOrUpdate(location);
				punchLocationDao.createOrUpdate(new PunchLocation(location,card));
			}
		}
	}
	
	public Cursor getCursorForSelectStar() {
		String sql = "SELECT * FROM punch_cards;";
		return getCursorForSelect(sql);
	}

	private void setupDaos(ConnectionSource cs) throws SQLException{
		locationDao = DaoManager.createDao(cs,Location.class);
		punchLocationDao = DaoManager.createDao(cs,PunchLocation.class);
		punchRewardDao = DaoManager.createDao(cs,PunchReward.class);
	}
}
