/*
 * Writes a fixed JDBC user name and password into a caller's connection environment table under
 * the keys user and password.
 */
package com.sd.util.dynajdbc;

import java.util.Hashtable;

import oracle.jbo.common.ampool.EnvInfoProvider;

/**
 * Custom env info provider to provide dynamic jdbc username and password.
 */
public class DynamicJDBCEnvInfoProvider implements EnvInfoProvider {
    
    private final String mJDBCUserName;

    private final String mJDBCPassword;
    
    public DynamicJDBCEnvInfoProvider(String jdbcUserName, String jdbcPassword) {
        mJDBCUserName = jdbcUserName;
        mJDBCPassword = jdbcPassword;
    }
    
    public void modifyInitialContext(Object initialContext) {
        //no need to provide for this method.
    }

    /**
     * The info argument is ignored, and connEnvironment must be a Hashtable or the cast fails. A
     * null name or password is skipped, which also keeps a null value out of the Hashtable, since
     * Hashtable rejects null values.
     */
    public Object getInfo(String info, Object connEnvironment) {
        if (null != mJDBCUserName){
            ((Hashtable)connEnvironment).put("user", mJDBCUserName);  
        }
        if (null != mJDBCPassword){
            ((Hashtable)connEnvironment).put("password", mJDBCPassword);  
        }
        // Returns null, so the credentials reach the caller only through the table.
        return null;
    }

    public int getNumOfRetries() {
        return 0;
    }
}
