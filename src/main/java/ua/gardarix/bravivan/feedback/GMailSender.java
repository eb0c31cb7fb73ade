package ua.gardarix.bravivan.feedback;

import android.content.Context;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import ua.gardarix.bravivan.BraviVanApplication;
import ua.gardarix.bravivan.R;

/**
 * Sends one plain-text mail over SMTP with the account given to the constructor. The SMTP host and
 * port are the string resources smtp_host and smtp_port; the system properties mail.smtp.host and
 * mail.smtp.port, when set, take their place.
 */
public class GMailSender {
    private final String user;
    private final String password;

    public GMailSender(String user, String password) {
        this.user = user;
        this.password = password;
    }

    /**
     * recipients is a comma-separated list of addresses. Blocks until the server has taken the
     * mail, so it must run off the main thread.
     */
    public synchronized void sendMail(String subject, String body, String sender, String recipients)
            throws Exception {
        Context context = BraviVanApplication.getAppContext();
        Properties props = new Properties();
        props.setProperty("mail.transport.protocol", "smtp");
        props.setProperty("mail.smtp.host",
                System.getProperty("mail.smtp.host", context.getString(R.string.smtp_host)));
        props.setProperty("mail.smtp.port",
                System.getProperty("mail.smtp.port", context.getString(R.string.smtp_port)));
        props.setProperty("mail.smtp.auth", "true");

        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password);
            }
        });

        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(sender));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
        message.setSubject(subject, "UTF-8");
        message.setText(body, "UTF-8");
        Transport.send(message);
    }
}
