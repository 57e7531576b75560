package com.sd.util.email;

import java.util.Properties;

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
     * if session object not found
     * then session created by {@link ExchangeMailSender} properties,
     * once created {@link Session} instance will stored via {@link MailSender#setSession(Session)}
     *  
     */
    @Override
    public Session getEmailSession() {
        // The cached session is static in MailSender, so whichever sender subclass creates it
        // first supplies it to every sender. Later changes to host or credentials have no effect
        // once it exists.
        Session session = getSession();
        if (session != null)
            return session;
        
        // These are the JVM-wide system properties, so the host and auth keys stay set for the
        // whole process, not just this session.
        Properties props = System.getProperties();
        props.put("mail.smtp.host", getMailSettings().getHost());
        props.put("mail.smtp.auth", "true");
        // 0 means no port was set, and the default SMTP port is used.
        if (getMailSettings().getPort() != 0)
            props.put("mail.smtp.port", String.valueOf(getMailSettings().getPort()));
        if (startTls)
            props.put("mail.smtp.starttls.enable", "true");

        String userName = getMailSettings().getFromUserName();
        
        String password = getMailSettings().getFromPassword();

        session = Session.getInstance(props, new MailAuthenticator(userName, password));
        MailSender.setSession(session);
        
        return session;
    }
}
