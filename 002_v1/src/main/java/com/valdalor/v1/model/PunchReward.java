/*
 * A reward row in "punch_rewards", accessed through PunchRewardDao, naming the PunchCard it
 * belongs to.
 */
package com.valdalor.v1.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.valdalor.v1.dao.PunchRewardDao;

@DatabaseTable(tableName = "punch_rewards", daoClass = PunchRewardDao.class)
public class PunchReward {

    public String getUuid() {
        return uuid;
    }

    public void setPunchCard(PunchCard punch_card) {
        this.punch_card = punch_card;
    }

    @DatabaseField(id = true, columnName = "_id")
    private String uuid;

    @DatabaseField
    private String name;

    /**
     * Stored as the card's id only and not refreshed on load, so a reward read back has a card
     * with just its id set.
     */
    @DatabaseField(foreign = true)
    private PunchCard punch_card;
}
