/*
 * Callbacks reporting how an ad request ended: two kinds of failure, or the JSON ad received.
 */
package garbevik.ad;

import org.json.JSONException;
import org.json.JSONObject;

public interface ADEventListener {
	void adError();

	void adRequestFailed();

	void adRespond(JSONObject ad) throws JSONException;
}
