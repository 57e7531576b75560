/*
 * Carries one outgoing mail as plain serializable properties: address arrays for the three
 * recipient kinds, a subject, a body and the attachment table. The setters keep the caller's
 * arrays themselves rather than copies, and the getters hand back those same arrays, so changing
 * an array after setting it changes the message.
 */
package com.sd.util.email;

import java.io.Serializable;

/**
 * The message that {@link MailSender#sendMail(EmailMessage)} sends. Each attachment row is
 * {file name, file path}.
 */
public class EmailMessage implements Serializable {
    private String[] to;
    private String[] cc;
    private String[] bcc;
    private String subject;
    private String messageText;
    /**
     * Stays null unless set; UtilTest sends messages that never set it.
     */
    private String[][] attachmentFileList;

    public void setTo(String[] to) {
        this.to = to;
    }

    public String[] getTo() {
        return to;
    }

    public void setCc(String[] cc) {
        this.cc = cc;
    }

    public String[] getCc() {
        return cc;
    }

    public void setBcc(String[] bcc) {
        this.bcc = bcc;
    }

    public String[] getBcc() {
        return bcc;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setAttachmentFileList(String[][] attachmentFileList) {
        this.attachmentFileList = attachmentFileList;
    }

    public String[][] getAttachmentFileList() {
        return attachmentFileList;
    }
}
