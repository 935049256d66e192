package stubs;

import com.elsaren.kapture.common.Utility;
import com.unboundid.ldap.listener.Base64PasswordEncoderOutputFormatter;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.SaltedMessageDigestInMemoryPasswordEncoder;
import com.unboundid.ldap.listener.UnsaltedMessageDigestInMemoryPasswordEncoder;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.schema.Schema;
import com.unboundid.ldif.LDIFException;
import com.unboundid.ldif.LDIFReader;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Starts the directory for tests and local runs: the in-memory LDAP server of the UnboundID LDAP SDK,
 * at ldap.url with ldap.root as its base, the standard schema and nis-schema.ldif, ldap.dn / ldap.passwd
 * as its bind credentials, {SHA512} and {SSHA512} passwords understood, and seed.ldif as its entries.
 */
public class LdapStub {
	private InMemoryDirectoryServer server;

	public void start() throws IOException, LDAPException, LDIFException, NoSuchAlgorithmException {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(Utility.getProperty("ldap.root"));
		config.setSchema(Schema.mergeSchemas(Schema.getDefaultStandardSchema(),
				Schema.getSchema(LdapStub.class.getResourceAsStream("/nis-schema.ldif"))));
		config.addAdditionalBindCredentials(Utility.getProperty("ldap.dn"), Utility.getProperty("ldap.passwd"));
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(),
				URI.create(Utility.getProperty("ldap.url")).getPort(), null));
		config.setPasswordEncoders(null, new UnsaltedMessageDigestInMemoryPasswordEncoder("{SHA512}",
				Base64PasswordEncoderOutputFormatter.getInstance(), MessageDigest.getInstance("SHA-512")),
				new SaltedMessageDigestInMemoryPasswordEncoder("{SSHA512}", Base64PasswordEncoderOutputFormatter.getInstance(),
						MessageDigest.getInstance("SHA-512"), 16, true, true));
		server = new InMemoryDirectoryServer(config);
		server.importFromLDIF(true, new LDIFReader(LdapStub.class.getResourceAsStream("/seed.ldif")));
		server.startListening();
	}

	public void stop() {
		server.shutDown(true);
	}
}
