/*
 * Runs the ADParameters lookups against an in-memory LDAP server that is started once for the
 * class on a free port. An interceptor lets the server accept bind names of the user@domain form
 * and empty-password binds, and a shared ADServer points at the server. Each test starts from a
 * context signed in as the test user, then checks sign-in, search by principal name,
 * single-attribute reads and name lookup through the session.
 */
package com.sd.util.activeDirectory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sd.util.AdfTestCase;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSimpleBindRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.SimpleBindRequest;

import javax.naming.directory.BasicAttribute;
import javax.naming.directory.DirContext;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ADParametersTest extends AdfTestCase {
    private static InMemoryDirectoryServer directory;
    private static final ADServer server = new ADServer();
    private DirContext context;

    @BeforeClass
    public static void startDirectory() throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=corp,dc=example");
        // A null schema turns off schema checking, so the entries can carry attributes such as
        // userPrincipalName that a plain person entry would not allow.
        config.setSchema(null);
        // Active Directory takes "user@domain" as a bind name; the in-memory server needs the entry's DN.
        config.addInMemoryOperationInterceptor(new InMemoryOperationInterceptor() {
            @Override
            public void processSimpleBindRequest(InMemoryInterceptedSimpleBindRequest request) {
                SimpleBindRequest bind = request.getRequest();
                // Strips the domain suffix, so a user name with the suffix becomes the DN of its
                // cn entry under the base context.
                String user = bind.getBindDN().replace("@corp.example", "");
                // It also takes a name with an empty password, as an anonymous bind.
                request.setRequest(bind.getPassword().getValueLength() == 0 ? new SimpleBindRequest()
                    : new SimpleBindRequest("cn=" + user + ",dc=corp,dc=example", bind.getPassword().getValue()));
            }
        });
        directory = new InMemoryDirectoryServer(config);
        directory.add("dn: dc=corp,dc=example", "objectClass: domain", "dc: corp");
        directory.add("dn: cn=ann,dc=corp,dc=example", "objectClass: person", "cn: ann", "givenName: Ann", "sn: Lee",
                      "userPrincipalName: ann@corp.example", "sAMAccountName: ann", "userPassword: secret",
                      "wWWHomePage: http://corp.example/ann");
        // Has no givenName or sn, which is why getName gives two nulls for it.
        directory.add("dn: cn=svc,dc=corp,dc=example", "objectClass: person", "cn: svc",
                      "userPrincipalName: svc@corp.example", "userPassword: secret");
        directory.startListening();
        // Set only after startListening, because the listen port is chosen then.
        server.setServerName("localhost:" + directory.getListenPort());
        server.setServerContext("dc=corp,dc=example");
        // Matches the suffix that the interceptor strips.
        server.setDomainName("@corp.example");
    }

    @AfterClass
    public static void stopDirectory() {
        directory.shutDown(true);
    }

    @Before
    public void signIn() {
        // Every test begins with this signed-in context; getName only sees it after a test puts it
        // on the session.
        context = ADParameters.getActiveDirectoryContext(server, "ann", "secret");
    }

    @Test
    public void signsInWithTheRightPasswordOnly() throws Exception {
        assertEquals("Lee", context.getAttributes("cn=ann,dc=corp,dc=example").get("sn").get());
        // A wrong password, an empty password and a null server all give null rather than an
        // exception.
        assertNull(ADParameters.getActiveDirectoryContext(server, "ann", "wrong"));
        assertNull(ADParameters.getActiveDirectoryContext(server, "ann", ""));
        assertNull(ADParameters.getActiveDirectoryContext(null, "ann", "secret"));
    }

    @Test
    public void findsAUserByPrincipalName() throws Exception {
        assertEquals("Ann", ADParameters.getUserInfo(server, "ann", context).get("givenName").get());
        // An unknown user gives null, not an empty attribute set.
        assertNull(ADParameters.getUserInfo(server, "nobody", context));
    }

    @Test
    public void readsOneAttributeWhole() throws Exception {
        assertEquals("http://corp.example/ann",
                     ADParameters.getAttributeFromActiveDirectory(server, "wWWHomePage", "ann", context));
        assertNull(ADParameters.getAttributeFromActiveDirectory(server, "wWWHomePage", "nobody", context));
        // The colon does not split the value; the whole value comes back.
        assertEquals("10:30", ADParameters.getAttribute(new BasicAttribute("shift", "10:30")));
    }

    @Test
    public void namesThroughTheSessionContext() throws Exception {
        // Until the context is on the session under DIR_CONTEXT, getName gives null instead of
        // names.
        assertNull(ADParameters.getName(server, "ann"));
        externalContext.getSessionMap().put(ADParameters.DIR_CONTEXT, context);
        // Given name first, then surname.
        assertArrayEquals(new String[] { "Ann", "Lee" }, ADParameters.getName(server, "ann"));
        assertArrayEquals(new String[] { null, null }, ADParameters.getName(server, "svc"));
    }
}
