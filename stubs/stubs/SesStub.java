/*
 * Takes SendRawEmail form posts on the port of mail.aws.host and keeps each parsed message for
 * tests.
 */
package stubs;

import com.elsaren.kapture.common.Utility;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Stand-in for AWS SES, a cloud mail service that can't be had here. At mail.aws.host it takes the
 * AWS SDK's SendRawEmail form post, keeps the decoded message and prints it; any other Action is refused.
 */
public class SesStub {
	private final List<MimeMessage> messages = new CopyOnWriteArrayList<>();
	private HttpServer server;

	public void start() throws IOException {
		server = Stubs.serve(Utility.getProperty("mail.aws.host"), this::handle);
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * @return The messages received so far
	 */
	public List<MimeMessage> messages() {
		return messages;
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : Stubs.read(ex).split("&")) {
			String[] kv = pair.split("=", 2);
			form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String requestId = UUID.randomUUID().toString();
		// No request signature or verified sender is checked here, and the Source and Destinations
		// fields are ignored. SES itself refuses unsigned requests and unverified senders.
		if (!"SendRawEmail".equals(form.get("Action")) || form.get("RawMessage.Data") == null) {
			Stubs.reply(ex, 400, "text/xml", "<ErrorResponse><Error><Type>Sender</Type><Code>InvalidAction</Code>"
					+ "<Message>Only SendRawEmail with RawMessage.Data is supported</Message></Error>"
					+ "<RequestId>" + requestId + "</RequestId></ErrorResponse>");
			return;
		}
		String messageId = UUID.randomUUID().toString();
		try {
			MimeMessage message = new MimeMessage(null, new ByteArrayInputStream(Base64.getDecoder().decode(form.get("RawMessage.Data"))));
			messages.add(message);
			System.out.println("SES message " + messageId + "\nFrom: " + InternetAddress.toString(message.getFrom())
					+ "\nTo: " + InternetAddress.toString(message.getAllRecipients())
					+ "\nSubject: " + message.getSubject() + "\n\n" + message.getContent());
		} catch (MessagingException e) {
			throw new IOException(e);
		}
		Stubs.reply(ex, 200, "text/xml", "<SendRawEmailResponse xmlns=\"http://ses.amazonaws.com/doc/2010-12-01/\">"
				+ "<SendRawEmailResult><MessageId>" + messageId + "</MessageId></SendRawEmailResult>"
				+ "<ResponseMetadata><RequestId>" + requestId + "</RequestId></ResponseMetadata></SendRawEmailResponse>");
	}
}
