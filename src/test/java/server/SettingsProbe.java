package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What the server replacement holds, read by the settings tests (same package, so its fields are visible). */
public final class SettingsProbe {

    private SettingsProbe() {
    }

    /** The user a device is signed in as, or null. */
    public static String deviceUser(StubServer server, String deviceId) {
        synchronized (server) {
            StubServer.Device d = server.devices.get(deviceId);
            return d == null ? null : d.userId;
        }
    }

    /** The device's push switches: direct messages, new groups, interactions. */
    public static boolean[] deviceSwitches(StubServer server, String deviceId) {
        synchronized (server) {
            StubServer.Device d = server.devices.get(deviceId);
            return new boolean[]{d.dms, d.newGroups, d.interactions};
        }
    }

    public static List<String> interestNames(StubServer server, String userId) {
        synchronized (server) {
            List<String> names = new ArrayList<>();
            for (String tagId : server.users.get(userId).interests) names.add(server.tags.get(tagId).name);
            return names;
        }
    }

    public static List<String> ignoredUsers(StubServer server, String userId) {
        synchronized (server) {
            return new ArrayList<>(server.users.get(userId).ignoredUsers);
        }
    }

    /** The user's swags: sku to quantity. */
    public static Map<String, Integer> swags(StubServer server, String userId) {
        synchronized (server) {
            Map<String, Integer> out = new LinkedHashMap<>();
            for (StubServer.UserSwag us : server.userSwags.values()) {
                if (us.userId.equals(userId)) out.put(server.swags.get(us.swagId).sku, us.quantity);
            }
            return out;
        }
    }

    /** The e-mail addresses the user invited. */
    public static List<String> invitedEmails(StubServer server, String userId) {
        synchronized (server) {
            List<String> out = new ArrayList<>();
            for (String[] invite : server.invites) if (invite[0].equals(userId)) out.add(invite[2]);
            return out;
        }
    }

    /** The push token that the server holds for a device. */
    public static String deviceToken(StubServer server, String deviceId) {
        synchronized (server) {
            return server.devices.get(deviceId).token;
        }
    }

    /** How many sockets of the user are connected. */
    public static int sockets(StubServer server, String userId) {
        synchronized (server) {
            return server.userSockets.getOrDefault(userId, Collections.emptySet()).size();
        }
    }

    /** How many sockets have joined the group's room. */
    public static int roomSockets(StubServer server, String groupId) {
        return server.socketServer.getRoomOperations(groupId).getClients().size();
    }
}
