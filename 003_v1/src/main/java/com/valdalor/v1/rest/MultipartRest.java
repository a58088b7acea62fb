/*
 * Sends OAuth-signed multipart form uploads by HTTP PUT and returns the server's parsed reply. The
 * constructor builds an HMAC-SHA1 signing consumer from the configured consumer key and secret
 * plus the access token held by the ValdaLor instance. doPutForm assembles text and file parts,
 * signs the request with that consumer, runs it on a new HttpClient, and passes the response to
 * the inherited parseResponse, which accepts status 201 or 200.
 */
package com.valdalor.v1.rest;

import com.valdalor.JSONHelper;
import com.valdalor.ValdaLor;
import com.valdalor.LoggerFactory;
import com.valdalor.remote.exception.UnauthorizedException;
import com.valdalor.rest.RestImpl;
import com.valdalor.v1.http.CommonsHttpResponse;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.signature.HmacSha1MessageSigner;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.scribe.model.Token;

public class MultipartRest extends RestImpl {
	public MultipartRest(ValdaLor ls) throws IOException {
		logger = LoggerFactory.getLogger(RestImpl.class);
		logger.info(TAG, "<ctor>()");

		// Runs first because the lines below read the config and the access token through m_ls.
		setValdaLor(ls);
		m_consumer = new CommonsHttpOAuthConsumer(m_ls.getConfig()
				.getConsumerKey(), m_ls.getConfig().getConsumerSecret());
		m_consumer.setMessageSigner(new HmacSha1MessageSigner());
		// The access token's value is cast to a scribe Token, so any other value type makes the
		// constructor throw ClassCastException.
		final Token tkn = (Token) m_ls.getAccessToken().getValue();
		m_consumer.setTokenWithSecret(tkn.getToken(), tkn.getSecret());
	}

	/**
	 * Performs an OAuth-signed HTTP PUT with multipart/form-data.
	 * 
	 * @param path
	 *            the path, resolved against the configured base URL
	 * @param formParams
	 *            String parameters
	 * @param fileParams
	 *            file parameters
	 * @return the response from the server as a JSONHelper, or null if the
	 *         request failed.
	 * @throws IOException
	 * @throws UnauthorizedException
	 */
	public JSONHelper doPutForm(final String path,
			final Map<String, String> formParams, final Map<String, File> fileParams)
			throws IOException, UnauthorizedException {

		final HttpClient httpClient = new DefaultHttpClient();
		// The target URL comes from the configured base combined with path.
		final HttpPut httpPut = new HttpPut(m_ls.getConfig().getBase(path));

		JSONHelper json = null;

		try {
			final MultipartEntity entity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			// Add in the text params.
			if (null != formParams) {
				// Each form entry becomes a text/plain UTF-8 part, and a null map adds no text
				// parts.
				for (final Map.Entry<String, String> e : formParams.entrySet()) {
					entity
							.addPart(e.getKey(), new StringBody(e.getValue(),
									"text/plain", Charset.forName("UTF-8")));
				}
			}

			// Add in the files.
			if (null != fileParams) {
				for (final Map.Entry<String, File> e : fileParams.entrySet()) {
					// Each file is attached under its map key, and a null map adds no file parts.
					entity.addPart(e.getKey(), new FileBody(e.getValue()));
				}
			}

			httpPut.setEntity(entity);

			// Signing comes after the entity is set and before execute, because it adds the OAuth
			// authorization to the outgoing request.
			m_consumer.sign(httpPut);
			final HttpResponse resp = httpClient.execute(httpPut);

			json = parseResponse(new CommonsHttpResponse(resp), new int[] {
					201, 200 });

		} catch (final ClientProtocolException e) {
			// Protocol, signing and I/O failures are only logged, so json stays null and the
			// method returns null.
			logger.error(TAG, e.getMessage());
		} catch (final OAuthMessageSignerException e) {
			logger.error(TAG, e.getMessage());
		} catch (final OAuthExpectationFailedException e) {
			logger.error(TAG, e.getMessage());
		} catch (final OAuthCommunicationException e) {
			logger.error(TAG, e.getMessage());
		} catch (final UnauthorizedException e) {
			// Unlike the other failures, this one is passed on to the caller rather than turned
			// into a null result.
			throw e;
		} catch (final IOException e) {
			logger.error(TAG, e.getMessage());
		}

		return json;
	}

	/**
	 * Built once in the constructor and reused by every doPutForm call on this instance.
	 */
	private OAuthConsumer m_consumer;

	private static final String TAG = "LIB/MER/COR/"
			+ LoggerFactory.getClassName(MultipartRest.class);

}
