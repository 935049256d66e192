/*
 * Sends an alert with GmailClient.sendGmail through an SesStub started for this class, then checks
 * the one MIME message the stub parsed and kept.
 */
package com.elsaren.kapture.kwatcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.SesStub;

class GmailClientTest {
	private static final SesStub ses = new SesStub();

	@BeforeAll
	static void start() throws Exception {
		ses.start();
	}

	@AfterAll
	static void stop() {
		ses.stop();
	}

	@Test
	void sendGmailDeliversTheFailureAlert() throws Exception {
		new GmailClient().sendGmail("ops@mail.example", "kwatcherfailure", "Watcher stopped at /kb");
		List<MimeMessage> messages = ses.messages();
		assertEquals(1, messages.size());
		MimeMessage m = messages.get(0);
		assertEquals("ops@mail.example", ((InternetAddress) m.getAllRecipients()[0]).getAddress());
		assertEquals("alerts@sender.example", ((InternetAddress) m.getFrom()[0]).getAddress());
		assertEquals("kwatcher failure", m.getSubject());
		// The body is sent as plain text, so getContent gives back the String itself.
		assertEquals("Watcher stopped at /kb", m.getContent());
	}
}
