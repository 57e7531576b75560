/*
 * Signs a user in to a directory server through LDAP simple bind, then reads that user's directory
 * entry. getActiveDirectoryContext builds the JNDI settings from an ADServer and returns a bound
 * DirContext, or null when the input is missing or the bind fails. The search methods run on such
 * a context: getUserInfo and getAttributeFromActiveDirectory take it as an argument, and getName
 * reads it from the JSF session. Each one searches the subtree under the server's context for a
 * person that is not a computer, matching an escaped username, and uses only the first hit. Errors
 * are printed and give null rather than reaching the caller.
 */
package com.sd.util.activeDirectory;

import com.sd.util.adf.JSFUtils;

import java.io.Serializable;
import java.util.Hashtable;

import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class ADParameters
  implements Serializable
{
  /**
   * Session key that getName reads the bound DirContext from.
   */
  public static final String DIR_CONTEXT = "dirContext";
   
   /**
    * InitialDirContext binds when it is created, so a non-null result means the server accepted
    * the credentials. Missing input and a failed bind both give null, so callers cannot tell them
    * apart.
    */
   public static DirContext getActiveDirectoryContext(ADServer adServer, String username, String password)
   {
     // An empty password makes a simple bind unauthenticated, which the server lets through, so
     // it is refused here like a wrong one.
     if(adServer == null || password == null || password.isEmpty())
       return null;
     
     DirContext dirContext = null;
     Hashtable ldapEnv = new Hashtable();
     ldapEnv.put("java.naming.factory.initial","com.sun.jndi.ldap.LdapCtxFactory");
     ldapEnv.put("java.naming.provider.url","ldap://" + adServer.getServerName());
     ldapEnv.put("java.naming.security.authentication","simple");
     // The domain name is joined straight onto the username with no separator, so the domain name
     // must carry its own leading character. For example, "ann" joined to "@corp" gives
     // "ann@corp".
     ldapEnv.put("java.naming.security.principal", username + adServer.getDomainName());
     ldapEnv.put("java.naming.security.credentials", password);
     // Referrals returned by the server are followed automatically instead of being raised as
     // exceptions.
     ldapEnv.put("java.naming.referral","follow");
      
     try
     {
       dirContext = new InitialDirContext(ldapEnv);
     }
     catch (Exception ex)
     {
       // Bad credentials or an unreachable server only reach the log, and dirContext stays null.
       System.err.println("error in getActiveDirectoryContext -- " + ex);
     }
     return dirContext;
   }

  // Escapes characters with special meaning in an LDAP search filter (RFC 4515)
  private static String escapeFilterValue(String value)
  {
    if (value == null)
      return null;
    // Each special character becomes a backslash plus two hex digits, so "a*b" becomes "a\2ab".
    // The backslash is escaped as well, so input cannot start an escape sequence of its own.
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      switch (c)
      {
        case '\\': sb.append("\\5c"); break;
        case '*': sb.append("\\2a"); break;
        case '(': sb.append("\\28"); break;
        case ')': sb.append("\\29"); break;
        case '\0': sb.append("\\00"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Matches on userPrincipalName, which is the username plus the domain suffix, and returns the
   * attributes listed below from the first matching entry.
   */
  public static Attributes getUserInfo(ADServer adServer, String username, DirContext dctx)
    throws Exception
  {
    try
    {
      SearchControls controls = new SearchControls();
      // The whole tree below the server context is searched.
      controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
      String[] attributes = { "cn", "sn", "userPrincipalName", "memberOf", "name", "givenName", "sn", "displayName" };
      controls.setReturningAttributes(attributes);
      String searchString = "(&(objectClass=person)(!(objectClass=computer))(userPrincipalName=" + escapeFilterValue(username) + adServer.getDomainName() + "))";
      // The search base is the server context, so entries outside that subtree are never found.
      NamingEnumeration enumer = dctx.search(adServer.getServerContext(), searchString, controls);
      if (enumer == null)
        return null;
      // When nothing matches, next() throws, and the catch below turns that into a null return.
      SearchResult sr = (SearchResult)enumer.next();
      enumer.close();
      return sr.getAttributes();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Unlike getUserInfo and getName, this matches sAMAccountName against the bare username with no
   * domain suffix, and asks for only the one attribute named by attrName.
   */
  public static String getAttributeFromActiveDirectory(ADServer adServer, String attrName, String username, DirContext dctx) throws Exception
  {
    String name = null;
    try
    {
      SearchControls controls = new SearchControls();
      controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
      String[] attributes = { attrName };
      controls.setReturningAttributes(attributes);

      String searchString = "(&(objectClass=person)(!(objectClass=computer))(sAMAccountName=" + escapeFilterValue(username) + "))";
      NamingEnumeration enumer = dctx.search(adServer.getServerContext(), searchString, controls);
      if (enumer == null)
        return name;
      SearchResult sr = null;
      try
      {
        // This inner try keeps a search with no match from reaching the outer handler. The failure
        // is logged, sr stays null, and the method returns null.
        sr = (SearchResult)enumer.next();
        enumer.close();
      } catch (Exception e) {
        System.err.println("error in getAttributeFromActiveDirectory -- " + e);
      }
      if (sr != null)
      {
        Attributes userInfo = sr.getAttributes();
        if (userInfo != null)
          name = getAttribute(userInfo.get(attrName));
      }
      return name;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return name;
  }

  public static String getAttribute(Attribute attr)
  {
    if (attr != null)
    {
      // This keeps the text after the colon that follows the attribute's name. For example,
      // "givenName: Ann" gives "Ann", and a value that itself contains a colon is kept whole.
      String[] array = attr.toString().split(":", 2);
      return array[array.length - 1].trim();
    }
    return null;
  }

  /**
   * Returns null only when the session holds no context. Otherwise it returns a two-element array
   * of given name and surname, with both entries null if no entry matches.
   */
  public static String[] getName(ADServer adServer, String username)
    throws Exception
  {
    // This reads the context stored in the session under DIR_CONTEXT. Without it there is
    // nothing to search, so null is returned.
    DirContext dctx = (DirContext)JSFUtils.getFromSession(DIR_CONTEXT);
    if (dctx == null)
      return null;

    String[] name = new String[2];
    try
    {
      SearchControls controls = new SearchControls();
      controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
      String[] attributes = { "givenName", "sn" };
      controls.setReturningAttributes(attributes);
      String searchString = "(&(objectClass=person)(!(objectClass=computer))(userPrincipalName=" + escapeFilterValue(username) + adServer.getDomainName() + "))";
      NamingEnumeration enumer = dctx.search(adServer.getServerContext(), searchString, controls);
      if (enumer == null)
        return name;

      SearchResult sr = null;
   	  try
	  {
	    // An empty result throws here, so the array comes back with both entries still null.
	    sr = (SearchResult)enumer.next();
	    enumer.close();
	  } catch (Exception e) {
	    System.err.println("error in getName -- " + e);
	  }

      if (sr != null) {
        Attributes userInfo = sr.getAttributes();
        if (userInfo != null)
        {
          // A missing attribute leaves its entry null.
          name[0] = getAttribute(userInfo.get("givenName"));
          name[1] = getAttribute(userInfo.get("sn"));
        }
      }
      return name;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return name;
  }
}
