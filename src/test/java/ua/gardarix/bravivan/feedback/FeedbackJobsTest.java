/*
 * Drives MainActivity's feedback form from the toolbar menu to a delivered mail: each test fills
 * the topic spinner and text fields, taps send and reads what arrives over SMTP. Before each test,
 * a one-connection SMTP server on a free local port answers just enough of the protocol for a
 * client. It puts the DATA body, or a failure text, on a queue, and received() takes that entry
 * and parses it as a MIME message. The open, fill and text helpers idle the looper after each
 * step, so the form's reaction, such as enabling the send button, has run before the next check.
 */
package ua.gardarix.bravivan.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.menu.MainMenuFragment;

import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;
import ua.gardarix.bravivan.TestApp;

@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

    /**
     * Shared by setup, by the test that closes it to make sending fail, and by teardown.
     */
    private ServerSocket server;
    /**
     * Written by the server thread and read by received(); the thread adds one entry for its
     * single session or its failure.
     */
    private final BlockingQueue<String> mails = new LinkedBlockingQueue<>();

    /** An SMTP server on this machine, the one the mail.smtp.* properties name. */
    @Before
    public void startSmtpServer() throws Exception {
        // Port 0 lets the system pick a free port.
        server = new ServerSocket(0);
        // JavaMail's SMTP host and port property names, pointed at this server.
        System.setProperty("mail.smtp.host", "localhost");
        System.setProperty("mail.smtp.port", String.valueOf(server.getLocalPort()));
        // Accepts one connection only, so the thread ends after one session.
        Thread thread = new Thread(() -> {
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
                // The client waits for this 220 greeting before it sends EHLO.
                out.print("220 localhost\r\n");
                out.flush();
                StringBuilder data = new StringBuilder();
                for (String line; (line = in.readLine()) != null; ) {
                    // Upper-casing lets lower-case commands match too.
                    String command = line.toUpperCase();
                    // A multi-line reply: 250- lines continue and the 250 line ends it.
                    // Advertising AUTH lets a client log in, and any AUTH gets 235 without its
                    // credentials being read.
                    if (command.startsWith("EHLO")) out.print("250-localhost\r\n250 AUTH PLAIN LOGIN\r\n");
                    else if (command.startsWith("AUTH")) out.print("235 accepted\r\n");
                    else if (command.startsWith("DATA")) {
                        out.print("354 go on\r\n");
                        out.flush();
                        // readLine strips line ends, so body lines are rejoined with CRLF up to
                        // the lone dot. A connection closed mid-body makes body null, and the
                        // exception lands in the catch below.
                        for (String body; !(body = in.readLine()).equals("."); ) data.append(body).append("\r\n");
                        out.print("250 queued\r\n");
                    } else if (command.startsWith("QUIT")) {
                        out.print("221 bye\r\n");
                        out.flush();
                        // QUIT ends the loop; a client that just closes also ends it, since
                        // readLine then returns null, and the body collected so far is queued
                        // either way.
                        break;
                    } else out.print("250 ok\r\n");
                    out.flush();
                }
                mails.add(data.toString());
            } catch (Exception e) {
                // A failed accept, including one ended by closing the server socket, is queued as
                // text so received() fails at once with the reason instead of waiting.
                mails.add("failed: " + e);
            }
        });
        // A daemon thread still blocked in accept does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    @After
    public void stopSmtpServer() throws Exception {
        // Cleared so later tests in the same JVM do not reach a closed port.
        System.clearProperty("mail.smtp.host");
        System.clearProperty("mail.smtp.port");
        server.close();
    }

    @Test
    public void theFormSendsOnlyWhenFilledAndMailsTheMessageThroughTheSmtpServer() throws Exception {
        MainActivity activity = TestApp.startMain();
        FeedbackFragment form = open(activity);
        View send = activity.findViewById(R.id.send_feedback_btn);
        // Topic 1, whose subject is checked below, with an empty message: the button stays
        // disabled until the message is filled.
        fill(activity, 1, "Олена", "olena@mail.example", "");
        assertFalse(send.isEnabled());
        text(activity, R.id.feedback_text, "Додайте статтю про бузок");
        assertTrue(send.isEnabled());

        TestApp.tap(send);
        MimeMessage mail = received();
        assertEquals("Пропозиція", mail.getSubject());
        // The body is message, blank line, name, email; CRLF is normalised and trailing line ends
        // trimmed because the server rejoins lines with CRLF.
        assertEquals("Додайте статтю про бузок\n\nОлена\nolena@mail.example",
                ((String) mail.getContent()).replace("\r\n", "\n").trim());
        assertEquals("support@mail.example", ((InternetAddress) mail.getAllRecipients()[0]).getAddress());
        assertEquals(1, mail.getAllRecipients().length);
        // Idles again so the work the app posts after the send, the toast and the return to the
        // menu, has run.
        TestApp.idle();
        assertEquals(activity.getString(R.string.feedback_sent_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(TestApp.shown(activity) instanceof MainMenuFragment);
        assertFalse(form.isAdded());
    }

    @Test
    public void anErrorInAnArticleGoesToBothAddressesAndWithoutNetworkNothingIsSent() throws Exception {
        MainActivity activity = TestApp.startMain();
        open(activity);
        fill(activity, 2, "Олена", "olena@mail.example", "Помилка в назві");
        // A null active network stands for no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TestApp.tap(activity.findViewById(R.id.send_feedback_btn));
        assertEquals(activity.getString(R.string.error_network_connection_false), ShadowToast.getTextOfLatestToast());
        // Waits one second and expects the queue still empty.
        assertNull(mails.poll(1, TimeUnit.SECONDS));

        // Restores a connected Wi-Fi network; the form keeps its fields, so the same message is
        // sent again.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                        android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        android.net.NetworkInfo.State.CONNECTED));
        TestApp.tap(activity.findViewById(R.id.send_feedback_btn));
        MimeMessage mail = received();
        assertEquals("Помилка в статті", mail.getSubject());
        // Topic 2 mails two recipients; the second one is checked.
        assertEquals(2, mail.getAllRecipients().length);
        assertEquals("studio@mail.example", ((InternetAddress) mail.getAllRecipients()[1]).getAddress());
    }

    @Test
    public void aFailedSendSaysSoAndKeepsTheFormToSendAgain() throws Exception {
        MainActivity activity = TestApp.startMain();
        FeedbackFragment form = open(activity);
        fill(activity, 1, "Олена", "olena@mail.example", "Додайте статтю про бузок");
        // With the socket closed, the app's connection fails and the send reports an error.
        server.close();
        TestApp.tap(activity.findViewById(R.id.send_feedback_btn));
        // The send runs off the main thread, so this idles up to 100 times while the latest toast
        // is still the sending one, stopping once another toast replaces it.
        for (int i = 0; i < 100 && activity.getString(R.string.feedback_sending_toast).equals(ShadowToast.getTextOfLatestToast()); i++) {
            TestApp.idle();
        }
        assertEquals(activity.getString(R.string.feedback_error_toast), ShadowToast.getTextOfLatestToast());
        // The form stays on screen with its text and an enabled button, ready to send again.
        assertTrue(form.isAdded());
        assertEquals("Додайте статтю про бузок", ((EditText) activity.findViewById(R.id.feedback_text)).getText().toString());
        assertTrue(activity.findViewById(R.id.send_feedback_btn).isEnabled());
    }

    private static FeedbackFragment open(MainActivity activity) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_feedback, 0);
        TestApp.idle();
        return (FeedbackFragment) TestApp.shown(activity);
    }

    private static void fill(MainActivity activity, int topic, String name, String email, String text) {
        ((Spinner) activity.findViewById(R.id.feedback_topic)).setSelection(topic);
        // Each field set idles the looper, so the form's checks run after every change.
        text(activity, R.id.feedback_name, name);
        text(activity, R.id.feedback_email, email);
        text(activity, R.id.feedback_text, text);
    }

    private static void text(MainActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        TestApp.idle();
    }

    private MimeMessage received() throws Exception {
        // Waits up to 20 seconds; a timeout gives null and fails the assertion.
        String data = mails.poll(20, TimeUnit.SECONDS);
        // The message is the data itself, so a failure shows the queued error or "null".
        assertTrue(String.valueOf(data), data != null && !data.startsWith("failed"));
        // An empty-property session is enough here, as it is used only to parse the received text.
        return new MimeMessage(Session.getInstance(new Properties()),
                new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8)));
    }
}
