/*
 * Holds the three settings that ADParameters needs to reach a directory server: the host used in
 * the LDAP URL, the base context searched, and the domain suffix joined onto usernames.
 */
package com.sd.util.activeDirectory;

import java.io.Serializable;

public class ADServer
  implements Serializable
{
  private String serverName;
  private String serverContext;
  /**
   * This is appended to the username as is, so it must include any separator it needs.
   */
  private String domainName;

  public void setServerName(String serverName)
  {
    this.serverName = serverName;
  }

  public String getServerName() {
    return serverName;
  }

  public void setServerContext(String serverContext) {
    this.serverContext = serverContext;
  }

  public String getServerContext() {
    return serverContext;
  }

  public void setDomainName(String domainName) {
    this.domainName = domainName;
  }

  public String getDomainName() {
    return domainName;
  }
}
