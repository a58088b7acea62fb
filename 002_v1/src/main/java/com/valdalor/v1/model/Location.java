/*
 * Maps a row of the locations table through ORMLite and offers its columns along with plain lists
 * of punch cards, offers and radios copied from eager foreign collections. Each private sync
 * method copies its collection into a list once, guarded by its own boolean flag, closes the
 * iterator in a finally block and prints SQL errors. getPunchCards and getOffers run their sync,
 * but getRadios does not, so radios stays null until setupRadios syncs them, derives inRange and
 * links each radio back here. The saved and like flags live on the linked Property, so their four
 * accessors need property to be set.
 */
package com.valdalor.v1.model;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.valdalor.Device;
import com.valdalor.v1.dao.LocationDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@DatabaseTable(tableName = "locations", daoClass = LocationDao.class)
public class Location implements Ratable {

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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setProperty(Property property) {
        this.property = property;
    }

    public Property getProperty() {
        return property;
    }

    public void setLoyaltyScheme(LoyaltyScheme loyalty_scheme) {
        this.loyalty_scheme = loyalty_scheme;
    }

    public LoyaltyScheme getLoyaltyScheme() {
        return loyalty_scheme;
    }

    /**
     * Writes through to the Property row, so property must be non-null even though its column
     * allows null.
     */
    public void setSaved(boolean saved) {
        property.setSaved(saved);
    }

    public boolean isSaved() {
        return property.isSaved();
    }

    public void setLike(boolean like) {
        property.setLike(like);
    }

    public boolean isLike() {
        return property.isLike();
    }
    
    /**
     * Holds punch_locations join rows, not cards; getPunchCards unwraps them.
     */
    public ForeignCollection<PunchLocation> getDBPunchCards() {
        return dbPunchCards;
    }
    
    /**
     * If dbPunchCards is null on the first call, nothing is built and this keeps returning null.
     */
    public List<PunchCard> getPunchCards() {
        syncDBPunchCards();
        return punch_cards;
    }
    
    public ForeignCollection<LocationRadio> getDBRadios() {
        return dbRadios;
    }
    
    /**
     * Does no syncing: before setupRadios (or syncDBRadios) has run this returns null.
     */
    public List<LocationRadio> getRadios() {
        return radios;
    }

    public ForeignCollection<Offer> getDBOffers() {
        return dbOffers;
    }

    public List<Offer> getOffers() {
        syncDBOffers();
        return offers;
    }
    
    public Date getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    
    /**
     * Keeps the PunchCard of each join row; uniqueCombo on PunchLocation allows one row per card
     * and location pair, so each card appears once here.
     */
    private void syncDBPunchCards() {
        if (!syncedDbPunchCards) {
            if (null != getDBPunchCards()) {
                // The list is created once and appended to, so a second sync would duplicate
                // entries; the flag prevents that.
                if (null == punch_cards) { punch_cards = new ArrayList<PunchCard>(); }
                try {
                    CloseableIterator<PunchLocation> iterator = getDBPunchCards().closeableIterator();
                    if (null != iterator) {
                        try {
                            while (iterator.hasNext()) {
                                PunchLocation punchLocation = iterator.next();
                                punch_cards.add(punchLocation.getPunchCard());
                            }
                        } finally {
                            // Closing in finally releases the iterator's database resources even
                            // when next() throws.
                            iterator.close();
                        }
                    }
                } catch (SQLException e) {
                    // On an SQL error the list keeps whatever items were added before it, and the
                    // flag below still marks the sync as done.
                    e.printStackTrace();
                }
            }
            // Set after one attempt whatever the outcome, so a null collection or a failed load is
            // never retried.
            syncedDbPunchCards = true;
        }
    }
    private boolean syncedDbPunchCards = false;
    
