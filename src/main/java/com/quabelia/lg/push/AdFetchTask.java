/*
 * Runs one encrypted form POST to a configured URL and passes the decrypted reply, or a short
 * failure label, to a FetchCallback. Callers must call configure and setListener before run,
 * because run reads the URL, app key, body and listener without checking the listener. It is a
 * Runnable so it can be queued, as PushManager does with RequestQueue. The app key is sent as the
 * "appkey" header and also seeds the key that encrypts the request body and decrypts the response.
 */
package com.quabelia.lg.push;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

public final class AdFetchTask implements Runnable {
	private URL url;
	private Context context;
	private String appKey;
	private String body;
	private FetchCallback listener;
	
	public AdFetchTask() {
		url = null;
	}
	
	/**
	 * A malformed targetUrl is swallowed and url keeps its previous value, which is null for a new
	 * task, so run then throws IllegalArgumentException.
	 */
	public final void configure(Context ctx, String targetUrl, String key, String payload) {
		context = ctx;
		appKey = key;
		body = payload;
		try {
			url = new URL(targetUrl);
		} catch (MalformedURLException e) {}
	}
	
	public final void setListener(FetchCallback callback) {
		listener = callback;
	}
	
	public final void run() {
		// No network (type 0) is reported through the listener like any other failed fetch rather
		// than as an exception.
		if (NetworkType.getNetworkType(context) == 0) {
			listener.onFetch(false, "not worknet");
			return;
		}
		
		// These checks throw instead of calling the listener, so a task that was never configured
		// fails loudly in run.
		if (url == null)
			throw new IllegalArgumentException("URL must be init!");
		if (StringUtil.isBlank(appKey))
			throw new IllegalArgumentException("password must be init!");
		
		HttpURLConnection conn = null;
		try {
			// type 12 routes the request through the system's default proxy
			if (NetworkType.getNetworkType(context) == 12) {
				Proxy proxy = new Proxy(Proxy.Type.HTTP,
						new InetSocketAddress(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort()));
				conn = (HttpURLConnection) url.openConnection(proxy);
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
			conn.setRequestMethod("POST");
			conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			conn.addRequestProperty("appkey", appKey);
			conn.setDoOutput(true);
			conn.setConnectTimeout(60000);
			conn.setReadTimeout(30000);
			
			// The body is encrypted before writing, and the writer is closed before the response
			// is read, so the whole request is sent first.
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream()));
			writer.write(CryptoUtil.encrypt(body, CryptoUtil.deriveKey(appKey), false));
			writer.close();
			
			InputStream in = conn.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			StringBuilder response = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				response.append(line);
			}
			reader.close();
			// An empty response body produces no callback, so the listener hears nothing for that
			// case.
			if (!TextUtils.isEmpty(response.toString())) {
				listener.onFetch(true, CryptoUtil.decrypt(response.toString(), CryptoUtil.deriveKey(appKey)));
			}
		} catch (SocketTimeoutException e) {
			// The catches run from specific to general, and each reports only a label; the final
			// Exception catch also covers runtime errors from the crypto calls.
			listener.onFetch(false, "SocketTimeoutException");
		} catch (SocketException e) {
			listener.onFetch(false, "SocketException");
		} catch (IOException e) {
			listener.onFetch(false, "IOException");
		} catch (Exception e) {
			listener.onFetch(false, "Exception");
		} finally {
			// Runs on every path once a connection exists, including after a failure.
			if (conn != null) conn.disconnect();
		}
	}
}
