package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Harness.params;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlanRequestsTest {
    private Context context;
    private Harness server;

    @Before
    public void setUp() throws Exception {
        Harness.resetSingletons();
        context = RuntimeEnvironment.getApplication();
        server = new Harness();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private Harness.Results categories(String answer) throws InterruptedException {
        server.answer(200, answer);
        Harness.Results results = new Harness.Results();
        PlanCategoryRequest.getInstance(context).request(results, server.url(), params("operator", "AT"));
        return results.await();
    }

    @Test
    public void categoryPlansKeepTheKnownCategories() throws Exception {
        Harness.Results results = categories("{\"Status\":\"SUCCESS\",\"Info\":{\"plans\":["
                + "{\"category\":\"frc/src\",\"amount\":\"199\",\"benefit\":\"1.5GB/day\",\"validity\":\"28 days\"},"
                + "{\"category\":\"Talktime\",\"amount\":\"50\",\"benefit\":\"Rs 39.37\"},"
                + "{\"category\":\"festival\",\"amount\":\"1\"}]}}");
        assertEquals("SUCCESS", results.status());
        assertEquals("AT", server.form.get("operator"));
        assertEquals(2, PlanCache.rechargePlans.size());
        RechargePlan frc = PlanCache.rechargePlans.get(0);
        assertEquals(Arrays.asList("199", "1.5GB/day", "28 days", "frc/src", "FRC/SRC"),
                Arrays.asList(frc.getRupees(), frc.getBenefit(), frc.getValidity(), frc.getCategory(), frc.getLabel()));
        assertEquals("", PlanCache.rechargePlans.get(1).getValidity());
    }

    @Test
    public void categoryPlansAnswerFailedElseAndError() throws Exception {
        PlanCache.rechargePlans = new ArrayList<>(Arrays.asList(new RechargePlan("1", "", "", "sms", "SMS")));
        assertEquals("ELSE", categories("").status());
        assertEquals(1, PlanCache.rechargePlans.size());

        assertEquals("ERROR", categories("{\"Status\":\"SUCCESS\"}").status());
        assertEquals(1, PlanCache.rechargePlans.size());

        Harness.Results failed = categories("{\"Status\":\"FAILED\",\"Remark\":\"no operator\"}");
        assertEquals("FAILED", failed.status());
        assertTrue(PlanCache.rechargePlans.isEmpty());

        server.answer(503, "busy");
        Harness.Results unavailable = new Harness.Results();
        PlanCategoryRequest.getInstance(context).request(unavailable, server.url(), params());
        assertEquals("ERROR", unavailable.await().status());
        assertEquals(AppConstants.MSG_SERVICE_UNAVAILABLE, unavailable.message());
    }

    private Harness.Results operatorPlans(String answer) throws InterruptedException {
        server.answer(200, answer);
        Harness.Results results = new Harness.Results();
        PlanInfoRequest.getInstance(context).request(results, server.url(), params("circle", "1"));
        return results.await();
    }

    @Test
    public void operatorPlansAreLabelledWithTheOperator() throws Exception {
        Harness.Results results = operatorPlans("{\"Status\":\"SUCCESS\",\"Data\":{\"Id\":\"7\",\"OpName\":\"Alpha\"},"
                + "\"Info\":[{\"amount\":\"99\",\"benefit\":\"Unlimited calls\"}]}");
        assertEquals("SUCCESS", results.status());
        assertEquals(1, PlanCache.rechargePlans.size());
        assertEquals("99", PlanCache.rechargePlans.get(0).getRupees());
        assertEquals("Alpha ( 7 ) ", PlanCache.rechargePlans.get(0).getLabel());
    }

    @Test
    public void operatorPlansAnswerFailedWhenTheServerRefuses() throws Exception {
        PlanCache.rechargePlans = new ArrayList<>(Arrays.asList(new RechargePlan("1", "", "", "", "x")));
        Harness.Results results = operatorPlans("{\"Status\":\"FAILED\",\"Data\":{\"Id\":\"1\",\"OpName\":\"X\"}}");
        assertEquals("FAILED", results.status());
        assertTrue(PlanCache.rechargePlans.isEmpty());
    }

    @Test
    public void channelPlansAreFlattenedPerChannel() throws Exception {
        server.answer(200, "{\"Status\":\"SUCCESS\",\"Info\":{\"plans\":[{\"package_name\":\"Basic\","
                + "\"package_price\":\"150\",\"channel_list\":[{\"channel_name\":\"News 1\",\"category\":\"News\","
                + "\"number\":\"101\",\"logo\":\"n1.png\"},{\"channel_name\":\"Sports 1\",\"category\":\"Sports\"}]}]}}");
        Harness.Results results = new Harness.Results();
        PlanListRequest.getInstance(context).request(results, server.url(), params("operator", "DTH"));
        assertEquals("SUCCESS", results.await().status());
        assertEquals(2, PlanCache.channelPlans.size());
        ChannelPlan news = PlanCache.channelPlans.get(0);
        assertEquals(Arrays.asList("News 1", "News", "101", "n1.png", "Basic\n( Rs 150 )", "Basic", "150"),
                Arrays.asList(news.getChannelName(), news.getCategory(), news.getNumber(), news.getLogo(),
                        news.getLabel(), news.getPackageName(), news.getPackageAmount()));

        server.answer(200, "{\"Status\":\"FAILED\"}");
        Harness.Results failed = new Harness.Results();
        PlanListRequest.getInstance(context).request(failed, server.url(), params());
        assertEquals("FAILED", failed.await().status());
        assertTrue(PlanCache.channelPlans.isEmpty());
    }
}
