/*
 * Performs GET and POST requests and file downloads over HttpURLConnection, returning body text or
 * throwing AppException. request builds either a query string or a hand-written multipart body,
 * then readResponse returns a 200 body or converts the error body into an AppException. download
 * streams a 200 body into a file and uses buildError for any other status. readStream collects a
 * stream into a string, and the close helpers release resources without throwing.
 */
package com.ralretec.banbantong.task;

import android.text.TextUtils;

import com.ralretec.banbantong.AppException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

	private final static String TAG = HttpUtils.class.getSimpleName();

	/**
	 * Joins URL-encoded pairs with '&'; for example a="x y" and b="1" give a=x+y&b=1. Null params
	 * or an encoding failure give an empty string.
	 */
	private static String buildQueryString(RequestParams params) {
		String encodeParams = "";
		if (params == null) {
			return encodeParams;
		}
		try {
			StringBuilder encodedParams = new StringBuilder();
			boolean once = true;
			for (int i = 0; i < params.size(); i++) {
				if (once) {
					once = false;
				} else {
					encodedParams.append("&");
				}
				String key = params.getKey(i);
				String value = params.getValue(key);
				// 值为 null 的参数不参与编码
				if (value != null) {
					encodedParams.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(value, "UTF-8"));
				}
			}
			return encodedParams.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encodeParams;
	}

	/**
	 * 执行请求
	 */
	public static String request(String url, RequestParams params, String method) throws AppException {
		String result = "";
		HttpURLConnection http = null;
		try {
			if (method.equals("GET")) {
				// Nothing is inserted between url and the pairs, so url must already end where the
				// query begins, for example with '?'.
				url = url + buildQueryString(params);
			}

			http = (HttpURLConnection) new URL(url).openConnection();
			http.setDoInput(true);
			http.setConnectTimeout(30000);
			http.setReadTimeout(120000);
			http.setUseCaches(false);
			if (method.equals("GET")) {
				http.setRequestMethod("GET");
				result = readResponse(http);
			} else {
				http.setRequestMethod("POST");
				http.setDoOutput(true);
				// This boundary must match the one getFormData writes, or the server cannot split
				// the parts.
				http.setRequestProperty("Content-Type", "multipart/form-data;boundary=multipart_boundary");

				OutputStream out = http.getOutputStream();
				// When params holds a fileName value, no form data is written and the POST body is
				// empty.
				if (TextUtils.isEmpty(params.getValue("fileName")))
					out.write(getFormData(params));
				out.flush();
				out.close();
				result = readResponse(http);
			}
		} catch (Exception e) {
			// AppExceptions from readResponse keep their codes; any other failure becomes
			// httpError(0), and the connection is disconnected in finally either way.
			if (e instanceof AppException) {
				throw (AppException) e;
			}
			throw AppException.httpError(0);
		} finally {
			if (http != null) {
				http.disconnect();
			}
		}
		return result;
	}

	private static void closeInputStream(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static void closeOutputStream(OutputStream os) {
		if (os != null) {
			try {
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Copies the 200 body into file in 8 KB chunks. The error is held in ex and thrown only after
	 * the streams and the connection are closed in finally.
	 */
	public static void download(String remoteUrl, File file) throws AppException {

		HttpURLConnection http = null;
		InputStream is = null;
		OutputStream os = null;
		AppException ex = null;
		try {
			http = (HttpURLConnection) new URL(remoteUrl).openConnection();
			http.setDoInput(true);
			http.setConnectTimeout(30000);
			http.setReadTimeout(120000);
			http.setUseCaches(false);
			http.setRequestMethod("GET");
			// Any status other than 200 is reported through buildError, and nothing is written to
			// file.
			if (http.getResponseCode() != HttpStatus.SC_OK) {
				ex = buildError(http);
			} else {
				is = new BufferedInputStream(http.getInputStream());
				os = new BufferedOutputStream(new FileOutputStream(file), 8192);// 8k的缓冲
				byte[] buf = new byte[8192];
				int len;
				while ((len = is.read(buf, 0, 8192)) != -1) {
					os.write(buf, 0, len);
				}
				os.flush();
			}
		} catch (Exception e) {
			ex = AppException.httpError(0);
		} finally {
			closeOutputStream(os);
			closeInputStream(is);
			disconnect(http);
		}
		if (ex != null) {
			throw ex;
		}
	}

	private static void disconnect(HttpURLConnection conn) {
		if (conn != null) {
			conn.disconnect();
		}
	}

	/**
	 * Builds, rather than throws, the exception for download. A response code that cannot be read
	 * stays -1 and goes down the JSON path. Unparseable JSON, or a message without a code, gives
	 * serverError(-65535, ...). A null error stream, a body with neither key, or a non-numeric
	 * code reaches the outer catch and becomes httpError(0).
	 */
	private static AppException buildError(HttpURLConnection http) {
		AppException error = null;
		int responseCode = -1;
		try {
			responseCode = http.getResponseCode();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (401 == responseCode) {
			error = AppException.httpError(401);
		} else {
			try {
				// 嘗試獲取錯誤信息
				String errorResult = readStream(http.getErrorStream());
				String errorMsg = null;
				String errorCode = null;
				try {
					JSONObject jo = new JSONObject(errorResult);
					if (jo.has("message")) {
						errorMsg = jo.getString("message");
						errorCode = jo.getString("code");
					} else if (jo.has("error_description")) {
						errorMsg = jo.getString("error_description");
						errorCode = jo.getString("error");
					}
					error = AppException.serverError(Integer.valueOf(errorCode), errorMsg);
				} catch (JSONException je) {
					error = AppException.serverError(-65535, "数据解析错误.");
				}
			} catch (Exception e) {
				error = AppException.httpError(0);
			}
		}
		return error;
	}

	/**
	 * Reads to end of stream in 512-byte steps and decodes with the platform default charset; the
	 * stream is not closed here, and an IOException is rewrapped as a plain Exception.
	 */
	private static String readStream(InputStream in) throws Exception {
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[512];

			int len = 0;
			do {
				len = in.read(buf);
				if (len != -1) {
					outstream.write(buf, 0, len);
				}
			} while (len != -1);
		} catch (IOException ioe) {
			throw new Exception(ioe);
		}
		return new String(outstream.toByteArray());
	}

	/**
	 * 读取服务器返回的数据
	 */
	private static String readResponse(HttpURLConnection http) throws Exception {
		int responseCode = http.getResponseCode();
		// OK
		if (200 == responseCode) {
			InputStream in = http.getInputStream();
			String result = readStream(in);
			return result;
		}

		if (401 == responseCode) {
			throw AppException.httpError(401);
		}

		// 嘗試獲取錯誤信息
		String errorResult = readStream(http.getErrorStream());
		String errorMsg = null;
		String errorCode = null;
		try {
			JSONObject jo = new JSONObject(errorResult);
			if (jo.has("message")) {
				errorMsg = jo.getString("message");
				errorCode = jo.getString("code");
			} else if (jo.has("error_description")) {
				errorMsg = jo.getString("error_description");
				errorCode = jo.getString("error");
			}
		} catch (JSONException je) {
			throw AppException.serverError(0, "数据解析出错，请稍后再试");
		}

		try {
			// Integer.valueOf runs before the throw, so its NumberFormatException is caught below,
			// while the AppException itself propagates.
			throw AppException.serverError(Integer.valueOf(errorCode), errorMsg);
		} catch (NumberFormatException ex) {
			throw AppException.serverError(0, errorMsg);
		}
	}

	/**
	 * Each parameter becomes the boundary line, a Content-Disposition header naming the key, a
	 * blank line, then the value and CRLF; the closing boundary ends the body. Null params give an
	 * empty array.
	 */
	private static byte[] getFormData(RequestParams params) throws Exception {
		try {
			if (params != null) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < params.size(); i++) {
					String key = params.getKey(i);
					String value = params.getValue(key);
					sb.append("--multipart_boundary").append("\r\n").append("Content-Disposition: form-data; name=\"").append(key).append("\"\r\n\r\n").append(value)
							.append("\r\n");
				}
				sb.append("--multipart_boundary--");
				return sb.toString().getBytes("UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			throw new Exception(e);
		}
		return "".getBytes();
	}
}
