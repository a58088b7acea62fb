/*
 * Maps a punch_cards row through ORMLite, with a count of collected punches and two eager foreign
 * collections: rewards, and punch_locations join rows that link the card to locations.
 * getPunchRewards and getLocations both go through syncDBPunch, which on its first call copies the
 * rewards as they are and unwraps each join row to its Location. It then sets one shared flag, so
 * neither list is rebuilt and later changes to the foreign collections do not show in the lists.
 */
package com.valdalor.v1.model;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.valdalor.v1.dao.PunchCardDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "punch_cards", daoClass = PunchCardDao.class)
public class PunchCard {

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCollected() {
        return collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }
    
    public ForeignCollection<PunchReward> getDBPunchRewards() {
        return dbPunchRewards;
    }

    /**
     * Returns null if dbPunchRewards was null when the first sync ran.
     */
    public List<PunchReward> getPunchRewards() {
        syncDBPunch();
        return punch_rewards;
    }
    
    public ForeignCollection<PunchLocation> getDBLocations() {
        return dbLocations;
    }
    
    public List<Location> getLocations() {
        syncDBPunch();
        return locations;
    }
    
    /**
     * One flag covers both lists, so calling getLocations first also fills punch_rewards, and the
     * reverse.
     */
    private void syncDBPunch() {
        if (!syncedDbPunch) {
            if (null != getDBPunchRewards()) {
                if (null == punch_rewards) { punch_rewards = new ArrayList<PunchReward>(); }
                try {
                    CloseableIterator<PunchReward> iterator = getDBPunchRewards().closeableIterator();
                    if (null != iterator) {
                        try {
                            while (iterator.hasNext()) {
                                PunchReward p = iterator.next();
                                punch_rewards.add(p);
                            }
                        } finally {
                            // Closing in finally releases the iterator's database resources even
                            // if iteration fails.
                            iterator.close();
                        }
                    }
                } catch (SQLException e) {
                    // Errors are printed and swallowed, so the list may hold only the rewards read
                    // before the failure.
                    e.printStackTrace();
                }
            }
            
            // A card with join rows for locations A and B yields [A, B], in the collection's
            // iteration order.
            if (null != getDBLocations()) {
                if (null == locations) { locations = new ArrayList<Location>(); }
                try {
                    CloseableIterator<PunchLocation> iterator = getDBLocations().closeableIterator();
                    if (null != iterator) {
                        try {
                            while (iterator.hasNext()) {
                                PunchLocation l = iterator.next();
                                // The Location comes loaded because PunchLocation.location uses
                                // foreignAutoRefresh.
                                locations.add(l.getLocation());
                            }
                        } finally {
                            iterator.close();
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            // Set even if a collection was null or a load failed, so neither list is retried.
            syncedDbPunch = true;
        }    
    }
    private boolean syncedDbPunch = false;

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("uuid=").append(uuid);
        sb.append(", ").append("name=").append(name);
        sb.append(", ").append("collected=").append(collected);
        sb.append(", ").append("punch_rewards=").append(punch_rewards);
        sb.append(", ").append("locations=").append(locations);
        return sb.toString();
    }
    
    
    @DatabaseField(id = true, columnName = "_id")
    private String uuid;
    
    @DatabaseField
    private String name;
    
    @DatabaseField
    private int collected;
    
    @ForeignCollectionField(eager = true, columnName = "punch_rewards")
    private ForeignCollection<PunchReward> dbPunchRewards;
    private List<PunchReward> punch_rewards;

    /**
     * Holds join rows, not locations; getLocations unwraps them.
     */
    @ForeignCollectionField(eager = true, columnName = "locations")
    private ForeignCollection<PunchLocation> dbLocations;
    private List<Location> locations;

}
