/*
 * Sends OAuth-signed GET and POST requests built from the configured base and a path, and turns
 * each answer into a JSONHelper or an exception. setValdaLor must be called first: it stores the
 * ValdaLor whose config gives the URLs and builds the signing consumer from its key, secret and
 * access token. doGet and doPost both go through execute, which signs the request, sends it with a
 * new DefaultHttpClient and hands the result to parseResponse. Failures before any status arrives
 * become OAuthException, NetworkTimeoutException or NetworkException; after that, the status code
 * decides.
 */
package com.valdalor.rest;

import com.valdalor.JSONException;
import com.valdalor.JSONHelper;
import com.valdalor.Logger;
import com.valdalor.LoggerFactory;
import com.valdalor.ValdaLor;
import com.valdalor.remote.exception.AccessDeniedException;
import com.valdalor.remote.exception.NetworkException;
import com.valdalor.remote.exception.NetworkTimeoutException;
import com.valdalor.remote.exception.NoSuchObjectException;
import com.valdalor.remote.exception.OAuthException;
import com.valdalor.remote.exception.RemoteException;
import com.valdalor.remote.exception.ResponseParseException;
import com.valdalor.remote.exception.UnauthorizedException;
import com.valdalor.remote.exception.UnprocessableException;
import com.valdalor.remote.http.Response;
import com.valdalor.v1.http.CommonsHttpResponse;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.signature.HmacSha1MessageSigner;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.scribe.model.Token;

/**
 * Sends OAuth 1.0a (HMAC-SHA1) signed requests to the configured base URL and turns the answers
 * into JSONHelpers or the library's exceptions.
 */
public class RestImpl implements Rest {

	/**
	 * Only the logger is set here; m_ls and m_consumer stay null until setValdaLor, so a request
	 * made before it ends in NullPointerException.
	 */
	public RestImpl() {
		logger = LoggerFactory.getLogger(RestImpl.class);
	}

	public void setValdaLor(ValdaLor ls) {
		m_ls = ls;
		m_consumer = new CommonsHttpOAuthConsumer(ls.getConfig().getConsumerKey(), ls.getConfig().getConsumerSecret());
		m_consumer.setMessageSigner(new HmacSha1MessageSigner());
		// The access token's value is cast to scribe's Token; a value of any other type fails here
		// with ClassCastException.
		Token tkn = (Token) ls.getAccessToken().getValue();
		// The token strings are copied into the consumer, so a later change to ls's access token
		// takes effect only after setValdaLor is called again.
		m_consumer.setTokenWithSecret(tkn.getToken(), tkn.getSecret());
	}

	public JSONHelper doGet(String path) throws IOException {
		return doGet(path, null);
	}

	/**
	 * The query's keys and values are URL-encoded after the path.
	 */
	public JSONHelper doGet(String path, Hashtable query) throws IOException {
		StringBuffer url = new StringBuffer(m_ls.getConfig().getBase(path));
		if (null != query) {
			// The first pair gets "?" and every later one "&", with keys and values passed through
			// String.valueOf. For example, {a=1, b=x y} gives base?a=1&b=x+y, in the Hashtable's
			// iteration order, which need not be insertion order. An empty table adds nothing.
			String separator = "?";
			for (Iterator it = query.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				url.append(separator).append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8"))
						.append("=").append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
				separator = "&";
			}
		}
		return execute(new HttpGet(url.toString()));
	}

	public JSONHelper doPost(String path) throws IOException {
		return doPost(path, null);
	}

	/**
	 * The body, when given, goes as application/json.
	 */
	public JSONHelper doPost(String path, String json) throws IOException {
		// A POST without a body carries no entity.
		HttpPost post = new HttpPost(m_ls.getConfig().getBase(path));
		if (null != json) {
			post.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
		}
		return execute(post);
	}

	private JSONHelper execute(HttpUriRequest request) throws IOException {
		logger.debug(TAG, request.getMethod() + " " + request.getURI());
		HttpResponse resp;
		try {
			m_consumer.sign(request);
			resp = new DefaultHttpClient().execute(request);
		} catch (oauth.signpost.exception.OAuthException e) {
			throw new OAuthException(e.getMessage(), e);
		} catch (InterruptedIOException e) {
			throw new NetworkTimeoutException(e.toString());
		} catch (IOException e) {
			throw new NetworkException(e.toString());
		}
		// 201 and 200 are the only statuses taken as success; CommonsHttpResponse has already read
		// the whole body by this point.
		return parseResponse(new CommonsHttpResponse(resp), new int[] { 201, 200 });
	}

	/**
	 * An accepted answer becomes a JSONHelper of its body; any other status throws the exception
	 * that stands for it.
	 */
	protected JSONHelper parseResponse(Response response, int[] acceptedCodes) throws IOException {
		int code = response.getStatusCode();
		// Accepted codes are checked before the switch, so adding 404 to the list would return its
		// body as JSON instead of throwing.
		for (int i = 0; i < acceptedCodes.length; i++) {
			if (code == acceptedCodes[i]) {
				try {
					// An accepted status whose body isn't JSON, for example 200 with "<html>",
					// throws ResponseParseException, which keeps the response.
					return new JSONHelper(response.getBody());
				} catch (JSONException e) {
					throw new ResponseParseException(e.getMessage(), response);
				}
			}
		}
		// Only 401 and 404 keep the Response in their exception; 403 and 422 keep just the body,
		// and any other code, such as 500, becomes a RemoteException that carries the code.
		switch (code) {
		case 401:
			throw new UnauthorizedException(response.getBody(), response);
		case 403:
			throw new AccessDeniedException(response.getBody());
		case 404:
			throw new NoSuchObjectException(response.getBody(), response);
		case 422:
			throw new UnprocessableException(response.getBody());
		default:
			throw new RemoteException(response.getBody(), code);
		}
	}

	protected Logger logger;
	protected ValdaLor m_ls;
	private OAuthConsumer m_consumer;

	private static final String TAG = "LIB/MER/COR/" + LoggerFactory.getClassName(RestImpl.class);
}
