/*
 * Tests the heart-rate, banner and purchase loaders against a local API server that is started
 * before each test and stopped after it. Each loader is built through its generated factory and
 * members injector, with no-op parent injectors and constructor references as providers, so no app
 * component is needed. The server's base URL reaches the loaders through a system property. An
 * act-as club id of 3 is stored in shared preferences, and the request paths carry it. Calls run
 * blocking through toBlocking().single().
 */
package velrato.android.common.structure.domain.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer;
import dagger.internal.MembersInjectors;
import velrato.android.common.structure.data.api.error.ApiResponseException;
import velrato.android.common.structure.data.api.loader.ApiLoader;
import velrato.android.common.structure.data.api.response.ApiResponse;
import velrato.android.common.structure.domain.api.activityheartratesession.loader.HeartRateLoader;
import velrato.android.common.structure.domain.api.activityheartratesession.loader.HeartRateLoaderFactory;
import velrato.android.common.structure.domain.api.activityheartratesession.loader.HeartRateLoaderMembersInjector;
import velrato.android.common.structure.domain.api.activityheartratesession.response.HeartRateResponseFactory;
import velrato.android.common.structure.domain.api.banner.loader.BannerLoaderFactory;
import velrato.android.common.structure.domain.api.banner.loader.BannerLoaderMembersInjector;
import velrato.android.common.structure.domain.api.banner.response.BannerResponse;
import velrato.android.common.structure.domain.api.purchase.loader.PurchaseLoader;
import velrato.android.common.structure.domain.api.purchase.loader.PurchaseLoaderFactory;
import velrato.android.common.structure.domain.api.purchase.loader.PurchaseLoaderMembersInjector;
import velrato.android.common.structure.domain.model.activity.Activity;
import velrato.android.common.structure.domain.model.banner.Banner;
import velrato.android.common.structure.domain.model.banner.BannerMapper;
import velrato.android.common.structure.domain.model.heartrate.HeartRate;
import velrato.android.common.structure.domain.model.heartrate.HeartRateParser;
import velrato.android.common.structure.domain.model.heartrate.HeartRateSession;
import velrato.android.common.structure.domain.model.purchase.Purchase;
import velrato.android.common.structure.domain.model.purchase.PurchaseMapper;
import velrato.android.common.structure.domain.user.UserDetails;

