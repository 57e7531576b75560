package com.sd.util.email;

/**
 * The {@link YahooMailSender} class send emails via Yahoo's SMTP server
 */
public class YahooMailSender extends ExchangeMailSender {

    public YahooMailSender(MailSettings mailSettings) {
        super(mailSettings, "smtp.mail.yahoo.com");
    }
}
