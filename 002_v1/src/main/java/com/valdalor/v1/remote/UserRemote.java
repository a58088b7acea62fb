/*
 * Reads a user by uuid and updates the currently authenticated user through a UserServer, decoding
 * replies that carry the user under a top-level "user" key. update turns the User's form
 * parameters and an optional image file into two Hashtables and posts them against the fixed
 * "current" target. Either table is left null when there is nothing to send.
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
import java.util.Hashtable;
import java.util.Map;

public class UserRemote {

    UserServer remote;
    JSONFactory factory;

    /**
     * The remote object for user management.
     * @param ls
     * @param location
     * @param factory
     */
    public UserRemote(ValdaLor ls, String location, JSONFactory factory, Rest server)
    {
        this.factory = factory;
        this.remote = new UserServer(ls, location, server);
    }

    /**
     * Retrieves the details of a single user, given their uuid.
     * @param uuid
     * @return
     * @throws IOException
     * @throws com.valdalor.JSONException
     */
    public User get(String uuid) throws IOException, JSONException {
        JSONHelper json = this.remote.get(uuid);

        Gson gson = new Gson();
        UserWrapper uw = gson.fromJson(json.toString(), UserWrapper.class);
        return uw.getUser();
    }

    /**
     * Updates properties on the currently authenticated user.
     * @param usr
     * @param image
     * @return
     */
    public User update(User usr, File image) throws IOException
    {
        // Stays null when no image is given, so no file part is passed; otherwise the file goes
        // under the user[image] form name.
        Hashtable fileParams = null;
        if(null != image) {
            fileParams = new Hashtable();
            fileParams.put("user[image]", image);
        }

        Hashtable form = null;
        // toFormParams() is called here and again in the loop, so it is expected to return the
        // same entries both times; an empty map leaves form null.
        if(usr.toFormParams().entrySet().size() != 0){
            form = new Hashtable();
            for(Map.Entry<String, String> entry : usr.toFormParams().entrySet())
            {
                // Hashtable rejects null keys and values, so each form entry must be non-null or
                // put throws NullPointerException.
                form.put(entry.getKey(), entry.getValue());
            }
        }
        // The literal "current" stands in place of a uuid to address the authenticated user.
        JSONHelper respJson = this.remote.update("current", form, fileParams);

        // This Gson is built with the exclusion strategy below, which names the confirmed and
        // image fields.
        Gson gson = new GsonBuilder().addSerializationExclusionStrategy(new SerializationExclusionStrategy()).create();
        UserWrapper uw = gson.fromJson(respJson.toString(), UserWrapper.class);

        return uw.getUser();
    }

    @Override
    public String toString()
    {
        return this.remote.toString();
    }

    private class UserWrapper {
        private User user;

        public User getUser() {
            return user;
        }
    }

    /**
     * Skips any field named confirmed or image on whatever class it appears, and never skips a
     * whole class.
     */
    class SerializationExclusionStrategy implements ExclusionStrategy {

        @Override
        public boolean shouldSkipField(FieldAttributes fieldAttributes) {
            boolean skip = false;

            if(fieldAttributes.getName().equals("confirmed") || fieldAttributes.getName().equals("image"))
            {
                skip = true;
            }

            return skip;
        }

        @Override
        public boolean shouldSkipClass(Class<?> aClass) {
            return false;
        }
    }
}
