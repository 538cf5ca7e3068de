// Part of the stand-in for the app's backend server, which can't be had here (see BackendServer).
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the SMS gateway the backend sends verification codes through: it keeps what was
 * sent to each phone, where a test or a run reads the code as a person reads the SMS.
 */
public class SmsGateway {

    /** One text sent to a phone. */
    public static class Sms {
        public final String phone;
        public final String code;
        public final String text;

        Sms(String phone, String code, String text) {
            this.phone = phone;
            this.code = code;
            this.text = text;
        }
    }

    private final Map<String, List<Sms>> inbox = new HashMap<>();

    /** Delivers a verification code to a phone. */
    public synchronized void send(String phone, String code, String text) {
        inbox.computeIfAbsent(phone, p -> new ArrayList<>()).add(new Sms(phone, code, text));
    }

    /** The code of the last SMS sent to this phone, or null if none was sent. */
    public synchronized String lastCode(String phone) {
        List<Sms> list = inbox.get(phone);
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1).code;
    }
}
