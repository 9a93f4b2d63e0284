package com.obroren.ezsetup.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.Socket;
import java.time.Duration;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.obroren.stubs.SwitchConsole;

class SerialSwitchUtilTest {

    SwitchConsole sw;
    Socket socket;
    SerialConn sc;

    @BeforeEach
    void connect() throws Exception {
        sw = new SwitchConsole(0);
        // Set before start so that ipaddrshow lists an IPv6 line for getIPV6 to read.
        sw.ipv6 = "fd00::10/64";
        sw.start();
        socket = new Socket("127.0.0.1", sw.getPort());
        sc = new SerialConn(socket.getInputStream(), socket.getOutputStream());
    }

    @AfterEach
    void close() throws Exception {
        socket.close();
        sw.close();
    }

    @Test
    void readsTheSwitchFacts() {
        assertEquals(0, SerialSwitchUtil.login(sc, "admin", "password"));
        assertEquals("v7.0.0", SerialSwitchUtil.getFirmware(sc));
        assertEquals("127.0.0.1", SerialSwitchUtil.getIP(sc));
        assertEquals("255.0.0.0", SerialSwitchUtil.getSubnet(sc));
        assertEquals("127.0.0.254", SerialSwitchUtil.getGateway(sc));
        assertEquals("fd00::10/64", SerialSwitchUtil.getIPV6(sc));
        assertEquals("sw0", SerialSwitchUtil.getSwitchName(sc));
        assertEquals("66.1", SerialSwitchUtil.getSwitchType(sc));
        assertEquals("10:00:00:11:22:33:44:55", SerialSwitchUtil.getSwitchWwn(sc));
        assertTrue(SerialSwitchUtil.isConnectionGood(sc));
    }

    @Test
    void changesThePasswordAndLogsInWithIt() {
        assertEquals(0, SerialSwitchUtil.login(sc, "admin", "password"));
        assertEquals(-5, SerialSwitchUtil.setPasswd(sc, "wrong", "secret"));
        assertEquals(0, SerialSwitchUtil.setPasswd(sc, "password", "secret"));
        assertEquals(0, SerialSwitchUtil.logout(sc));
        assertEquals(-3, SerialSwitchUtil.login(sc, "admin", "password"));
        assertEquals(0, SerialSwitchUtil.login(sc, "admin", "secret"));
    }

    @Test
    void setsAddressesAndNameAndReadsThemBack() {
        assertEquals(0, SerialSwitchUtil.login(sc, "admin", "password"));
        // The public field is changed on the running console, so the next ipaddrset session asks
        // the DHCP question.
        sw.dhcp = true;
        assertEquals(102, SerialSwitchUtil.setIP(sc, "127.0.0.2", "255.255.0.0", "127.0.0.253"));
        assertFalse(sw.dhcp);
        assertEquals("127.0.0.2", SerialSwitchUtil.getIP(sc));
        assertEquals("255.255.0.0", SerialSwitchUtil.getSubnet(sc));
        assertEquals(101, SerialSwitchUtil.setIP(sc, "127.0.0.3", "255.255.0.0", "127.0.0.253"));
        assertEquals("127.0.0.3", SerialSwitchUtil.getIP(sc));
        assertEquals(101, SerialSwitchUtil.setIPV6(sc, "fd00::20/64"));
        assertEquals("fd00::20/64", SerialSwitchUtil.getIPV6(sc));
        assertEquals(0, SerialSwitchUtil.setSwitchName(sc, "edge1"));
        assertEquals("edge1", SerialSwitchUtil.getSwitchName(sc));
        assertEquals(0, SerialSwitchUtil.logout(sc));
    }

    @Test
    void loginWithoutSurrenderGivesUpWhenThePromptNeverReturns() throws Exception {
        // A scripted console with no switch behind it. Each carriage return the login writes
        // releases the next canned text: first the password prompt, then a change-password notice,
        // then nothing more, so a shell prompt never arrives.
        PipedOutputStream console = new PipedOutputStream();
        PipedInputStream in = new PipedInputStream(console);
        String[] answers = {"Password: ", "Please change your passwords now. Use Control-C to exit\r\n"};
        int[] next = {0};
        // The first prompt is already waiting in the pipe before login starts reading.
        console.write("login: ".getBytes());
        SerialConn conn = new SerialConn(in, new OutputStream() {
            public void write(int b) throws IOException {
                if (b == '\r' && next[0] < answers.length) {
                    console.write(answers[next[0]++].getBytes());
                }
            }
        });
        // With false as the fourth argument, login must give up and return -2 rather than wait.
        // The preemptive timeout fails the test instead of hanging it.
        assertEquals(-2, assertTimeoutPreemptively(Duration.ofSeconds(30),
                () -> SerialSwitchUtil.login(conn, "admin", "password", false)));
    }
}
