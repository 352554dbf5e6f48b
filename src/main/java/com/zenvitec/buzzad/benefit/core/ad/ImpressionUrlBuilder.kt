/*
 * Fills a session-id placeholder in an ad impression URL. Builder keeps the URL and an optional
 * sessionId, and build swaps every occurrence of the placeholder, matched ignoring case, for the
 * URL-encoded session id.
 */
package com.zenvitec.buzzad.benefit.core.ad

import com.zenvitec.lib.BuzzLog
import com.cyvinix.const_

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import kotlin.text.replace

/**
 * 애드 impression url에 opt-in으로 붙여줄 sessionId를 처리하는 class
 *
 */
internal class ImpressionUrlBuilder {
    companion object {
        const val TAG = "ImpressionUrlBuilder"
        const val KEY_SESSION_ID = "__session_id__"
    }

    class Builder(val url: String) {
        var sessionId: String? = null

        fun sessionId(sessionId: String?) = apply {
            this.sessionId = sessionId
        }

        /**
         * Returns defaultValue when url is null or encoding fails, so build then puts the
         * placeholder back in its own place. For example, a session id of "a b" encodes to "a+b".
         */
        private fun encodeUrl(url: String?, defaultValue: String): String {
            var encodeUrl = defaultValue
            try {
                if (url != null) {
                    encodeUrl = URLEncoder.encode(url, "utf-8")
                }
            } catch (e: UnsupportedEncodingException) {
                BuzzLog.e(const_.S1(2299), const_.S1(2298) + url, e)
            }

            return encodeUrl
        }

        fun build(): String {
            var finalUrl = url

            // A null or empty sessionId leaves the URL untouched.
            if (!sessionId.isNullOrEmpty()) {
                val placeholder = const_.S1(2301)
                finalUrl = finalUrl.replace(placeholder, encodeUrl(sessionId, placeholder), true)
            }

            return finalUrl
        }
    }
}
