/*
 * The host's part of the start command: a device that already has the panel's address stored.
 * It writes -Dhost.server into the "serverUrl" setting, trimmed and without trailing slashes as
 * the change-server dialog saves it, and then runs the real App's start unchanged.
 */
package br.com.mivovel.player;

public class HostApp extends App {
    @Override
    public void onCreate() {
        String server = System.getProperty("host.server");
        if (server != null) {
            getSharedPreferences("player", MODE_PRIVATE).edit()
                    .putString("serverUrl", server.trim().replaceAll("/+$", "")).commit();
        }
        super.onCreate();
    }
}
