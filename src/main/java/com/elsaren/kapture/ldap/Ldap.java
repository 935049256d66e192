/*
 * Wraps JNDI access to an LDAP directory: it checks a password by binding as the user, collects a
 * user's groups, roles and views, reads name and mail attributes, and creates or edits user and
 * group entries. Admin operations open a context through getLdapContext() with the URL, bind DN
 * and password read from properties when the instance is built, and the directory work on each
 * context runs in a try whose finally closes it. Entries created, validated or edited use the DN
 * uid=<escaped name>,ou=users,<ldap.root>, while user lookups use ldap.users.dn. Stored passwords
 * are the value SHA512.generate returns.
 */
package com.elsaren.kapture.ldap;

import com.elsaren.kapture.common.KapiException;
import com.elsaren.kapture.common.Utility;
import com.elsaren.kapture.model.AuthorizationDS;
import com.elsaren.kapture.model.LoginDS;
import com.elsaren.kapture.sha.SHA512;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import javax.naming.AuthenticationException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.Rdn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Ldap {

    /**
     * Admin bind settings for getLdapContext(), read once per instance by these field
     * initializers.
     */
    private String ldapUrl = Utility.getProperty("ldap.url");
    private String ldapUserDN = Utility.getProperty("ldap.dn");
    private String ldapPwd = Utility.getProperty("ldap.passwd");
    private static Logger logger = LogManager.getLogger(Ldap.class);

    /**
     * Manual check: validates a fixed sample account and, on success, fetches its authorization
     * and logs the outcome; the returned AuthorizationDS is not kept.
     */
    public static void main(String args[]) {
        String user, password, surname, email, uid, gid;
        boolean isValid = false;

        user = "testuser";
        password = "<PASSWORD>";
        surname = "Sample";
        email = "testuser@mail.example";
        uid = "10001";
        gid = "10001";

        try {
            Ldap ldap = new Ldap();

            isValid = ldap.validateUser(user, password);
            if (isValid) {
                ldap.getAuthorization(user);
                logger.info("Credentials are valid: " + user);
            } else {
                logger.info("Credentials are not valid: " + user);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Return roles and group a user belongs.
     *
     * @return <code>AuthorizationDS</code> of this instance.
     */
    public AuthorizationDS getAuthorization(String user) throws NamingException, IOException{
        AuthorizationDS auth = new AuthorizationDS();
        // One admin context serves all three membership searches and is closed in the finally
        // below.
        LdapContext ctx = getLdapContext();
        // The escaped user name is appended to the ldap.user.dn prefix; with a prefix uid= and
        // user jo the target is uid=jo, which getMembership looks for inside member values.
        String srchTarget = Utility.getProperty("ldap.user.dn") + Rdn.escapeValue(user);

        List<String> list = null;
        try {
            list = getMembership(ctx, srchTarget,
                    Utility.getProperty("ldap.groups.filter"),
                    Utility.getProperty("ldap.groups.dn"));
            // List.toString gives [a, b]; removing the brackets leaves a, b, and an empty list
            // becomes an empty string; ESQueryImpl later splits this on commas and trims each
            // part.
            auth.setGroups(list.toString().replaceAll("\\[|\\]", ""));

            list = getMembership(ctx, srchTarget,
                    Utility.getProperty("ldap.roles.filter"),
                    Utility.getProperty("ldap.roles.dn"));
            auth.setRoles(list.toString().replaceAll("\\[|\\]", ""));

            list = getMembership(ctx, srchTarget,
                    Utility.getProperty("ldap.views.filter"),
                    Utility.getProperty("ldap.views.dn"));
            auth.setViews(list.toString().replaceAll("\\[|\\]", ""));

        } finally {
            if (ctx != null)
                ctx.close();
        }

        return auth;
    }

    /**
     * Runs a subtree search under dn with filter and returns the extracted names of entries whose
     * member attribute contains srchTarget; entries without member are skipped. Matching is a
     * case-sensitive text search on the attribute's string form, not a DN comparison.
     */
    private List<String> getMembership(LdapContext ctx,
                                       String srchTarget, String filter, String dn) throws NamingException, IOException {
        List<String> list = new LinkedList<String>();
        SearchControls sc = new SearchControls();
        String name;
        sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
        logger.info("Base dn: " + dn);
        NamingEnumeration<SearchResult> rs = ctx.search(dn, filter, sc);
        SearchResult result = null;
        Attribute attr = null;
        String members = null;

        while (rs.hasMore()) {
            result = rs.next();
            attr = result.getAttributes().get("member");
            // if there is no attribute member for this role, continue the loop.
            if (attr == null) {
                continue;
            }

            name = extractName(result.getName());
            members = attr.toString();
            // each member value follows ": " or ", " and its first RDN ends at ","
            if (members.contains(" " + srchTarget + ",")) {
                // For target uid=jo, a value uid=jo,ou=users,... matches while
                // uid=joe,ou=users,... does not, because a comma must follow the target directly.
                logger.info(srchTarget + " is a member of " + name);
                list.add(name);
            }
        }

        return list;
    }

    /**
     * Keeps everything after the first equals sign: cn=admins gives admins, cn=a,ou=b gives
     * a,ou=b, and a name without one is returned whole since indexOf yields -1.
     */
    private String extractName(String value) {
        if (value == null || value.length() == 0)
            return "";

        int pos = value.indexOf("=");
        return value.substring(pos + 1);
    }

    /**
     * Adds a posixGroup entry at cn=<escaped group>,ou=groups,<ldap.root> with the given gidNumber
     * and a hashed userPassword; the bind throws a NamingException if that entry already exists.
     */
    public void createLUserGroup(String groupName, String password,
                                 String gidNumber) throws NamingException, IOException, NoSuchAlgorithmException {

        LdapContext ctx = getLdapContext();
        // True makes attribute ids case-insensitive, so the get("objectclass") below finds the
        // attribute just put, which then holds both posixGroup and top.
        Attributes attr = new BasicAttributes(true);

        attr.put(new BasicAttribute("objectclass", "posixGroup"));
        attr.get("objectclass").add("top");
        attr.put(new BasicAttribute("cn", groupName));
        attr.put(new BasicAttribute("gidNumber", gidNumber));
        attr.put(new BasicAttribute("userPassword", new SHA512().generate(password)));

        String root = Utility.getProperty("ldap.root");
        try {
            ctx.bind("cn=" + Rdn.escapeValue(groupName) + ",ou=groups," + root,
                    null, attr);
        } finally {
            ctx.close();
        }
    }

    /**
     * Instance field initializers run before this empty body, so checked exceptions they raise
     * from Utility.getProperty must be declared here.
     */
    public Ldap() throws IOException {

    }

    public LdapContext getLdapContext() throws NamingException {
        return getLdapContext(ldapUrl, ldapUserDN, ldapPwd);
    }

    /**
     * Simple bind: building InitialLdapContext connects and authenticates at once, so wrong
     * credentials surface here as AuthenticationException, which validateUser relies on.
     */
    public LdapContext getLdapContext(String url, String userDN, String passwd)
            throws NamingException {
        Properties env = new Properties();

        env.put("java.naming.authoritative", "true");
        env.put("java.naming.factory.initial",
                "com.sun.jndi.ldap.LdapCtxFactory");
        env.put("java.naming.provider.url", url);
        env.put("java.naming.security.authentication", "simple");
        env.put("java.naming.security.principal", userDN);
        env.put("java.naming.security.credentials", passwd);

        return new InitialLdapContext(env, null);
    }


    /**
     * Fills last name, first name and mail from the first entry found for uid=<escaped
     * username>,<ldap.users.dn>; an attribute the entry lacks leaves that field unchanged, and no
     * result makes next() throw NoSuchElementException.
     */
    public void getUser(LoginDS login) throws NamingException, IOException {
        String dn = "uid=" + Rdn.escapeValue(login.getUsername()) + "," + Utility.getProperty("ldap.users.dn");
        String filter = Utility.getProperty("ldap.users.filter");
        NamingEnumeration<SearchResult> sr = getUser(dn, filter);
        SearchResult result = sr.next();

        Attribute attr = result.getAttributes().get("sn");
        if (attr != null) {
            // Attribute.toString gives id: value, so removing the prefix leaves the value; a
            // multi-valued attribute keeps its values joined by a comma and space.
            login.setLastname(attr.toString().replace("sn: ", ""));
        }

        attr = result.getAttributes().get("givenName");
        if (attr != null) {
            login.setFirstname(attr.toString().replace("givenName: ", ""));
        }

        attr = result.getAttributes().get("mail");
        if (attr != null) {
            login.setEmail(attr.toString().replace("mail: ", ""));
        }

    }


    /**
     * Searches the subtree rooted at dn, so the user's own entry and anything below it can match
     * the filter.
     */
    public NamingEnumeration<SearchResult> getUser(String dn , String filter) throws NamingException, IOException {
        NamingEnumeration<SearchResult> searchResults = null;
        LdapContext ctx = getLdapContext();
        SearchControls sc = new SearchControls();
        sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
        try {
            searchResults = ctx.search(dn, filter,
                    sc);
        } finally {
            ctx.close();
        }
        return searchResults;
    }


    public NamingEnumeration<SearchResult> searchUser(String username, String password )throws IOException, NamingException {
        String user = "uid=" + Rdn.escapeValue(username) + "," + Utility.getProperty("ldap.users.dn");
        String filter = Utility.getProperty("ldap.users.filter");
        return getUser(user, filter);

    }


    public boolean validateUser(String username, String password)
            throws IOException, NamingException {
        LdapContext ctx = null;
        // Starts true; only a failed authentication makes it false, while other NamingExceptions
        // propagate to the caller.
        boolean isValid = true;
        // an empty password would result in an unauthenticated bind
        if (password == null || password.length() == 0)
            return false;
        String ldapRoot = Utility.getProperty("ldap.root");
        // Built from ldap.root with a fixed ou=users, the same DN shape createUser binds new
        // entries at.
        String userDN = "uid=" + Rdn.escapeValue(username) + ",ou=users," + ldapRoot;
        String url = Utility.getProperty("ldap.url");

        try {
            ctx = getLdapContext(url, userDN, password);
        } catch (AuthenticationException e) {
            isValid = false;
            return isValid;
        } finally {
            // The context exists only to prove the bind worked, so it is closed straight away.
            if (ctx != null)
                ctx.close();
        }

        return isValid;
    }

    /**
     * Adds a posixAccount and inetOrgPerson entry at the DN validateUser binds with, using the
     * username as uid and cn, /home/<username> as home directory, and the hashed password.
     */
    public void createUser(String username, String password, String surname,
                           String email, String uidNumber, String gidNumber)
            throws NamingException, IOException, NoSuchAlgorithmException {
        LdapContext ctx = getLdapContext();

        try {
            Attributes attr = new BasicAttributes(true);
            BasicAttribute objclassSet = new BasicAttribute("objectClass");
            objclassSet.add("posixAccount");
            objclassSet.add("inetOrgPerson");
            objclassSet.add("person");

            attr.put(objclassSet);
            attr.put(new BasicAttribute("uid", username));
            attr.put(new BasicAttribute("cn", username));
            attr.put(new BasicAttribute("sn", surname));
            attr.put(new BasicAttribute("uidNumber", uidNumber));
            attr.put(new BasicAttribute("gidNumber", gidNumber));
            attr.put(new BasicAttribute("homeDirectory", "/home/" + username));
            attr.put(new BasicAttribute("userpassword", new SHA512().generate(password)));
            attr.put(new BasicAttribute("mail", email));
            attr.put(new BasicAttribute("description", "LDAP user."));

            ctx.bind("uid=" + Rdn.escapeValue(username) + ",ou=users," + Utility.getProperty("ldap.root"),
                    null, attr);
        } finally {
            ctx.close();
        }
    }

    public void changeAccountPassword(String username, String password)
            throws KapiException, IOException, NamingException,
            NoSuchAlgorithmException {
        DirContext ctx = getLdapContext();
        // Both arguments must be non-empty or KapiException is thrown before anything is modified.
        if (username == null || username.length() == 0)
            throw new KapiException("The username parameter must be a valid value");

        if (password == null || password.length() == 0)
            throw new KapiException("The password parameter must be a valid value");

        try {
            String ldapRoot = Utility.getProperty("ldap.root");
            String dn = "uid=" + Rdn.escapeValue(username) + ",ou=users," + ldapRoot;
            String sha512 = new SHA512().generate(password);

            // A single REPLACE sets userPassword to the new hash whatever value it held before.
            ModificationItem[] mods = new ModificationItem[1];
            mods[0] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE,
                    new BasicAttribute("userPassword", sha512));
            ctx.modifyAttributes(dn, mods);
        } finally {
            ctx.close();
        }
    }

    /**
     * Each of the three names is optional, but at least one must be given and a given one may not
     * be empty; only the given ones are replaced.
     */
    public void changeAccountName(String username, String firstName,
                                  String lastName, String displayName) throws KapiException,
            IOException, NamingException {
        DirContext ctx = getLdapContext();
        ModificationItem[] mods = null;

        if (username == null || username.length() == 0)
            throw new KapiException("The username parameter must be a valid value");

        if (firstName == null && lastName == null && displayName == null)
            throw new KapiException("At least one of the following must be valid: firstName, lastName, displayName");

        if (firstName != null && firstName.length() == 0)
            throw new KapiException("The parameter firstName can be null but it cannot be an empty string");

        if (lastName != null && lastName.length() == 0)
            throw new KapiException("The parameter lastName can be null but it cannot be an empty string");

        if (displayName != null && displayName.length() == 0)
            throw new KapiException("The parameter displayName can be null but it cannot be an empty string");

        try {
            String ldapRoot = Utility.getProperty("ldap.root");
            String dn = "uid=" + Rdn.escapeValue(username) + ",ou=users," + ldapRoot;

            // The array is sized to the count of non-null names and filled in order givenName, sn,
            // displayName, with arrayPos at the last slot used; only lastName and displayName
            // given gives modSize 2, mods[0] for sn and mods[1] for displayName.
            int modSize = 0;
            int arrayPos = -1;

            if (firstName != null)
                modSize++;

            if (lastName != null)
                modSize++;

            if (displayName != null)
                modSize++;

            mods = new ModificationItem[modSize];

            if (firstName != null) {
                arrayPos++;
                mods[arrayPos] = new ModificationItem(
                        DirContext.REPLACE_ATTRIBUTE, new BasicAttribute(
                        "givenName", firstName));
            }

            if (lastName != null) {
                arrayPos++;
                mods[arrayPos] = new ModificationItem(
                        DirContext.REPLACE_ATTRIBUTE, new BasicAttribute("sn",
                        lastName));
            }

            if (displayName != null) {
                arrayPos++;
                mods[arrayPos] = new ModificationItem(
                        DirContext.REPLACE_ATTRIBUTE, new BasicAttribute(
                        "displayName", displayName));
            }

            // All replacements go to the server in one modify request on the user's DN.
            ctx.modifyAttributes(dn, mods);
        } finally {
            ctx.close();
        }
    }
}
