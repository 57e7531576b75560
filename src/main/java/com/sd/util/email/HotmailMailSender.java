package com.sd.util.email;

/**
 * The {@link HotmailMailSender} class send emails via Hotmail (Outlook.com)'s SMTP server
 */
public class HotmailMailSender extends ExchangeMailSender {

    public HotmailMailSender(MailSettings mailSettings) {
        super(mailSettings, "smtp-mail.outlook.com");
    }
}
