/*
 * A reward row in "loyalty_rewards", accessed through LoyaltyRewardDao, with a uuid key and a
 * name.
 */
package com.valdalor.v1.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.valdalor.v1.dao.LoyaltyRewardDao;

@DatabaseTable(tableName = "loyalty_rewards", daoClass = LoyaltyRewardDao.class)
public class LoyaltyReward {

    public String getUuid() {
        return uuid;
    }

    public String toString() {
        return "uuid=" + uuid + ", name=" + name;
    }

    /**
     * The uuid is stored in the "_id" column, which is the column the cursors in the tests read
     * ids from.
     */
    @DatabaseField(id = true, columnName = "_id")
    private String uuid;

    @DatabaseField
    private String name;
}
