/*
 * Listens on the loopback address and serves each connection on its own thread. After an admin
 * login, each session answers a small set of switch console commands. All answers come from the
 * public fields, which sessions read and change under a lock on the console object.
 */
package com.obroren.stubs;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for a switch's serial console behind a console server: a port on the loopback address
 * that answers the console commands of the setup wizard (login, version, ipaddrshow, switchshow,
 * passwd, ipaddrset, switchname, exit and the setup's own two commands), computing every answer
 * from its state below. It is not a switch: nothing is configured anywhere.
 *
 * Run: java -cp target/classes com.obroren.stubs.SwitchConsole [port [firmware]] [--dhcp]
 */
public class SwitchConsole {

    public String firmware = "v7.0.0";
    public String name = "sw0";
    public String type = "66.1";
    public String wwn = "10:00:00:11:22:33:44:55";
    public String ip = "127.0.0.1";
    public String mask = "255.0.0.0";
    public String gateway = "127.0.0.254";
    public String ipv6 = null;
    public String password = "password";
    public boolean dhcp = false;
    public boolean basicUserEnabled = false;
    public int resourcePushes = 0;

    private final ServerSocket server;

    public SwitchConsole(int port) throws IOException {
        server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /**
     * Serves each connection in a thread of its own until close.
     */
    public void start() {
        Thread t = new Thread("switch console") {
            public void run() {
                serve();
            }
        };
        t.setDaemon(true);
        t.start();
    }

    private void serve() {
        try {
            while (true) {
                final Socket socket = server.accept();
                Thread session = new Thread("switch console session") {
                    public void run() {
                        new Session(socket).run();
                    }
                };
                session.setDaemon(true);
                session.start();
            }
        } catch (IOException closed) {
        }
    }

    public void close() throws IOException {
        server.close();
    }

    private boolean fibreChannelPrompts() {
        String v = firmware.replaceFirst("^\\D*", "");
        int major = v.charAt(0) - '0';
        int minor = v.length() > 2 ? v.charAt(2) - '0' : 0;
        return major < 6 || (major == 6 && minor < 2);
    }

    private class Session {
        private final Socket socket;
        private InputStream in;
        private OutputStream out;

        Session(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                in = socket.getInputStream();
                out = socket.getOutputStream();
                write("\r\nlogin: ");
                while (true) {
                    String user = readLine();
                    if (user.length() == 0) {
                        write("\r\nlogin: ");
                        continue;
                    }
                    write("Password: ");
                    String pass = readLine();
                    boolean ok;
                    synchronized (SwitchConsole.this) {
                        ok = "admin".equals(user) && pass.equals(password);
                    }
                    if (!ok) {
                        write("\r\nLogin incorrect\r\nlogin: ");
                        continue;
                    }
                    write("\r\n");
                    shell(user);
                    write("\r\nlogin: ");
                }
            } catch (IOException closed) {
            } finally {
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
        }

        /**
         * One line up to a carriage return; line feeds and Ctrl-C are dropped.
         */
        String readLine() throws IOException {
            StringBuilder line = new StringBuilder();
            for (int c; (c = in.read()) != '\r';) {
                if (c == -1) {
                    throw new EOFException();
                }
                if (c != '\n' && c != 3) {
                    line.append((char) c);
                }
            }
            return line.toString();
        }

        void write(String text) throws IOException {
            out.write(text.getBytes("ISO-8859-1"));
            out.flush();
        }

        void shell(String user) throws IOException {
            while (true) {
                synchronized (SwitchConsole.this) {
                    write(name + ":" + user + "> ");
                }
                String line = readLine().trim();
                write("\r\n");
                if (line.equals("exit")) {
                    return;
                }
                synchronized (SwitchConsole.this) {
                    command(user, line);
                }
            }
        }

        void command(String user, String line) throws IOException {
            if (line.length() == 0) {
                return;
            } else if (line.equals("version")) {
                write("Fabric OS:  " + firmware + "\r\n");
            } else if (line.equals("ipaddrshow")) {
                write("SWITCH\r\nEthernet IP Address: " + ip + "\r\nEthernet Subnetmask: " + mask
                        + "\r\nGateway IP Address: " + gateway + "\r\nDHCP: " + (dhcp ? "On" : "Off") + "\r\n");
                if (ipv6 != null) {
                    write("Local IPv6 Addresses:\r\nsw 0 static " + ipv6 + " preferred\r\n");
                }
            } else if (line.equals("switchshow")) {
                write("switchName:\t" + name + "\r\nswitchType:\t" + type + "\r\nswitchState:\tOnline\r\nswitchWwn:\t"
                        + wwn + "\r\n");
            } else if (line.equals("passwd")) {
                write("Changing password for " + user + "\r\nEnter old password: ");
                String old = readLine();
                write("\r\nEnter new password: ");
                String first = readLine();
                write("\r\nRe-type new password: ");
                String second = readLine();
                if (!old.equals(password)) {
                    write("\r\nIncorrect password\r\n");
                } else if (!first.equals(second)) {
                    write("\r\nPasswords do not match\r\n");
                } else {
                    password = first;
                    write("\r\npasswd: all authentication tokens updated successfully\r\n");
                }
            } else if (line.startsWith("ipaddrset -ipv6 --add ")) {
                ipv6 = line.substring("ipaddrset -ipv6 --add ".length()).trim();
                write("IP address is being changed...Done.\r\n");
            } else if (line.equals("ipaddrset")) {
                ipaddrset();
            } else if (line.startsWith("switchname ")) {
                String newName = line.substring("switchname ".length()).replace("\"", "").trim();
                if (newName.equals(name)) {
                    write("Switch name has no change\r\n");
                } else {
                    name = newName;
                    write("Committing configuration...\r\nDone.\r\n");
                }
            } else if (line.equals("ezuser --enable")) {
                basicUserEnabled = true;
                write("Basic user enabled\r\n");
            } else if (line.equals("ezresource --push")) {
                resourcePushes++;
                write("Resources pushed (" + resourcePushes + ")\r\n");
            } else {
                // Any other command gets "command not found" here, though a real switch console
                // accepts many more commands.
                write(line.split(" ")[0] + ": command not found\r\n");
            }
        }

        /**
         * Asks for each address with the current one as default; an empty answer keeps it. The
         * DHCP question comes only while DHCP is on.
         */
        void ipaddrset() throws IOException {
            boolean changed = false;
            write("Ethernet IP Address [" + ip + "]: ");
            String a = readLine().trim();
            write("\r\nEthernet Subnetmask [" + mask + "]: ");
            String m = readLine().trim();
            if (fibreChannelPrompts()) {
                write("\r\nFibre Channel IP Address [none]: ");
                readLine();
                write("\r\nFibre Channel Subnetmask [none]: ");
                readLine();
            }
            write("\r\nGateway IP Address [" + gateway + "]: ");
            String g = readLine().trim();
            write("\r\n");
            if (a.length() > 0 && !a.equals(ip)) {
                ip = a;
                changed = true;
            }
            if (m.length() > 0 && !m.equals(mask)) {
                mask = m;
                changed = true;
            }
            if (g.length() > 0 && !g.equals(gateway)) {
                gateway = g;
                changed = true;
            }
            if (dhcp) {
                write("DHCP [On]: ");
                if (readLine().trim().equalsIgnoreCase("off")) {
                    dhcp = false;
                    changed = true;
                }
                write("\r\n");
                if (changed) {
                    write("IP address is being changed...Done.\r\n");
                }
            } else if (changed) {
                write("Committing configuration...Done.\r\n");
            }
        }
    }

    public static void main(String[] args) throws IOException {
        SwitchConsole console = new SwitchConsole(args.length > 0 && !args[0].startsWith("--") ? Integer.parseInt(args[0]) : 0);
        if (args.length > 1 && !args[1].startsWith("--")) {
            console.firmware = args[1];
        }
        for (String a : args) {
            if (a.equals("--dhcp")) {
                console.dhcp = true;
            }
        }
        System.out.println("Switch console stand-in listening on 127.0.0.1:" + console.getPort());
        console.serve();
    }
}
