package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Harness server;

    @Before
    public void setUp() throws Exception {
        Harness.resetSingletons();
        server = new Harness();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private Intent start(String operator, String type) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setData(Uri.parse(server.url())).putExtra("operator", operator).putExtra("type", type);
    }

    @Test
    public void showsTheLoadedPlansOfTheTypeOrTheRefusal() throws Exception {
        server.answer(200, "{\"Status\":\"SUCCESS\",\"Info\":{\"plans\":["
                + "{\"category\":\"sms\",\"amount\":\"19\",\"benefit\":\"100 SMS\",\"validity\":\"7 days\"},"
                + "{\"category\":\"stv\",\"amount\":\"49\",\"benefit\":\"Data\",\"validity\":\"1 day\"}]}}");
        assertEquals(Arrays.asList("19 | 100 SMS | 7 days"), AppStart.startAndRead(start("AT", "sms")));
        assertEquals("AT", server.form.get("operator"));

        server.answer(200, "{\"Status\":\"FAILED\",\"Remark\":\"Unknown operator\"}");
        assertEquals(Arrays.asList("Data not found!"), AppStart.startAndRead(start("ZZ", "sms")));
    }
}
