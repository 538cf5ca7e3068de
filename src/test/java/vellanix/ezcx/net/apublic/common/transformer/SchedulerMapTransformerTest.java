/*
 * Pushes one answer at a time through SchedulerMapTransformer and checks the static
 * EncryptUtil.isEncrypt flag, which the transformer sets from each answer. The test depends on
 * call order: the encrypted answer must turn the flag on before the plain one can show that it
 * turns it off.
 */
package vellanix.ezcx.net.apublic.common.transformer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import cn.seldenor.ezcx.cbcxclient.TestEnv;
import rx.Observable;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.AES;
import vellanix.ezcx.net.apublic.utils.EncryptUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The answer rules every job rests on: an encrypted answer (privDecrypts) is decrypted into the bean and
 * switches the requests to encrypted; a plain one switches them back.
 */
@RunWith(RobolectricTestRunner.class)
public class SchedulerMapTransformerTest {

    /**
     * Composes a one-item Observable with the transformer and returns the bean the subscriber got.
     */
    private UserEntry through(UserEntry answer) {
        AtomicReference<UserEntry> seen = new AtomicReference<>();
        Observable.just(answer).compose(new SchedulerMapTransformer<UserEntry>(RuntimeEnvironment.getApplication()))
                .subscribe(seen::set);
        // Polls until the bean arrives, since delivery need not finish inside subscribe.
        TestEnv.await(() -> seen.get() != null);
        return seen.get();
    }

    @Test
    public void encryptedAnswerIsDecryptedThenPlainOneSwitchesBack() {
        UserEntry encrypted = new UserEntry();
        // The whole answer sits encrypted in privDecrypts, so status 200 and token t-1 can only
        // reach the bean by being decrypted.
        encrypted.privDecrypts = AES.getInstance().encrypt(
                "{\"status\":200,\"data\":{\"token\":\"t-1\",\"user\":{\"id\":7}}}", "AES_KEY_16_BYTES".getBytes());
        UserEntry bean = through(encrypted);
        assertEquals(200, bean.getStatus());
        assertEquals("t-1", bean.getData().getToken());
        assertTrue(EncryptUtil.isEncrypt);

        // Without privDecrypts the answer is plain, so the flag must drop back to false.
        UserEntry plain = new UserEntry();
        plain.setStatus(200);
        // The returned bean is not needed here; only the flag is checked.
        through(plain);
        assertFalse(EncryptUtil.isEncrypt);
    }
}
