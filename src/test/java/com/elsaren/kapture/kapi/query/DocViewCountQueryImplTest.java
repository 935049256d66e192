/*
 * Tests updateDocViewCount against an ElkStub started for this class. A document is seeded over
 * http, one view is added to it, and the update of a missing id is expected to fail.
 */
package com.elsaren.kapture.kapi.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elsaren.kapture.common.KapiException;
import com.elsaren.kapture.common.Utility;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.ElkStub;

class DocViewCountQueryImplTest {
	private static final ElkStub elk = new ElkStub();

	@BeforeAll
	static void start() throws Exception {
		elk.start();
	}

	@AfterAll
	static void stop() {
		elk.stop();
	}

	@Test
	void updateDocViewCountAddsOneView() throws Exception {
		// The document is seeded through the stub's own PUT endpoint at elk.es.url, starting at 2
		// views. The stub answers 201 to this.
		HttpRequest seed = HttpRequest.newBuilder(URI.create(Utility.getProperty("elk.es.url") + "kb/_doc/doc-1"))
				.PUT(HttpRequest.BodyPublishers.ofString("{\"title\":\"Reset a password\",\"views\":2}")).build();
		assertEquals(201, HttpClient.newHttpClient().send(seed, HttpResponse.BodyHandlers.ofString()).statusCode());

		// One call adds exactly one, so views goes from 2 to 3.
		assertTrue(new DocViewCountQueryImpl().updateDocViewCount("kb", "doc-1"));
		assertEquals(3, elk.index("kb").get("doc-1").getInt("views"));

		// For an id that does not exist the stub answers 404 with document_missing_exception. The
		// implementation must turn this into a KapiException whose message begins with the status
		// code.
		KapiException e = assertThrows(KapiException.class, () -> new DocViewCountQueryImpl().updateDocViewCount("kb", "missing"));
		assertTrue(e.getMessage().startsWith("404"), e.getMessage());
	}
}
