/*
 * Runs a short session against a server given by five arguments: base URL, consumer key, consumer
 * secret, token and token secret. It builds the ValdaLor and the RestImpl by hand and calls
 * setValdaLor before any remote is used. It then lists and orders rewards, fetches the offers
 * through OfferServer, redeems the first one and lists the redemptions.
 */
package com.valdalor.example;

import com.google.gson.Gson;
import com.valdalor.Config;
import com.valdalor.ValdaLor;
import com.valdalor.ValdaLorFactory;
import com.valdalor.model.JSONFactory;
import com.valdalor.oauth.Token;
import com.valdalor.rest.RestImpl;
import com.valdalor.v1.json.OfferServer;
import com.valdalor.v1.model.LoyaltyReward;
import com.valdalor.v1.model.Offer;
import com.valdalor.v1.remote.RedemptionRemote;
import com.valdalor.v1.remote.RewardRemote;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;

/**
 * Lists the rewards, orders the first, redeems the first offer and lists the redemptions,
 * printing what the server returned.
 *
 * Usage: Example baseUrl consumerKey consumerSecret token tokenSecret
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// With fewer than five arguments this throws ArrayIndexOutOfBoundsException before
		// anything is sent.
		final org.scribe.model.Token accessToken = new org.scribe.model.Token(args[3], args[4]);
		ValdaLor ls = ValdaLorFactory.createValdaLor(new Config(args[0], args[1], args[2]), new Token() {
			public Object getValue() {
				return accessToken;
			}
		});
		RestImpl rest = new RestImpl();
		// This must come before any request, since it sets the base URL and the signing consumer.
		rest.setValdaLor(ls);
		JSONFactory factory = new JSONFactory();

		RewardRemote rewards = new RewardRemote("rewards", factory, rest);
		List<LoyaltyReward> list = rewards.getRewards();
		System.out.println("Rewards: " + list);
		// An empty rewards list makes list.get(0) throw, and nothing after it runs.
		System.out.println("Ordered: " + rewards.order(list.get(0)));

		// An empty Hashtable sends the GET with no query string; OfferServer returns raw JSON in
		// which each element wraps its offer under "offer".
		JSONArray offers = new JSONArray(new OfferServer("offers", rest).get(new Hashtable()).toString());
		// Parsed with Gson, as the tests do; an empty offers array fails here.
		Offer offer = new Gson().fromJson(offers.getJSONObject(0).getJSONObject("offer").toString(), Offer.class);
		RedemptionRemote redemptions = new RedemptionRemote("redemptions", factory, rest);
		System.out.println("Redeemed: " + redemptions.redeem(offer));
		System.out.println("Redemptions: " + redemptions.get());
	}
}
