package com.sd.util.email;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * Logs in to the mail server with the sender's user name and password.
 */
public class MailAuthenticator extends Authenticator {
    private final String userName;
    private final String password;

    public MailAuthenticator(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(userName, password);
    }
}
