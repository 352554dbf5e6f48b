/*
 * Drives LotteryUseCase through LotteryRepositoryImpl, LotteryRemoteDataSource and a Retrofit
 * LotteryServiceApi, against the server that BenefitAdServer.start() serves. setUp rebuilds that
 * whole chain for every test. Each test seeds lottery 7 with setLottery before drawing on it.
 */
package com.zenvitec.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenvitec.buzzad.benefit.core.network.BenefitAdServer;
import com.zenvitec.lottery.api.LotteryServiceApi;
import com.zenvitec.lottery.data.LotteryMapper;
import com.zenvitec.lottery.data.LotteryRemoteDataSource;
import com.zenvitec.lottery.data.LotteryRepositoryImpl;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Lottery ("Potto"): drawing numbers on the user's ticket through the lottery server. */
public class LotteryUseCaseTest {
    private LotteryUseCase useCase;

    @Before
    public void setUp() {
        BenefitAdServer.reset();
        // The interceptor adds the same bearer header to every request, so every call is made as
        // user-1.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer user-1").build()))
                .build();
        // Gson turns the JSON bodies into objects, and the RxJava 2 adapter lets the API return
        // the reactive types that blockingGet and test() below rely on.
        LotteryServiceApi api = new Retrofit.Builder().baseUrl(BenefitAdServer.start()).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(LotteryServiceApi.class);
        useCase = new LotteryUseCase(new LotteryRepositoryImpl(new LotteryRemoteDataSource(api, new LotteryMapper())));
    }

    @Test
    public void drawCatchesUpYesterdayThenToday() {
        // With a second argument of 1, the first draw fills number 0 and leaves the ticket
        // drawable. The second draw fills number 1, after which it is no longer drawable.
        BenefitAdServer.setLottery(7, 1, true, Arrays.asList(1, 2, 3, 4, 5, 6));

        LotteryTicket ticket = useCase.draw(7).blockingGet();
        assertEquals(7, ticket.getLottery().getId());
        assertNotNull(ticket.getNumbers().get(0));
        assertTrue(ticket.drawable());
        assertFalse(ticket.isComplete());

        ticket = useCase.draw(7).blockingGet();
        assertNotNull(ticket.getNumbers().get(1));
        assertFalse(ticket.drawable());
    }

    @Test
    public void ticketThatMissedDaysCannotDraw() {
        // Changing only the second argument of setLottery to 3 makes draw fail. test() with
        // awaitDone collects the error instead of throwing it, and get(0) throws if no error
        // arrived.
        BenefitAdServer.setLottery(7, 3, true, Arrays.asList(1, 2, 3, 4, 5, 6));

        assertNotNull(useCase.draw(7).test().awaitDone(10, java.util.concurrent.TimeUnit.SECONDS).errors().get(0));
    }
}
