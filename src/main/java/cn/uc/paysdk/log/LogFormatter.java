/*
 * Wraps a file's log entries, each stored as a JSON object string, into one JSON batch tagged with
 * the formatter's type; each subclass only fixes that type.
 */
package cn.uc.paysdk.log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the entries of a log file, each a JSON object, into the batch posted for its type.
 */
public abstract class LogFormatter {

	/**
	 * Written as the batch's "type" field.
	 */
	private final String type;

	protected LogFormatter(final String type) {
		this.type = type;
	}

	/**
	 * @throws JSONException when an entry isn't a JSON object
	 */
	public String format(final LogContext context, final JSONArray logs) throws JSONException {
		JSONArray entries = new JSONArray();
		for (int i = 0; i < logs.length(); i++) {
			// Each entry is re-parsed so the batch holds it as an object, not as a quoted string;
			// one bad entry makes the whole call throw. E.g. the entry {"event":"start"} with type
			// sys gives {"type":"sys","logs":[{"event":"start"}]}, and an empty array gives an
			// empty logs list.
			entries.put(new JSONObject(logs.getString(i)));
		}
		return new JSONObject().put("type", type).put("logs", entries).toString();
	}
}
