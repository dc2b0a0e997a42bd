package com.gallano.fxcore.misc;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.plugin.Plugin;

/**
 * Asks the update server once for the files of a resource and compares the newest file's name
 * with the plugin's version. The server answers a JSON list of files, oldest first, each with a
 * "name" (the version) and a "fileUrl" (its page). The address is the system property
 * timeinabottle.update-url followed by the resource id.
 */
public class UpdateChecker {
    /**
     * The resource id is appended to this address as plain text.
     */
    public static final String DEFAULT_URL = "https://servermods.forgesvc.net/servermods/files?projectIds=";
    private static final Pattern NAME = Pattern.compile("\"name\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern FILE_URL = Pattern.compile("\"fileUrl\"\\s*:\\s*\"([^\"]*)\"");

    private UpdateCheckResult updateCheckResult = UpdateCheckResult.NO_RESULT;
    private String latestVersionString;
    private String resourceURL;

    public UpdateChecker(int resourceId, Plugin plugin) {
        try {
            // When the system property is set, it replaces the default address.
            URL url = new URL(System.getProperty("timeinabottle.update-url", DEFAULT_URL) + resourceId);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Connect and read each wait at most 3 seconds, since the check runs inside the
            // constructor and holds up its caller.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);

            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, read);
                }
            }
            String files = new String(body.toByteArray(), StandardCharsets.UTF_8);

            // The last match is the newest file; a list without one leaves no result.
            Matcher name = NAME.matcher(files);
            Matcher fileUrl = FILE_URL.matcher(files);
            // The two matchers advance separately, so the n-th name is paired with the n-th
            // fileUrl, and the loop stops when either one runs out.
            while (name.find() && fileUrl.find()) {
                latestVersionString = name.group(1);
                // Only the JSON escape "\/" is undone here, turning it back into "/".
                resourceURL = fileUrl.group(1).replace("\\/", "/");
            }
        } catch (Exception e) {
            // Any failure, including a timeout or an HTTP error status, keeps NO_RESULT.
            plugin.getLogger().warning("Could not check for updates: " + e);
        }

        if (latestVersionString != null) {
            // This is an exact string comparison, so any difference counts as OUT_DATED, even a
            // plugin version newer than the listed one.
            updateCheckResult = latestVersionString.equals(plugin.getDescription().getVersion()) ? UpdateCheckResult.UP_TO_DATE : UpdateCheckResult.OUT_DATED;
        }
    }

    public UpdateCheckResult getUpdateCheckResult() {
        return updateCheckResult;
    }

    /**
     * The newest version's name, or null when the server could not be asked.
     */
    public String getLatestVersionString() {
        return latestVersionString;
    }

    /**
     * The newest version's page, or null when the server could not be asked.
     */
    public String getResourceURL() {
        return resourceURL;
    }

    public enum UpdateCheckResult {
        UP_TO_DATE,
        OUT_DATED,
        NO_RESULT
    }
}
