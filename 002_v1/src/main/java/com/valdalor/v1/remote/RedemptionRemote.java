/*
 * Fetches, lists and creates redemptions through a RedemptionServer and converts its JSON replies
 * into Redemption objects with Gson. A single result comes back as one object keyed "redemption".
 * Lists come back as an array of such objects and are unwrapped one by one. Every unwrap passes
 * the redemption's offer to Offer.setupRadios before the Redemption is handed out, so list and
 * single results get the same treatment.
 */
package com.valdalor.v1.remote;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdalor.JSONException;
import com.valdalor.JSONHelper;
import com.valdalor.model.JSONFactory;
import com.valdalor.rest.Rest;
import com.valdalor.v1.json.RedemptionServer;
import com.valdalor.v1.model.Offer;
import com.valdalor.v1.model.Redemption;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class RedemptionRemote {

    RedemptionServer remote;
    JSONFactory factory;

    private static final String UUID_PARAM_NAME = "uuid";
    private static final String OFFER_UUID_PARAM_NAME = "offer_uuid";
    /**
     * Remote object for retrieving and saving data to the {@link com.valdalor.v1.model.Redemption} model
     * @param location
     * @param factory
     */
    public RedemptionRemote(String location, JSONFactory factory, Rest server)
    {
        this.factory = factory;
        this.remote = new RedemptionServer(location, server);
    }

    public Redemption get(String uuid) throws IOException, JSONException {
        JSONHelper json = this.remote.get(uuid);

        Gson gson = new Gson();
        RedemptionWrapper wrapper = gson.fromJson(json.toString(), RedemptionWrapper.class);

        return wrapper.getRedemption();
    }

    public List<Redemption> get() throws IOException
    {
        // An empty query adds no filters to the request.
        Hashtable query = new Hashtable();
        return this.get(query);
    }

    public List<Redemption> get(Offer offer) throws IOException
    {
        Hashtable<String, String> q = new Hashtable<String, String>();
        // Filters by the offer's uuid under the offer_uuid parameter, giving a query such as
        // {offer_uuid=<the offer's uuid>}.
        q.put(OFFER_UUID_PARAM_NAME, offer.getUuid());
        return this.get(q);
    }

    /**
     * All list variants end here; the raw Hashtable is handed to the server unchanged.
     */
    public List<Redemption> get(Hashtable query) throws IOException
    {
        JSONHelper json = this.remote.get(query);
        return this.parseCollection(json);
    }

    public Redemption redeem(Offer offer) throws IOException, JSONException {
        // Redeeming sends just the offer's uuid, and the reply has the same shape as the one read
        // by get(String).
        JSONHelper json = this.remote.create(offer.getUuid());

        Gson gson = new Gson();
        RedemptionWrapper wrapper = gson.fromJson(json.toString(), RedemptionWrapper.class);

        return wrapper.getRedemption();
    }

    @Override
    public String toString()
    {
        return this.remote.toString();
    }

    /**
     * The field name must match the reply's "redemption" key for Gson to fill it.
     */
    private class RedemptionWrapper {
        private Redemption redemption;

        public Redemption getRedemption() {
            // getOffer() is called on the parsed redemption, so this expects the reply to contain
            // one.
            Offer.setupRadios(redemption.getOffer());
            return redemption;
        }
    }

    private List<Redemption> parseCollection(JSONHelper json)
    {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type that erasure would drop,
        // so Gson builds RedemptionWrapper items rather than plain maps.
        Type redemptionList = new TypeToken<List<RedemptionWrapper>>(){}.getType();
        List<RedemptionWrapper> rw = gson.fromJson(json.toString(), redemptionList);

        return unwrapRedemption(rw);
    }

    private List<Redemption> unwrapRedemption(List<RedemptionWrapper> wrapped)
    {
        List<Redemption> unwrapped = new ArrayList<Redemption>();

        // A null parse result, as Gson gives for empty input, yields an empty list, so the list
        // methods never return null.
        if(null != wrapped) {
            for (RedemptionWrapper redemptionWrapper : wrapped) {
                unwrapped.add(redemptionWrapper.getRedemption());
            }
        }
        return unwrapped;
    }

}
