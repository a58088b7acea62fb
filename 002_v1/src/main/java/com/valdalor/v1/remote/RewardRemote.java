/*
 * Lists loyalty rewards and places orders for loyalty or punch rewards through a RewardServer.
 * Each JSON reply is decoded with Gson into a small wrapper class whose single field names the
 * reply's top-level key. getRewards parses an array of loyalty_reward objects. The two order
 * overloads send the same request with the reward's uuid and differ only in reading the reply as a
 * loyalty_order or as a punch_order.
 */
package com.valdalor.v1.remote;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdalor.JSONException;
import com.valdalor.JSONHelper;
import com.valdalor.model.JSONFactory;
import com.valdalor.rest.Rest;
import com.valdalor.v1.json.RewardServer;
import com.valdalor.v1.model.LoyaltyOrder;
import com.valdalor.v1.model.LoyaltyReward;
import com.valdalor.v1.model.PunchOrder;
import com.valdalor.v1.model.PunchReward;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RewardRemote {

    RewardServer remote;
    JSONFactory factory;

    public RewardRemote(String location, JSONFactory factory, Rest server)
    {
        this.factory = factory;
        this.remote = new RewardServer(location, server);
    }

    public List<LoyaltyReward> getRewards() throws IOException, JSONException {
        JSONHelper json = this.remote.rewards();

        // parseCollection returns an empty list rather than null when Gson yields no list.
        return this.parseCollection(json);
    }

    /**
     * Java picks this overload or the PunchReward one from the argument's declared type at compile
     * time, and that choice decides which wrapper reads the reply.
     */
    public LoyaltyOrder order(LoyaltyReward loyalty_reward) throws IOException, JSONException {
        JSONHelper json = this.remote.order(loyalty_reward.getUuid());

        Gson gson = new Gson();
        LoyaltyOrderWrapper orw = gson.fromJson(json.toString(), LoyaltyOrderWrapper.class);

        return orw.getLoyaltyOrder();
    }

    public PunchOrder order(PunchReward punch_reward) throws IOException, JSONException {
        JSONHelper json = this.remote.order(punch_reward.getUuid());

        Gson gson = new Gson();
        // Reads the reply's punch_order key; a reply keyed only loyalty_order would leave the
        // field null and this method would return null.
        PunchOrderWrapper orw = gson.fromJson(json.toString(), PunchOrderWrapper.class);

        return orw.getPunchOrder();
    }

    @Override
    public String toString()
    {
        return this.remote.toString();
    }

    /**
     * Gson fills loyalty_order by exact field name, so the underscore spelling has to match the
     * server's key.
     */
    private class LoyaltyOrderWrapper {
        private LoyaltyOrder loyalty_order;

        public LoyaltyOrder getLoyaltyOrder() {
            return loyalty_order;
        }
    }

    private class PunchOrderWrapper {
        private PunchOrder punch_order;

        public PunchOrder getPunchOrder() {
            return punch_order;
        }
    }

    private List<LoyaltyReward> parseCollection(JSONHelper json)
    {
        Gson gson = new Gson();
        // The TypeToken keeps the List's element type at runtime so Gson builds
        // LoyaltyRewardWrapper items.
        Type rewardList = new TypeToken<List<LoyaltyRewardWrapper>>(){}.getType();
        List<LoyaltyRewardWrapper> rw = gson.fromJson(json.toString(), rewardList);

        return unwrapLoyaltyReward(rw);
    }

    private List<LoyaltyReward> unwrapLoyaltyReward(List<LoyaltyRewardWrapper> wrapped)
    {
        List<LoyaltyReward> unwrapped = new ArrayList<LoyaltyReward>();

        // Null from Gson, such as for an empty body, becomes an empty list.
        if(null != wrapped) {
            for (LoyaltyRewardWrapper loyaltyRewardWrapper : wrapped) {
                unwrapped.add(loyaltyRewardWrapper.getLoyaltyReward());
            }
        }
        return unwrapped;
    }

    /**
     * Each array element is expected to be an object with a loyalty_reward key; an element without
     * it adds a null entry to the result.
     */
    private class LoyaltyRewardWrapper {
        private LoyaltyReward loyalty_reward;

        public LoyaltyReward getLoyaltyReward() {
            return loyalty_reward;
        }
    }

}
