package com.sd.util.email;

import java.util.Objects;
import java.util.Properties;

import javax.mail.PasswordAuthentication;
import javax.mail.Session;

/**
 * The {@link ExchangeMailSender} class send emails via a Exchange server
 */
public class ExchangeMailSender extends MailSender {

    /**
     * Set when the sender talks to a mail provider, which wants STARTTLS.
     */
    private boolean startTls;

    public ExchangeMailSender(MailSettings mailSettings) {
        super(mailSettings);
    }

    /**
     * For the senders of a mail provider: the provider's SMTP server on port 587, with STARTTLS,
     * unless the settings name a host or a port.
     */
    protected ExchangeMailSender(MailSettings mailSettings, String providerHost) {
        super(mailSettings);
        if (mailSettings.getHost() == null)
            mailSettings.setHost(providerHost);
        if (mailSettings.getPort() == 0)
            mailSettings.setPort(587);
        startTls = true;
    }
    
    /**
     * This method to get {@link Session} that contains smtp configurations.
     * 
     * This method first looks in {@link MailSender#getSession()} session object,
     * if session object not found, or it was made from other settings,
     * then session created by {@link ExchangeMailSender} properties,
     * once created {@link Session} instance will stored via {@link MailSender#setSession(Session)}
     *  
     */
    @Override
    public Session getEmailSession() {
        // This sender's own properties, over the JVM-wide system properties, so that a host,
        // port or STARTTLS set for one sender does not stay set for the next.
        Properties props = new Properties(System.getProperties());
        props.put("mail.smtp.host", getMailSettings().getHost());
        props.put("mail.smtp.auth", "true");
        // 0 means no port was set, and the default SMTP port is used.
        if (getMailSettings().getPort() != 0)
            props.put("mail.smtp.port", String.valueOf(getMailSettings().getPort()));
        if (startTls)
            props.put("mail.smtp.starttls.enable", "true");

        String userName = getMailSettings().getFromUserName();
        
        String password = getMailSettings().getFromPassword();

        // The cached session is static in MailSender and shared by every sender, so it is reused
        // only while it was made from these same settings.
        Session session = getSession();
        if (session != null && props.equals(session.getProperties())) {
            PasswordAuthentication login = session.requestPasswordAuthentication(null, 0, null, null, null);
            if (login != null && Objects.equals(userName, login.getUserName()) &&
                Objects.equals(password, login.getPassword()))
                return session;
        }

        session = Session.getInstance(props, new MailAuthenticator(userName, password));
        MailSender.setSession(session);
        
        return session;
    }
}
