package vellanix.ezcx.net.apublic.model.entity;

import java.io.Serializable;

/**
 * Envelope of every answer: a status (200 is OK) and, when the payload came encrypted, privDecrypts.
 */
public class BaseBean implements Serializable {

    private int status;

    public String privDecrypts;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
