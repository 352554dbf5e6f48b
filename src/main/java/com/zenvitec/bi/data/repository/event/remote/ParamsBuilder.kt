package com.zenvitec.bi.data.repository.event.remote

/** The fixed fields of an events post: the reporting SDK's version and its extra parameters. */
class ParamsBuilder(val version: String, private val params: Map<String, String>) {
    fun build(): Map<String, String> = params
}
