/*
 * Retrofit maps these calls to paths relative to its base URL and parses the JSON replies into
 * tickets.
 */
package com.zenvitec.lottery.api

import com.zenvitec.lottery.model.V1DrawLotteryTicketRequest
import com.zenvitec.lottery.model.V1LotteryTicket
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** Retrofit client of the lottery server. */
interface LotteryServiceApi {
    /**
     * Fetches the user's current ticket.
     */
    @GET("v1/lottery_tickets/active")
    fun getActiveLotteryTicket(): Observable<V1LotteryTicket>

    /**
     * Posts the empty request and returns the ticket as it stands after the draw.
     */
    @POST("v1/lottery_tickets/draw")
    fun drawLotteryTicket(@Body body: V1DrawLotteryTicketRequest): Observable<V1LotteryTicket>
}