@RunWith(RobolectricTestRunner.class)
public class ApiLoadersTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Asks for port 0; the loaders learn the actual address only through baseUrl() and the
        // property set next.
        server = ApiServer.start(0);
        System.setProperty(ApiLoader.BASE_URL_PROPERTY, server.baseUrl());
        // commit writes synchronously, so club id 3 is in place before any loader reads it; it
        // shows up as act_as_club=3 in the asserted path.
        RuntimeEnvironment.getApplication().getSharedPreferences(UserDetails.PREFERENCES, Context.MODE_PRIVATE)
                .edit().putLong(UserDetails.ACT_AS_CLUB_ID, 3).commit();
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so no later test points at this stopped server.
        System.clearProperty(ApiLoader.BASE_URL_PROPERTY);
    }

    /**
     * HeartRateParser::new acts as a provider, giving a new parser on each call.
     */
    private static HeartRateLoader heartRateLoader() {
        return HeartRateLoaderFactory.create(HeartRateLoaderMembersInjector.create(MembersInjectors.noOp(),
                HeartRateResponseFactory.create(MembersInjectors.noOp()), HeartRateParser::new)).get();
    }

    private static PurchaseLoader purchaseLoader() {
        return PurchaseLoaderFactory.create(PurchaseLoaderMembersInjector.create(MembersInjectors.noOp(),
                PurchaseMapper::new)).get();
    }

    /**
     * clubId 3 matches the stored act-as club; remote id 12 is the uploaded session, and 77 is one
     * the server has no heart rates for.
     */
    private static Activity activity(long remoteId) {
        Activity activity = new Activity();
        activity.info.clubId = 3L;
        activity.info.remoteId = remoteId;
        return activity;
    }

    @Test
    public void uploadedHeartRatesLoadBackEqual() {
        List<HeartRate> heartRates = Arrays.asList(new HeartRate(1000, 92), new HeartRate(2000, 118), new HeartRate(3000, 131));

        // The session is posted for activity 12 in club 3, as the received path and the activityId
        // and clubId assertions show.
        ApiResponse posted = heartRateLoader().loadFromSession(new HeartRateSession(null, 3L, 12L, heartRates, false))
                .toBlocking().single();
        HeartRateSession loaded = heartRateLoader().loadHeartRates(activity(12)).toBlocking().single();

        assertTrue(posted.isSuccessful());
        assertTrue(server.receivedPaths().contains("/activity/12/heart_rate?act_as_club=3"));
        assertEquals(heartRates.size(), loaded.heartRates.size());
        // Order matters: the i-th loaded sample must match the i-th posted one in both timestamp
        // and bpm.
        for (int i = 0; i < heartRates.size(); i++) {
            assertEquals(heartRates.get(i).timestamp, loaded.heartRates.get(i).timestamp);
            assertEquals(heartRates.get(i).bpm, loaded.heartRates.get(i).bpm);
        }
        assertEquals(Long.valueOf(12), loaded.activityId);
        assertEquals(Long.valueOf(3), loaded.clubId);
    }

    @Test
    public void anActivityWithoutHeartRatesGivesNull() {
        // For an activity without heart rates the loader emits a single null item, not an error or
        // an empty stream.
        assertNull(heartRateLoader().loadHeartRates(activity(77)).toBlocking().single());
    }

    @Test(expected = IllegalArgumentException.class)
    public void aNullActivityIsRefused() {
        // Throws as soon as loadHeartRates is called, before any subscription, since nothing is
        // subscribed here.
        heartRateLoader().loadHeartRates(null);
    }

    @Test
    public void anUnreachableServerGivesAnApiResponseException() throws Exception {
        // Stopping the server first makes the request fail; the loader surfaces this as an
        // ApiResponseException whose response has no error message.
        server.stop();
        try {
            heartRateLoader().loadHeartRates(activity(12)).toBlocking().single();
            fail();
        } catch (ApiResponseException e) {
            assertNull(e.response.getErrorMessage());
        }
    }

    @Test
    public void bannersAreMappedFromTheList() {
        // Built the same way, with BannerResponse and BannerMapper constructor references as
        // providers; the server's list maps to two banners in order.
        List<Banner> banners = BannerLoaderFactory.create(BannerLoaderMembersInjector.create(MembersInjectors.noOp(),
                BannerResponse::new, BannerMapper::new)).get().loadBanners().toBlocking().single();

        assertEquals(2, banners.size());
        assertEquals(2, banners.get(1).id);
        assertEquals("https://example.org/challenges/summer", banners.get(0).linkUrl);
    }

    @Test
    public void aPurchaseIsPostedAndStaysUnpaid() throws Exception {
        // The raw JSON payload is posted to /google_iab_payment; the server's reply is an
        // unsuccessful response whose message contains "unpaid", and the loader returns it rather
        // than throwing.
        ApiResponse response = purchaseLoader().loadPurchase(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"pro\"}"))
                .toBlocking().single();

        // lastBody gives the body the server last received on that path; the payload appears
        // parsed under inapp_purchase_data.
        JSONObject body = new JSONObject(server.lastBody("/google_iab_payment"));
        assertEquals("GPA.1", body.getJSONObject("inapp_purchase_data").getString("orderId"));
        assertFalse(response.isSuccessful());
        assertTrue(response.getErrorMessage().contains("unpaid"));
    }

    @Test
    public void anEmptyPurchasePayloadSendsNoPurchaseData() throws Exception {
        purchaseLoader().loadPurchase(new Purchase("")).toBlocking().single();

        // With an empty payload the body carries no inapp_purchase_data key at all.
        assertFalse(new JSONObject(server.lastBody("/google_iab_payment")).has("inapp_purchase_data"));
    }
}