    private void syncDBRadios() { 
        if (!syncedDbRadios) {
            if (null != getDBRadios()) {
                if (null == radios) { radios = new ArrayList<LocationRadio>(); }
                try {
                    CloseableIterator<LocationRadio> iterator = getDBRadios().closeableIterator();
                    if (null != iterator) {
                        try {
                            while (iterator.hasNext()) {
                                LocationRadio radio = iterator.next();
                                // Each radio is prepared as it is copied, before it is visible
                                // through getRadios.
                                LocationRadio.setupRadio(radio);
                                radios.add(radio);
                            }
                        } finally {
                            iterator.close();
                        }
                    } 
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }          
            syncedDbRadios = true;
        }
    }
    private boolean syncedDbRadios = false;
    
    private void syncDBOffers() {
        if (!syncedDbOffers) {
            if (null != getDBOffers()) {
                if (null == offers) { offers = new ArrayList<Offer>(); }
                try {
                    CloseableIterator<Offer> iterator = getDBOffers().closeableIterator();
                    if (null != iterator) {
                        try {
                            while (iterator.hasNext()) {
                                Offer offer = iterator.next();
                                offers.add(offer);
                            }
                        } finally {
                            iterator.close();
                        }
                    } 
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }          
            syncedDbOffers = true;
        }
    }
    private boolean syncedDbOffers = false;
    
    /**
     * Relies on radios already being loaded: before setupRadios, getRadios is null and this
     * returns false for any device.
     */
    public boolean hasDevice(Device device) {
        if (null != getRadios()) {
            for (LocationRadio radio : getRadios()) {
                if (radio.hasDevice(device)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isInRange() {
        return inRange;
    }

    public void setInRange(boolean inRange) {
        this.inRange = inRange;
    }
    
    /**
     * Only raises inRange: with radios [out, in] it sets true at the second one, and if none is in
     * range the field keeps its earlier value.
     */
    private void syncDBInRange() {
        syncDBRadios();
        if (null != getRadios()) {
            for (LocationRadio radio : getRadios()) {
                if (radio.isInRange()) {
                    inRange = true;
                    return;
                }
            }
        }
    }
    
    
    public String getClassName() {
        return "Location";
    }
    

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("uuid=").append(uuid);
        sb.append(", ").append("name=").append(name);
        sb.append(", ").append("category=").append(category);
        sb.append(", ").append("image=").append(image);
        sb.append(", ").append("address=").append(address);
        sb.append(", ").append("latitude=").append(latitude);
        sb.append(", ").append("longitude=").append(longitude);
        sb.append(", ").append("radios=").append(radios);
        sb.append(", ").append("dbRadios=").append(dbRadios);
        sb.append(", ").append("dbOffers=").append(dbOffers);
        sb.append(", ").append("property=").append(property);
        sb.append(", ").append("inRange=").append(inRange);
        return sb.toString();
    }

    
    
    /**
     * Not persisted; derived at runtime from the radios or set directly.
     */
    private boolean inRange = false;
    
    /**
     * The UUID string is the primary key, stored in column _id.
     */
    @DatabaseField(id = true, columnName = "_id")
    private String uuid;
    
    @DatabaseField
    private String name;
    
    @DatabaseField
    private String category;
    
    @DatabaseField
    private String image;
    
    @DatabaseField
    private String address;
    
    @DatabaseField
    private float latitude;
    
    @DatabaseField
    private float longitude;
    
    /**
     * Loaded together with the row because eager is true; radios below is the plain list copied
     * from it.
     */
    @ForeignCollectionField(eager = true, columnName = "radios")
    private ForeignCollection<LocationRadio> dbRadios;
    private List<LocationRadio> radios;
    
    @ForeignCollectionField(eager = true, columnName = "punch_cards")
    private ForeignCollection<PunchLocation> dbPunchCards;
    private List<PunchCard> punch_cards;

    
    @ForeignCollectionField(eager = true, columnName = "offers")
    private ForeignCollection<Offer> dbOffers;
    private List<Offer> offers;
    
    /**
     * foreignAutoRefresh loads the whole Property when this location is read, which the saved and
     * like accessors depend on.
     */
    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true)
    private Property property;

    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true)
    private LoyaltyScheme loyalty_scheme;
    
    @DatabaseField(dataType = DataType.DATE)
    private Date lastUpdated;
    
    /**
     * A null location is ignored. syncDBRadios runs first so the list exists; syncDBInRange calls
     * it again, but its flag makes that a no-op. Each radio then gets the back-reference to this
     * location.
     */
    public static void setupRadios(Location location) {
        if (null != location) {
            location.syncDBRadios();
            location.syncDBInRange();
            if (null != location.getRadios()) {
                for (LocationRadio radio : location.getRadios()) {
                    Radio.setupRadio(radio);
                    radio.setLocation(location);
                }
            }
        }
    }
    
}
