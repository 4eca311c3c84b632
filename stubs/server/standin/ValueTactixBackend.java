package standin;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Value-TACTix (valuetactix-api.example): the prepaid balance, a SOAP 1.2 call POSTed to
 * /soap/services/DealServiceWithPoint with accessKey, termId, cardNo ("881" + member card number)
 * and pinCode. Answers a SOAP envelope whose ns:return holds ax22:resultCode (200 success, 504
 * unused card, 501 unknown card, 502 wrong PIN, 900 bad access key/term) and ax22:balanceTotal.
 */
final class ValueTactixBackend implements StandInServer.Backend {

    private static final String PREFIX = "881";
    private final World world;

    ValueTactixBackend(World world) {
        this.world = world;
    }

    private static String field(String xml, String name) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "\\b[^>]*>([^<]*)</(?:\\w+:)?" + name + ">").matcher(xml);
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&").trim() : null;
    }

    @Override
    public void handle(Request request) throws IOException {
        if (!request.path().equals("/soap/services/DealServiceWithPoint")) {
            request.respond(404, "text/plain", "unknown path " + request.path());
            return;
        }
        if (!"POST".equals(request.method())) {
            request.respond(405, "text/plain", "POST only");
            return;
        }
        String xml = request.body();
        if (!xml.contains("getBalance")) {
            request.respond(500, "application/soap+xml; charset=utf-8", fault("unknown operation"));
            return;
        }
        String accessKey = field(xml, "accessKey");
        String termId = field(xml, "termId");
        String cardNo = field(xml, "cardNo");
        String pin = field(xml, "pinCode");
        String code;
        String balance = "";
        synchronized (world) {
            if (accessKey == null || accessKey.isEmpty() || termId == null || termId.isEmpty()) {
                code = "900";
            } else if (cardNo == null || !cardNo.startsWith(PREFIX)) {
                code = "501";
            } else {
                String card = cardNo.substring(PREFIX.length());
                World.Member member = world.members.get(card);
                boolean unused = false;
                for (var e : world.seed.getAsJsonArray("unused_prepaid_cards")) {
                    unused |= e.getAsString().equals(card);
                }
                if (unused) {
                    code = "504";
                } else if (member == null) {
                    code = "501";
                } else if (pin == null || !pin.equals(member.pin)) {
                    code = "502";
                } else {
                    code = "200";
                    balance = String.valueOf(member.balance);
                }
            }
        }
        String answer = "<soapenv:Envelope xmlns:soapenv=\"http://www.w3.org/2003/05/soap-envelope\">"
                + "<soapenv:Body><ns:getBalanceResponse xmlns:ns=\"http://services.soap.valuecardservice.com\">"
                + "<ns:return xmlns:ax22=\"http://dto.services.soap.valuecardservice.com/xsd\">"
                + "<ax22:resultCode>" + code + "</ax22:resultCode>"
                + "<ax22:balanceTotal>" + Js.escapeXml(balance) + "</ax22:balanceTotal>"
                + "</ns:return></ns:getBalanceResponse></soapenv:Body></soapenv:Envelope>";
        request.respond(200, "application/soap+xml; charset=utf-8", answer);
    }

    private static String fault(String reason) {
        return "<soapenv:Envelope xmlns:soapenv=\"http://www.w3.org/2003/05/soap-envelope\"><soapenv:Body><soapenv:Fault>"
                + "<soapenv:Reason><soapenv:Text>" + Js.escapeXml(reason) + "</soapenv:Text></soapenv:Reason>"
                + "</soapenv:Fault></soapenv:Body></soapenv:Envelope>";
    }
}
