package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The shared state of the stand-in back ends: the seed catalogue, the members (PointTactix,
 * ValueTactix, campaign) and the devices the BaaS knows (by pid). Back ends lock on the world
 * while they read or change it.
 */
final class World {

    /** One member of the point card system. */
    static final class Member {
        final String id;
        String password;
        final String initialPassword;
        String mail;
        String knjS, knjN, knaS, knaN, bir, cid = "";
        /** Registered on the member site without a card (MemberSiteBackend). */
        boolean cardLess;
        int tp, tpDel;
        final String pin;
        int balance;
        final String status;
        boolean appRegistered, passwordUpdated;
        final String siteMemberId;
        /** The card number a migrated member moved to (PointTactix answers it as the error message). */
        final String migratedTo;
        /** Mailed authentication code, when it was sent, and whether a login used it. */
        String authCode;
        ZonedDateTime authCodeSent;
        boolean authCodeUsed;
        String accessToken, refreshToken;
        ZonedDateTime accessExpiry, refreshExpiry;

        Member(JsonObject o) {
            id = Js.str(o, "id");
            password = Js.str(o, "password");
            initialPassword = Js.str(o, "initial_password");
            mail = Js.str(o, "mail");
            knjS = Js.str(o, "knj_s");
            knjN = Js.str(o, "knj_n");
            knaS = Js.str(o, "kna_s");
            knaN = Js.str(o, "kna_n");
            bir = Js.str(o, "bir");
            tp = Js.integer(o, "tp", 0);
            tpDel = Js.integer(o, "tp_del", 0);
            pin = Js.str(o, "pin");
            balance = Js.integer(o, "balance", 0);
            status = Js.str(o, "status");
            appRegistered = o.get("app_registered").getAsBoolean();
            passwordUpdated = o.get("password_updated").getAsBoolean();
            siteMemberId = Js.str(o, "site_member_id");
            migratedTo = Js.str(o, "_migrated_to");
        }
    }

    /** What the BaaS keeps for one device (pid). */
    static final class Device {
        final String pid;
        String cid;
        String manageCode;
        String externalId;
        String referenceNumber;
        String pushToken;
        Integer pushTargetType;
        String pushTarget;
        final Set<String> favoriteCoupons = new LinkedHashSet<>();
        final Map<String, Integer> couponUses = new HashMap<>();
        final Map<String, String> couponUseDates = new HashMap<>();
        final List<JsonObject> couponViewLogs = new ArrayList<>();
        final List<JsonObject> couponLogs = new ArrayList<>();
        /** Prize coupons given to this device: coupon_id, exchange_id, published time. */
        final List<JsonObject> prizeCoupons = new ArrayList<>();
        final Set<String> usedPrizeTriggers = new LinkedHashSet<>();
        final List<Integer> favoriteShops = new ArrayList<>();
        final Map<Integer, String> favoriteShopDates = new HashMap<>();
        final List<Integer> favoriteContents = new ArrayList<>();
        final List<JsonObject> contentLogs = new ArrayList<>();
        final Map<Integer, StampProgress> stamps = new HashMap<>();
        final Map<Integer, List<ZonedDateTime>> lotteryApplications = new HashMap<>();
        /** lottery_id → the answer of the device's last draw ({rank, prize}). */
        final Map<Integer, JsonObject> lastDraws = new HashMap<>();
        final Set<Integer> openedPushes = new LinkedHashSet<>();
        final List<JsonObject> pushOpenLogs = new ArrayList<>();
        final List<JsonObject> bannerLogs = new ArrayList<>();
        JsonObject attributes = new JsonObject();
        int points;

        Device(String pid) {
            this.pid = pid;
        }
    }

    /** One device's progress on one stamp card or rally. */
    static final class StampProgress {
        int current;
        int expired;
        int lap = 1;
        final List<ZonedDateTime> checkIns = new ArrayList<>();
        final Set<Integer> visitedCheckPoints = new LinkedHashSet<>();
        /** prize_id → times exchanged. */
        final Map<Integer, Integer> exchanged = new HashMap<>();
    }

    final ZonedDateTime started = Js.now().withNano(0);
    final JsonObject seed = Seed.load(started);
    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, Device> devices = new LinkedHashMap<>();
    /** Aidiot patient id replacements, old → new. */
    final Map<String, String> patientIds = new LinkedHashMap<>();
    private int nextExchangeId = 5001;
    private int nextCustomer = 1;

    World() {
        for (JsonElement e : seed.getAsJsonArray("members")) {
            Member member = new Member(e.getAsJsonObject());
            members.put(member.id, member);
        }
    }

    /** The seed list [key] as objects. */
    List<JsonObject> list(String key) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            items.add(e.getAsJsonObject());
        }
        return items;
    }

    JsonObject find(String key, String idKey, int id) {
        for (JsonObject o : list(key)) {
            if (Js.integer(o, idKey, Integer.MIN_VALUE) == id) {
                return o;
            }
        }
        return null;
    }

    Device device(String pid) {
        return devices.computeIfAbsent(pid, Device::new);
    }

    int newExchangeId() {
        return nextExchangeId++;
    }

    String newCustomerId() {
        return String.format("C%08d", nextCustomer++);
    }

    /** The member whose card number or mail address is [idOrMail]. */
    Member member(String idOrMail) {
        if (idOrMail == null) {
            return null;
        }
        Member member = members.get(idOrMail);
        if (member != null) {
            return member;
        }
        for (Member m : members.values()) {
            if (idOrMail.equalsIgnoreCase(m.mail)) {
                return m;
            }
        }
        return null;
    }

    /** The device registered with push token [token], if any. */
    Device deviceByPushToken(String token) {
        for (Device d : devices.values()) {
            if (token != null && token.equals(d.pushToken)) {
                return d;
            }
        }
        return null;
    }
}
