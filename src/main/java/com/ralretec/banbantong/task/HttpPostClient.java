/*
 * Sends multipart POST requests through one shared Apache HttpClient and returns the response body
 * as a string. Each public post method builds a ProgressMultipartEntity from RequestParams with
 * buildMultipart, adds any file parts, and hands it to postEntity. postEntity runs the request and
 * turns a non-200 answer into an AppException. getHttpClient builds the pooled client on first use
 * and reuses it afterwards, and postWithProgress also attaches an UploadProgressListener so
 * progress is reported while the body streams out.
 */
package com.ralretec.banbantong.task;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.storage.db.model.MessageRecord;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpPostClient {
	/**
	 * Shared client, created lazily by getHttpClient under the class lock and kept for all later
	 * calls.
	 */
	private static HttpClient client = null;
	static String TAG = HttpPostClient.class.getSimpleName();

	/**
	 * Adds one UTF-8 text part per parameter in insertion order; values are looked up by key, so
	 * each part for a repeated key carries the first value stored under it.
	 */
	private static ProgressMultipartEntity buildMultipart(RequestParams params) throws UnsupportedEncodingException {
		ProgressMultipartEntity multipart = new ProgressMultipartEntity();
		for (int i = 0; i < params.size(); i++) {
			String key = params.getKey(i);
			String value = params.getValue(key);
			multipart.addPart(key, getStringBody(value));
		}
		return multipart;
	}

	/**
	 * Posts only the text parameters; a failure while building the parts is reported as
	 * httpError(0).
	 */
	public static String postForm(String url, RequestParams params) throws AppException {
		ProgressMultipartEntity multipart;
		try {
			multipart = buildMultipart(params);
		} catch (Exception e1) {
			e1.printStackTrace();
			throw AppException.httpError(0);
		}
		return postEntity(url, multipart);
	}

	/**
	 * Same as postForm, plus the file as a part named data typed application/octet-stream.
	 */
	public static String postWithFile(String url, RequestParams params, File file) throws AppException {
		ProgressMultipartEntity multipart;
		try {
			multipart = buildMultipart(params);
		} catch (Exception e1) {
			throw AppException.httpError(0);
		}
		multipart.addPart("data", new org.apache.http.entity.mime.content.FileBody(file, "application/octet-stream"));
		return postEntity(url, multipart);
	}

	public static String postWithProgress(String url, RequestParams params, File file, final MessageRecord record, final MessageProgressCallback callback)
			throws AppException {
		ProgressMultipartEntity multipart;
		try {
			multipart = buildMultipart(params);
		} catch (Exception e1) {
			throw AppException.httpError(0);
		}
		multipart.addPart("data", new org.apache.http.entity.mime.content.FileBody(file, "image/jpg"));
		// The length is read after the file part is added, so the percentage base covers the text
		// parts and the file together; the listener must be set before postEntity, because the
		// stream is wrapped only when writeTo runs.
		final long contentLength = multipart.getContentLength();

		multipart.setUploadDataSizeChangedListener(new UploadProgressListener(contentLength, callback, record));
		return postEntity(url, multipart);
	}

	/**
	 * Each FilePart becomes a part named by its name field with its own MIME type; a null array
	 * sends only the text parameters.
	 */
	public static String postWithFiles(String url, RequestParams params, FilePart[] files) throws AppException {
		org.apache.http.entity.mime.MultipartEntity multipart;
		try {
			multipart = buildMultipart(params);
			if (files != null)
				for (FilePart file : files) {
					multipart.addPart(file.name, new org.apache.http.entity.mime.content.FileBody(file.file, file.mimeType));
				}
		} catch (Exception e1) {
			e1.printStackTrace();
			throw AppException.httpError(0);
		}
		return postEntity(url, multipart);
	}

	/**
	 * Returns the body of a 200 response. A 401 becomes httpError(401); any other status is parsed
	 * as JSON holding either message/code or error_description/error and thrown as serverError
	 * with that code. A non-JSON body or a missing or non-numeric code fails inside the try and
	 * ends as httpError(0).
	 */
	private static String postEntity(String url, org.apache.http.entity.mime.MultipartEntity multipart) throws AppException {
		String resultStr = null;
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(multipart);
		try {
			HttpResponse response = getHttpClient().execute(httpPost, new BasicHttpContext());
			int statusCode = response.getStatusLine().getStatusCode();
			// The body is read before the status check so the error branch can parse it.
			resultStr = EntityUtils.toString(response.getEntity());
			if (200 != statusCode) {
				// 401
				if (401 == statusCode) {
					throw AppException.httpError(401);
				}
				// 嘗試獲取錯誤信息
				String errorMsg = null;
				String errorCode = null;
				JSONObject jo = new JSONObject(resultStr);
				if (jo.has("message")) {
					errorMsg = jo.getString("message");
					errorCode = jo.getString("code");
				} else if (jo.has("error_description")) {
					errorMsg = jo.getString("error_description");
					errorCode = jo.getString("error");
				}

				throw AppException.serverError(Integer.valueOf(errorCode), errorMsg);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// AppExceptions raised above pass through with their codes; every other exception is
			// flattened to httpError(0).
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			throw AppException.httpError(0);
		} finally {
			// Runs on every path, including after an AppException is thrown, so the request is
			// always aborted once the method leaves.
			httpPost.abort();
		}
		return resultStr;
	}

	/**
	 * Limits are 3 connections per route and 5 in total, with a 10 second wait for a free one, a
	 * 30 second connect timeout and a 120 second read timeout; redirects are off, so a 3xx reaches
	 * postEntity as an error status.
	 */
	private static HttpClient getHttpClient() {
		synchronized (HttpPostClient.class) {
			if (client == null) {
				HttpParams httpParams = new BasicHttpParams();
				// 设置连接超时和 Socket 超时
				HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
				HttpConnectionParams.setSoTimeout(httpParams, 120000);
				HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
				HttpConnectionParams.setTcpNoDelay(httpParams, true);
				HttpConnectionParams.setSocketBufferSize(httpParams, 8096);
				// Sets the timeout used when retrieving a connection from the
				// connection manager
				ConnManagerParams.setTimeout(httpParams, 10000);
                // Set the maximum number of connections per route. This limit
                // is interpreted by the connection manager used for the client.
                // 设置最大连接数
				ConnManagerParams.setMaxConnectionsPerRoute(httpParams,new ConnPerRouteBean(3));
				ConnManagerParams.setMaxTotalConnections(httpParams, 5);
				HttpProtocolParams.setUseExpectContinue(httpParams, true);
				HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
				HttpClientParams.setRedirecting(httpParams, false);
				SchemeRegistry schReg = new SchemeRegistry();
				schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
				ClientConnectionManager conMgr = new ThreadSafeClientConnManager(httpParams, schReg);
				client = new DefaultHttpClient(conMgr, httpParams);
			}
			return client;
		}
	}

	/**
	 * String.valueOf would turn a null into the text null, but values stored through
	 * RequestParams.put are never null.
	 */
	private static org.apache.http.entity.mime.content.StringBody getStringBody(Object value) throws UnsupportedEncodingException {
		return new org.apache.http.entity.mime.content.StringBody(String.valueOf(value), "text/plain", Charset.forName("utf-8"));
	}
}
