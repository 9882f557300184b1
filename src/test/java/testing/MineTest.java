/*
 * JUnit runs BackendTest's startBackend before this class's logIn, so every personal-centre test
 * begins with the server up and the user cached. user() and mine() read that user's seed records.
 */
package testing;

import com.google.gson.JsonObject;

import org.junit.Before;

/** Base of the personal centre's screen tests: the backend running and user 13800000001 logged in. */
public abstract class MineTest extends BackendTest {

    @Before
    public void logIn() {
        login();
    }

    protected JsonObject user() {
        return backend.seed("users").getAsJsonObject("13800000001");
    }

    protected JsonObject mine() {
        return backend.seed("mine").getAsJsonObject("accounts").getAsJsonObject("13800000001");
    }
}
