/*
 * Tests UserRemote against the fixture: reading users by uuid or as current, updating the name and
 * the image, and the exceptions for an unknown user or an unaccepted token. UserRemote takes both
 * a ValdaLor and a RestImpl, and the unauthorized test builds both from the same other token.
 */
package com.valdalor.v1.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.valdalor.ValdaLor;
import com.valdalor.model.JSONFactory;
import com.valdalor.remote.exception.NoSuchObjectException;
import com.valdalor.remote.exception.UnauthorizedException;
import com.valdalor.v1.ApiFixture;
import com.valdalor.v1.model.User;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

public class UserRemoteTest {

	ApiFixture api = new ApiFixture();
	UserRemote users = new UserRemote(api.ls, "users", new JSONFactory(), api.rest);

	public UserRemoteTest() throws Exception {
	}

	@After
	public void tearDown() {
		api.server.stop();
	}

	@Test
	public void getReturnsTheUser() throws Exception {
		assertEquals("Bob Example", users.get("u2").getName());
		// The uuid current is expected to give the signed-in user.
		assertEquals("Ann Example", users.get("current").getName());
	}

	@Test
	public void updateChangesNameAndUploadsImage() throws Exception {
		User user = users.get("current");
		user.setName("Ann Updated");
		// A three-byte temp file is enough, because only the uploaded file's name is checked, as
		// the user's image.
		File image = File.createTempFile("avatar", ".png");
		image.deleteOnExit();
		Files.write(image.toPath(), new byte[] { 1, 2, 3 });
		User updated = users.update(user, image);
		assertEquals("Ann Updated", updated.getName());
		assertEquals(image.getName(), users.get("current").getImage());

		// Updating with a null file must still change the name, non-ASCII letters included, and
		// must leave the earlier image in place.
		user.setName("Ann\u00e9 Again");
		assertEquals("Ann\u00e9 Again", users.update(user, null).getName());
		assertEquals(image.getName(), users.get("current").getImage());
	}

	@Test(expected = NoSuchObjectException.class)
	public void unknownUserIsNoSuchObject() throws Exception {
		users.get("nobody");
	}

	@Test
	public void wrongTokenIsUnauthorized() throws Exception {
		User user = users.get("current");
		// Same server and consumer key, but a token the server was not started with.
		ValdaLor stranger = ApiFixture.valdaLor("http://127.0.0.1:" + api.server.getPort(), "stolen");
		UserRemote remote = new UserRemote(stranger, "users", new JSONFactory(), ApiFixture.rest(stranger));
		try {
			remote.get("current");
			fail();
		} catch (UnauthorizedException e) {
			// UnauthorizedException keeps the Response, so its status can be read.
			assertEquals(401, e.getResponse().getStatusCode());
		}
		try {
			// An update is refused the same way, even though the user object came from the
			// authorized remote.
			remote.update(user, null);
			fail();
		} catch (UnauthorizedException expected) {
		}
	}
}
