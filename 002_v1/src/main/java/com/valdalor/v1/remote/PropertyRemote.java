/*
 * Sends save, remove, like, dislike and network-post actions for a Ratable object to a
 * PropertyServer and turns each JSON reply into a Property. Every action follows the same path. It
 * calls the server with the object's class name and uuid, parses the reply text with Gson into
 * PropertyWrapper, and returns the unwrapped Property.
 */
package com.valdalor.v1.remote;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valdalor.JSONException;
import com.valdalor.JSONHelper;
import com.valdalor.model.JSONFactory;
import com.valdalor.rest.Rest;
import com.valdalor.v1.json.PropertyServer;
import com.valdalor.v1.model.Network;
import com.valdalor.v1.model.Property;
import com.valdalor.v1.model.Ratable;

import java.io.IOException;

public class PropertyRemote {

    PropertyServer remote;
    JSONFactory factory;

    public PropertyRemote(String location, JSONFactory factory, Rest server)
    {
        this.factory = factory;
        // The server wrapper is built once here and shared by every action method; location and
        // server are passed straight through to it.
        this.remote = new PropertyServer(location, server);
    }

    public Property save(Ratable obj) throws IOException, JSONException {
        // save and remove send the same postSave request and differ only in this flag, true here
        // and false in remove.
        JSONHelper json = this.remote.postSave(obj.getClassName(), obj.getUuid(), true);

        PropertyWrapper wrapper = getGson().fromJson(json.toString(), PropertyWrapper.class);

        return wrapper.getProperty();
    }

    public Property remove(Ratable obj) throws IOException, JSONException {
        JSONHelper json = this.remote.postSave(obj.getClassName(), obj.getUuid(), false);

        PropertyWrapper wrapper = getGson().fromJson(json.toString(), PropertyWrapper.class);

        return wrapper.getProperty();
    }

    public Property like(Ratable obj) throws IOException, JSONException {
        // like and dislike share postLike and differ only in the flag, true here and false in
        // dislike.
        JSONHelper json = this.remote.postLike(obj.getClassName(), obj.getUuid(), true);

        PropertyWrapper wrapper = getGson().fromJson(json.toString(), PropertyWrapper.class);

        return wrapper.getProperty();
    }

    public Property dislike(Ratable obj) throws IOException, JSONException {
        JSONHelper json = this.remote.postLike(obj.getClassName(), obj.getUuid(), false);

        PropertyWrapper wrapper = getGson().fromJson(json.toString(), PropertyWrapper.class);

        return wrapper.getProperty();
    }

    public Property postOnNetwork(Ratable obj, Network network, String content) throws IOException, JSONException {
        // Of the network only its uuid is sent, together with the free-text content.
        JSONHelper json = this.remote.postOnNetwork(obj.getClassName(), obj.getUuid(), network.getUuid(), content);

        PropertyWrapper wrapper = getGson().fromJson(json.toString(), PropertyWrapper.class);

        return wrapper.getProperty();
    }

    @Override
    public String toString()
    {
        return this.remote.toString();
    }

    /**
     * Gson maps the reply's top-level "property" key onto this field by name, so renaming the
     * field breaks parsing. When the key is absent the field stays null and the caller gets null
     * back.
     */
    private class PropertyWrapper {
        private Property property;

        public Property getProperty() {
            return property;
        }
    }

    private Gson getGson()
    {
        // A fresh Gson with default settings is built on each call, so no parser state carries
        // over between requests.
        return new GsonBuilder().create();
    }

}
