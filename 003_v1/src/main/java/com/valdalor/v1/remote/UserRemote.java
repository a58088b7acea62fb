/*
 * Reads and updates the user resource through UserServer. Each JSON reply is an object whose
 * "user" member holds the user, and it is mapped to a User through the private UserWrapper. update
 * sends the user's form fields, plus an optional image, as a multipart PUT to the "current" user
 * and then parses the reply the same way.
 */
package com.valdalor.v1.remote;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valdalor.JSONException;
import com.valdalor.JSONHelper;
import com.valdalor.ValdaLor;
import com.valdalor.model.JSONFactory;
import com.valdalor.rest.Rest;
import com.valdalor.v1.json.UserServer;
import com.valdalor.v1.model.User;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class UserRemote {

	JSONFactory factory;
	UserServer remote;

	public UserRemote(ValdaLor ls, String address, JSONFactory factory, Rest server) throws IOException {
		super();
		this.factory = factory;
		remote = new UserServer(ls, address, server);
	}

	public User get(String uuid) throws IOException, JSONException {
		JSONHelper json = remote.get(uuid);
		Gson gson = new Gson();
		// A reply without a "user" member leaves the wrapper field null, so null is returned.
		UserWrapper wrapper = gson.fromJson(json.toString(), UserWrapper.class);
		return wrapper.getUser();
	}

	public User update(User user, File imageFile) throws IOException {
		// fileParams stays null when no image is given. Otherwise it holds the file under the form
		// key user[image].
		Map<String, File> fileParams = null;
		if (null != imageFile) {
			fileParams = new HashMap<String, File>();
			fileParams.put("user[image]", imageFile);
		}		
		// The uuid "current" selects the path /v1/users/current.json, not a user found by uuid.
		JSONHelper respJson = remote.update("current", user.toFormParams(), fileParams);		
		Gson gson = new GsonBuilder().addSerializationExclusionStrategy(new SerializationExclusionStrategy()).create();		
		UserWrapper wrapper = gson.fromJson(respJson.toString(), UserWrapper.class);
		return wrapper.getUser();
	}
	
	@Override
	public String toString() {
		return remote.toString();
	}

	private class UserWrapper {
		private User user;

		public UserWrapper() {
		}

		public User getUser() {
			return user;
		}
	}
	
	/**
	 * Matches on the field name alone, so a field called confirmed or image is skipped in any
	 * class. shouldSkipClass always returns false, so no class is skipped as a whole. Gson applies
	 * the strategy only when it serializes.
	 */
	class SerializationExclusionStrategy implements ExclusionStrategy {
        public boolean shouldSkipField(FieldAttributes f) {
        	boolean shouldSkip = false;
        	
        	// skip the "confirmed" and "image" fields
        	if (f.getName().equals("confirmed") || f.getName().equals("image")) {
        		shouldSkip = true;
        	}
            return shouldSkip;
        }

        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }
}
