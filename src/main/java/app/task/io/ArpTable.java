/*
 * Parses the kernel's ARP cache file into a map from IPv4 address to MAC address, and picks a
 * likely gateway from a set of addresses. read checks each token on a line against the two public
 * patterns, and the map's key set can be passed to findGateway.
 */
package app.task.io;

import android.text.TextUtils;

import app.task.io.StreamUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

@SuppressWarnings( "WeakerAccess" )
public class ArpTable {
    public static final Pattern IPV4_PATTERN = Pattern.compile(
            "(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\."
                    + "(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\."
                    + "(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)\\."
                    + "(25[0-5]|2[0-4]\\d|[0-1]\\d{2}|[1-9]?\\d)"
    );
    public static final Pattern MAC_PATTERN = Pattern.compile(
            "[a-fA-F0-9]{2}:[a-fA-F0-9]{2}:[a-fA-F0-9]{2}:[a-fA-F0-9]{2}:[a-fA-F0-9]{2}:[a-fA-F0-9]{2}"
    );

    // Maps IP addresses to lower-case MAC addresses, skipping incomplete entries.
    public static Map< String, String > read() throws IOException {
        FileInputStream fis  = null;
        InputStreamReader isr = null;
        BufferedReader br  = null;

        try {
            Map< String, String > arp = new HashMap<>();
            String line;
            String ip;
            String mac;
            String[] tokens;

            fis = new FileInputStream("/proc/net/arp");
            isr = new InputStreamReader( fis, "UTF-8" );
            br = new BufferedReader( isr );

            while ( ( line = br.readLine() ) != null ) {
                // Columns are padded with runs of spaces, so splitting on a single space leaves
                // empty tokens, which the loop skips.
                tokens = line.split( " " );
                ip     = "";
                mac    = "";
                for ( String token : tokens ) {
                    if ( TextUtils.isEmpty( token ) )
                        continue;

                    // A later matching token overwrites an earlier one. Once both values are set,
                    // the first token that matches neither pattern ends the scan of that line.
                    if ( Pattern.matches( IPV4_PATTERN.pattern(), token ) )
                        ip = token.trim();
                    else if ( Pattern.matches( MAC_PATTERN.pattern(), token ) )
                        mac = token.trim().toLowerCase();
                    else if ( ! TextUtils.isEmpty( ip ) && ! TextUtils.isEmpty( mac ) )
                        break;
                }

                // Lines lacking either value, such as the header line, are dropped, and so is an
                // all-zero MAC. A repeated IP keeps the MAC from its last line.
                if ( ip.isEmpty() || mac.isEmpty() || mac.equalsIgnoreCase( "00:00:00:00:00:00" ) )
                    continue;

                arp.put( ip, mac );
            }

            return arp;
        } finally {
            StreamUtils.closeQuietly( br );
            StreamUtils.closeQuietly( isr );
            StreamUtils.closeQuietly( fis );
        }
    }

    // Returns the first address whose last octet is 1, or an empty string.
    public static String findGateway( Collection< String > hosts ) {
        for ( String host : hosts ) {
            String subHost = host.substring( host.lastIndexOf( "." ) + 1 );
            if ( subHost.equals( "1" ) ) {
                return host;
            }
        }

        return "";
    }
}
