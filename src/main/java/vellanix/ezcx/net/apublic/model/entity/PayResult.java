package vellanix.ezcx.net.apublic.model.entity;

import java.util.Map;

/**
 * Result of the Alipay SDK's payV2, read from its map: resultStatus ("9000" is paid) and result.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
