/*
 * Thin DAO for loyalty rewards. Its only addition is a raw query, passed through the inherited
 * getCursorForSelect, that returns an Android Cursor over every row of the loyalty_rewards table
 * in no stated order.
 */
package com.valdalor.v1.dao;

import android.database.Cursor;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.valdalor.v1.model.LoyaltyReward;

import java.sql.SQLException;

public class LoyaltyRewardDao extends MerchantAndroidDaoImpl<LoyaltyReward, String> {
    public LoyaltyRewardDao(Class<LoyaltyReward> dataClass) throws SQLException {
        super(dataClass);
    }

    public LoyaltyRewardDao(ConnectionSource connectionSource, Class<LoyaltyReward> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public LoyaltyRewardDao(ConnectionSource connectionSource, DatabaseTableConfig<LoyaltyReward> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public Cursor getCursorForSelectStar() {
        String sql = "SELECT * FROM loyalty_rewards;";
        return getCursorForSelect(sql);
    }
}
