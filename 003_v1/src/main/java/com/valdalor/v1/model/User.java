/*
 * An ORMLite-mapped row of table users, keyed by uuid in column _id, that can also give its
 * changeable fields as form parameters.
 */
package com.valdalor.v1.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.valdalor.v1.dao.UserDao;

import java.util.HashMap;
import java.util.Map;

@DatabaseTable(tableName = "users", daoClass = UserDao.class)
public class User {

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	/**
	 * The fields that a user may change, as form fields such as "user[name]". Neither confirmed
	 * nor image is among them; the image goes as the file part "user[image]".
	 */
	public Map<String, String> toFormParams() {
		Map<String, String> params = new HashMap<String, String>();
		// A null name leaves the map empty.
		if (null != name) {
			params.put("user[name]", name);
		}
		return params;
	}

	@DatabaseField(id = true, columnName = "_id")
	private String uuid;

	@DatabaseField
	private String name;

	@DatabaseField
	private String image;

	@DatabaseField
	private boolean confirmed;
}
