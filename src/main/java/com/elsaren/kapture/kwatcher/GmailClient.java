/*
 * Sends one HTML alert email through the AWS SES JavaMail transport. sendGmail sets the recipient,
 * subject and body, loads credentials from the awsASESCredentials.properties classpath resource,
 * puts them and the configured endpoint into a mail session, and sends the message. Subject and
 * body are set only for type kwatcherfailure; the body sits in a static field shared by every
 * instance, so another type reuses the last failure body from any instance. Address and send
 * errors are logged rather than thrown.
 */
package com.elsaren.kapture.kwatcher;

import com.amazonaws.auth.PropertiesCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.simpleemail.AWSJavaMailTransport;
import com.amazonaws.services.simpleemail.AmazonSimpleEmailService;
import com.amazonaws.services.simpleemail.AmazonSimpleEmailServiceClient;
import com.amazonaws.services.simpleemail.model.ListVerifiedEmailAddressesResult;
import com.amazonaws.services.simpleemail.model.VerifyEmailAddressRequest;
import com.elsaren.kapture.common.Utility;

import java.io.IOException;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GmailClient {
	private static Logger logger = LogManager
			.getLogger(GmailClient.class.getName());

	private String to;
	private String subject;
	private String text;
	private static String bodyText = null;
	private final static String from = "alerts@sender.example";

	public void sendGmail(String mailId, String type, String bodyContent)
			throws IOException {

		this.to = mailId;
		if (type.equals("kwatcherfailure")) {
			System.out.println("Type::" + type);
			this.subject = "kwatcher failure";
			// Prefixing an empty string turns a null bodyContent into the text null.
			bodyText = "" + bodyContent;
		}
		this.text = bodyText;

		/*
		 * Load the AWS credentials.
		 */
		final PropertiesCredentials credentials = new PropertiesCredentials(
				GmailClient.class.getResourceAsStream("/awsASESCredentials.properties"));

		/*
		 * Create the Amazon Simple Email Service client
		 */
		AmazonSimpleEmailService ses = new AmazonSimpleEmailServiceClient(
				credentials);
		ses.setRegion(Region.getRegion(Regions.US_WEST_2));

		System.out.println("from Email Id::"+ from);

		Properties props = new Properties();
		props.setProperty("mail.transport.protocol", "aws");
		// The AWS transport reads these two session properties for its credentials when it
		// connects.
		props.setProperty("mail.aws.user", credentials.getAWSAccessKeyId());
		props.setProperty("mail.aws.password", credentials.getAWSSecretKey());
		props.setProperty(AWSJavaMailTransport.AWS_EMAIL_SERVICE_ENDPOINT_PROPERTY, Utility.getProperty("mail.aws.host"));
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.starttls.enable", "true");
		props.put("mail.smtp.host", "s3-us-west-2.amazonaws.com");
		props.put("mail.smtp.port", 465);

		// Once a JVM-wide default session exists it is returned as is, so properties passed on
		// later calls do not replace the first ones.
		Session session = Session.getDefaultInstance(props);
		MimeMessage message = new MimeMessage(session);

		InternetAddress fromAddress = null;
		InternetAddress toAddress = null;
		// If either address fails to parse, the error is only logged and the method continues with
		// that address null; the send block below catches what follows.
		try {
			fromAddress = new InternetAddress(from);
			toAddress = new InternetAddress(to);
		} catch (AddressException e) {
			e.printStackTrace();
			logger.error("Error occured while sending email ::"+e.getMessage());
		}

		// Every exception from building or sending the message is caught and logged here, so the
		// caller sees no failure; IOException from loading credentials or properties still
		// propagates.
		try {
			message.setFrom(fromAddress);
			message.setRecipient(Message.RecipientType.TO, toAddress);
			message.setSubject(subject);
			message.setContent(text, "text/html");
			
	        // A null URLName leaves the transport to take its endpoint and credentials from the
	        // session properties set above.
	        Transport transport = new AWSJavaMailTransport(session, null);
			transport.connect();
			transport.sendMessage(message, message.getAllRecipients());
			transport.close();

			logger.info("Mail Sent.");
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("Error occured while sending email ::"+e.getMessage());
		}

	}

	/*
	 * Verifies the senders email address.
	 */
	private static void verifyEmailAddress(AmazonSimpleEmailService ses,
			String address) {
		System.out.println("verifyEmailAddress:");
		ListVerifiedEmailAddressesResult verifiedEmails = ses
				.listVerifiedEmailAddresses();
		// Nothing more is done when the address is already in the verified list.
		if (verifiedEmails.getVerifiedEmailAddresses().contains(address))
			return;
		// Otherwise a verification mail is requested for the address, a prompt is printed, and the
		// whole JVM ends with status 0.
		ses.verifyEmailAddress(new VerifyEmailAddressRequest()
				.withEmailAddress(address));
		System.out.println("Please check the email address " + address
				+ " to verify it");
		System.exit(0);
	}
}
