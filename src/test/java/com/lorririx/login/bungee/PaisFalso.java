/*
 * Starts a small HTTP server on a free local port and points the JVM's http.proxyHost and
 * http.proxyPort at it, so plain HTTP requests go there. It records each request URI and answers
 * every one with success and the given country code. close clears both properties and stops the
 * server.
 */
package com.lorririx.login.bungee;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stands in for the country look-up web service: an http proxy on this machine (http.proxyHost/http.proxyPort) that answers every request with one country. */
class PaisFalso implements AutoCloseable {

    final List<String> pedidos = new CopyOnWriteArrayList<>();
    private final HttpServer servidor;

    PaisFalso(String pais) throws Exception {
        // Port 0 lets the system pick a free port; it is read back below.
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        servidor.createContext("/", troca -> {
            // A request sent through a proxy carries the full URL, so tests can compare whole
            // addresses.
            pedidos.add(troca.getRequestURI().toString());
            byte[] resposta = ("{\"status\":\"success\",\"countryCode\":\"" + pais + "\"}").getBytes(StandardCharsets.UTF_8);
            troca.sendResponseHeaders(200, resposta.length);
            try (OutputStream out = troca.getResponseBody()) {
                out.write(resposta);
            }
        });
        servidor.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(servidor.getAddress().getPort()));
    }

    @Override
    public void close() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // A delay of 0 stops the server without waiting for open exchanges.
        servidor.stop(0);
    }
}
