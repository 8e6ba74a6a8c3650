/*
 * An empty DeviceAdminReceiver subclass that keeps every inherited callback unchanged.
 */
package br.com.mivovel.player;

import android.app.admin.DeviceAdminReceiver;

public final class AdminReceiver extends DeviceAdminReceiver {}
