package com.valdalor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.RequestContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the ValdaLor API server, which can't be had here. It listens on 127.0.0.1 at the
 * given port (0 for a free one), keeps the data file's contents in memory and answers the
 * library's requests from them. Every request must carry an OAuth Authorization header with the
 * consumer key and token that it was started with, or it answers 401; the signature itself is not
 * checked.
 *
 * Usage: StubApiServer port data.json consumerKey token
 */
public class StubApiServer implements HttpHandler {

	public static void main(String[] args) throws IOException {
		StubApiServer server = new StubApiServer(Integer.parseInt(args[0]), args[1], args[2], args[3]);
		System.out.println("Stand-in API server on http://127.0.0.1:" + server.getPort());
	}

	public StubApiServer(int port, String dataFile, String consumerKey, String token) throws IOException {
		this.data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), "UTF-8"));
		this.consumerKey = consumerKey;
		this.token = token;
		addUserRoutes();
		addMerchantRoutes();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	// ---------------------------------------------------- routes

	interface Route {
		Object answer(Matcher path, HttpExchange exchange) throws Exception;
	}

	/**
	 * Routes are tried in the order they were added; "{id}" matches one path segment.
	 */
	void route(String method, String path, Route route) {
		routes.put(Pattern.compile(method + " " + path.replace(".", "\\.").replace("{id}", "([^/]+)")), route);
	}

	private void addUserRoutes() {
		route("GET", "/v1/users/{id}.json", (m, ex) -> wrap("user", find("users", userUuid(m.group(1)))));
		route("PUT", "/v1/users/{id}.json", (m, ex) -> wrap("user", updateUser(find("users", userUuid(m.group(1))), ex)));
		route("GET", "/v1/networks.json", (m, ex) -> wrapAll("network", list("networks")));
		route("GET", "/v1/networks/{id}.json", (m, ex) -> wrap("network", find("networks", m.group(1))));
		route("POST", "/v1/networks/{id}/stream.json", (m, ex) -> {
			post(find("networks", m.group(1)), required(body(ex), "network", "message"));
			return new JSONObject().put("status", true);
		});
	}

	private void addMerchantRoutes() {
		route("GET", "/v1/locations.json", (m, ex) -> wrapAll("location", list("locations")));
		route("GET", "/v1/locations/near.json", (m, ex) -> wrapAll("location", near(list("locations"), query(ex))));
		route("GET", "/v1/locations/saved.json", (m, ex) -> wrapAll("location", saved(list("locations"))));
		route("GET", "/v1/locations/{id}.json", (m, ex) -> wrap("location", find("locations", m.group(1))));
		route("GET", "/v1/offers.json", (m, ex) -> wrapAll("offer", offers()));
		route("GET", "/v1/offers/near.json", (m, ex) -> wrapAll("offer", near(offers(), query(ex))));
		route("GET", "/v1/offers/saved.json", (m, ex) -> wrapAll("offer", saved(offers())));
		route("GET", "/v1/offers/redeemed.json", (m, ex) -> {
			List<JSONObject> redeemed = new ArrayList<JSONObject>();
			for (JSONObject offer : offers()) {
				if (!redemptionsOf(offer.getString("uuid")).isEmpty()) {
					redeemed.add(offer);
				}
			}
			return wrapAll("offer", redeemed);
		});
		route("GET", "/v1/offers/{id}.json", (m, ex) -> wrap("offer", offer(find("offers", m.group(1)))));
		route("POST", "/v1/offers/{id}/redeem.json", (m, ex) -> wrap("redemption", redeem(m.group(1))));
		route("GET", "/v1/plans.json", (m, ex) -> wrapAll("punch_card", list("plans")));
		route("POST", "/v1/points.json", (m, ex) -> {
			JSONObject plan = find("plans", required(body(ex), "loyalty_plan", "uuid"));
			plan.put("collected", plan.optInt("collected") + 1);
			return wrap("punch_point", new JSONObject().put("value", 1).put("punch_card", plan));
		});
		route("POST", "/v1/properties/{id}/{id}.json", (m, ex) -> wrap("property", updateProperty(m.group(1), m.group(2), body(ex))));
		route("GET", "/v1/redemptions.json", (m, ex) -> {
			String offerUuid = query(ex).get("offer_uuid");
			return wrapAll("redemption", null == offerUuid ? redemptions(list("redemptions")) : redemptionsOf(offerUuid));
		});
		route("GET", "/v1/redemptions/{id}.json", (m, ex) -> wrap("redemption", redemption(find("redemptions", m.group(1)))));
		route("POST", "/v1/redemptions.json", (m, ex) -> wrap("redemption", redeem(required(body(ex), "redemption", "offer_uuid"))));
		route("GET", "/v1/rewards.json", (m, ex) -> wrapAll("loyalty_reward", list("rewards")));
		route("POST", "/v1/rewards.json", (m, ex) -> order(required(body(ex), "loyalty_recompense", "uuid")));
	}

	// ---------------------------------------------------- users and networks

	private String userUuid(String uuid) {
		return "current".equals(uuid) ? data.getString("current_user") : uuid;
	}

	/**
	 * Takes the multipart form fields "user[field]"; the file part "user[image]" is kept, and its
	 * name becomes the user's image.
	 */
	private JSONObject updateUser(JSONObject user, final HttpExchange exchange) throws FileUploadException, IOException {
		Map<String, List<FileItem>> parts = new FileUpload(new DiskFileItemFactory()).parseParameterMap(new RequestContext() {
			public String getCharacterEncoding() { return "UTF-8"; }
			public String getContentType() { return exchange.getRequestHeaders().getFirst("Content-Type"); }
			public int getContentLength() { return -1; }
			public InputStream getInputStream() { return exchange.getRequestBody(); }
		});
		for (List<FileItem> items : parts.values()) {
			FileItem item = items.get(0);
			Matcher field = Pattern.compile("user\\[(\\w+)\\]").matcher(item.getFieldName());
			if (!field.matches()) {
				continue;
			}
			if (item.isFormField()) {
				user.put(field.group(1), item.getString("UTF-8"));
			} else if ("image".equals(field.group(1))) {
				files.put(item.getName(), item.get());
				user.put("image", item.getName());
			}
		}
		return user;
	}

	private void post(JSONObject network, String message) {
		if (null == network.optJSONArray("stream")) {
			network.put("stream", new JSONArray());
		}
		network.getJSONArray("stream").put(message);
	}

	// ---------------------------------------------------- merchant

	/**
	 * An offer as the server answers it: with its location in full.
	 */
	private JSONObject offer(JSONObject offer) throws Failure {
		return new JSONObject(offer.toString()).put("location", find("locations", offer.getString("location_uuid")));
	}

	private List<JSONObject> offers() throws Failure {
		List<JSONObject> offers = new ArrayList<JSONObject>();
		for (JSONObject offer : list("offers")) {
			offers.add(offer(offer));
		}
		return offers;
	}

	/**
	 * Nearest first from the query's latitude and longitude; an offer is as far as its location.
	 */
	private List<JSONObject> near(List<JSONObject> items, Map<String, String> query) throws Failure {
		if (!query.containsKey("latitude") || !query.containsKey("longitude")) {
			throw new Failure(422, "latitude and longitude are needed");
		}
		final double latitude = Double.parseDouble(query.get("latitude"));
		final double longitude = Double.parseDouble(query.get("longitude"));
		final double fudge = Math.pow(Math.cos(Math.toRadians(latitude)), 2);
		items.sort(Comparator.comparingDouble((JSONObject item) -> {
			JSONObject place = item.has("location") ? item.getJSONObject("location") : item;
			double dLat = place.getDouble("latitude") - latitude;
			double dLon = place.getDouble("longitude") - longitude;
			return dLat * dLat + dLon * dLon * fudge;
		}));
		return items;
	}

	private List<JSONObject> saved(List<JSONObject> items) {
		List<JSONObject> saved = new ArrayList<JSONObject>();
		for (JSONObject item : items) {
			if (null != item.optJSONObject("property") && item.getJSONObject("property").optBoolean("saved")) {
				saved.add(item);
			}
		}
		return saved;
	}

	/**
	 * Type is a Ratable's class name, "Location" or "Offer". The body's property.saved and
	 * property.like set the property; a network.uuid with network.message also posts the message
	 * to that network's stream.
	 */
	private JSONObject updateProperty(String type, String uuid, JSONObject body) throws Failure {
		JSONObject ratable = find("Location".equals(type) ? "locations" : "Offer".equals(type) ? "offers" : type, uuid);
		if (null == ratable.optJSONObject("property")) {
			ratable.put("property", new JSONObject().put("uuid", UUID.randomUUID().toString())
					.put("ratable_uuid", uuid).put("ratable_type", type).put("saved", false).put("like", false));
		}
		JSONObject property = ratable.getJSONObject("property");
		JSONObject given = body.optJSONObject("property");
		for (String key : new String[] { "saved", "like" }) {
			if (null != given && given.has(key)) {
				property.put(key, given.getBoolean(key));
			}
		}
		if (null != body.optJSONObject("network")) {
			post(find("networks", required(body, "network", "uuid")), required(body, "network", "message"));
		}
		return property;
	}

	private JSONObject redeem(String offerUuid) throws Failure {
		find("offers", offerUuid);
		JSONObject redemption = new JSONObject().put("uuid", UUID.randomUUID().toString()).put("offer_uuid", offerUuid);
		data.getJSONArray("redemptions").put(redemption);
		return redemption(redemption);
	}

	/**
	 * A redemption as the server answers it: with its offer, and the offer's location.
	 */
	private JSONObject redemption(JSONObject redemption) throws Failure {
		return new JSONObject(redemption.toString()).put("offer", offer(find("offers", redemption.getString("offer_uuid"))));
	}

	private List<JSONObject> redemptions(List<JSONObject> stored) throws Failure {
		List<JSONObject> redemptions = new ArrayList<JSONObject>();
		for (JSONObject redemption : stored) {
			redemptions.add(redemption(redemption));
		}
		return redemptions;
	}

	private List<JSONObject> redemptionsOf(String offerUuid) throws Failure {
		List<JSONObject> of = new ArrayList<JSONObject>();
		for (JSONObject redemption : list("redemptions")) {
			if (offerUuid.equals(redemption.getString("offer_uuid"))) {
				of.add(redemption);
			}
		}
		return redemptions(of);
	}

	/**
	 * Orders a loyalty reward, or the reward of a punch card.
	 */
	private JSONObject order(String rewardUuid) throws Failure {
		JSONObject order = new JSONObject().put("uuid", UUID.randomUUID().toString());
		for (JSONObject reward : list("rewards")) {
			if (rewardUuid.equals(reward.getString("uuid"))) {
				return wrap("loyalty_order", order.put("loyalty_reward", reward));
			}
		}
		for (JSONObject plan : list("plans")) {
			JSONArray rewards = plan.optJSONArray("punch_rewards");
			for (int i = 0; null != rewards && i < rewards.length(); i++) {
				if (rewardUuid.equals(rewards.getJSONObject(i).getString("uuid"))) {
					return wrap("punch_order", order.put("punch_reward", rewards.getJSONObject(i)));
				}
			}
		}
		throw new Failure(404, "no reward " + rewardUuid);
	}

	// ---------------------------------------------------- data

	private List<JSONObject> list(String collection) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray array = data.optJSONArray(collection);
		for (int i = 0; null != array && i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	private JSONObject find(String collection, String uuid) throws Failure {
		for (JSONObject item : list(collection)) {
			if (uuid.equals(item.optString("uuid"))) {
				return item;
			}
		}
		throw new Failure(404, "no " + collection + " " + uuid);
	}

	private static JSONObject wrap(String name, Object item) {
		return new JSONObject().put(name, item);
	}

	private static JSONArray wrapAll(String name, List<JSONObject> items) {
		JSONArray array = new JSONArray();
		for (JSONObject item : items) {
			array.put(wrap(name, item));
		}
		return array;
	}

	// ---------------------------------------------------- requests

	private static JSONObject body(HttpExchange exchange) throws IOException {
		String text = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
		return text.isEmpty() ? new JSONObject() : new JSONObject(text);
	}

	/**
	 * The body's object.key as a string, or 422 where it is missing or empty.
	 */
	private static String required(JSONObject body, String object, String key) throws Failure {
		String value = null == body.optJSONObject(object) ? "" : body.getJSONObject(object).optString(key);
		if (value.isEmpty()) {
			throw new Failure(422, object + "." + key + " is needed");
		}
		return value;
	}

	private static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : null == raw ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		return query;
	}

	private boolean authorized(String header) throws IOException {
		return null != header && header.startsWith("OAuth ")
				&& consumerKey.equals(oauthParameter(header, "oauth_consumer_key"))
				&& token.equals(oauthParameter(header, "oauth_token"));
	}

	private static String oauthParameter(String header, String name) throws IOException {
		Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(header);
		return m.find() ? URLDecoder.decode(m.group(1), "UTF-8") : null;
	}

	static class Failure extends Exception {
		Failure(int status, String message) {
			super(message);
			this.status = status;
		}

		int status;
	}

	public synchronized void handle(HttpExchange exchange) throws IOException {
		String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
		int status = 200;
		Object answer = null;
		try {
			if (!authorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
				throw new Failure(401, "not authorized");
			}
			for (Map.Entry<Pattern, Route> route : routes.entrySet()) {
				Matcher m = route.getKey().matcher(request);
				if (m.matches()) {
					answer = route.getValue().answer(m, exchange);
					break;
				}
			}
			if (null == answer) {
				throw new Failure(404, "no route " + request);
			}
		} catch (Failure e) {
			status = e.status;
			answer = new JSONObject().put("error", e.getMessage());
		} catch (Exception e) {
			status = 400;
			answer = new JSONObject().put("error", e.toString());
		}
		byte[] bytes = answer.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private JSONObject data;
	private String consumerKey;
	private String token;
	private HttpServer http;
	private Map<Pattern, Route> routes = new LinkedHashMap<Pattern, Route>();
	private Map<String, byte[]> files = new HashMap<String, byte[]>();
}
