/*
 * Keeps documents in memory by index and id, served by two local http servers on the ports of the
 * two configured urls. Tests seed and change documents over http and read them through index().
 */
package stubs;

import com.elsaren.kapture.common.Utility;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Elasticsearch and its Logstash http input, which can't be had here. Documents are
 * kept in memory, by index and id. At elk.es.logstash.kapi.analytics.url a posted JSON body is
 * stored as a new document in the index its indexname field names. At elk.es.url:
 * PUT and GET /{index}/_doc/{id}, and POST /{index}/_update/{id} with a script of the form
 * ctx._source.field += n.
 */
public class ElkStub {
	private static final Pattern INCREMENT = Pattern.compile("\\s*ctx\\._source\\.(\\w+)\\s*\\+=\\s*(-?\\d+)\\s*;?\\s*");
	private final Map<String, Map<String, JSONObject>> indices = new ConcurrentHashMap<>();
	private HttpServer logstash;
	private HttpServer es;

	public void start() throws IOException {
		logstash = Stubs.serve(Utility.getProperty("elk.es.logstash.kapi.analytics.url"), this::logstash);
		es = Stubs.serve(Utility.getProperty("elk.es.url"), this::elasticsearch);
	}

	public void stop() {
		logstash.stop(0);
		es.stop(0);
	}

	/**
	 * @return The documents of the index by id, empty if there is no such index
	 */
	public Map<String, JSONObject> index(String name) {
		return indices.getOrDefault(name, Map.of());
	}

	private void store(String index, String id, JSONObject doc, String what) {
		indices.computeIfAbsent(index, k -> new ConcurrentHashMap<>()).put(id, doc);
		System.out.println("ELK " + what + " " + index + "/" + id + ": " + doc);
	}

	private void logstash(HttpExchange ex) throws IOException {
		JSONObject doc;
		try {
			doc = new JSONObject(Stubs.read(ex));
		} catch (JSONException e) {
			Stubs.reply(ex, 400, "text/plain", "The body is not JSON: " + e.getMessage());
			return;
		}
		String index = doc.optString("indexname");
		if (index.isEmpty()) {
			Stubs.reply(ex, 400, "text/plain", "The document has no indexname field");
			return;
		}
		store(index, UUID.randomUUID().toString(), doc, "stored");
		Stubs.reply(ex, 200, "text/plain", "ok");
	}

	private void elasticsearch(HttpExchange ex) throws IOException {
		String[] path = ex.getRequestURI().getPath().split("/");
		String method = ex.getRequestMethod();
		if (path.length != 4 || !(path[2].equals("_doc") || path[2].equals("_update"))) {
			error(ex, 400, "Unsupported path " + ex.getRequestURI().getPath());
			return;
		}
		String index = path[1];
		String id = path[3];
		JSONObject doc = index(index).get(id);
		JSONObject answer = new JSONObject().put("_index", index).put("_id", id);
		try {
			if (path[2].equals("_doc") && method.equals("PUT")) {
				store(index, id, new JSONObject(Stubs.read(ex)), "stored");
				// This stub always answers 201 created, even when the id already exists;
				// Elasticsearch answers 200 with result updated in that case. No _version or
				// _seq_no is returned either.
				Stubs.reply(ex, 201, "application/json", answer.put("result", "created").toString());
			} else if (path[2].equals("_doc") && method.equals("GET")) {
				answer.put("found", doc != null);
				if (doc != null) {
					answer.put("_source", doc);
				}
				// Here an index that does not exist also gives found false with 404. Elasticsearch
				// answers with an index_not_found_exception error instead.
				Stubs.reply(ex, doc != null ? 200 : 404, "application/json", answer.toString());
			} else if (path[2].equals("_update") && method.equals("POST")) {
				if (doc == null) {
					error(ex, 404, "document_missing_exception: [" + id + "]: document missing");
					return;
				}
				update(doc, new JSONObject(Stubs.read(ex)));
				store(index, id, doc, "updated");
				answer.put("result", "updated").put("_shards", new JSONObject().put("total", 1).put("successful", 1).put("failed", 0));
				Stubs.reply(ex, 200, "application/json", answer.toString());
			} else {
				error(ex, 405, method + " is not supported on " + path[2]);
			}
		} catch (JSONException | IllegalArgumentException e) {
			error(ex, 400, e.getMessage());
		}
	}

	/**
	 * Applies the script of an update request, each statement of the form ctx._source.field += n
	 */
	private void update(JSONObject doc, JSONObject request) {
		Object script = request.get("script");
		// Only statements of the form ctx._source.field += n are run, and the script's params and
		// lang are ignored. Elasticsearch runs any Painless script.
		String source = script instanceof JSONObject ? ((JSONObject) script).getString("source") : script.toString();
		for (String statement : source.split(";")) {
			if (statement.isBlank()) {
				continue;
			}
			Matcher m = INCREMENT.matcher(statement);
			if (!m.matches()) {
				throw new IllegalArgumentException("Unsupported script: " + statement);
			}
			doc.put(m.group(1), doc.optLong(m.group(1)) + Long.parseLong(m.group(2)));
		}
	}

	private void error(HttpExchange ex, int status, String reason) throws IOException {
		JSONObject body = new JSONObject().put("error", new JSONObject().put("reason", reason)).put("status", status);
		Stubs.reply(ex, status, "application/json", body.toString());
	}
}
