/*
 * Tests Ldap against an LdapStub directory loaded from seed.ldif, which is started once for the
 * class. The test methods share that directory, so a change one of them makes, such as jdoe's new
 * password or the newuser entry, stays for the rest of the run.
 */
package com.elsaren.kapture.ldap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elsaren.kapture.common.KapiException;
import com.elsaren.kapture.model.AuthorizationDS;
import com.elsaren.kapture.model.LoginDS;
import com.elsaren.kapture.sha.SHA512;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Set;

import javax.naming.NamingEnumeration;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapContext;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.LdapStub;

class LdapTest {
	private static final LdapStub directory = new LdapStub();

	@BeforeAll
	static void start() throws Exception {
		directory.start();
	}

	@AfterAll
	static void stop() {
		directory.stop();
	}

	/**
	 * getUser fills the LoginDS it is given in place, looking the entry up by the username already
	 * set on it.
	 */
	private static LoginDS getUser(String username) throws Exception {
		LoginDS login = new LoginDS();
		login.setUsername(username);
		new Ldap().getUser(login);
		return login;
	}

	/**
	 * Takes the first entry that searchUser finds. Its userPassword comes back as bytes and is
	 * turned into text to check the {SSHA512} prefix.
	 */
	private static String storedPassword(String username) throws Exception {
		return new String((byte[]) new Ldap().searchUser(username, null).next().getAttributes().get("userPassword").get());
	}

	@Test
	void validateUser() throws Exception {
		Ldap ldap = new Ldap();
		assertTrue(ldap.validateUser("testuser", "<PASSWORD>"));
		assertFalse(ldap.validateUser("testuser", "wrong"));
		// An LDAP simple bind with an empty password counts as an unauthenticated bind and can
		// succeed, so this case checks that validateUser gives false for it.
		assertFalse(ldap.validateUser("testuser", ""));
	}

	@Test
	void getAuthorizationGivesTheUsersMemberships() throws Exception {
		AuthorizationDS auth = new Ldap().getAuthorization("testuser");
		// The groups come back joined by comma and space in no set order, so they are compared as
		// a set.
		assertEquals(Set.of("public", "editors"), Set.of(auth.getGroups().split(", ")));
		assertEquals("author", auth.getRoles());
		assertEquals("kb", auth.getViews());
		// "test" is a prefix of testuser, not a member
		assertEquals("", new Ldap().getAuthorization("test").getGroups());
	}

	@Test
	void createUserThenReadAndRenameIt() throws Exception {
		Ldap ldap = new Ldap();
		ldap.createUser("newuser", "new-password", "Newman", "newuser@mail.example", "10003", "10003");
		LoginDS login = getUser("newuser");
		assertEquals("Newman", login.getLastname());
		assertEquals("newuser@mail.example", login.getEmail());
		assertEquals("newuser@mail.example", ldap.searchUser("newuser", null).next().getAttributes().get("mail").get());
		// The stored value has the {SSHA512} form, and the directory still accepts the password at
		// bind.
		assertTrue(storedPassword("newuser").startsWith("{SSHA512}"));
		assertTrue(ldap.validateUser("newuser", "new-password"));

		ldap.changeAccountName("newuser", "Nina", "Newton", "Nina Newton");
		login = getUser("newuser");
		assertEquals("Nina", login.getFirstname());
		assertEquals("Newton", login.getLastname());

		// A given name that is null or empty is refused with a KapiException.
		assertThrows(KapiException.class, () -> ldap.changeAccountName("newuser", null, null, null));
		assertThrows(KapiException.class, () -> ldap.changeAccountName("newuser", "", "Newton", null));
	}

	@Test
	void changeAccountPassword() throws Exception {
		Ldap ldap = new Ldap();
		ldap.changeAccountPassword("jdoe", "changed-password");
		assertTrue(ldap.validateUser("jdoe", "changed-password"));
		assertFalse(ldap.validateUser("jdoe", "jdoe-password"));
		// The salt is random, so hashing the same password again never equals the stored value.
		assertNotEquals(new SHA512().generate("changed-password"), storedPassword("jdoe"));
		// An empty new password is refused.
		assertThrows(KapiException.class, () -> ldap.changeAccountPassword("jdoe", ""));
	}

	@Test
	void createLUserGroup() throws Exception {
		Ldap ldap = new Ldap();
		ldap.createLUserGroup("writers", "group-password", "20001");
		// getLdapContext gives a context that the caller must close, as done at the end of this
		// test.
		LdapContext ctx = ldap.getLdapContext();
		SearchControls sc = new SearchControls();
		sc.setSearchScope(SearchControls.ONELEVEL_SCOPE);
		// The group is looked for one level under ou=groups, by objectClass posixGroup and cn.
		NamingEnumeration<SearchResult> rs = ctx.search("ou=groups,dc=example,dc=org", "(&(objectClass=posixGroup)(cn=writers))", sc);
		Attributes group = rs.next().getAttributes();
		assertEquals("20001", group.get("gidNumber").get());
		assertTrue(new String((byte[]) group.get("userPassword").get()).startsWith("{SSHA512}"));
		ctx.close();
	}

	@Test
	void mainChecksTestuser() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// main prints its results to System.out, so the output is captured here. It is restored in
		// finally so that a failing main doesn't leave System.out redirected for later tests.
		System.setOut(new PrintStream(captured, true));
		try {
			Ldap.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String log = captured.toString();
		assertTrue(log.contains("Credentials are valid: testuser"), log);
		assertTrue(log.contains("uid=testuser is a member of editors"), log);
	}
}
