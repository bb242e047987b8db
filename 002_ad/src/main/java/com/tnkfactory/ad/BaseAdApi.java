package com.tnkfactory.ad;

import com.tnkfactory.framework.vo.ValueObject;

import java.io.BufferedInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * The transport to the ad server: one HTTP POST to "<server>/api" per call, whose body is the
 * Java serialization of {service, method, app id, advertising id, user name, args}. The answer is
 * the serialized result, or a Throwable, which is returned, not thrown; so is a transport failure.
 * ValueObjects travel in their map form (ValueObject.toMap / fromMap).
 */
abstract class BaseAdApi extends AdSession {
	final FlagStore flags;
	/** The publisher's user, set by TnkSession.setUserName; null until then. */
	String userName = null;

	BaseAdApi(RequestParams params, FlagStore flags, boolean isIntg) {
		super(params);
		this.flags = flags;
	}

	Object invoke(String service, String method, Object... args) {
		return send(service, method, params.appId, args);
	}

	Object request(String service, String method, Object[] args) {
		return invoke(service, method, args);
	}

	@Override
	Object invokeApi(String service, String method, Object[] args) {
		return invoke(service, method, args);
	}

	@Override
	Object invokeApi(String service, String method, Object[] args, Map<String, Object> overrides) {
		String appId = params.appId;
		if (overrides != null && overrides.get("override_app_id") != null)
			appId = String.valueOf(overrides.get("override_app_id"));
		return send(service, method, appId, args);
	}

	private Object send(String service, String method, String appId, Object[] args) {
		HttpURLConnection con = null;
		try {
			Object[] wire = new Object[args == null ? 0 : args.length];
			for (int i = 0; i < wire.length; i++)
				wire[i] = args[i] instanceof ValueObject ? ((ValueObject) args[i]).toMap() : args[i];

			Logger.d("call " + service + "." + method);
			con = (HttpURLConnection) new URL(ServerUrls.server + "/api").openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setConnectTimeout(15000);
			con.setReadTimeout(30000);
			con.setRequestProperty("Content-Type", "application/octet-stream");
			OutputStream out = con.getOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(out);
			oos.writeObject(new Object[] {service, method, appId, params.adId, userName, wire});
			oos.close();

			int code = con.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK)
				return new java.io.IOException("HTTP " + code + " " + service + "." + method);
			ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(con.getInputStream()));
			try {
				return ValueObject.fromMap(in.readObject());
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Logger.e(service + "." + method + " " + e);
			return e;
		} finally {
			if (con != null)
				con.disconnect();
		}
	}
}
