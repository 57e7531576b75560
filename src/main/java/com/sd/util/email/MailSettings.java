package com.sd.util.email;

import java.io.Serializable;

/**
 * This class is holder for {@link MailSender} service
 * should not be used as serialize for sending via EJB
 * because it may contains sensitive information like password.
 * 
 */
public class MailSettings implements Serializable {

    /**
     * @see #setHost(String)
     */
    private String host;

    /**
     * @see #setFromUserName(String)
     */
    private String fromUserName;

    /**
     * @see #setFromPassword(String)
     */
    private String fromPassword;
    
    /**
     * @see #setPort(int)
     */
    private int port;

    /**
     * Creates a new settings instance.
     * 
     * @return New instance of {@link MailSettings} class
     */
    public static MailSettings initializeMailSettings() {
        // All fields start null and the port starts at 0 until set.
        return new MailSettings();
    }

    /**
     * Set the host name of the mail server
     *
     * @param host
     */
    public void setHost(String host) {
        // Read by senders that build their session from a host, for example as mail.smtp.host.
        this.host = host;
    }

    /**
     * Get host name of the mail server used
     *
     * @return The java bean propery host
     */
    public String getHost() {
        return host;
    }

    /**
     * Set user name used for logging in
     *
     * @param fromUserName
     */
    public void setFromUserName(String fromUserName) {
        // Used both as the login name and as the From address of sent messages.
        this.fromUserName = fromUserName;
    }

    /**
     * Get user name used for logging in
     *
     * @return The java bean property fromUserName
     */
    public String getFromUserName() {
        return fromUserName;
    }

    /**
     * Set password used for logging in
     *
     * @param fromPassword
     */
    public void setFromPassword(String fromPassword) {
        this.fromPassword = fromPassword;
    }

    /**
     * Get password user for log in
     *
     * @return The java bean property fromPassword
     */
    public String getFromPassword() {
        return fromPassword;
    }


    /**
     * Set the smtp port
     *
     * @param port
     */
    public void setPort(int port) {
        // Defaults to 0 when never set.
        this.port = port;
    }

    /**
     * The current smtp port
     *
     * @return Current port value
     */
    public int getPort() {
        return port;
    }
}
