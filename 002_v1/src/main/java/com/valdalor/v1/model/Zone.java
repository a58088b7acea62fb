/*
 * Maps a row of the zones table, keyed by uuid, tied to a required Location, and loads its radios
 * and offers as eager foreign collections. The getters copy each collection once into a plain
 * list, guarded by a synced flag, and radios are set up as they are copied. Range is recomputed
 * from the radios on each isInRange call, and setupRadios prepares a loaded zone and links its
 * radios back to it.
 */
package com.valdalor.v1.model;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.valdalor.Device;
import com.valdalor.v1.dao.ZoneDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName="zones",daoClass=ZoneDao.class)
public class Zone 
	implements Ratable {

	public Zone()
	{
	}
	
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

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}
	
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
	
	/**
	 * Loads the radios and range first, then runs Radio.setupRadio on each radio and points it
	 * back at this zone; a null zone does nothing.
	 */
	public static void setupRadios(Zone zone)
	{
		if( null != zone )
		{
			zone.syncDBRadios();
			zone.syncDBInRange();
			
			if( null != zone.getRadios() )
			{
				for(LocationRadio radio: zone.getRadios())
				{
					Radio.setupRadio(radio);
					radio.setZone(zone);
				}
			}
		}
	}

	public ForeignCollection<LocationRadio> getDBRadios()
	{
		return dbRadios;
	}

	public List<LocationRadio> getRadios()
	{
		syncDBRadios();
		return radios;
	}

	public ForeignCollection<Offer> getDBOffers() {
		return dbOffers;
	}

	public List<Offer> getOffers() {
		syncDBOffers();
		return offers;
	}
	
	private void syncDBRadios()
	{
		// Runs only once: the flag is set even when the collection is null or the read throws, so
		// a null collection leaves radios null and a failed read keeps whatever was added before
		// the exception.
		if( ! syncedDbRadios )
		{
			if( null != getDBRadios() )
			{
				if( null == radios )
				{
					radios = new ArrayList<LocationRadio>();
				}
				
				try 
				{
					// The finally closes the iterator even when next or setup throws, releasing
					// the database resources it holds.
					CloseableIterator<LocationRadio> iter = getDBRadios().closeableIterator();
					
					if( null != iter )
					{
						try
						{
							while( iter.hasNext() )
							{
								LocationRadio rawRadio = iter.next();
								
								LocationRadio.setupRadio(rawRadio);
								
								radios.add(rawRadio);
							}
						} finally {
							iter.close();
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
	
	private void syncDBOffers()
	{
	    // Same one-shot copy as syncDBRadios, but without per-item setup.
	    if( !syncedDbOffers )
	    {
	        if( null != getDBOffers() )
	        {
	            if( null == offers )
	            {
	                offers = new ArrayList<Offer>();
	            }

	            try 
                {
                    CloseableIterator<Offer> iter = getDBOffers().closeableIterator();
                    
                    if( null != iter )
                    {
                        try
                        {
                            while( iter.hasNext() )
                            {
                                Offer rawOffer = iter.next();
                                
                                offers.add(rawOffer);
                            }
                        } finally {
                            iter.close();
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
	 * Returns true at the first radio that reports the device, and false when there are no radios.
	 */
	public boolean hasDevice(Device device) {
		boolean ret = false;
		
		if( null != getRadios() )
		{
			for(LocationRadio r: getRadios())
			{
				if( r.hasDevice(device) )
				{
					ret = true;
					break;
				}
			}
		}
		
		return ret;
	}
	
	public boolean isInRange() {
		syncDBInRange();
		return inRange;
	}

	/**
	 * The value stands only until the next isInRange call finds a radio list.
	 */
	public void setInRange(boolean inRange) {
		this.inRange = inRange;
	}
	
	/**
	 * With radios loaded, the zone is in range while any of its radios is.
	 */
	private void syncDBInRange()
	{
		syncDBRadios();

		// With no radio list, inRange keeps its stored value, such as one from setInRange;
		// otherwise it is recomputed and overwritten, e.g. radio A out of range and radio B in
		// range gives true.
		if( null != getRadios() )
		{
			inRange = false;
			for(LocationRadio r: getRadios())
			{
				if( r.isInRange() )
				{
					inRange = true;
					break;
				}
			}
		}
	}

	public String getClassName() {
		return "Zone";
	}
	
	@Override
	public String toString()
	{
        StringBuffer buf = new StringBuffer();

        buf.append("uuid=").append(uuid);
        buf.append(", ").append("name=").append(name);
        buf.append(", ").append("category=").append(category);
        // Reads the radios field directly, so printing triggers no load and shows null before the
        // first sync.
        buf.append(", ").append("radios=").append(radios);
        buf.append(", ").append("dbRadios=").append(dbRadios);
        buf.append(", ").append("dbOffers=").append(dbOffers);
        buf.append(", ").append("inRange=").append(inRange);
		
		return buf.toString();
	}	

	/**
	 * Not a database field, so it is derived at run time and never stored.
	 */
	private boolean inRange = false;
	
	@DatabaseField(id = true, columnName = "_id")
	private String uuid;
	
	@DatabaseField
	private String name;
	
	@DatabaseField
	private String category;
	
	@DatabaseField
	private String image;
	
	/**
	 * foreignAutoRefresh makes the ORM load the full Location when the zone is read, and
	 * canBeNull=false means a zone cannot be saved without one.
	 */
	@DatabaseField(foreign=true, foreignAutoRefresh=true, canBeNull=false)
	private Location location;
	
	@ForeignCollectionField(eager=true,columnName="radios")
	private ForeignCollection<LocationRadio> dbRadios;
	
	private List<LocationRadio> radios;
	
	@ForeignCollectionField(eager=true,columnName="offers")
	private ForeignCollection<Offer> dbOffers;

	private List<Offer> offers;
}
