/*
 * Runs the plug-in against a local HTTP server that serves a small JSON file list whose last entry
 * is named after the latest version, and checks the update notice in the console output and in
 * messages to joining players. updateUrl creates that server the first time it is called, on a
 * free port. The test restarts the plug-in after setting latest, so the next request gets the
 * newer version.
 */
package com.gallano.timeinabottle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;

public class UpdateNoticeTest extends ServerTest {
    private HttpServer updateServer;
    // Null answers the plugin's own version.
    private String latest;

    @Override
    protected String updateUrl() throws Exception {
        if (updateServer == null) {
            // Port 0 lets the system choose a free port, which getAddress reads back below.
            updateServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            updateServer.createContext("/", exchange -> {
                String version = latest != null ? latest : TimeInABottle.TIME_IN_A_BOTTLE.getDescription().getVersion();
                byte[] files = ("[{\"name\":\"0.1\",\"fileUrl\":\"http:\\/\\/old\"},{\"name\":\"" + version
                        + "\",\"fileUrl\":\"http:\\/\\/files\\/" + version + "\"}]").getBytes(StandardCharsets.UTF_8);
                // Only a request ending in projectIds=416736 gets status 200, and any other gets
                // 404 with the same body, so the URL returned below, ending in projectIds=, only
                // works once that id is appended.
                exchange.sendResponseHeaders(exchange.getRequestURI().toString().endsWith("?projectIds=416736") ? 200 : 404, files.length);
                exchange.getResponseBody().write(files);
                exchange.close();
            });
            updateServer.start();
        }
        return "http://127.0.0.1:" + updateServer.getAddress().getPort() + "/files?projectIds=";
    }

    @After
    public void stopUpdateServer() {
        updateServer.stop(0);
    }

    @Test
    public void newerVersionShowsTheSplashOnEnableAndToJoiningOperators() throws Exception {
        assertTrue(output().contains("Time in a bottle is up to date."));
        assertFalse(output().contains("Latest version"));
        assertFalse(run("join Steve op").contains("Latest version"));

        server.stop();
        latest = "9.9.9";
        // Starting again makes the plug-in query the feed anew, which now answers 9.9.9.
        startServer();

        assertTrue(output().contains("Latest version: 9.9.9"));
        assertTrue(output().contains("Download it at http://files/9.9.9"));
        assertTrue(run("join Steve op").contains("[to Steve] Latest version: 9.9.9"));
        // Alex joins without op, so no notice is sent to him.
        assertFalse(run("join Alex").contains("Latest version"));
    }
}
