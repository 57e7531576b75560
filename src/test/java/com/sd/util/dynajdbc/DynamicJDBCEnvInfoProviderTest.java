/*
 * Checks that DynamicJDBCEnvInfoProvider writes its user and password into the given environment
 * table and returns null.
 */
package com.sd.util.dynajdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Hashtable;

import org.junit.Test;

public class DynamicJDBCEnvInfoProviderTest {

    @Test
    public void putsTheCredentialsIntoTheEnvironment() {
        Hashtable<String, String> env = new Hashtable<String, String>();
        env.put("password", "pool default");
        assertNull(new DynamicJDBCEnvInfoProvider("hr", "secret").getInfo(null, env));
        assertEquals("hr", env.get("user"));
        assertEquals("secret", env.get("password"));

        // With a null password the user still changes, but the earlier password stays.
        new DynamicJDBCEnvInfoProvider("scott", null).getInfo(null, env);
        assertEquals("scott", env.get("user"));
        assertEquals("secret", env.get("password"));
    }
}
