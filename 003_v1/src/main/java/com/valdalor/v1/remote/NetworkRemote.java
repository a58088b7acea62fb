/*
 * Fetches networks over REST and maps the JSON replies to Network objects with Gson. It also links
 * networks to tags through TagRemote. Each network reply is an object whose "network" member holds
 * the network, so it is read into the private NetworkWrapper and then unwrapped. The reply from
 * postStream is read the same way, through the "status" member of ResultWrapper. get(provider,
 * value) first looks up a tag in the TULSI namespace and uses that tag's value as the network
 * uuid. publish calls updateOrCreate in the same namespace with the network's provider, its uuid
 * and the given address.
 */
package com.valdalor.v1.remote;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valdalor.JSONException;
import com.valdalor.JSONHelper;
import com.valdalor.model.JSONFactory;
import com.valdalor.model.Tag;
import com.valdalor.remote.TagRemote;
import com.valdalor.rest.Rest;
import com.valdalor.v1.json.NetworkServer;
import com.valdalor.v1.model.Network;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NetworkRemote {

	private static final String UUID_PARAM_NAME = "uuid";

	TagRemote tagRemote;
	JSONFactory factory;
	NetworkServer remote;

	public NetworkRemote(TagRemote tagRemote, String address, JSONFactory factory, Rest server) {
		super();
		this.tagRemote = tagRemote;
		this.factory = factory;
		// The NetworkServer is built here from the address and Rest server, so every request made
		// by this class goes to that server.
		remote = new NetworkServer(address, server);
	}

	public Network get(String uuid) throws IOException, JSONException {
		JSONHelper json = remote.get(uuid);
		NetworkWrapper wrapper = getGson().fromJson(json.toString(),
				NetworkWrapper.class);
		// If the reply has no "network" member, Gson leaves the wrapper field null and null is
		// returned.
		return wrapper.getNetwork();
	}
	
	public Network getNetworkFromLocation(String location) throws IOException, JSONException {
		JSONHelper json = remote.getNetworkFromLocation(location);
		NetworkWrapper wrapper = getGson().fromJson(json.toString(),
				NetworkWrapper.class);
		return wrapper.getNetwork();
	}	

	public Network get(String provider, String value)
			throws IOException, JSONException {
		// The value is passed as both of the last two arguments. For example, provider "p" and
		// value "v" look up the tag (TULSI, "p", "v", "v"), and that tag's value is then fetched
		// as a network uuid.
		Tag tag = tagRemote.getTag(Tag.TULSI_NAMESPACE, provider, value, value);
		return get(tag.getValue());
	}

	public void publish(Network network, String address)
			throws IOException, JSONException {
		tagRemote.updateOrCreate(Tag.TULSI_NAMESPACE, network.getProvider(), network.getUuid(), address);
	}
	
	public boolean postStream(Network network,
			String message) throws IOException, JSONException {

		JSONHelper json = remote.postStream(
				network.getUuid(), message);
		
		ResultWrapper resultWrapper = getGson().fromJson(json.toString(),
				ResultWrapper.class);
		
		// If the reply has no "status" member, the boolean keeps its default of false, so a
		// missing status reads as failure.
		return resultWrapper.getStatus();
	}	

	@Override
	public String toString() {
		return remote.toString();
	}
	
	/**
	 * Reads a JSON array of wrapper objects, such as [{"network":{...}}], and returns the networks
	 * in the same order.
	 */
	private List<Network> parseCollection(JSONHelper json) {
		Type type = new TypeToken<List<NetworkWrapper>>() {
		}.getType();
		List<NetworkWrapper> networkCollection = getGson().fromJson(
				json.toString(), type);
		return unwrap(networkCollection);
	}

	private List<Network> unwrap(List<NetworkWrapper> wrapped) {
		List<Network> unwrapped = new ArrayList<Network>();

		// A null list from Gson gives an empty list rather than null.
		if (null != wrapped) {
			for (NetworkWrapper networkWrapper : wrapped) {
				// A wrapper without a network adds null to the list.
				Network network = networkWrapper.getNetwork();
				unwrapped.add(network);
			}
		}

		return unwrapped;
	}

	private class NetworkWrapper {
		private Network network;

		public NetworkWrapper() {
		}

		public Network getNetwork() {
			return network;
		}		
	}
	
	private class ResultWrapper {
		private boolean status;

		public ResultWrapper() {
		}

		public boolean getStatus() {
			return status;
		}		
	}	

	/**
	 * A new Gson with default settings is built on each call, so no state is shared between
	 * parses.
	 */
	private Gson getGson() {
		return new GsonBuilder().create();
	}

}
