/*
 * Decides whether a scale is trusted by probing TCP ports 2305 and 3001 on its IP. A scale
 * configured on 2305 is trusted only if 3001 does not answer, and one on 3001 only if 2305 does
 * not answer. Any other port is untrusted only when both answer. The result is never null.
 */
package com.mt.mtstar.task.scale.auth.strategy;

import com.mt.mtstar.domain.entity.Scale;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 通过端口连通性判断秤是否可信。<br>
 * 配置端口为2305或3001时检测另一个端口，其它端口时检测两个端口是否都能连通。<br>
 */
public class BalanceProtocolStrategy implements LegacyAuthStrategy {
    private static final int PORT_2305 = 2305;
    private static final int PORT_3001 = 3001;
    /**
     * Connect timeout in milliseconds; a host that does not accept within it counts as
     * unreachable.
     */
    private static final int TIME_OUT = 100;

    @Override
    public Boolean check(Scale scale) {
        String ip = scale.getScaleIp();
        if (PORT_2305 == scale.getScalePort()) {
            return !tryConnectPort(ip, PORT_3001);
        } else if (PORT_3001 == scale.getScalePort()) {
            return !tryConnectPort(ip, PORT_2305);
        } else {
            return !(tryConnectPort(ip, PORT_2305) && tryConnectPort(ip, PORT_3001));
        }
    }

    private boolean tryConnectPort(String ip, int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, port), TIME_OUT);
            return socket.isConnected();
        } catch (IOException x) {
            return false;
        }
    }
}
