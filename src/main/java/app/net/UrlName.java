package app.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.BitSet;
import java.util.Locale;

/**
 * Represents a URL name made of protocol, host, port, file, user name,
 * password and ref.
 */
public class UrlName {

    private String protocol;
    private String host;
    private int port;

    private String file;    // the "filename" part, everything after the
    // host:port
    private String username, password;
    private String ref;     // the ref part of the file

    /**
     * Encoding of user names and passwords is on unless the system property
     * "mail.URLName.dontencode" equals "true", ignoring case; if reading the property throws, for
     * example a SecurityException, encoding stays on.
     */
    private static boolean encodeEnabled = true;

    static {
        try {
            String s = System.getProperty("mail.URLName.dontencode");
            encodeEnabled = (s == null) || !s.equalsIgnoreCase("true");
        } catch (Exception e) {    // just in case...
        }
    }

    /**
     * Create a UrlName object using the specified information.
     *
     * @param protocol The protocol part of the name, for example "imap".
     * @param host     The host part of the name; may be <code>null</code>.
     * @param port     The port number, -1 signifies the "default" port.
     * @param file     The "filename" part of the URL.
     * @param username The username associated with this name.
     * @param password The password associated with this name.
     */
    public UrlName(String protocol, String host, int port, String file, String username, String password) {

        this.protocol = protocol;
        this.host = host;
        this.port = port;
        // Split off the ref suffix
        int refStart;
        String refString;
        // Only the first '#' splits: "a#b#c" gives file "a" and ref "b#c". A null file leaves both
        // file and ref null.
        if (file != null && (refStart = file.indexOf('#')) != -1) {
            this.file = file.substring(0, refStart);
            refString = file.substring(refStart + 1);
        } else {
            this.file = file;
            refString = null;
        }

        ref = refString;

        this.username = encodeEnabled ? encodeIfNeeded(username) : username;
        this.password = encodeEnabled ? encodeIfNeeded(password) : password;
    }

    static BitSet safeChars;

    static {
        // Characters above 255 fall outside the set, read as unset, and are always encoded.
        safeChars = new BitSet(256);
        int i;
        for (i = 'a'; i <= 'z'; i++) {
            safeChars.set(i);
        }
        for (i = 'A'; i <= 'Z'; i++) {
            safeChars.set(i);
        }
        for (i = '0'; i <= '9'; i++) {
            safeChars.set(i);
        }
        safeChars.set(' '); // encoded as '+' by encodeUrlString
        safeChars.set('-');
        safeChars.set('_');
        safeChars.set('.');
        safeChars.set('*');
    }

    // Distance from a lower case hex letter to its upper case form
    private static final int caseDiff = 'a' - 'A';

    /**
     * Percent-encodes every character outside safeChars through the platform default charset, two
     * uppercase hex digits per byte, and turns space into '+'. For example "a/b c" becomes
     * "a%2Fb+c". A character whose write throws IOException is dropped from the output.
     */
    private static String encodeUrlString(String s) {

        StringBuffer encodedString = new StringBuffer(s.length());
        ByteArrayOutputStream bas = new ByteArrayOutputStream(10);
        OutputStreamWriter out = new OutputStreamWriter(bas);

        int c;

        for (int i = 0; i < s.length(); i++) {
            c = s.charAt(i);

            if (safeChars.get(c)) {
                if (c == ' ') {
                    c = '+';
                }
                encodedString.append((char) c);
            } else {
                try {
                    out.write(c);
                    out.flush();
                } catch (IOException ex) {
                    bas.reset();
                    continue;
                }
                byte[] ba = bas.toByteArray();
                for (int j = 0; j < ba.length; j++) {

                    // Converting each byte in the buffer
                    encodedString.append('%');
                    // Masking with 0xF keeps negative bytes (0x80 and up) from sign-extending into
                    // the high digit.
                    char ch = Character.forDigit((ba[j] >> 4) & 0xF, 16);
                    // converting to use uppercase letter as part of
                    // the hex value if ch is a letter.
                    if (Character.isLetter(ch)) {
                        ch -= caseDiff;
                    }
                    encodedString.append(ch);
                    ch = Character.forDigit(ba[j] & 0xF, 16);
                    if (Character.isLetter(ch)) {
                        ch -= caseDiff;
                    }
                    encodedString.append(ch);
                }

                bas.reset();
            }
        }

        return encodedString.toString();
    }

