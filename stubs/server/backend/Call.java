// Part of the stand-in for the app's backend server, which can't be had here (see BackendServer).
package backend;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vellanix.ezcx.net.apublic.common.constant.StatusCons;

/**
 * One request to the backend: its path under api/, and its fields from the JSON, form or
 * multipart body (or the query of a GET), each as text; uploaded files apart.
 */
class Call {

    final String path;
    final Map<String, String> params;
    /** The file sent under each part name (the last, where a name repeats). */
    final Map<String, byte[]> files = new HashMap<>();
    /** Every file sent under each part name, in order (a name such as car_images[] repeats). */
    final Map<String, List<byte[]>> parts;

    Call(String path, Map<String, String> params, Map<String, List<byte[]>> parts) {
        this.path = path;
        this.params = params;
        this.parts = parts;
        parts.forEach((name, sent) -> files.put(name, sent.get(sent.size() - 1)));
    }

    /** The field, trimmed; null when absent or empty. */
    String str(String key) {
        String v = params.get(key);
        if (v == null) {
            return null;
        }
        v = v.trim();
        return v.isEmpty() ? null : v;
    }

    /** The field, which must be present (MISSING_PARAMS otherwise). */
    String need(String key) throws Failure {
        String v = str(key);
        if (v == null) {
            throw new Failure(StatusCons.MISSING_PARAMS);
        }
        return v;
    }

    /** The field as an int (JSON numbers may come as "3" or "3.0"), or def when absent. */
    int integer(String key, int def) throws Failure {
        String v = str(key);
        if (v == null) {
            return def;
        }
        try {
            return new BigDecimal(v).intValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            throw new Failure(StatusCons.MISSING_PARAMS);
        }
    }

    /** The field as an int, which must be present. */
    int needInt(String key) throws Failure {
        need(key);
        return integer(key, 0);
    }

    /** The field as an amount of money, which must be present. */
    BigDecimal needMoney(String key) throws Failure {
        try {
            return new BigDecimal(need(key));
        } catch (NumberFormatException e) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
    }
}
