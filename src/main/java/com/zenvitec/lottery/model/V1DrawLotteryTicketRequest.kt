package com.zenvitec.lottery.model

/** Body of a draw request: the server draws on the user's active ticket. */
class V1DrawLotteryTicketRequest