    static String encodeIfNeeded(String encodeString) {
        if (encodeString == null) {
            return null;
        }

        for (int i = 0; i < encodeString.length(); i++) {
            char c = encodeString.charAt(i);

            // Space is in safeChars but still forces encoding, so "u v" returns as "u+v"; a string
            // with only safe characters is returned unchanged.
            if (c == ' ' || !safeChars.get(c)) {
                return encodeUrlString(encodeString);
            }
        }

        return encodeString;

    }

    private InetAddress address;
    private boolean addressResolved = false;
    private int cachedHash = 0;
    protected String cachedString;

    /**
     * Resolve the host name of this URLname to an InetAddress
     */
    private synchronized InetAddress resolveAddress() {
        if (addressResolved) {
            return address;
        }
        /* cannot resolve if no host */
        if (host == null) {
            return null;
        }
        try {
            address = InetAddress.getByName(host);
        } catch (UnknownHostException uhex) {
            /* failed when trying to resolve */

            address = null;
        }
        addressResolved = true;
        return address;
    }

    /**
     * Return the protocol associated with this URLName.
     *
     * @return the protocol
     */
    public String getProtocol() {
        return protocol;
    }

    /**
     * Equality based on underlying logical URI
     *
     * @see java.net.InetAddress#equals
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof UrlName)) {
            return false;
        }
        UrlName urLname = (UrlName) obj;

        if (urLname.protocol == null || !urLname.protocol.equals(protocol)) {
            return false;
        }
        InetAddress ia1, ia2;

        // Both sides may do a DNS lookup here. Hosts compare by address only when both resolve;
        // otherwise they compare as case-insensitive strings, and a null host matches only a null
        // host.
        ia1 = resolveAddress();
        ia2 = urLname.resolveAddress();
        if (ia1 != null && ia2 != null) {
            if (!ia1.equals(ia2)) {
                return false;
            }
        } else {    /* if we can't resolve either hostname
			 * fall back to string comparison */
            if (host != null && urLname.host != null) {
                if (!host.equalsIgnoreCase(urLname.host)) {
                    return false;
                }
            } else {
                if (host != urLname.host) {
                    return false;
                }
            }
        }
        if (!(username == urLname.username || username != null && username.equals(urLname.username))) {
            return false;
        }
        // Null file and "" are equal here, and both hash to 0, so hashCode agrees. Password and
        // ref are not compared.
        if (!((file == null) ? "" : file).equals((urLname.file == null) ? "" : urLname.file)) {
            return false;
        }
        // Compared as stored, so -1 and an explicit port number never match.
        return port == urLname.port;
    }

    /**
     * The hashcode sums protocol, resolved host, username, file and port;
     * it is cached once computed.
     */
    @Override
    public int hashCode() {
        // Zero marks "not yet computed"; a sum that happens to be 0 is recomputed on every call.
        if (cachedHash != 0) {
            return cachedHash;
        }
        if (protocol != null) {
            cachedHash += protocol.hashCode();
        }
        InetAddress addr = resolveAddress();
        if (addr != null) {
            cachedHash += addr.hashCode();
        } else if (host != null) {
            // Lower-cased with a fixed locale so that hosts equal under equalsIgnoreCase hash
            // alike.
            cachedHash += host.toLowerCase(Locale.ENGLISH).hashCode();
        }
        if (username != null)
        {
            cachedHash += username.hashCode();
        }
        if (file != null) {
            cachedHash += file.hashCode();
        }
        return cachedHash += port;
    }

    /**
     * Return a string representation of the URLName.
     */
    @Override
    public String toString() {
        if (cachedString == null) {
            StringBuffer s = new StringBuffer();
            if (protocol != null) {
                s.append(protocol).append(":");
            }
            // Check so we don't print extraneous //'s
            if ((username != null || host != null)) {

                s.append("//");
                if (username != null) {
                    s.append(username);
                    // The password is written only together with a user name.
                    if (password != null) {
                        s.append(":").append(password);
                    }
                    s.append("@");
                }
                if (host != null) {
                    s.append(host);
                }
                if (port != -1) {
                    s.append(":").append(Integer.toString(port));
                }

                if (file != null) {
                    s.append("/");
                }
            }

            if (file != null) {
                s.append(file);
            }
            if (ref != null) {
                s.append("#").append(ref);
            }
            cachedString = s.toString();
        }
        return cachedString;

    }

}
